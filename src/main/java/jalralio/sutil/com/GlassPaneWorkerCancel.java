/*
 * SwingWorker base whose four-argument execute installs on the frame a glass pane painted in the
 * given colour, holding a message label and a Cancelar button, shows it, and then starts the
 * background work. done hides the pane once the work ends, fails or is cancelled. Subclasses
 * supply doInBackground.
 */
package jalralio.sutil.com;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

/**
 * A worker that covers the frame with a glass pane, showing a message and a "Cancelar" button,
 * while it runs in the background.
 */
public abstract class GlassPaneWorkerCancel extends SwingWorker<Object, Object> {

    private JPanel glassPane;

    public void execute(final Color color, JFrame frame, String mensaje, Icon icono) {
        glassPane = new JPanel(new GridBagLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                g.setColor(color);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        // The pane is not opaque, so a translucent colour lets the frame show through beneath it.
        glassPane.setOpaque(false);
        // Keeps the clicks from the window below.
        glassPane.addMouseListener(new MouseAdapter() {});
        JButton bCancelar = new JButton("Cancelar");
        // cancel(true) interrupts the background thread; done still runs afterwards on the event
        // thread and hides the pane.
        bCancelar.addActionListener(e -> cancel(true));
        glassPane.add(new JLabel(mensaje, icono, JLabel.CENTER));
        glassPane.add(bCancelar);
        frame.setGlassPane(glassPane);
        glassPane.setVisible(true);
        execute();
    }

    @Override
    protected void done() {
        // Only the four-argument execute sets glassPane, so that method must be the one used to
        // start the worker.
        glassPane.setVisible(false);
    }
}
