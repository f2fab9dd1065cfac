/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * The record buffer of an indexed file. Field 0 is the primary key; each field is a String, a
 * BigDecimal or a Date. A record is stored as one text line, its fields separated by '|', dates
 * as yyyy-MM-dd and empty for none.
 */
public abstract class Registro {

    private final String[] nombres;
    private final Class<?>[] tipos;
    private Object[] valores;

    protected Registro(String[] nombres, Class<?>[] tipos) {
        this.nombres = nombres;
        this.tipos = tipos;
        valores = new Object[nombres.length];
        initAll();
    }

    /** Strings empty, numbers 0, dates null. */
    public void initAll() {
        for (int i = 0; i < tipos.length; i++) {
            valores[i] = tipos[i] == String.class ? "" : tipos[i] == BigDecimal.class ? BigDecimal.ZERO : null;
        }
    }

    /** The alternate key over the named field. */
    public int getAlterKey(String nombre) {
        int campo = Arrays.asList(nombres).indexOf(nombre);
        if (campo < 0) {
            throw new IllegalArgumentException("No hay clave " + nombre);
        }
        return campo;
    }

    protected String texto(int campo) {
        return valores[campo] == null ? "" : (String) valores[campo];
    }

    protected BigDecimal numero(int campo) {
        return valores[campo] == null ? BigDecimal.ZERO : (BigDecimal) valores[campo];
    }

    protected Date fecha(int campo) {
        return (Date) valores[campo];
    }

    protected void pon(int campo, Object valor) {
        valores[campo] = valor;
    }

    Object[] getValores() {
        return valores.clone();
    }

    void setValores(Object[] valores) {
        this.valores = valores.clone();
    }

    /** Orders two records by one field, nulls first, then by the primary key. */
    static int compara(Object[] a, Object[] b, int campo) {
        int c = comparaCampo(a[campo], b[campo]);
        return c != 0 || campo == 0 ? c : comparaCampo(a[0], b[0]);
    }

    @SuppressWarnings("unchecked")
    static int comparaCampo(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    String aLinea(Object[] registro) {
        StringBuilder linea = new StringBuilder();
        for (int i = 0; i < tipos.length; i++) {
            if (i > 0) {
                linea.append('|');
            }
            Object valor = registro[i];
            if (valor instanceof Date) {
                linea.append(new SimpleDateFormat("yyyy-MM-dd").format((Date) valor));
            } else if (valor instanceof BigDecimal) {
                linea.append(((BigDecimal) valor).toPlainString());
            } else if (valor != null) {
                linea.append(valor);
            }
        }
        return linea.toString();
    }

    Object[] deLinea(String linea) throws ParseException {
        String[] trozos = linea.split("\\|", -1);
        Object[] registro = new Object[tipos.length];
        for (int i = 0; i < tipos.length; i++) {
            String trozo = i < trozos.length ? trozos[i] : "";
            if (tipos[i] == String.class) {
                registro[i] = trozo;
            } else if (tipos[i] == BigDecimal.class) {
                registro[i] = trozo.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(trozo.trim());
            } else {
                registro[i] = trozo.trim().isEmpty() ? null : new SimpleDateFormat("yyyy-MM-dd").parse(trozo.trim());
            }
        }
        return registro;
    }
}
