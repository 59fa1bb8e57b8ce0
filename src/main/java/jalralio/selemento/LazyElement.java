/*
 * Registers one placeholder service per panel class and builds the panel only on the first
 * getElemento call, by reflection through its no-argument constructor, then hands it the factory;
 * every later call returns that same instance.
 */
package jalralio.selemento;

import javax.persistence.EntityManagerFactory;

import org.osgi.framework.BundleContext;

/**
 * OSGi service through which the host reaches a bundle's panel. The panel is created on the first
 * request and receives the EntityManagerFactory then.
 */
public class LazyElement {

    private final Class<? extends PanelElement> clase;
    private PanelElement elemento;

    private LazyElement(Class<? extends PanelElement> clase) {
        this.clase = clase;
    }

    public static void registerService(BundleContext context, Class<? extends PanelElement> clase) {
        context.registerService(LazyElement.class, new LazyElement(clase), null);
    }

    /**
     * Synchronized so that two concurrent first calls build only one panel; the emf passed on
     * later calls is ignored, because the panel already holds the first one.
     */
    public synchronized PanelElement getElemento(EntityManagerFactory emf) {
        if (elemento == null) {
            try {
                elemento = clase.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                // A missing, inaccessible or throwing no-argument constructor surfaces here as an
                // unchecked IllegalStateException.
                throw new IllegalStateException(ex);
            }
            elemento.setEntityManagerFactory(emf);
        }
        return elemento;
    }
}
