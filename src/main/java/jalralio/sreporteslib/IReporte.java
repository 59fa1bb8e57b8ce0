/*
 * Interface for a panel that supplies a Reporte and a base file name; its default methods turn
 * that report into output. Each default method builds and fills a fresh report through
 * generarReporte, because llenar consumes the report stream and closes its EntityManager. Excel
 * and PDF export first ask for a file in a save dialog prefilled from nombreReporte and do nothing
 * when it is cancelled. Preview, print and mail use no dialog, and the frame argument serves only
 * as the dialog's parent.
 */
package jalralio.sreporteslib;

import java.io.File;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.view.JasperViewer;

/**
 * A panel that builds a report, and what it can do with it: show, export, mail and print.
 */
public interface IReporte {

    Reporte generarReporte();

    String nombreReporte();

    default void mostrarEnFrame(JFrame frame) throws Exception {
        // Passing false means that closing the viewer window does not exit the JVM.
        JasperViewer.viewReport(generarReporte().llenar(), false);
    }

    default void generarExcel(JFrame frame) throws Exception {
        File archivo = elegirArchivo(frame, ".xls");
        if (archivo != null) {
            JRXlsExporter exporter = new JRXlsExporter();
            // The report is filled only after a file has been approved, so a cancelled dialog
            // never touches the database.
            exporter.setExporterInput(new SimpleExporterInput(generarReporte().llenar()));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(archivo));
            exporter.exportReport();
        }
    }

    default void generarPdf(JFrame frame) throws Exception {
        File archivo = elegirArchivo(frame, ".pdf");
        if (archivo != null) {
            JasperExportManager.exportReportToPdfFile(generarReporte().llenar(), archivo.getPath());
        }
    }

    /**
     * Mails the report as a PDF attachment through the SMTP server that the mail.* system
     * properties name.
     */
    default void enviarPorMail(JFrame frame, String para, String archivo, String asunto) throws Exception {
        MimeBodyPart adjunto = new MimeBodyPart();
        adjunto.setDataHandler(new DataHandler(new ByteArrayDataSource(
                JasperExportManager.exportReportToPdf(generarReporte().llenar()), "application/pdf")));
        adjunto.setFileName(archivo);
        // The session takes the SMTP host, port and the other mail settings from the system
        // properties at send time.
        MimeMessage mensaje = new MimeMessage(Session.getInstance(System.getProperties()));
        // With no argument, the sender address comes from the session properties, such as
        // mail.from, or from the local user name.
        mensaje.setFrom();
        // para is parsed as an address list, so it can hold several comma-separated recipients.
        mensaje.setRecipients(Message.RecipientType.TO, para);
        mensaje.setSubject(asunto);
        mensaje.setContent(new MimeMultipart(adjunto));
        Transport.send(mensaje);
    }

    default void imprimir(JFrame frame) throws Exception {
        // Passing true shows the print dialog before the report goes to the printer.
        JasperPrintManager.printReport(generarReporte().llenar(), true);
    }

    /** The file chosen in a save dialog, or null when it is cancelled. */
    private File elegirArchivo(JFrame frame, String extension) {
        JFileChooser chooser = new JFileChooser();
        // The name is prefilled from nombreReporte plus the extension; a report named Clientes,
        // for example, suggests Clientes.xls.
        chooser.setSelectedFile(new File(nombreReporte() + extension));
        return chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }
}
