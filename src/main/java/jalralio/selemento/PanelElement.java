/*
 * Abstract Swing panel that stores the factory given to setEntityManagerFactory and then calls the
 * subclass hook initEntityManagerFactory with it. Subclasses also supply the focus and selection
 * hooks.
 */
package jalralio.selemento;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base of the suite's panels. It keeps the EntityManagerFactory the framework hands it and knows
 * the main window it is shown in.
 */
public abstract class PanelElement extends JPanel {

    private EntityManagerFactory entityManagerFactory;

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        entityManagerFactory = emf;
        // The field is assigned before the hook runs, so getEntityManagerFactory already returns
        // emf inside the hook.
        initEntityManagerFactory(emf);
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return entityManagerFactory;
    }

    public JFrame getMainFrame() {
        // This is null until the panel is inside a window, and the cast throws ClassCastException
        // if that window is not a JFrame.
        return (JFrame) SwingUtilities.getWindowAncestor(this);
    }

    public abstract void recuperarFocus();

    public abstract void initEntityManagerFactory(EntityManagerFactory emf);

    public abstract void onSelected();
}
