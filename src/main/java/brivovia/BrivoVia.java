/*
 * Runs a signature desktop program over indexed COBOL-style record files and serves as the link
 * that its window calls for owner lookups, signature lists and signature writes. main loads extra
 * properties, fixes the time zone, builds the shared configuration through entradaTodos into the
 * static ecp, then passes a new BrivoVia to MarcoFirmaWacom and starts it. inicio and
 * getListaLineas open conexionCOBOL from ecp the first time either runs; grabaFit14 and borraFit14
 * only reuse it, so one of those two must run first. Throughout, a true result from READ, NEXT,
 * WRITE or REWRITE is handled as a failure or end of data.
 */
package brivovia;

import es.alfamicroges.cobol.DatosConexion;
import es.alfamicroges.cobol.TipoUso;
import es.alfamicroges.cobol.it.InterFit07;
import es.alfamicroges.cobol.it.InterFit08;
import es.alfamicroges.cobol.it.InterFit14;
import es.alfamicroges.cobol.it.InterFit14c;
import es.alfamicroges.itv.sociales.Propietario;
import es.alfamicroges.itv.vehiculos.Matricula;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;

import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.beansbinding.util.logging.Logger;

public class BrivoVia {

    /**
     * Set by the lazy connection setup in inicio and getListaLineas; the connection actually used
     * comes from a second CobolSesion built at the same time.
     */
    private CobolSesion sesion;
    /**
     * Filled by main from the second program argument, when one is given.
     */
    public static Properties propis = new Properties();
    /**
     * Built once by main through entradaTodos; each instance reads it when it opens its
     * connection.
     */
    static CobolConfiguracion ecp;
    /**
     * Stays null until inicio or getListaLineas opens it.
     */
    DatosConexion conexionCOBOL;

    public static void main(String[] args) {
        // Turns off the beans binding logger for ELProperty only.
        Logger.getLogger(ELProperty.class.getName()).setLevel(Level.OFF);
        try {
            // The second argument, when given, is the path of the extra properties file; the first
            // is used by entradaTodos as the environment file.
            if (args.length > 1) {
                try (FileInputStream fichero = new FileInputStream(new File(args[1]))) {
                    propis.load(fichero);
                }
            }
        } catch (FileNotFoundException ex) {
            java.util.logging.Logger.getLogger(BrivoVia.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(BrivoVia.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Swaps the generic CET zone for the Europe/Madrid region, so the HHmmss split in
        // grabaFit14 and the Calendar rebuild in inicio use that region's rules.
        if (TimeZone.getDefault().getID().equals("CET")) {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        }
        // Must run before the window starts, because every lazy connection in the instance methods
        // is built from ecp.
        ecp = entradaTodos(args);

        MarcoFirmaWacom marco = new MarcoFirmaWacom();
        marco.setEnlace(new BrivoVia());
        marco.setSize(1000, 800);
        marco.setVisible(true);
        marco.arrancar();
    }

    /**
     * Clears the representative signature for an owner: representative DNI and name become blank,
     * flag 06 becomes "S", the date becomes null and the time becomes zero. Any exception is
     * logged and then rethrown unchanged.
     */
    public void borraFit14(Propietario prop) throws Exception {
        try {
            InterFit14c fit14c = conexionCOBOL.getSesionITV().usaFit14c(TipoUso.MANTENIMIENTO);
            fit14c.getBit14c().setRit14c_01(new BigDecimal(prop.getCodigo()));
            // A failed read may leave partial data in the buffer, so it is reset and only the key
            // is put back, giving a fresh record. After a successful read, fields not set below
            // keep their stored values.
            if (fit14c.READ()) {
                fit14c.getBit14c().initAll();
                fit14c.getBit14c().setRit14c_01(new BigDecimal(prop.getCodigo()));
            }
            fit14c.getBit14c().setRit14c_07("");
            fit14c.getBit14c().setRit14c_08("");
            fit14c.getBit14c().setRit14c_06("S");

            fit14c.getBit14c().setRit14c_09(null);
            fit14c.getBit14c().setRit14c_10_hh(BigDecimal.ZERO);
            fit14c.getBit14c().setRit14c_10_mm(BigDecimal.ZERO);
            fit14c.getBit14c().setRit14c_10_ss(BigDecimal.ZERO);
            // Tries an insert first. If that reports failure, for example because the record
            // exists, it falls back to an update. The IOException is thrown only when both fail.
            if (fit14c.WRITE()) {
                if (fit14c.REWRITE()) {
                    throw new IOException("No se pudo grabar la firma de " + prop.getCodigo());
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(BrivoVia.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(BrivoVia.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(BrivoVia.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(BrivoVia.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }

    /**
     * Records an owner's signature at fecha, both on the Propietario and in the fit14c record
     * keyed by the owner code, using the same read, reset and write-or-update steps as borraFit14.
     */
    public void grabaFit14(Propietario prop, Date fecha) throws Exception {
        try {
            prop.setFechaAutoriza(fecha);
            InterFit14c fit14c = conexionCOBOL.getSesionITV().usaFit14c(TipoUso.MANTENIMIENTO);
            fit14c.getBit14c().setRit14c_01(new BigDecimal(prop.getCodigo()));
            if (fit14c.READ()) {
                fit14c.getBit14c().initAll();
                fit14c.getBit14c().setRit14c_01(new BigDecimal(prop.getCodigo()));
            }
            fit14c.getBit14c().setRit14c_07(prop.getDniRepre());
            fit14c.getBit14c().setRit14c_08(prop.getNombreRepre());
            // A null or blank representative DNI means the owner signs in person: flag "S" and
            // firmaRepre false. Any other DNI gives "N" and true.
            if (prop.getDniRepre() == null || prop.getDniRepre().trim().isEmpty()) {
                fit14c.getBit14c().setRit14c_06("S");
                prop.setFirmaRepre(Boolean.FALSE);
            } else {
                fit14c.getBit14c().setRit14c_06("N");
                prop.setFirmaRepre(Boolean.TRUE);
            }

            // The time of day is stored as three numbers. For example, 14:05:09 formats as
            // "140509" and splits into 14, 5 and 9. Formatting uses the default zone set up in
            // main.
            SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
            fit14c.getBit14c().setRit14c_09(fecha);
            String hora = sdf.format(fecha);
            fit14c.getBit14c().setRit14c_10_hh(new BigDecimal(hora.substring(0, 2)));
            fit14c.getBit14c().setRit14c_10_mm(new BigDecimal(hora.substring(2, 4)));
            fit14c.getBit14c().setRit14c_10_ss(new BigDecimal(hora.substring(4, 6)));
            // The two consent flags are stored as "S" or "N".
            fit14c.getBit14c().setRit14c_13(prop.getConsentimientoEmpresa() ? "S" : "N");
            fit14c.getBit14c().setRit14c_14(prop.getConsentimientoGrupo() ? "S" : "N");
            if (fit14c.WRITE()) {
                if (fit14c.REWRITE()) {
                    throw new IOException("No se pudo grabar la firma de " + prop.getCodigo());
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(BrivoVia.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(BrivoVia.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(BrivoVia.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(BrivoVia.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }

    }

    /**
     * Builds a Propietario for an owner code. If the owner record in fit14 cannot be read, it
     * returns a new, unfilled Propietario.
     */
    public Propietario inicio(BigDecimal prop) throws Exception {
        Propietario propi = new Propietario();

        // Lazy setup: one CobolSesion is kept in sesion, and a second one supplies the connection
        // that all record access uses.
        if (conexionCOBOL == null) {
            setSesion(new CobolSesion(ecp));
            CobolSesion sesionG = new CobolSesion(ecp);
            conexionCOBOL = sesionG.getSesionCobol();
        }
        InterFit14 fit14 = conexionCOBOL.getSesionITV().usaFit14(TipoUso.BUSQUEDA);
        InterFit14c fit14c = conexionCOBOL.getSesionITV().usaFit14c(TipoUso.MANTENIMIENTO);


        fit14.getBit14().setRit14_01_01(prop);
        if (fit14.READ()) {
        } else {
            try {
                fit14c.getBit14c().setRit14c_01(prop);
                // When no signature record exists, the representative, date and consent fields
                // stay as a new Propietario has them.
                if (fit14c.READ()) {
                } else {
                    propi.setNombreRepre(fit14c.getBit14c().getRit14c_08());
                    propi.setDniRepre(fit14c.getBit14c().getRit14c_07());
                    propi.setFirmaRepre(false);
                    // The representative flag becomes true if flag 06 is "N" or if the stored DNI
                    // is not blank, so a DNI alone is enough.
                    if (fit14c.getBit14c().getRit14c_06().equals("N")) {
                        propi.setFirmaRepre(true);
                    }
                    if (!fit14c.getBit14c().getRit14c_07().trim().isEmpty()) {
                        propi.setFirmaRepre(true);
                    }
                    // Rebuilds the signing moment from the stored date plus the separate hour,
                    // minute and second fields. For example, a date with 9, 30 and 0 gives
                    // 09:30:00 on that day, in the default zone.
                    if (fit14c.getBit14c().getRit14c_09() != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(fit14c.getBit14c().getRit14c_09());
                        cal.set(Calendar.HOUR_OF_DAY, fit14c.getBit14c().getRit14c_10_hh().intValue());
                        cal.set(Calendar.MINUTE, fit14c.getBit14c().getRit14c_10_mm().intValue());
                        cal.set(Calendar.SECOND, fit14c.getBit14c().getRit14c_10_ss().intValue());
                        propi.setFechaAutoriza(cal.getTime());
                    } else {
                        propi.setFechaAutoriza(null);
                    }
                    // Consents are only ever switched on here. Any value other than "S" leaves the
                    // Propietario default.
                    if (fit14c.getBit14c().getRit14c_13().equals("S")) {
                        propi.setConsentimientoEmpresa(true);
                    }
                    if (fit14c.getBit14c().getRit14c_14().equals("S")) {
                        propi.setConsentimientoGrupo(true);
                    }
                }

                // Code, trimmed name and document are copied from the owner record whether or not
                // a signature record was found.
                propi.setCodigo(fit14.getBit14().getRit14_01_01().intValue());
                propi.setRazonSocial(fit14.getBit14().getRit14_02().trim());
                propi.setDocumentoStr(fit14.getBit14().getRit14_03());
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
        return propi;
    }

    /**
     * @return the sesion
     */
    public CobolSesion getSesion() {
        return sesion;
    }

    /**
     * @param sesion the sesion to set
     */
    public void setSesion(CobolSesion sesion) {
        this.sesion = sesion;
    }

    /**
     * Appends one list line for the owner currently in the fit14 buffer. The line is added before
     * it is filled, so an exception later still leaves a partial line in the list; such exceptions
     * are logged, not rethrown.
     */
    private void sumaLinea(InterFit14 fit14, InterFit14c fit14c, List<LineaFirma> lista) {
        try {
            LineaFirma linea = new LineaFirma();
            lista.add(linea);
            linea.setCodigo(fit14.getBit14().getRit14_01());
            linea.setNombre(fit14.getBit14().getRit14_02().trim());
            linea.setNif(fit14.getBit14().getRit14_03().trim());
            fit14c.getBit14c().setRit14c_01(fit14.getBit14().getRit14_01_01());
            if (fit14c.READ()) {
                fit14c.getBit14c().initAll();
                fit14c.getBit14c().setRit14c_01(fit14.getBit14().getRit14_01_01());
            }
            // A line counts as signed only when the stored date exists and falls after 2000/01/01.
            // Blank or reset records, whose date is null or early, show as unsigned. The signing
            // date is shown in the default locale's date format.
            if (fit14c.getBit14c().getRit14c_09() != null && fit14c.getBit14c().getRit14c_09().after(new Date("2000/01/01"))) {
                linea.setFirmado(Boolean.TRUE);
                linea.setFechaFirma(DateFormat.getDateInstance().format(fit14c.getBit14c().getRit14c_09()));
            } else {
                linea.setFirmado(Boolean.FALSE);
            }
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(BrivoVia.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Chooses one search path by priority: the date range when both dates are given, then NIF,
     * then name prefix, then plate. If none applies, the list is returned empty. The other
     * criteria act as filters inside the chosen path.
     */
    public List<LineaFirma> getListaLineas(String nif, String nombre, String matricula, Date fechaIni, Date fechaFin) throws Exception {
        List<LineaFirma> lista = new ArrayList<LineaFirma>();
        if (conexionCOBOL == null) {
            setSesion(new CobolSesion(ecp));
            CobolSesion sesionG = new CobolSesion(ecp);
            conexionCOBOL = sesionG.getSesionCobol();
        }
        InterFit08 fit08 = conexionCOBOL.getSesionITV().usaFit08(TipoUso.BUSQUEDA);
        InterFit14 fit14 = conexionCOBOL.getSesionITV().usaFit14(TipoUso.BUSQUEDA);
        InterFit14c fit14c = conexionCOBOL.getSesionITV().usaFit14c(TipoUso.BUSQUEDA);
        InterFit07 fit07 = conexionCOBOL.getSesionITV().usaFit07(TipoUso.BUSQUEDA);
        Matricula mat = null;
        // A null or blank plate means no plate filter. Otherwise the typed plate is turned into
        // its stored form through Matricula.
        if (matricula != null && !matricula.trim().isEmpty()) {
            mat = new Matricula();
            mat.setHumanstr(matricula);
        }
        if (fechaIni != null && fechaFin != null) {
            fit08.getBit08().setRit08_03(fechaIni);
            // Positions on the first fit08 record whose rit08_03 date is not before fechaIni. The
            // loop then walks forward in date order.
            fit08.START_NO_MENOR_KEY_IS(fit08.getRegistro().getAlterKey("rit08_03"));
            int i = 0;
            while (!fit08.NEXT()) {
                // The end date is inclusive, and the first record after fechaFin ends the scan.
                // Each fit08 record adds its owner again, so an owner with three records in the
                // range gives three lines.
                if (fit08.getBit08().getRit08_03().before(fechaFin) || fit08.getBit08().getRit08_03().equals(fechaFin)) {
                    fit14.getBit14().setRit14_01_01(fit08.getBit08().getRit08_pro());
                    if (!fit14.READ()) {
                        String elnif = fit14.getBit14().getRit14_03();
                        String elrasoc = fit14.getBit14().getRit14_02();
                        // NIF must match exactly, ignoring case and outer spaces. The name only
                        // has to start with the given text, for example "GAR" matches "GARCIA SL".
                        if (nif != null && !nif.trim().equals("") && !nif.toUpperCase().trim().equals(elnif.toUpperCase().trim())) {
                            continue;
                        }
                        if (nombre != null && !nombre.trim().equals("") && !elrasoc.toUpperCase().trim().startsWith(nombre.toUpperCase().trim())) {
                            continue;
                        }
                        if (mat != null && !fit08.getBit08().getRit08_02().equals(mat.getCobolstr())) {
                            continue;
                        }
                        sumaLinea(fit14, fit14c, lista);
                    }
                } else {
                    break;
                }


            }
        } else if (nif != null && !nif.trim().isEmpty()) {
            // Positions on the first owner whose NIF is not below the trimmed, upper-cased input.
            // The scan stops at the first different NIF, which relies on that key's sort order.
            fit14.getBit14().setRit14_03(nif.trim().toUpperCase());
            fit14.START_NO_MENOR_KEY_IS(fit14.getRegistro().getAlterKey("rit14_03"));
            while (!fit14.NEXT()) {
                String elnif = fit14.getBit14().getRit14_03();
                String elrasoc = fit14.getBit14().getRit14_02();
                if (nif.toUpperCase().trim().equals(elnif.toUpperCase().trim())) {
                    if (nombre == null || nombre.trim().equals("") || elrasoc.toUpperCase().trim().startsWith(nombre.toUpperCase().trim())) {
                        sumaLinea(fit14, fit14c, lista);
                    }
                } else {
                    break;
                }

            }
        } else if (nombre != null && !nombre.trim().isEmpty()) {
            // Positions on the first name not below the prefix and stops at the first name that no
            // longer starts with it. For example, "GAR" reads the "GAR..." names and stops at
            // "GAS...".
            fit14.getBit14().setRit14_02(nombre.trim().toUpperCase());
            fit14.START_NO_MENOR_KEY_IS(fit14.getRegistro().getAlterKey("rit14_02"));
            while (!fit14.NEXT()) {
                String elnif = fit14.getBit14().getRit14_03();
                String elrasoc = fit14.getBit14().getRit14_02();
                if (elrasoc.toUpperCase().trim().startsWith(nombre.toUpperCase().trim())) {
                    if (nif == null || nif.trim().equals("") || nif.toUpperCase().trim().equals(elnif.toUpperCase().trim())) {
                        sumaLinea(fit14, fit14c, lista);
                    }
                } else {
                    break;
                }
            }
        } else if (mat != null) {
            // Reads the plate record directly, then its owner code 07_02, so this path adds at
            // most one line.
            fit07.getBit07().setRit07_01(mat.getCobolstr());
            if (!fit07.READ()) {
                fit14.getBit14().setRit14_01_01(fit07.getBit07().getRit07_02());
                if (!fit14.READ()) {
                    sumaLinea(fit14, fit14c, lista);
                }
            }
        }
        return lista;
    }

    /**
     * Builds the configuration from the environment file. That is args[0] when given, otherwise
     * "estacion.properties" in the working directory. Each step logs its own failure and lets the
     * next one run.
     */
    public static CobolConfiguracion entradaTodos(String[] args) {


        String fileprop = "estacion.properties";
        if (args.length > 0) {
            fileprop = args[0];
        }
        CobolConfiguracion ecp = new CobolConfiguracion();

        try {
            ecp.setNombreFileEntorno(fileprop);
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(BrivoVia.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            ecp.getEntornoCobol().getEntornoLocal().setCarpetaProyecto(ecp.getVersionAlfa().getCarpeta());
            // Publishes version data as system properties before the environment file is loaded.
            // If the file also has these keys, its values replace them.
            System.setProperty("tactil4.version", ecp.getVersionAlfa().getVersion());
            System.setProperty("tactil4.actualizacion", ecp.getVersionAlfa().getActualizacion());
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(BrivoVia.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Copies every entry of the environment file into the JVM system properties, adding new
        // keys and replacing existing ones.
        try (FileInputStream fichero = new FileInputStream(new File(ecp.getNombreFileEntorno()))) {
            System.getProperties().load(fichero);
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(BrivoVia.class.getName()).log(Level.SEVERE, null, ex);
        }

        return ecp;
    }
}
