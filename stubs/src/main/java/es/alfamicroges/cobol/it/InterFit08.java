/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol.it;

import es.alfamicroges.cobol.FicheroIndexado;

import java.io.File;

/** The indexed file fit08, inspections, kept as fit08.dat in the data folder. */
public class InterFit08 extends FicheroIndexado<Bit08> {

    public InterFit08(File carpeta) {
        super(carpeta, "fit08", new Bit08());
    }

    public Bit08 getBit08() {
        return buffer();
    }
}
