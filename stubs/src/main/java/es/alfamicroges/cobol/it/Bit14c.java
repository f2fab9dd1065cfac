/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol.it;

import es.alfamicroges.cobol.Registro;

import java.math.BigDecimal;
import java.util.Date;

/** Record of fit14c, owners' signatures. */
public class Bit14c extends Registro {

    public Bit14c() {
        super(new String[]{"rit14c_01", "rit14c_06", "rit14c_07", "rit14c_08", "rit14c_09", "rit14c_10_hh", "rit14c_10_mm", "rit14c_10_ss", "rit14c_13", "rit14c_14"},
                new Class<?>[]{BigDecimal.class, String.class, String.class, String.class, Date.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, String.class, String.class});
    }

    /** Owner code */
    public BigDecimal getRit14c_01() {
        return numero(0);
    }

    public void setRit14c_01(BigDecimal valor) {
        pon(0, valor);
    }

    /** "S" signed by the owner, "N" by a representative */
    public String getRit14c_06() {
        return texto(1);
    }

    public void setRit14c_06(String valor) {
        pon(1, valor);
    }

    /** Representative's DNI */
    public String getRit14c_07() {
        return texto(2);
    }

    public void setRit14c_07(String valor) {
        pon(2, valor);
    }

    /** Representative's name */
    public String getRit14c_08() {
        return texto(3);
    }

    public void setRit14c_08(String valor) {
        pon(3, valor);
    }

    /** Signature date */
    public Date getRit14c_09() {
        return fecha(4);
    }

    public void setRit14c_09(Date valor) {
        pon(4, valor);
    }

    /** Signature hour */
    public BigDecimal getRit14c_10_hh() {
        return numero(5);
    }

    public void setRit14c_10_hh(BigDecimal valor) {
        pon(5, valor);
    }

    /** Minute */
    public BigDecimal getRit14c_10_mm() {
        return numero(6);
    }

    public void setRit14c_10_mm(BigDecimal valor) {
        pon(6, valor);
    }

    /** Second */
    public BigDecimal getRit14c_10_ss() {
        return numero(7);
    }

    public void setRit14c_10_ss(BigDecimal valor) {
        pon(7, valor);
    }

    /** Company consent "S"/"N" */
    public String getRit14c_13() {
        return texto(8);
    }

    public void setRit14c_13(String valor) {
        pon(8, valor);
    }

    /** Group consent "S"/"N" */
    public String getRit14c_14() {
        return texto(9);
    }

    public void setRit14c_14(String valor) {
        pon(9, valor);
    }
}
