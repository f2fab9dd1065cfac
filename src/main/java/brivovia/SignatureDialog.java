/*
 * Connects to the tablet over USB and builds the consent boxes from the settings plus two buttons.
 * It then draws the screen once and registers for pen samples with inking on. Each dibuja call
 * rebuilds the whole picture, writes it to the tablet and keeps it in pantalla, and paintComponent
 * draws the collected ink over that picture. onPenData maps each sample to screen pixels: a first
 * touch on a box or button clicks it, and other samples are added to firma. dispose releases the
 * tablet, and afterwards dibuja only repaints the panel.
 */
package brivovia;

import com.WacomGSS.STU.ITabletHandler;
import com.WacomGSS.STU.Protocol.Capability;
import com.WacomGSS.STU.Protocol.PenData;
import com.WacomGSS.STU.STUException;
import com.WacomGSS.STU.Tablet;
import com.WacomGSS.STU.TlsDevice;
import com.WacomGSS.STU.UsbDevice;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * The signature panel of PideFirmaPanel. It draws the tablet's screen (the signer's name, the
 * consent boxes of the wacom.checkN settings and the Repetir and Aceptar buttons), shows the same
 * picture with the ink here, and keeps the pen samples of the signature.
 */
public class SignatureDialog extends JPanel implements ITabletHandler {

    /**
     * Owning dialog. Aceptar gives it the return value 3 and closes it.
     */
    private final PideFirmaPanel dialog;
    /**
     * Null after dispose. dibuja, clearScreen and dispose check for that before touching it.
     */
    private Tablet tablet;
    private final Capability capability;
    private String nombre;
    /**
     * Boxes and buttons are drawn and hit-tested in array order, boxes first.
     */
    private final CheckBox[] checks;
    private final Button[] botones;
    /**
     * Raw samples in tablet coordinates, in arrival order, both pen-up and pen-down. Repetir
     * empties the list.
     */
    private final List<PenData> firma = new ArrayList<PenData>();
    private BufferedImage pantalla;
    /**
     * True when the previous sample had the pen down. onPenData compares against it to find the
     * moment of touch.
     */
    private boolean tocando;

    public SignatureDialog(PideFirmaPanel dialog, UsbDevice usbDevice, TlsDevice tlsDevice, String nombre) throws STUException {
        this.dialog = dialog;
        this.nombre = nombre;
        tablet = new Tablet();
        tablet.usbConnect(usbDevice);
        capability = tablet.getCapability();
        checks = leeChecks();
        Button repetir = boton("Repetir", 10);
        // Repetir drops every sample and redraws, so the panel shows no ink.
        repetir.click = evt -> {
            firma.clear();
            dibuja();
        };
        // Aceptar sits 160 px from the right edge, which leaves 10 px after its 150 px width.
        Button aceptar = boton("Aceptar", capability.getScreenWidth() - 160);
        aceptar.click = evt -> {
            dialog.setVuelta(3);
            dialog.setVisible(false);
            dialog.dispose();
        };
        botones = new Button[]{repetir, aceptar};
        setPreferredSize(new Dimension(capability.getScreenWidth(), capability.getScreenHeight()));
        // Drawn only after checks and botones are set, since dibuja reads both.
        dibuja();
        tablet.addTabletHandler(this);
        tablet.setInkingMode(true);
    }

    /** The boxes wacom.check0, wacom.check1, ... down to the first missing one, down the screen. */
    private CheckBox[] leeChecks() {
        List<CheckBox> lista = new ArrayList<CheckBox>();
        // The first box starts at y 50, below the name drawn at baseline 30.
        int y = 50;
        // Stops at the first missing index. For example, wacom.check0, check1 and check3 give two
        // boxes.
        for (int i = 0; WacomButtons.prop.getProperty("wacom.check" + i) != null; i++) {
            final CheckBox check = new CheckBox();
            check.text = WacomButtons.prop.getProperty("wacom.check" + i);
            // Each box needs its .x and .y settings, because Integer.valueOf throws
            // NumberFormatException on a missing one.
            check.setxPos(Integer.valueOf(WacomButtons.prop.getProperty("wacom.check" + i + ".x")));
            check.setyPos(Integer.valueOf(WacomButtons.prop.getProperty("wacom.check" + i + ".y")));
            check.setRectangulo(y);
            y = check.getAlto() + 15;
            // check is final, so each lambda toggles its own box.
            check.click = evt -> {
                check.marcado = !check.marcado;
                dibuja();
            };
            lista.add(check);
        }
        return lista.toArray(new CheckBox[lista.size()]);
    }

    private Button boton(String texto, int x) {
        Button boton = new Button();
        boton.text = texto;
        // Buttons are 150 by 50 px, with their bottom 10 px above the screen's bottom edge (height
        // minus 60).
        boton.bounds = new Rectangle(x, capability.getScreenHeight() - 60, 150, 50);
        return boton;
    }

    /** Draws the screen, writes it to the tablet and shows it here. */
    private void dibuja() {
        // A fresh image each time; pantalla is replaced whole, never patched.
        BufferedImage imagen = new BufferedImage(capability.getScreenWidth(), capability.getScreenHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = imagen.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, imagen.getWidth(), imagen.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 18));
        // A null name, as left by borraNombre, draws an empty string.
        g.drawString(nombre == null ? "" : nombre, 10, 30);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        for (CheckBox check : checks) {
            Rectangle r = check.bounds;
            g.drawRect(r.x, r.y, r.width, r.height);
            if (check.marcado) {
                // Two diagonals inset by 4 px form the X of a marked box.
                g.drawLine(r.x + 4, r.y + 4, r.x + r.width - 4, r.y + r.height - 4);
                g.drawLine(r.x + 4, r.y + r.height - 4, r.x + r.width - 4, r.y + 4);
            }
            String[] textos = check.getTextos();
            for (int i = 0; i < textos.length; i++) {
                // The text lines sit 10 px right of the box, 15 px apart, with the first baseline
                // 12 px below the box top.
                g.drawString(textos[i], r.x + r.width + 10, r.y + 12 + i * 15);
            }
        }
        for (Button boton : botones) {
            Rectangle r = boton.bounds;
            g.drawRect(r.x, r.y, r.width, r.height);
            // Centres the label. For example, a 150 px button and a 50 px label put the text at x
            // + 50, and the +5 lowers the baseline to about the middle.
            g.drawString(boton.text, r.x + (r.width - g.getFontMetrics().stringWidth(boton.text)) / 2, r.y + r.height / 2 + 5);
        }
        g.dispose();
        pantalla = imagen;
        // After dispose only the panel is updated.
        if (tablet != null) {
            try {
                tablet.writeImage(imagen);
            } catch (STUException ex) {
                // A failed write is only logged, and the panel still shows the new image.
                Logger.getLogger(SignatureDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        repaint();
    }

    private Point enPantalla(PenData pen) {
        // Scales tablet units to screen pixels, multiplying before the integer division to keep
        // precision. For example, X 4000 with tablet max 8000 and width 800 gives 400.
        return new Point(pen.getX() * capability.getScreenWidth() / capability.getTabletMaxX(),
                pen.getY() * capability.getScreenHeight() / capability.getTabletMaxY());
    }

    /** A touch on a box or button clicks it once; every other sample belongs to the signature. */
    public void onPenData(PenData pen) {
        Point punto = enPantalla(pen);
        // pulsa is true only on the sample where the switch goes from 0 to non-zero, so holding
        // the pen on a button clicks it once.
        boolean pulsa = pen.getSw() != 0 && !tocando;
        // Updated before the hit tests, so samples over a control still count toward touch
        // detection.
        tocando = pen.getSw() != 0;
        for (CheckBox check : checks) {
            if (check.bounds.contains(punto)) {
                if (pulsa) {
                    check.performClick();
                }
                // Samples over a box or button, pen-down or not, never enter the signature.
                return;
            }
        }
        for (Button boton : botones) {
            if (boton.bounds.contains(punto)) {
                if (pulsa) {
                    boton.performClick();
                }
                return;
            }
        }
        firma.add(pen);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(pantalla, 0, 0, null);
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(new Color(0x00, 0x00, 0x40));
        g2.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // Starts at 1. A segment is drawn from the previous sample to each pen-down one, so a
        // stroke starts at the last pen-up sample before it.
        for (int i = 1; i < firma.size(); i++) {
            if (firma.get(i).getSw() != 0) {
                Point p1 = enPantalla(firma.get(i - 1));
                Point p2 = enPantalla(firma.get(i));
                g2.drawLine(p1.x, p1.y, p2.x, p2.y);
            }
        }
    }

    public JPanel getPanel() {
        return this;
    }

    public Capability getCapability() {
        return capability;
    }

    public CheckBox[] getChecks() {
        return checks;
    }

    public PenData[] getPenData() {
        // A snapshot: samples that arrive later are not in the returned array.
        return firma.toArray(new PenData[firma.size()]);
    }

    /** Clears the tablet's screen; the signature samples stay. */
    public void clearScreen() throws STUException {
        if (tablet != null) {
            tablet.setClearScreen();
        }
    }

    /** Takes the signer's name off the tablet's screen. */
    public void borraNombre() throws STUException {
        // The boxes, buttons and ink stay; only the name line goes blank.
        nombre = null;
        dibuja();
    }

    /** Switches inking off and lets the tablet go; a second call does nothing. */
    public void dispose() {
        if (tablet != null) {
            try {
                tablet.setInkingMode(false);
            } catch (STUException ex) {
                Logger.getLogger(SignatureDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
            tablet.disconnect();
            // Nulling the field is what makes later dibuja and clearScreen calls skip the device
            // and a second dispose return at once.
            tablet = null;
        }
    }
}
