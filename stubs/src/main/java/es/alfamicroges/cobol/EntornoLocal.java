/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol;

/** What belongs to this machine: the folder the project is installed in. */
public class EntornoLocal {

    private String carpetaProyecto;

    public String getCarpetaProyecto() {
        return carpetaProyecto;
    }

    public void setCarpetaProyecto(String carpetaProyecto) {
        this.carpetaProyecto = carpetaProyecto;
    }
}
