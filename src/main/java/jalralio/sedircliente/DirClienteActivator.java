/*
 * OSGi bundle activator: on start it hands the PDirCliente class to LazyElement.registerService;
 * stop does nothing.
 */
package jalralio.sedircliente;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import jalralio.selemento.LazyElement;

public class DirClienteActivator implements BundleActivator{

    public void start(BundleContext context) throws Exception {
        LazyElement.registerService(context, PDirCliente.class);
    }

    public void stop(BundleContext context) throws Exception {
        
    }
}
