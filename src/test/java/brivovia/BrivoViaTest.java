/*
 * Before each test, writes a small set of pipe-separated data files to a fresh temporary folder,
 * points a station settings file at it and opens the data through entradaTodos, as the program
 * does. The tests cover the owner search filters and loading an owner with and without a stored
 * signature. They also check that saving, rewriting and clearing a signature shows both in inicio
 * and in the search's Firmado flag. Each test gets its own files, so one test's writes never reach
 * another.
 */
package brivovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import es.alfamicroges.itv.sociales.Propietario;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Search, load, save and clear of the COBOL files, through BrivoVia as the program opens them. */
public class BrivoViaTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BrivoVia enlace;
    /**
     * Parses the expected date-times; dia uses it for midnight of a day.
     */
    private final SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Writes each string as one UTF-8 line and replaces any file of that name. The other tests in
     * this package use it too.
     */
    static void escribe(File carpeta, String nombre, String... lineas) throws Exception {
        Files.write(new File(carpeta, nombre).toPath(), Arrays.asList(lineas), StandardCharsets.UTF_8);
    }

    @Before
    public void setUp() throws Exception {
        File datos = tmp.newFolder("datos");
        // Owners 11 and 13 share NIF 50000002B, so a NIF search has to return both.
        escribe(datos, "fit14.dat", "10|ALONSO VEGA, RAQUEL|50000001A", "11|BLANCO SOTO, JUAN|50000002B",
                "12|BLANCO SOTO, JUANA|50000003C", "13|CASTRO MORA, IRENE|50000002B");
        // One record a day from 1 to 4 March, for owners 10 to 13 in that order, each with its own
        // plate.
        escribe(datos, "fit08.dat", "100|1111AAA|2026-03-01|10", "101|2222BBB|2026-03-02|11",
                "102|3333CCC|2026-03-03|12", "103|4444DDD|2026-03-04|13");
        escribe(datos, "fit07.dat", "2222BBB|11");
        // Owner 11 has a stored signature that inicio reads as 2026-03-02 14:05:09 with a
        // representative. Owner 12 has a line with no date, and the search reports it unsigned.
        escribe(datos, "fit14c.dat", "11|N|22222222J|ROBLES D\u00cdAZ, MARTA|2026-03-02|14|5|9|S|N", "12|S||||0|0|0|N|N");
        File estacion = tmp.newFile("estacion.properties");
        escribe(tmp.getRoot(), estacion.getName(), "cobol.datos=" + datos.getAbsolutePath());
        // ecp is static, so each test replaces it with one built on its own folder before creating
        // the link.
        BrivoVia.ecp = BrivoVia.entradaTodos(new String[]{estacion.getPath()});
        enlace = new BrivoVia();
    }

    /**
     * Keeps the order, so the assertions check the order of the results too.
     */
    private List<Integer> codigos(List<LineaFirma> lineas) {
        List<Integer> codigos = new ArrayList<Integer>();
        for (LineaFirma linea : lineas) {
            codigos.add(linea.getCodigo().intValue());
        }
        return codigos;
    }

    private Date dia(String fecha) throws Exception {
        return formato.parse(fecha + " 00:00:00");
    }

    @Test
    public void buscaPorFechasConElUltimoDiaIncluido() throws Exception {
        // Records of 2 and 3 March match though the end is midnight of the 3rd, so the last day
        // counts whole.
        List<LineaFirma> lineas = enlace.getListaLineas("", "", "", dia("2026-03-02"), dia("2026-03-03"));
        assertEquals(Arrays.asList(11, 12), codigos(lineas));
        assertEquals("BLANCO SOTO, JUAN", lineas.get(0).getNombre());
        assertEquals(Boolean.TRUE, lineas.get(0).getFirmado());
        // Compared using the JVM's default locale format, as the list fills fechaFirma.
        assertEquals(DateFormat.getDateInstance().format(dia("2026-03-02")), lineas.get(0).getFechaFirma());
        assertEquals(Boolean.FALSE, lineas.get(1).getFirmado());
        // The NIF matches in lower case, and the plate matches with a hyphen and in lower case.
        assertEquals(Arrays.asList(12), codigos(enlace.getListaLineas("50000003c", "", "", dia("2026-03-01"), dia("2026-03-04"))));
        assertEquals(Arrays.asList(13), codigos(enlace.getListaLineas("", "", "4444-ddd", dia("2026-03-01"), dia("2026-03-04"))));
    }

    @Test
    public void buscaPorNifNombreOMatricula() throws Exception {
        // Surrounding spaces are ignored, and both owners with that NIF come back in code order.
        assertEquals(Arrays.asList(11, 13), codigos(enlace.getListaLineas(" 50000002b ", "", "", null, null)));
        // Filters combine, so NIF plus name narrows the two owners to 13.
        assertEquals(Arrays.asList(13), codigos(enlace.getListaLineas("50000002B", "castro", "", null, null)));
        assertEquals(Arrays.asList(11, 12), codigos(enlace.getListaLineas("", "blanco", "", null, null)));
        assertEquals(Arrays.asList(11), codigos(enlace.getListaLineas("", "", "2222-bbb", null, null)));
        // No filter at all gives an empty list, not every owner.
        assertTrue(enlace.getListaLineas("", "", "", null, null).isEmpty());
    }

    @Test
    public void cargaElPropietarioConYSinFirma() throws Exception {
        Propietario firmado = enlace.inicio(new BigDecimal(11));
        assertEquals(11, firmado.getCodigo());
        assertEquals("BLANCO SOTO, JUAN", firmado.getRazonSocial());
        assertEquals("50000002B", firmado.getDocumentoStr());
        assertEquals("22222222J", firmado.getDniRepre());
        assertEquals("ROBLES D\u00cdAZ, MARTA", firmado.getNombreRepre());
        assertTrue(firmado.getFirmaRepre());
        // The time of day is kept to the second.
        assertEquals(formato.parse("2026-03-02 14:05:09"), firmado.getFechaAutoriza());
        assertTrue(firmado.getConsentimientoEmpresa());
        assertFalse(firmado.getConsentimientoGrupo());

        Propietario sinFirma = enlace.inicio(new BigDecimal(10));
        assertEquals("ALONSO VEGA, RAQUEL", sinFirma.getRazonSocial());
        // Owner 10 has no signature line, so the date and representative DNI are null.
        assertFalse(sinFirma.getFirmaRepre());
        assertNull(sinFirma.getFechaAutoriza());
        assertNull(sinFirma.getDniRepre());
    }

    @Test
    public void grabaReescribeYBorraLaFirma() throws Exception {
        Propietario propi = enlace.inicio(new BigDecimal(10));
        propi.setConsentimientoEmpresa(true);
        // The first save has no representative, so firmaRepre reads false.
        enlace.grabaFit14(propi, formato.parse("2026-03-05 09:08:07"));
        Propietario leido = enlace.inicio(new BigDecimal(10));
        assertEquals(formato.parse("2026-03-05 09:08:07"), leido.getFechaAutoriza());
        assertFalse(leido.getFirmaRepre());
        assertTrue(leido.getConsentimientoEmpresa());
        assertFalse(leido.getConsentimientoGrupo());

        propi.setDniRepre("33333333P");
        propi.setNombreRepre("SANZ GIL, ROSA");
        propi.setConsentimientoGrupo(true);
        // Saving again for the same owner rewrites the data: the newer date and the representative
        // are what inicio reads back.
        enlace.grabaFit14(propi, formato.parse("2026-03-06 18:30:00"));
        leido = enlace.inicio(new BigDecimal(10));
        assertEquals(formato.parse("2026-03-06 18:30:00"), leido.getFechaAutoriza());
        assertEquals("33333333P", leido.getDniRepre());
        assertEquals("SANZ GIL, ROSA", leido.getNombreRepre());
        assertTrue(leido.getFirmaRepre());
        assertTrue(leido.getConsentimientoGrupo());
        assertEquals(Boolean.TRUE, enlace.getListaLineas("", "alonso", "", null, null).get(0).getFirmado());

        // After clearing, the representative fields read back as empty strings, not null.
        enlace.borraFit14(leido);
        leido = enlace.inicio(new BigDecimal(10));
        assertEquals("", leido.getDniRepre());
        assertEquals("", leido.getNombreRepre());
        assertFalse(leido.getFirmaRepre());
        assertNull(leido.getFechaAutoriza());
        assertEquals(Boolean.FALSE, enlace.getListaLineas("", "alonso", "", null, null).get(0).getFirmado());

        // A signature file that cannot be read or written is reported to the caller.
        File fit14c = new File(tmp.getRoot(), "datos/fit14c.dat");
        // Putting a folder where the file was makes both the save and the clear fail.
        assertTrue(fit14c.delete() && fit14c.mkdir());
        final Propietario sinGrabar = leido;
        assertThrows(IOException.class, () -> enlace.grabaFit14(sinGrabar, new Date()));
        assertThrows(IOException.class, () -> enlace.borraFit14(sinGrabar));
    }
}
