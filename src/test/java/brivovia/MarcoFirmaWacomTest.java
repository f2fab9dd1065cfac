/*
 * Drives the real window on the Swing thread. It writes data files with one owner inspected today
 * and one in 2020, and loads firma.properties with the temp and output folders moved into the test
 * folder. It then checks that the list, a signature with Aplicar and a clear with Borrar update
 * the Firmado column. stu.pendata points the tablet at the pen file stubs/firma.pen. The second
 * test starts through main with no arguments and only checks that the window appears.
 */
package brivovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The signature desk as BrivoVia.main starts it: list the day's owners, sign and clear. */
public class MarcoFirmaWacomTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void pulsaEnDialogo(final MarcoFirmaWacom marco, final String boton) throws Exception {
        // Queued with invokeLater so this thread can go on to find the dialog while firmar runs on
        // the Swing thread.
        SwingUtilities.invokeLater(() -> Ventanas.pulsa(marco, "Firmar"));
        final PideFirmaPanel dialogo = Ventanas.ventana(PideFirmaPanel.class);
        SwingUtilities.invokeAndWait(() -> Ventanas.pulsa(dialogo, boton));
    }

    @Test
    public void firmaYBorraDesdeLaLista() throws Exception {
        File datos = tmp.newFolder("datos");
        BrivoViaTest.escribe(datos, "fit14.dat", "7|ORTEGA RUIZ, EVA|33333333P", "8|PRIETO LUNA, ANA|44444444Q");
        // Only owner 7 is inspected today, so the default date range lists just that one row.
        BrivoViaTest.escribe(datos, "fit08.dat", "2001|7777XYZ|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "|7",
                "2002|8888XYZ|2020-01-01|8");
        BrivoViaTest.escribe(tmp.getRoot(), "estacion.properties", "cobol.datos=" + datos.getAbsolutePath(),
                "stu.pendata=" + new File("stubs/firma.pen").getAbsolutePath());
        // firma.properties is read from the working directory.
        BrivoVia.propis.load(new FileInputStream("firma.properties"));
        BrivoVia.propis.setProperty("wacom.temp", tmp.getRoot().getPath() + File.separator);
        // The PDF of owner 7 is expected at salida/7.pdf.
        BrivoVia.propis.setProperty("wacom.salida", tmp.getRoot().getPath() + "/salida/");
        BrivoVia.ecp = BrivoVia.entradaTodos(new String[]{new File(tmp.getRoot(), "estacion.properties").getPath()});

        final MarcoFirmaWacom[] marco = new MarcoFirmaWacom[1];
        // Built, shown and started on the Swing thread, as Swing requires.
        SwingUtilities.invokeAndWait(() -> {
            marco[0] = new MarcoFirmaWacom();
            marco[0].setEnlace(new BrivoVia());
            marco[0].setSize(1000, 800);
            marco[0].setVisible(true);
            marco[0].arrancar();
        });
        try {
            final JTable tabla = Ventanas.busca(marco[0].getContentPane(), JTable.class).get(0);
            assertEquals(1, tabla.getRowCount());
            assertEquals("ORTEGA RUIZ, EVA", tabla.getValueAt(0, 1));
            assertEquals(Boolean.FALSE, tabla.getValueAt(0, 3));

            SwingUtilities.invokeAndWait(() -> tabla.setRowSelectionInterval(0, 0));
            pulsaEnDialogo(marco[0], "Aplicar");
            // Polls, because the save and the new search run after the dialog closes.
            Ventanas.espera(() -> Boolean.TRUE.equals(tabla.getValueAt(0, 3)));
            assertEquals(DateFormat.getDateInstance().format(new Date()), tabla.getValueAt(0, 4));
            assertTrue(new File(tmp.getRoot(), "salida/7.pdf").exists());

            SwingUtilities.invokeAndWait(() -> tabla.setRowSelectionInterval(0, 0));
            pulsaEnDialogo(marco[0], "Borrar");
            Ventanas.espera(() -> Boolean.FALSE.equals(tabla.getValueAt(0, 3)));
        } finally {
            // Disposed even when an assertion fails, so no window outlives the test.
            SwingUtilities.invokeAndWait(() -> marco[0].dispose());
        }
    }

    @Test
    public void arrancaSinFicheroDeFirma() throws Exception {
        BrivoVia.main(new String[0]);
        final MarcoFirmaWacom marco = Ventanas.ventana(MarcoFirmaWacom.class);
        SwingUtilities.invokeAndWait(() -> marco.dispose());
    }
}
