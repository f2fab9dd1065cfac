/*
 * Holds one row of the owners table, and MarcoFirmaWacom copies its five values, in field order,
 * into the table's five columns.
 */
package brivovia;

import java.math.BigDecimal;

/**
 * One line of the owners list: the owner, and whether and when the consent was signed.
 */
public class LineaFirma {

    /**
     * Owner code. MarcoFirmaWacom.firmar passes it to BrivoVia.inicio and builds the PDF file name
     * from it.
     */
    private BigDecimal codigo;
    private String nombre;
    private String nif;
    /**
     * Boxed, so it may be null. It feeds the table's Boolean column 3.
     */
    private Boolean firmado;
    /**
     * Kept as ready-made text. The tests expect DateFormat.getDateInstance's format of the signing
     * day.
     */
    private String fechaFirma;

    public BigDecimal getCodigo() {
        return codigo;
    }

    public void setCodigo(BigDecimal codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNif() {
        return nif;
    }

    public void setNif(String nif) {
        this.nif = nif;
    }

    public Boolean getFirmado() {
        return firmado;
    }

    public void setFirmado(Boolean firmado) {
        this.firmado = firmado;
    }

    public String getFechaFirma() {
        return fechaFirma;
    }

    public void setFechaFirma(String fechaFirma) {
        this.fechaFirma = fechaFirma;
    }
}
