/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol;

import java.io.File;
import java.util.Properties;

/** The COBOL environment of a station: where its data files are (setting cobol.datos). */
public class EntornoCobol {

    private String datos;
    private final EntornoLocal entornoLocal = new EntornoLocal();

    public EntornoCobol(Properties prop) {
        fromProperties(prop);
    }

    public void fromProperties(Properties prop) {
        datos = prop.getProperty("cobol.datos", "datos");
    }

    public Properties toProperties() {
        Properties prop = new Properties();
        prop.setProperty("cobol.datos", datos);
        return prop;
    }

    public EntornoLocal getEntornoLocal() {
        return entornoLocal;
    }

    /** A relative data folder is taken from the project folder, when one is set. */
    public File getCarpetaDatos() {
        File carpeta = new File(datos);
        if (carpeta.isAbsolute() || entornoLocal.getCarpetaProyecto() == null) {
            return carpeta;
        }
        return new File(entornoLocal.getCarpetaProyecto(), datos);
    }
}
