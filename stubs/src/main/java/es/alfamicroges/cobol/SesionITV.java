/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol;

import es.alfamicroges.cobol.it.InterFit07;
import es.alfamicroges.cobol.it.InterFit08;
import es.alfamicroges.cobol.it.InterFit14;
import es.alfamicroges.cobol.it.InterFit14c;

import java.io.File;

/** A session over the data folder: opens its indexed files until it is ended. */
public class SesionITV {

    private File carpeta;

    SesionITV(File carpeta) {
        this.carpeta = carpeta;
    }

    private File carpeta() {
        if (carpeta == null) {
            throw new IllegalStateException("Sesi\u00f3n COBOL terminada");
        }
        return carpeta;
    }

    public InterFit07 usaFit07(TipoUso uso) {
        return new InterFit07(carpeta());
    }

    public InterFit08 usaFit08(TipoUso uso) {
        return new InterFit08(carpeta());
    }

    public InterFit14 usaFit14(TipoUso uso) {
        return new InterFit14(carpeta());
    }

    public InterFit14c usaFit14c(TipoUso uso) {
        return new InterFit14c(carpeta());
    }

    public void terminar() {
        carpeta = null;
    }
}
