/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol.it;

import es.alfamicroges.cobol.FicheroIndexado;

import java.io.File;

/** The indexed file fit07, vehicles, kept as fit07.dat in the data folder. */
public class InterFit07 extends FicheroIndexado<Bit07> {

    public InterFit07(File carpeta) {
        super(carpeta, "fit07", new Bit07());
    }

    public Bit07 getBit07() {
        return buffer();
    }
}
