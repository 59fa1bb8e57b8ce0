/*
 * End-to-end test that starts the program through Principal.main, with H2 in memory and a
 * GreenMail SMTP server on a dynamic port. It then finds the shown PDirCliente panel and inserts
 * three clients through the panel's factory. The tests drive the panel through its combo and
 * toolbar buttons on the event thread and check the output: filled reports, saved Excel and PDF
 * files, the preview window, a mailed attachment and a printed PDF. buscar walks the component
 * tree of every window, and esperar polls for results that arrive asynchronously. All tests share
 * one panel and one database, so each test sets the sort order it checks.
 */
package jalralio.sedircliente;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.mail.internet.MimeMultipart;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import jalralio.seprincipal.Principal;
import jalralio.seusuario.PUsuarios;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.view.JasperViewer;

/** Runs the program as its start joins it, with three clients, and presses the panel's buttons. */
class PDirClienteTest {

    /**
     * The three names in name order. Sorted by their cities (Aguascalientes for Casa Rio,
     * Monterrey for Bodega Sol, Zacatecas for Abarrotes Luna), the same names give POR_CIUDAD.
     */
    private static final String[] POR_NOMBRE = { "Abarrotes Luna", "Bodega Sol", "Casa Rio" };
    private static final String[] POR_CIUDAD = { "Casa Rio", "Bodega Sol", "Abarrotes Luna" };
    private static final GreenMail SMTP = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    private static PDirCliente panel;

    @BeforeAll
    static void arrancar() throws Exception {
        SMTP.start();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
        // so the inserted rows survive the EntityManager that each report fill closes.
        System.setProperty("javax.persistence.jdbc.url", "jdbc:h2:mem:clientes;DB_CLOSE_DELAY=-1");
        System.setProperty("mail.smtp.host", "localhost");
        System.setProperty("mail.smtp.port", "" + SMTP.getSmtp().getPort());
        // These properties must be set before Principal.main, which reads the JDBC URL and the
        // user address from them.
        System.setProperty("jalralio.usuario.email", "gerente@jalralio.test");
        Principal.main(new String[0]);
        // Principal.main returns only after the frame is shown, so the panel can be looked up at
        // once.
        panel = buscar(PDirCliente.class, p -> p.isShowing());
        var em = panel.getEntityManagerFactory().createEntityManager();
        em.getTransaction().begin();
        String[] ciudades = { "Zacatecas", "Monterrey", "Aguascalientes" };
        for (int i = 0; i < 3; i++) {
            // This native insert fills only ID, NOMBRE and CIUDAD, so representante and estado
            // stay null.
            em.createNativeQuery("INSERT INTO CLIENTE (ID, NOMBRE, CIUDAD) VALUES (?, ?, ?)")
                .setParameter(1, i).setParameter(2, POR_NOMBRE[i]).setParameter(3, ciudades[i]).executeUpdate();
        }
        em.getTransaction().commit();
    }

    @Test
    void muestraElPanelRegistradoConSusAcciones() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("Estado", combo().getItemAt(3));
            // The title label must carry an icon 16 pixels wide.
            assertEquals(16, buscar(JLabel.class, l -> "Directorio de Clientes".equals(l.getText())).getIcon().getIconWidth());
            for (String accion : new String[] { "previa", "excel", "pdf", "email", "imprimir" }) {
                // Every action button must sit in a toolbar, where Principal.mostrar places them.
                assertTrue(boton(accion).getParent() instanceof JToolBar);
            }
        });
    }

    @Test
    void elOrdenSigueAlCombo() throws Exception {
        ordenar("Nombre");
        // The report is filled directly, without pressing a button, and the text of its PDF is
        // read to check the order.
        assertOrden(textoPdf(JasperExportManager.exportReportToPdf(panel.generarReporte().llenar())), POR_NOMBRE);
        ordenar("Ciudad");
        assertOrden(textoPdf(JasperExportManager.exportReportToPdf(panel.generarReporte().llenar())), POR_CIUDAD);
    }

    @Test
    void excelGuardaLosClientes() throws Exception {
        ordenar("Ciudad");
        // The dialog is approved, and esperar then retries until the file exists and parses as a
        // workbook.
        File archivo = guardar("excel", ".xls", true);
        assertOrden(esperar(() -> {
            try (HSSFWorkbook libro = new HSSFWorkbook(new FileInputStream(archivo))) {
                StringBuilder celdas = new StringBuilder();
                // Every cell's text on the first sheet is joined into one string so that
                // assertOrden can search it.
                libro.getSheetAt(0).forEach(fila -> fila.forEach(celdas::append));
                return celdas.toString();
            }
        }), POR_CIUDAD);
    }

    @Test
    void pdfGuardaElReporteSalvoSiSeCancela() throws Exception {
        ordenar("Ciudad");
        // The cancelled save runs first; its file must not exist afterwards, because guardar
        // deleted it and a cancelled dialog exports nothing.
        File cancelado = guardar("pdf", ".pdf", false);
        File archivo = guardar("pdf", ".pdf", true);
        assertOrden(esperar(() -> textoPdf(Files.readAllBytes(archivo.toPath()))), POR_CIUDAD);
        assertFalse(cancelado.exists());
    }

    @Test
    void previaMuestraElReporteBajoElGlassPane() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The click and the checks run in the same event-thread task, so done cannot hide the
            // pane before it is inspected.
            boton("previa").doClick();
            Container glassPane = (Container) panel.getMainFrame().getGlassPane();
            assertTrue(glassPane.isVisible());
            // Component 0 is the message label and component 1 the Cancelar button, the order in
            // which GlassPaneWorkerCancel.execute adds them.
            assertEquals("Generando Reporte...", ((JLabel) glassPane.getComponent(0)).getText());
            assertEquals("Cancelar", ((AbstractButton) glassPane.getComponent(1)).getText());
        });
        JasperViewer visor = esperar(() -> buscar(JasperViewer.class, Component::isShowing));
        // Three clients fit on one page, so the viewer must show Page 1 of 1.
        esperar(() -> buscar(JLabel.class, l -> visor.isAncestorOf(l) && "Page 1 of 1".equals(l.getText())));
        esperar(() -> !panel.getMainFrame().getGlassPane().isVisible());
        // The viewer is disposed so that later searches do not find it still showing.
        SwingUtilities.invokeAndWait(visor::dispose);
    }

    @Test
    void emailEnviaElReporteSoloConDestinatario() throws Exception {
        ordenar("Nombre");
        String usuario = PUsuarios.fEMail;
        // With no user address, the first click must send nothing; the check below for exactly one
        // received message proves it.
        PUsuarios.fEMail = null;
        SwingUtilities.invokeAndWait(() -> boton("email").doClick());
        // The address is restored before the second click, whose message must go to it.
        PUsuarios.fEMail = usuario;
        SwingUtilities.invokeAndWait(() -> boton("email").doClick());
        assertTrue(SMTP.waitForIncomingEmail(1));
        assertEquals(1, SMTP.getReceivedMessages().length);
        var mensaje = SMTP.getReceivedMessages()[0];
        assertEquals("gerente@jalralio.test", mensaje.getAllRecipients()[0].toString());
        assertEquals("Directorio de Clientes", mensaje.getSubject());
        var adjunto = ((MimeMultipart) mensaje.getContent()).getBodyPart(0);
        assertEquals("DirectorioClientes.pdf", adjunto.getFileName());
        assertOrden(textoPdf(adjunto.getInputStream().readAllBytes()), POR_NOMBRE);
    }

    @Test
    void imprimirMandaElReporteALaImpresora() throws Exception {
        // The cups-pdf printer writes each job as a PDF in the user's PDF folder.
        File salida = new File(System.getProperty("user.home"), "PDF");
        // Only files modified from this moment on count as output of this print job.
        long antes = System.currentTimeMillis();
        ordenar("Nombre");
        // invokeLater is used, not invokeAndWait, because the modal print dialog would block until
        // it closes; the test then finds and presses its Print button.
        SwingUtilities.invokeLater(() -> boton("imprimir").doClick());
        AbstractButton imprimir = esperar(() -> boton("Print"));
        SwingUtilities.invokeAndWait(imprimir::doClick);
        assertOrden(esperar(() -> {
            for (File pdf : salida.listFiles()) {
                // The first file new enough is read; returning null, or failing on a half-written
                // file, makes esperar try again.
                if (pdf.lastModified() >= antes) {
                    return textoPdf(Files.readAllBytes(pdf.toPath()));
                }
            }
            return null;
        }), POR_NOMBRE);
    }

    /**
     * Each name must appear before the next one. For POR_CIUDAD, Casa Rio's index must be below
     * Bodega Sol's, and Bodega Sol's below Abarrotes Luna's. A missing later name has index -1 and
     * fails the check, and the whole text becomes the failure message.
     */
    private static void assertOrden(String texto, String[] nombres) {
        for (int i = 1; i < nombres.length; i++) {
            assertTrue(texto.indexOf(nombres[i - 1]) >= 0 && texto.indexOf(nombres[i - 1]) < texto.indexOf(nombres[i]), texto);
        }
    }

    private static JComboBox<?> combo() {
        // The first combo found inside the panel is taken as the sort combo.
        return buscar(JComboBox.class, c -> panel.isAncestorOf(c));
    }

    private static void ordenar(String orden) throws Exception {
        SwingUtilities.invokeAndWait(() -> combo().setSelectedItem(orden));
    }

    private static AbstractButton boton(String texto) {
        // Only showing buttons match, so a button with the same text in a hidden window is
        // skipped.
        return buscar(AbstractButton.class, b -> texto.equals(b.getText()) && b.isShowing());
    }

    /** Presses the action's button and approves or cancels its save dialog on a new file. */
    private static File guardar(String accion, String extension, boolean aprobar) throws Exception {
        // The temp name is unique and deleted at once, so the file exists later only if the action
        // wrote it.
        File archivo = File.createTempFile("clientes", extension);
        archivo.delete();
        // invokeLater is used because the modal save dialog blocks the event task that opens it.
        SwingUtilities.invokeLater(() -> boton(accion).doClick());
        JFileChooser dialogo = esperar(() -> buscar(JFileChooser.class, Component::isShowing));
        SwingUtilities.invokeAndWait(() -> {
            dialogo.setSelectedFile(archivo);
            if (aprobar) {
                dialogo.approveSelection();
            } else {
                dialogo.cancelSelection();
            }
        });
        return archivo;
    }

    private static String textoPdf(byte[] pdf) throws Exception {
        PdfReader lector = new PdfReader(pdf);
        PdfTextExtractor extractor = new PdfTextExtractor(lector);
        StringBuilder texto = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs up to and including the page count.
        for (int pagina = 1; pagina <= lector.getNumberOfPages(); pagina++) {
            texto.append(extractor.getTextFromPage(pagina));
        }
        return texto.toString();
    }

    private static <T> T buscar(Class<T> tipo, Predicate<T> condicion) {
        // Breadth-first search that starts from every window the application created, hidden ones
        // included, and returns the first match or null; callers test isShowing where that
        // matters.
        List<Component> pendientes = new ArrayList<>(List.of(Window.getWindows()));
        while (!pendientes.isEmpty()) {
            Component c = pendientes.remove(0);
            if (tipo.isInstance(c) && condicion.test(tipo.cast(c))) {
                return tipo.cast(c);
            }
            if (c instanceof Container) {
                pendientes.addAll(List.of(((Container) c).getComponents()));
            }
        }
        return null;
    }

    /** Waits up to 30 seconds for a result that is neither null, false nor an exception. */
    private static <T> T esperar(Callable<T> resultado) throws InterruptedException {
        // 300 tries, 100 ms apart, give the 30-second limit.
        for (int i = 0; i < 300; i++) {
            try {
                T valor = resultado.call();
                if (valor != null && !Boolean.FALSE.equals(valor)) {
                    return valor;
                }
            } catch (Exception ex) {
                // not ready yet
            }
            Thread.sleep(100);
        }
        // The AssertionError fails the calling test.
        throw new AssertionError("timed out");
    }
}
