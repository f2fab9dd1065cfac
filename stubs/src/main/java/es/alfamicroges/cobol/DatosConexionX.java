/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol;

/** The connection over the data folder that the station settings name. */
public class DatosConexionX implements DatosConexion {

    private final SesionITV sesion;

    public DatosConexionX(EntornoCobol entorno) {
        sesion = new SesionITV(entorno.getCarpetaDatos());
    }

    public SesionITV getSesionITV() {
        return sesion;
    }

    public SesionITV getSesion() {
        return sesion;
    }
}
