/*
 * Closure handed to ActionAspect's around advice; running it calls PDirCliente.previaBody.
 */
package jalralio.sedircliente;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PDirCliente$AjcClosure1 extends AroundClosure 
{
    public PDirCliente$AjcClosure1(Object[] args)
    {
        super(args);
    }
    
    public Object run(Object[] args)
    {
        // state holds the constructor's array, with the panel at index 0 and the join point at
        // index 1.
        PDirCliente.previaBody((PDirCliente) state[0], (JoinPoint) state[1]);
        return null;
    }
}
