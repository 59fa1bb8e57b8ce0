/*
 * Closure handed to ActionAspect's around advice; running it calls PDirCliente.emailBody.
 */
package jalralio.sedircliente;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PDirCliente$AjcClosure7 extends AroundClosure 
{
    public PDirCliente$AjcClosure7(Object[] args)
    {
        super(args);
    }
    
    public Object run(Object[] args)
    {
        // state holds the constructor's array, with the panel at index 0 and the join point at
        // index 1.
        PDirCliente.emailBody((PDirCliente) state[0], (JoinPoint) state[1]);
        return null;
    }
}
