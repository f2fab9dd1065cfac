/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol.it;

import es.alfamicroges.cobol.Registro;

import java.math.BigDecimal;
import java.util.Date;

/** Record of fit08, inspections. */
public class Bit08 extends Registro {

    public Bit08() {
        super(new String[]{"rit08_01", "rit08_02", "rit08_03", "rit08_pro"},
                new Class<?>[]{BigDecimal.class, String.class, Date.class, BigDecimal.class});
    }

    /** Inspection number */
    public BigDecimal getRit08_01() {
        return numero(0);
    }

    public void setRit08_01(BigDecimal valor) {
        pon(0, valor);
    }

    /** Plate */
    public String getRit08_02() {
        return texto(1);
    }

    public void setRit08_02(String valor) {
        pon(1, valor);
    }

    /** Date */
    public Date getRit08_03() {
        return fecha(2);
    }

    public void setRit08_03(Date valor) {
        pon(2, valor);
    }

    /** Owner code */
    public BigDecimal getRit08_pro() {
        return numero(3);
    }

    public void setRit08_pro(BigDecimal valor) {
        pon(3, valor);
    }
}
