/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol.it;

import es.alfamicroges.cobol.Registro;

import java.math.BigDecimal;

/** Record of fit14, owners. */
public class Bit14 extends Registro {

    public Bit14() {
        super(new String[]{"rit14_01_01", "rit14_02", "rit14_03"},
                new Class<?>[]{BigDecimal.class, String.class, String.class});
    }

    /** Owner code */
    public BigDecimal getRit14_01_01() {
        return numero(0);
    }

    public void setRit14_01_01(BigDecimal valor) {
        pon(0, valor);
    }

    /** Name */
    public String getRit14_02() {
        return texto(1);
    }

    public void setRit14_02(String valor) {
        pon(1, valor);
    }

    /** NIF */
    public String getRit14_03() {
        return texto(2);
    }

    public void setRit14_03(String valor) {
        pon(2, valor);
    }

    /** The owner code, the key of the record. */
    public BigDecimal getRit14_01() {
        return numero(0);
    }
}
