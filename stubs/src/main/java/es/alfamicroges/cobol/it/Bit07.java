/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol.it;

import es.alfamicroges.cobol.Registro;

import java.math.BigDecimal;

/** Record of fit07, vehicles. */
public class Bit07 extends Registro {

    public Bit07() {
        super(new String[]{"rit07_01", "rit07_02"},
                new Class<?>[]{String.class, BigDecimal.class});
    }

    /** Plate */
    public String getRit07_01() {
        return texto(0);
    }

    public void setRit07_01(String valor) {
        pon(0, valor);
    }

    /** Owner code */
    public BigDecimal getRit07_02() {
        return numero(1);
    }

    public void setRit07_02(BigDecimal valor) {
        pon(1, valor);
    }
}
