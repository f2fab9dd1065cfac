/*
 * Runs the signing flow end to end. setUp loads firma.properties, sends wacom.temp to the
 * temporary folder, and names the sample pen file that the tablet stub replays. firma runs
 * onGetSignature on a worker thread, answers the PideFirmaPanel dialog on the event thread, and
 * returns its result: 1 after Aplicar, 2 after Borrar, 0 when the dialog is closed or no tablet is
 * found. The tests then check the stamped PDF, the out.bio pen log and the Propietario fields.
 */
package brivovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.alfamicroges.itv.sociales.Propietario;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The signature on the tablet, through WacomButtons with the shipped settings and pen file. */
public class WacomButtonsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File salida;

    @Before
    public void setUp() throws Exception {
        Properties prop = new Properties();
        // A relative path, so the tests must run from the project folder.
        prop.load(new FileInputStream("firma.properties"));
        prop.setProperty("wacom.temp", tmp.getRoot().getPath() + File.separator);
        // Both static fields get the same settings before any WacomButtons is made.
        BrivoVia.propis = prop;
        WacomButtons.prop = prop;
        // The stub's UsbDevice reports a tablet only while this names an existing file.
        System.setProperty("stu.pendata", "stubs/firma.pen");
        salida = new File(tmp.getRoot(), "salida/firmado.pdf");
    }

    /** Runs onGetSignature, types the DNI in the dialog and presses the button (null: closes it). */
    static int firma(Propietario propi, String dni, String boton, String marca) throws Exception {
        final WacomButtons wacom = new WacomButtons();
        wacom.setPropi(propi);
        // Stays -1 if onGetSignature has not returned when the wait below ends.
        final int[] vuelta = {-1};
        // onGetSignature waits for the dialog's answer, so it needs its own thread while this one
        // works the dialog.
        Thread hilo = new Thread(() -> vuelta[0] = wacom.onGetSignature("MART\u00cdN GIL, PEDRO", marca));
        hilo.start();
        final PideFirmaPanel dialogo = Ventanas.ventana(PideFirmaPanel.class);
        SwingUtilities.invokeAndWait(() -> {
            if (dni != null) {
                // The first text field found in the dialog is taken as the DNI field.
                Ventanas.busca(dialogo, JTextField.class).get(0).setText(dni);
            }
            if (boton == null) {
                // Acts like the window's close box instead of pressing a button.
                dialogo.dispatchEvent(new WindowEvent(dialogo, WindowEvent.WINDOW_CLOSING));
            } else {
                Ventanas.pulsa(dialogo, boton);
            }
        });
        // Waits at most 20 seconds, so a hang fails the assertion instead of blocking the run.
        hilo.join(20000);
        return vuelta[0];
    }

    static String textoUltimaPagina(File pdf) throws Exception {
        try (PDDocument documento = PDDocument.load(pdf)) {
            PDFTextStripper lector = new PDFTextStripper();
            // With no end page set, extraction runs from the last page to the end, which is the
            // last page alone.
            lector.setStartPage(documento.getNumberOfPages());
            return lector.getText(documento);
        }
    }

    @Test
    public void elRepresentanteFirmaEnSuPlantilla() throws Exception {
        Propietario propi = new Propietario();
        // With a representative, their template and the DNI typed in the dialog are used.
        propi.setFirmaRepre(Boolean.TRUE);
        propi.setNombreRepre("ROBLES D\u00cdAZ, MARTA");
        assertEquals(1, firma(propi, "22222222J", "Aplicar", salida.getPath()));
        // The pen file's 53 samples less the two of the tap on the first box.
        assertEquals(51, Files.readAllLines(new File(tmp.getRoot(), "out.bio").toPath()).size());
        String texto = textoUltimaPagina(salida);
        assertTrue(texto, texto.contains("firma del representante"));
        assertTrue(texto, texto.contains("representaci\u00f3n de MART\u00cdN GIL, PEDRO por el titular del DNI 22222222J"));
        assertTrue(texto, texto.contains("- S\u00cd Consiento que la estaci\u00f3n"));
        assertTrue(texto, texto.contains("- NO Consiento que mis datos se cedan"));
        assertEquals("22222222J", propi.getDniRepre());
        // The tap recorded in the pen file ticks the first consent box and leaves the second one
        // empty.
        assertTrue(propi.getConsentimientoEmpresa());
        assertFalse(propi.getConsentimientoGrupo());
        // The signature image in wacom.temp is removed after stamping.
        assertFalse(new File(tmp.getRoot(), "sig.png").exists());
    }

    @Test
    public void elTitularFirmaEnLaSuya() throws Exception {
        assertEquals(1, firma(new Propietario(), null, "Aplicar", salida.getPath()));
        String texto = textoUltimaPagina(salida);
        assertTrue(texto, texto.contains("firma del titular"));
        assertTrue(texto, texto.contains("Firmado por MART\u00cdN GIL, PEDRO el"));
    }

    @Test
    public void borrarQuitaAlRepresentante() throws Exception {
        Propietario propi = new Propietario();
        propi.setDniRepre("22222222J");
        propi.setNombreRepre("ROBLES D\u00cdAZ, MARTA");
        assertEquals(2, firma(propi, null, "Borrar", salida.getPath()));
        // Borrar clears the representative to empty strings and produces no PDF.
        assertEquals("", propi.getDniRepre());
        assertEquals("", propi.getNombreRepre());
        assertFalse(salida.exists());
    }

    @Test
    public void sinTabletaOSinTintaNoSeSella() throws Exception {
        // An empty pen file still counts as an attached tablet but gives no ink, and closing the
        // dialog returns 0.
        File vacio = tmp.newFile("vacio.pen");
        System.setProperty("stu.pendata", vacio.getPath());
        assertEquals(0, firma(new Propietario(), null, null, salida.getPath()));
        assertFalse(salida.exists());

        // With the property cleared, no tablet is found, and onGetSignature returns 0 here without
        // any dialog being answered.
        System.clearProperty("stu.pendata");
        WacomButtons wacom = new WacomButtons();
        wacom.setPropi(new Propietario());
        assertEquals(0, wacom.onGetSignature("MART\u00cdN GIL, PEDRO", salida.getPath()));
        assertFalse(salida.exists());
    }
}
