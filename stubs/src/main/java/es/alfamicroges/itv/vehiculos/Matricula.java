/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.itv.vehiculos;

/** A plate as typed and as the COBOL files store it: upper case, no spaces or dashes. */
public class Matricula {

    private String humanstr = "";

    public void setHumanstr(String humanstr) {
        this.humanstr = humanstr;
    }

    public String getCobolstr() {
        return humanstr.toUpperCase().replaceAll("[\\s-]", "");
    }
}
