/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol.it;

import es.alfamicroges.cobol.FicheroIndexado;

import java.io.File;

/** The indexed file fit14c, owners' signatures, kept as fit14c.dat in the data folder. */
public class InterFit14c extends FicheroIndexado<Bit14c> {

    public InterFit14c(File carpeta) {
        super(carpeta, "fit14c", new Bit14c());
    }

    public Bit14c getBit14c() {
        return buffer();
    }
}
