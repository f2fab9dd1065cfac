/*
 * Stamps a signature image and a caption onto the last page of a PDF, adds optional yes/no
 * checkbox lines, and also offers a plain file copy. poneEnFichero drives the stamping: it gets
 * the positioned image from poneImagen and draws each text line through poneSelloAgua, all on the
 * same over-content layer of the last page, before closing the stamper. main is a standalone run
 * that reads coordinates and caption text from a properties file named by its first argument and
 * stamps fixed files in the working directory. The stamping methods print or log errors rather
 * than throw them, so callers get no failure signal from them.
 */
package brivovia;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TrataSello {
    public static void main(String[] args) {
        Properties prop = new Properties();
        // args[0] must name the properties file; with no arguments the index exception escapes
        // main.
        try (FileInputStream fichero = new FileInputStream(args[0])) {
            prop.load(fichero);
            String textofirma=prop.getProperty("wacom.textofirma");
            // replaceAll treats the placeholder keys as regular expressions; %nombre% gets a fixed
            // name and %fecha% gets today's date in the default locale's long format.
            textofirma=textofirma.replaceAll("%nombre%", "Pedro Mart\u00edn Gil");
            textofirma=textofirma.replaceAll("%fecha%", DateFormat.getDateInstance(DateFormat.LONG).format(new Date()));

            // Input, output and image files are fixed names resolved against the working
            // directory, and the four coordinate properties must be present and numeric, otherwise
            // parseFloat throws before any stamping starts.
            poneEnFichero("pdf.pdf", "pdfmarca.pdf", "sig.png",textofirma,
                    Float.parseFloat(prop.getProperty("wacom.firmax")),Float.parseFloat(prop.getProperty("wacom.firmay")),
                    Float.parseFloat(prop.getProperty("wacom.textox")),Float.parseFloat(prop.getProperty("wacom.textoy")),
                    null);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrataSello.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrataSello.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Opens the given PDF with a reader, writes a letter-size document to a fixed path under
     * /ALFA/tmp, then closes both; any exception is printed.
     */
    public static void generarMarcaAgua(String rutaPdf, String rutaImagen, String texto) {
        Document document = new Document();
        try {
            PdfReader reader = new PdfReader(rutaPdf);
            PdfWriter.getInstance(document, new FileOutputStream("/ALFA/tmp/imagen.pdf"));
            document.open();
            document.setPageSize(PageSize.LETTER);
            document.close();
            reader.close();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the image from the given path, scales it to 80% and fixes its lower-left corner at (x,
     * y) in PDF units; if loading fails it prints the error and returns null.
     */
    private static com.lowagie.text.Image poneImagen(float x, float y, String archivo){
        try {
            /*
             * leemos la imagen
             */
            com.lowagie.text.Image img = com.lowagie.text.Image.getInstance(archivo);
            if(img == null){
                return null;
            }
            /*
             * Le doy un tamano a la imagen del 80% de su tamano
             */
            img.scalePercent(80);
            /*
             * le damos posicion a la imagen
             */
            img.setAbsolutePosition(x, y);
            return img;

        } catch (Exception e) {
            System.out.println("Error al agregar imagen al PDF " + e.getMessage());
        }
        return null;
    }

    /**
     * Draws one text line by writing 9-point Helvetica (CP1252) into a 700 by 150 template, 5
     * units in from the template's corner, with the template height then set to 35, and placing
     * the template at (x, y) on the page; if an exception occurs, for example when creating the
     * font, it is printed and the line is skipped.
     */
    private static void poneSelloAgua(PdfContentByte contenido, String texto, float x, float y) {
        try {
            PdfTemplate template = contenido.createTemplate(700, 150);
            template.beginText();
            BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
            template.setColorFill(Color.BLACK);
            template.setFontAndSize(bf, 9);
            template.setTextMatrix(5, 5);
            template.setHeight(35);
            template.showText(texto);
            template.endText();
            contenido.addTemplate(template, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a stamped copy of rutaPdf to salida, creating salida's parent directories first so
     * that the output stream can open.
     */
    public static void poneEnFichero(String rutaPdf, String salida, String rutaImagen, String texto,float xi, float yi,float xt,float yt,CheckBox[] checks) {
        File aux=new File(salida);
        if (aux.getParentFile()!=null){
            aux.getParentFile().mkdirs();
        }
        try {
            PdfReader reader = new PdfReader(rutaPdf);
            // The page count n is also the 1-based number of the last page, which is what
            // getOverContent takes.
            int n = reader.getNumberOfPages();
            PdfStamper stamp = new PdfStamper(reader, new FileOutputStream(salida));
            // Se estampa solo en la ultima pagina
            PdfContentByte over = stamp.getOverContent(n);
            // If poneImagen returned null, addImage throws and the catch below skips the caption
            // and the checkbox lines.
            over.addImage(poneImagen(xi,yi,rutaImagen));
            poneSelloAgua(over,texto,xt,yt);
            if (checks!=null){
                // lalinea counts lines across all checkboxes, not per checkbox, so each line drops
                // 15 units more than the one before: with two checkboxes of two lines each, the
                // lines go at y1, y1-15, then y2-30, y2-45.
                int lalinea=0;
                for (CheckBox cada : checks) {
                    int vamos=0;
                    for (String linea : cada.getTextos(100)) {
                        String auxTexto=linea;
                        // Only the first line of each checkbox gets the yes/no prefix, taken from
                        // its marcado flag.
                        if (vamos++==0){
                            if (cada.marcado){
                                auxTexto="- SÍ "+auxTexto;
                            } else {
                                auxTexto="- NO "+auxTexto;
                            }
                        }
                        // Checkbox positions are cut to whole units by intValue before being
                        // passed as floats.
                        poneSelloAgua(over,auxTexto, cada.getxPos().intValue(), cada.getyPos().intValue()-lalinea++*15);
                    }
                }
            }
            stamp.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies a file in 2048-byte chunks and keeps the source's modification time; returns 0 on
     * success and 1 on any IOException.
     */
    public static int copyFile(String sourceFilename, String destinationFilename) {
        
        try{
         
            byte[] buffer = new byte[2048];
 
            File source = new File(sourceFilename);
            File copied = new File(destinationFilename);
 
            try{
                // Creating the parent directories is best effort: if the destination has no
                // parent, new File(null) throws, the error is ignored, and the copy goes on
                // against the working directory.
                File dir = new File(copied.getParent());
                dir.mkdirs();
            }catch(Exception e){
                
            }
            
            try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(source));
                    BufferedOutputStream out = new BufferedOutputStream( new FileOutputStream(copied))) {
                int leidos=0;
                while((leidos = in.read(buffer)) != -1){
                	out.write(buffer,0,leidos);
                }
                out.flush();
            }
             
            // Runs after try-with-resources has closed the streams, so the last write cannot
            // overwrite the copied timestamp.
            copied.setLastModified(source.lastModified());
             
            return 0;
        }catch(IOException e){
            return 1;
        }
    }
}
