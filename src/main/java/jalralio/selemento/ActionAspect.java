/*
 * Around advice, reached through the one shared instance that aspectOf returns, that runs the
 * advised body and passes its result and unchecked exceptions through unchanged.
 */
package jalralio.selemento;

import java.lang.reflect.UndeclaredThrowableException;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The around advice every panel action runs through: it proceeds into the action's body.
 */
public class ActionAspect {

    private static final ActionAspect INSTANCIA = new ActionAspect();

    public static ActionAspect aspectOf() {
        return INSTANCIA;
    }

    public Object around(ProceedingJoinPoint point) {
        try {
            return point.proceed();
        } catch (RuntimeException | Error ex) {
            throw ex;
        } catch (Throwable ex) {
            // around declares no checked exceptions, so a checked one from the body is wrapped
            // rather than rethrown.
            throw new UndeclaredThrowableException(ex);
        }
    }
}
