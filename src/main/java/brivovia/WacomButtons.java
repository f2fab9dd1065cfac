/*
 * Captures a signature on a USB signature tablet and turns it into a signed PDF. onGetSignature
 * shows a PideFirmaPanel that holds a SignatureDialog and reads its result code. It then renders
 * the captured pen samples into an image through createImage and puntoPanel, saves the raw samples
 * and the image under the wacom.temp directory, and calls TrataSello.poneEnFichero to stamp the
 * image, the caption and the checkbox answers onto a template. Settings come from the static prop
 * and from BrivoVia.propis. propi must be set before onGetSignature runs, because the caption and
 * the consent flags read it.
 */
package brivovia;

import com.WacomGSS.STU.Protocol.Capability;
import com.WacomGSS.STU.Protocol.PenData;
import com.WacomGSS.STU.STUException;
import com.WacomGSS.STU.TlsDevice;
import com.WacomGSS.STU.UsbDevice;

import es.alfamicroges.itv.sociales.Propietario;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

import javax.imageio.ImageIO;

public class WacomButtons {

    /**
     * Shared by all instances and read for the stroke width, image size, captions, templates and
     * stamp coordinates; it is only read here, so it must be loaded before onGetSignature runs.
     */
    static Properties prop = new Properties();
    /**
     * Owner of the PideFirmaPanel and the frame the panel is centred on.
     */
    private Frame padre;
    /**
     * The signer record: its representative flag selects the caption and the template, its DNI
     * fills %dni%, and its consent flags are set from the checkboxes.
     */
    private Propietario propi;

    /**
     * The last rendered signature; it is replaced by each capture that returns pen data.
     */
    BufferedImage signatureImage;

    /**
     * Maps a tablet sample to image pixels by scaling each axis by image size over the tablet's
     * maximum coordinate: with a tablet maximum X of 9600 and a width of 800, x 4800 becomes 400.
     */
    private Point2D.Float puntoPanel(PenData penData,Capability capability,int width,int height){
        return new Point2D.Float((float)penData.getX()*width/(float)capability.getTabletMaxX(),(float)penData.getY()*height/(float)capability.getTabletMaxY());
    }

    /**
     * Paints the samples on a white image of the given size with a dark blue, round-capped stroke
     * whose width comes from wacom.stroke.
     */
    private BufferedImage createImage(PenData[] penData,Capability capability,int width,int height)
    {
        BufferedImage imagen2=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
        Graphics2D g = (Graphics2D) imagen2.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(Color.WHITE);
        g.fillRect(0,0,imagen2.getWidth(),imagen2.getHeight());

        g.setColor(new Color(0x00, 0x00, 0x40, 0xFF));
        Integer grosor=Integer.parseInt(prop.getProperty("wacom.stroke"));
        g.setStroke(new BasicStroke(grosor,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
        // Starts at 1 because each segment joins the previous sample to the current one; a segment
        // is drawn whenever the current sample's switch state is nonzero, whatever the previous
        // sample's state, so the first touching sample after a lift is joined to the last lifted
        // position.
        for (int i = 1; i < penData.length; i++){
            PenData penActual=penData[i];
            if (penActual.getSw()!=0){
                Point2D.Float p1 = puntoPanel(penData[i-1],capability,width,height);
                Point2D.Float p2 = puntoPanel(penData[i],capability,width,height);
                Shape linea=new Line2D.Float(p1,p2);
                g.draw(linea);
            }
        }
        return imagen2;
    }

    // Muestra el panel de firma. Devuelve 2 si se borraron los datos del representante
    // y 1 si se genero el PDF firmado.
    public int onGetSignature(String nombre, String marca) {
        // Holds the dialog's code unless the save sequence completes and sets it to 1; stays 0 if
        // no tablet is found or the dialog cannot be built.
        int vuelta=0;
        try {
            // Try USB
            UsbDevice[] usbDevices = UsbDevice.getUsbDevices();
            UsbDevice usbDevice = null;
            TlsDevice tlsDevice = null;
            // Only the first USB tablet is used; tlsDevice is never assigned, so an empty USB list
            // throws on the next line and the outer catch returns 0.
            if ((usbDevices != null) && (usbDevices.length > 0)) usbDevice = usbDevices[0];
            if ((usbDevice == null) && (tlsDevice == null)) throw new RuntimeException("No tablets attached");

            PideFirmaPanel diag=new PideFirmaPanel(padre, true);
            diag.setLocationRelativeTo(padre);
            diag.setPropi(propi);
            SignatureDialog signatureDialog=new SignatureDialog(diag, usbDevice, tlsDevice, nombre);
             diag.setSignatureDialog(signatureDialog);

            diag.setVisible(true);
            vuelta=diag.getVuelta();
            // Code 2 returns at once, skipping rendering and saving.
            if (vuelta==2){
                return vuelta;
            }

            PenData[] penData = signatureDialog.getPenData();
            if ((penData != null) && (penData.length > 0)){
                Integer ancho=Integer.parseInt(prop.getProperty("wacom.ancho"));
                Integer alto=Integer.parseInt(prop.getProperty("wacom.alto"));
                // The image size comes from wacom.ancho and wacom.alto, and both must parse as
                // integers.
                signatureImage=createImage(penData, signatureDialog.getCapability(),ancho,alto);
                try {
                    // wacom.temp is joined directly to the file names, so it must end in a path
                    // separator to name a directory; with no value set, the files go in the
                    // working directory.
                    String sbio=BrivoVia.propis.getProperty("wacom.temp", "")+"out.bio";
                    File fout=new File(sbio);
                    try (FileOutputStream fos=new FileOutputStream(fout);
                            BufferedWriter bw=new BufferedWriter(new OutputStreamWriter(fos))) {
                        for (PenData pen:penData){
                            // Writes one line per sample as x,y,rdy,sw,pressure, in capture order.
                            bw.write(""+pen.getX()+","+pen.getY()+","+pen.getRdy()+","+pen.getSw()+","+pen.getPressure());
                            bw.newLine();
                        }
                    }

                    ImageIO.write(signatureImage, "png",new File(BrivoVia.propis.getProperty("wacom.temp", "")+"sig.png"));
                    String textofirma=prop.getProperty("wacom.textofirma");
                    // A representative signature swaps in the representative caption here and the
                    // representative template further down.
                    if(propi.getFirmaRepre()){
                        textofirma=prop.getProperty("wacom.textofirmarepre");
                    }
                    textofirma=textofirma.replaceAll("%nombre%", nombre);
                    // %dni% is filled in whichever caption was chosen, if the caption contains it.
                    textofirma=textofirma.replaceAll("%dni%", propi.getDniRepre());
                    textofirma=textofirma.replaceAll("%fecha%", DateFormat.getDateInstance(DateFormat.LONG).format(new Date()));
                    String plantilla=prop.getProperty("wacom.plantilla");
                    if (propi.getFirmaRepre()){
                        plantilla=prop.getProperty("wacom.plantillarepre");
                    }
                    File auxf=new File(marca);
                    // The previous output at marca is removed before stamping, so a failed stamp
                    // leaves no older signed file in its place.
                    auxf.delete();
                    CheckBox[] checks=signatureDialog.getChecks();
                    if(checks!=null){
                        // Indexes of the company- and group-consent checkboxes. The consent flags
                        // change only for indexes the dialog actually returned.
                        Integer empresa=Integer.parseInt(BrivoVia.propis.getProperty("wacom.checkempresa","0"));
                        Integer grupo=Integer.parseInt(BrivoVia.propis.getProperty("wacom.checkgrupo","1"));
                        if (checks.length>empresa){
                            propi.setConsentimientoEmpresa(checks[empresa].marcado);
                        }
                        if (checks.length>grupo){
                            propi.setConsentimientoGrupo(checks[grupo].marcado);
                        }
                    }
                    TrataSello.poneEnFichero(plantilla, marca,
                            BrivoVia.propis.getProperty("wacom.temp", "")+"sig.png",textofirma,
                            Float.parseFloat(prop.getProperty("wacom.firmax")),Float.parseFloat(prop.getProperty("wacom.firmay")),
                            Float.parseFloat(prop.getProperty("wacom.textox")),Float.parseFloat(prop.getProperty("wacom.textoy")),
                            checks);
                    // The temporary image is deleted once stamping returns, while the raw out.bio
                    // file stays.
                    File faux=new File(BrivoVia.propis.getProperty("wacom.temp", "")+"sig.png");
                    faux.delete();
                    Thread.sleep(300);
                    vuelta=1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears the tablet screen only when pen data was captured; borraNombre and
                // dispose then run for any capture that was not cut short by code 2 or an
                // exception.
                signatureDialog.clearScreen();
            }
            signatureDialog.borraNombre();
            signatureDialog.dispose();
        }
        // Got Exception?
        catch (STUException ex){
            ex.printStackTrace();
        } catch (RuntimeException ex){
            ex.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return vuelta;
    }

    /**
     * @return the padre
     */
    public Frame getPadre() {
        return padre;
    }

    /**
     * @param padre the padre to set
     */
    public void setPadre(Frame padre) {
        this.padre = padre;
    }

    /**
     * @return the propi
     */
    public Propietario getPropi() {
        return propi;
    }

    /**
     * @param propi the propi to set
     */
    public void setPropi(Propietario propi) {
        this.propi = propi;
    }
}
