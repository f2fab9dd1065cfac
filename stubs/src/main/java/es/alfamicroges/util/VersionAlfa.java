/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.util;

/**
 * The installed version of a product: its folder, version and update, from the system properties
 * NAME.carpeta, NAME.version and NAME.actualizacion; the folder defaults to the working folder.
 */
public class VersionAlfa {

    private final String carpeta;
    private final String version;
    private final String actualizacion;

    private VersionAlfa(String nombre) {
        carpeta = System.getProperty(nombre + ".carpeta", System.getProperty("user.dir"));
        version = System.getProperty(nombre + ".version", "");
        actualizacion = System.getProperty(nombre + ".actualizacion", "");
    }

    public static VersionAlfa get(String nombre) {
        return new VersionAlfa(nombre);
    }

    public String getCarpeta() {
        return carpeta;
    }

    public String getVersion() {
        return version;
    }

    public String getActualizacion() {
        return actualizacion;
    }
}
