/*
 * Swing panel that lets the user pick a sort field and turns that choice into a Reporte built from
 * a compiled Jasper resource, passing the choice as the ORDEN parameter. Five @Action methods
 * (previa, excel, pdf, email, imprimir) each wrap the matching static ...Body method in an
 * AroundClosure and pass it, with a per-call join point, to ActionAspect's around advice. The join
 * points come from static parts that preClinit fills once in the class initializer, so those parts
 * exist before any action runs. The bodies call inherited output methods on the main frame: the
 * preview runs inside a GlassPaneWorkerCancel, and the other bodies log any exception at SEVERE.
 */
package jalralio.sedircliente;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jdesktop.application.Action;

import jalralio.selemento.ActionAspect;
import jalralio.selemento.PanelElement;
import jalralio.seusuario.PUsuarios;
import jalralio.sreporteslib.IReporte;
import jalralio.sreporteslib.Reporte;
import jalralio.sutil.com.GlassPaneWorkerCancel;

public class PDirCliente extends PanelElement implements IReporte{

    private ButtonGroup bgGrupo;
    private JComboBox cbOrden;
    private JPanel jPanel6;
    private JPanel jPanel8;
    private JLabel lBuscar5;
    private JLabel lBuscar8;
    /**
     * Join-point static parts, one per action and assigned only by preClinit. The action methods
     * read them, so they must be set before any action is invoked.
     */
    private static JoinPoint.StaticPart jpPrevia;
    private static JoinPoint.StaticPart jpExcel;
    private static JoinPoint.StaticPart jpPdf;
    private static JoinPoint.StaticPart jpEmail;
    private static JoinPoint.StaticPart jpImprimir;

    static {
        preClinit();
    }
    
    public PDirCliente() {
        initComponents();
    }
    
    /**
     * Produces the report for the currently selected sort option. For example, choosing Ciudad
     * gives the parameter map ORDEN="Ciudad".
     */
    @Override
    public Reporte generarReporte() {
        final String[] tipos = { "Todos", "Todas", "", cbOrden.getSelectedItem().toString()};
        final InputStream isRep = this.getClass().getResourceAsStream("/jalralio/sedircliente/rep/DirClientes.jasper");

        final HashMap parametros = new HashMap();
        // The combo model starts with Nombre selected, so getSelectedItem is not null unless the
        // model is replaced or cleared.
        parametros.put("ORDEN", cbOrden.getSelectedItem().toString());
        
        // Each call opens a new EntityManager from the inherited factory and gives it to the
        // Reporte along with the stream and the parameters.
        return new Reporte(isRep, parametros, getEntityManagerFactory().createEntityManager());
    }

    /**
     * emailBody appends .pdf to this name, so the attachment is named DirectorioClientes.pdf.
     */
    @Override
    public String nombreReporte() {
        return "DirectorioClientes";
    }
    
    // Each action body runs through the around advice of ActionAspect
    @Action
    public void previa() {
        // A fresh join point is made on each call; it binds this panel as both this and target to
        // the shared static part.
        JoinPoint point = Factory.makeJP(jpPrevia, this, this);
        // The closure's state array carries the panel and the join point, so running the closure
        // calls previaBody with them.
        ActionAspect.aspectOf().around(new PDirCliente$AjcClosure1(new Object[] { this, point }).linkClosureAndJoinPoint(69648));
    }
    
    @Action
    public void excel() {
        JoinPoint point = Factory.makeJP(jpExcel, this, this);
        // Same sequence as previa, but closure 3 routes to excelBody.
        ActionAspect.aspectOf().around(new PDirCliente$AjcClosure3(new Object[] { this, point }).linkClosureAndJoinPoint(69648));
    }
    
    @Action
    public void pdf() {
        JoinPoint point = Factory.makeJP(jpPdf, this, this);
        // Closure 5 routes to pdfBody.
        ActionAspect.aspectOf().around(new PDirCliente$AjcClosure5(new Object[] { this, point }).linkClosureAndJoinPoint(69648));
    }
    
    @Action
    public void email() {
        JoinPoint point = Factory.makeJP(jpEmail, this, this);
        // Closure 7 routes to emailBody.
        ActionAspect.aspectOf().around(new PDirCliente$AjcClosure7(new Object[] { this, point }).linkClosureAndJoinPoint(69648));
    }

    @Action
    public void imprimir() {
        JoinPoint point = Factory.makeJP(jpImprimir, this, this);
        // Closure 9 routes to imprimirBody.
        ActionAspect.aspectOf().around(new PDirCliente$AjcClosure9(new Object[] { this, point }).linkClosureAndJoinPoint(69648));
    }
    
    private void initComponents() {

        bgGrupo = new ButtonGroup();
        jPanel6 = new JPanel();
        lBuscar5 = new JLabel();
        cbOrden = new JComboBox();
        jPanel8 = new JPanel();
        lBuscar8 = new JLabel();

        setOpaque(false);

        jPanel6.setBackground(new Color(235, 235, 235));
        jPanel6.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        jPanel6.setOpaque(false);

        lBuscar5.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        // Both icon images must be on the classpath: getResource yields null for a missing one,
        // and constructing the ImageIcon then throws.
        lBuscar5.setIcon(new ImageIcon(getClass().getResource("/jalralio/sedircliente/resources/ordenar16.png")));
        lBuscar5.setText("Ordenar por:");

        cbOrden.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        // The selected string is passed verbatim as ORDEN, so renaming these items changes what
        // the report receives, and reordering them changes the default.
        cbOrden.setModel(new DefaultComboBoxModel(new String[] { "Nombre", "Representante", "Ciudad", "Estado" }));

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        // The label comes first, then a small gap, then the combo fixed at 227 pixels; the
        // trailing gap starts at 330 and grows to take any extra width.
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lBuscar5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbOrden, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(330, Short.MAX_VALUE))
        );
        // BASELINE alignment keeps the label text and the combo text on one line.
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lBuscar5)
                    .addComponent(cbOrden, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel8.setBackground(new Color(235, 235, 235));
        jPanel8.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        jPanel8.setOpaque(false);

        lBuscar8.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        lBuscar8.setIcon(new ImageIcon(getClass().getResource("/jalralio/sedircliente/resources/dirCliente16.png")));
        lBuscar8.setText("Directorio de Clientes");

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lBuscar8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lBuscar8)
                .addContainerGap(8, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The title strip sits above the sort strip, both at preferred height; the bottom gap
        // starts at 379 and grows, which keeps both strips at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(379, Short.MAX_VALUE))
        );
    }    
    
    @Override
    public void recuperarFocus() {
        
    }

    @Override
    public void initEntityManagerFactory(EntityManagerFactory emf) {
        
    }

    @Override
    public void onSelected() {
        
    }

    /**
     * pdc is final so the anonymous worker can capture it.
     */
    static final void previaBody(final PDirCliente pdc, JoinPoint point) {
        GlassPaneWorkerCancel pw = new GlassPaneWorkerCancel(){ 
            @Override
            protected Object doInBackground() throws Exception { 
                // mostrarEnFrame is called from the worker's doInBackground rather than directly
                // in this method.
                pdc.mostrarEnFrame(pdc.getMainFrame());
                
                return null;
            }
        };
        // execute receives a light grey colour with alpha 180, the main frame and the message
        // text; the final argument is null.
        pw.execute(new Color(235, 235, 235, 180), pdc.getMainFrame(), "Generando Reporte...", null);
    }

    static final void excelBody(PDirCliente pdc, JoinPoint point) {
        // Any exception from the export is logged at SEVERE with a null message and is not
        // rethrown, so the action returns normally to the aspect.
        try {
            pdc.generarExcel(pdc.getMainFrame());
        } catch (Exception ex) {
            Logger.getLogger(PDirCliente.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    static final void pdfBody(PDirCliente pdc, JoinPoint point) {
        // Same handling as excelBody: failures are only logged.
        try {
            pdc.generarPdf(pdc.getMainFrame());
        } catch (Exception ex) {
            Logger.getLogger(PDirCliente.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    static final void emailBody(PDirCliente pdc, JoinPoint point) {
        try{
            // Passes the static PUsuarios.fEMail value read at call time, the attachment name
            // DirectorioClientes.pdf and the title Directorio de Clientes; failures are logged,
            // not rethrown.
            pdc.enviarPorMail(pdc.getMainFrame(), PUsuarios.fEMail, pdc.nombreReporte()+".pdf", "Directorio de Clientes");
        } catch (Exception ex) {
            Logger.getLogger(PDirCliente.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    static final void imprimirBody(PDirCliente pdc, JoinPoint point) {
        try{
            // The Frame argument selects the one-argument imprimir rather than this class's no-arg
            // action, so the advice is not re-entered. Failures are only logged.
            pdc.imprimir(pdc.getMainFrame());
        } catch (Exception ex) {
            Logger.getLogger(PDirCliente.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds one method-execution static part per action method, each naming that method and this
     * class. It runs once, from the static initializer, before the fields are read.
     */
    private static void preClinit() {
        Factory factory = new Factory("PDirCliente.java", PDirCliente.class);
        jpPrevia = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "previa", "jalralio.sedircliente.PDirCliente", "", "", "", "void"), 58);
        jpExcel = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "excel", "jalralio.sedircliente.PDirCliente", "", "", "", "void"), 71);
        jpPdf = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "pdf", "jalralio.sedircliente.PDirCliente", "", "", "", "void"), 80);
        jpEmail = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "email", "jalralio.sedircliente.PDirCliente", "", "", "", "void"), 89);
        jpImprimir = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "imprimir", "jalralio.sedircliente.PDirCliente", "", "", "", "void"), 98);
    }
}
