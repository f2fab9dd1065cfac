/*
 * Tests the stamping in TrataSello on real files in a temporary folder. The first test builds a
 * two-page PDF with OpenPDF's com.lowagie classes, stamps it, and reads it back with PDFBox to
 * check each page's text. The second test checks that copyFile copies bytes and the modification
 * time, and reports failure with 1.
 */
package brivovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TrataSelloTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a box at x 50 and the given y, setting text and state directly on the fields.
     */
    private static CheckBox check(String texto, boolean marcado, int y) {
        CheckBox check = new CheckBox();
        check.text = texto;
        check.marcado = marcado;
        check.setxPos(50);
        check.setyPos(y);
        return check;
    }

    /**
     * A start and an end page that are equal make PDFTextStripper extract just that 1-based page.
     */
    private static String pagina(PDDocument documento, int pagina) throws Exception {
        PDFTextStripper lector = new PDFTextStripper();
        lector.setStartPage(pagina);
        lector.setEndPage(pagina);
        return lector.getText(documento);
    }

    @Test
    public void sellaSoloLaUltimaPagina() throws Exception {
        // Two pages, so the test can tell whether the stamp lands only on the last one.
        File plantilla = tmp.newFile("plantilla.pdf");
        Document documento = new Document();
        PdfWriter.getInstance(documento, new FileOutputStream(plantilla));
        documento.open();
        documento.add(new Paragraph("Primera hoja"));
        documento.newPage();
        documento.add(new Paragraph("Segunda hoja"));
        documento.close();
        File firma = tmp.newFile("sig.png");
        // A blank image is enough, since only the PDF text is checked.
        ImageIO.write(new BufferedImage(300, 180, BufferedImage.TYPE_INT_RGB), "png", firma);
        // Long enough to wrap; the expected lines come from getTextos below rather than fixed
        // strings.
        String largo = "Consiento que la estaci\u00f3n trate mis datos para gestionar la inspecci\u00f3n del veh\u00edculo"
                + " y que me avise por correo de la pr\u00f3xima";
        // The folder nueva does not exist, so this passes only if poneEnFichero creates the parent
        // folders.
        File salida = new File(tmp.getRoot(), "nueva/marca.pdf");

        TrataSello.poneEnFichero(plantilla.getPath(), salida.getPath(), firma.getPath(), "Firmado por ANA", 300, 160, 50, 140,
                new CheckBox[]{check(largo, true, 110), check("Consiento la cesi\u00f3n al grupo", false, 80)});

        try (PDDocument sellado = PDDocument.load(salida)) {
            assertEquals(2, sellado.getNumberOfPages());
            assertFalse(pagina(sellado, 1).contains("Firmado"));
            String ultima = pagina(sellado, 2);
            assertTrue(ultima, ultima.contains("Segunda hoja"));
            assertTrue(ultima, ultima.contains("Firmado por ANA"));
            // The y position plays no part here; the width of 100 is assumed to match the wrapping
            // that poneEnFichero uses.
            String[] lineas = check(largo, true, 0).getTextos(100);
            assertEquals(2, lineas.length);
            // A ticked box prints as "- SÍ " and its first line, with the next wrapped line on its
            // own line.
            assertTrue(ultima, ultima.contains("\n- S\u00cd " + lineas[0] + "\n" + lineas[1] + "\n"));
            assertTrue(ultima, ultima.contains("- NO Consiento la cesi\u00f3n al grupo"));
        }
    }

    @Test
    public void copiaBytesYFecha() throws Exception {
        File origen = tmp.newFile("origen.bin");
        // (byte) i wraps, so the values run 0..127, -128..-1 and repeat; for example i = 200 gives
        // -56.
        byte[] bytes = new byte[5000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(origen.toPath(), bytes);
        origen.setLastModified(1500000000000L);
        // Neither a nor b exists, so copyFile must create both folders.
        File copia = new File(tmp.getRoot(), "a/b/copia.bin");

        assertEquals(0, TrataSello.copyFile(origen.getPath(), copia.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(copia.toPath()));
        assertEquals(origen.lastModified(), copia.lastModified());
        // A missing source gives 1, and the earlier copy is left in place.
        assertEquals(1, TrataSello.copyFile(new File(tmp.getRoot(), "no-esta").getPath(), copia.getPath()));
    }
}
