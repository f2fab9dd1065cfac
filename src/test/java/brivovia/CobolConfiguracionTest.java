/*
 * Checks that CobolConfiguracion reads and writes the station settings file, and that a
 * CobolSesion built on it hands out its modules until fin. configuracion writes
 * estacion.properties only when given lines. Calling it with none rereads what an earlier call or
 * grabar left there.
 */
package brivovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import es.alfamicroges.archivo.ArchivoCOBOL;
import es.alfamicroges.cobol.DatosConexion;
import es.alfamicroges.cobol.TipoUso;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The station settings and the COBOL session built on them. */
public class CobolConfiguracionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CobolConfiguracion configuracion(String... lineas) throws Exception {
        File estacion = new File(tmp.getRoot(), "estacion.properties");
        if (lineas.length > 0) {
            BrivoViaTest.escribe(tmp.getRoot(), estacion.getName(), lineas);
        }
        CobolConfiguracion conf = new CobolConfiguracion();
        conf.setNombreFileEntorno(estacion.getPath());
        return conf;
    }

    @Test
    public void leeYGrabaLaEstacion() throws Exception {
        CobolConfiguracion conf = configuracion("estacion.mostrarinicial=false", "cobol.datos=/srv/itv/datos");
        assertFalse(conf.isMostrarInicial());
        assertEquals("/srv/itv/datos", conf.toProperties().getProperty("cobol.datos"));

        conf.setMostrarInicial(true);
        conf.grabar();
        // A fresh object with no lines written, so the values can only come from what grabar
        // saved.
        CobolConfiguracion releida = configuracion();
        assertTrue(releida.isMostrarInicial());
        assertEquals("/srv/itv/datos", releida.toProperties().getProperty("cobol.datos"));
    }

    /**
     * Once fin has run, the session's ITV data throws IllegalStateException when used.
     */
    @Test(expected = IllegalStateException.class)
    public void laSesionDaSusModulosHastaElFin() throws Exception {
        CobolSesion sesion = new CobolSesion(configuracion("cobol.datos=" + tmp.newFolder("datos").getPath()));
        DatosConexion conexion = sesion.getSesionCobol();
        // The module "sesionCOBOL" is the very connection that getSesionCobol returns.
        assertSame(conexion, sesion.getModulo("sesionCOBOL"));
        assertTrue(sesion.getModulo("archivo") instanceof ArchivoCOBOL);
        assertEquals(new File(tmp.getRoot(), "datos").getPath(),
                ((Properties) sesion.getModulo("conexionConfiguracion")).getProperty("cobol.datos"));
        assertTrue(conexion.getSesionITV().usaFit14(TipoUso.BUSQUEDA).READ());
        sesion.fin();
        conexion.getSesionITV().usaFit14(TipoUso.BUSQUEDA);
    }
}
