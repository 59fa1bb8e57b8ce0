/*
 * Starts an embedded Felix framework, installs the running application's own code location as a
 * bundle, and takes the LazyElement service that bundle registers. It then builds the persistence
 * factory from the system properties and sets the signed-in user's address. Finally, on the event
 * thread, it creates the panel and shows it in a frame whose toolbar holds five of the panel's
 * named actions.
 */
package jalralio.seprincipal;

import java.awt.BorderLayout;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.jdesktop.application.Application;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

import jalralio.selemento.LazyElement;
import jalralio.selemento.PanelElement;
import jalralio.seusuario.PUsuarios;

/**
 * The start: runs the module's bundle in an embedded Felix and shows the panel it registers in the
 * main window, its actions as toolbar buttons.
 */
public class Principal {

    public static void main(String[] args) throws Exception {
        Map<String, String> config = new HashMap<>();
        // Bundle state goes to a new temporary directory, so every run starts with an empty bundle
        // cache.
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
        // The bundle takes every class from the application, so both share one copy of each.
        config.put(Constants.FRAMEWORK_BOOTDELEGATION, "*");
        // With the framework's class loader as the bundle parent, boot delegation lets the bundle
        // resolve every class through the application's own loader.
        config.put(Constants.FRAMEWORK_BUNDLE_PARENT, Constants.FRAMEWORK_BUNDLE_PARENT_FRAMEWORK);
        Felix felix = new Felix(config);
        felix.start();
        BundleContext context = felix.getBundleContext();
        // The reference: prefix installs the code location in place instead of copying it. The
        // service must be registered by the time start returns, because otherwise
        // getServiceReference returns null.
        context.installBundle("reference:" + Principal.class.getProtectionDomain().getCodeSource().getLocation()).start();
        LazyElement elemento = context.getService(context.getServiceReference(LazyElement.class));

        // The system properties override the settings of the jalralioPU unit, for example the JDBC
        // URL that the test sets.
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("jalralioPU", System.getProperties());
        PUsuarios.fEMail = System.getProperty("jalralio.usuario.email");
        // The panel is created and the frame is shown on the event dispatch thread, and main
        // returns only after both are done.
        SwingUtilities.invokeAndWait(() -> mostrar(elemento.getElemento(emf)));
    }

    private static void mostrar(PanelElement panel) {
        JToolBar barra = new JToolBar();
        // Actions are looked up by name in the panel's action map, so each of the five names must
        // match an action the panel defines.
        ActionMap acciones = Application.getInstance().getContext().getActionMap(panel);
        for (String accion : new String[] { "previa", "excel", "pdf", "email", "imprimir" }) {
            barra.add(acciones.get(accion));
        }
        JFrame frame = new JFrame("Jalralio");
        frame.add(barra, BorderLayout.NORTH);
        frame.add(panel);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
