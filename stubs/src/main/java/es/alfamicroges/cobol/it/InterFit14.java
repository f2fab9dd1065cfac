/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol.it;

import es.alfamicroges.cobol.FicheroIndexado;

import java.io.File;

/** The indexed file fit14, owners, kept as fit14.dat in the data folder. */
public class InterFit14 extends FicheroIndexado<Bit14> {

    public InterFit14(File carpeta) {
        super(carpeta, "fit14", new Bit14());
    }

    public Bit14 getBit14() {
        return buffer();
    }
}
