/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol;

/** A connection to the station's COBOL files. */
public interface DatosConexion {

    SesionITV getSesionITV() throws Exception;

    SesionITV getSesion() throws Exception;
}
