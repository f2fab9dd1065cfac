/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.itv.sociales;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

/** A vehicle owner with the data of its consent signature; a bound bean. */
public class Propietario {

    private final PropertyChangeSupport cambios = new PropertyChangeSupport(this);
    private int codigo;
    private String razonSocial;
    private String documentoStr;
    private String dniRepre;
    private String nombreRepre;
    private Boolean firmaRepre = Boolean.FALSE;
    private Date fechaAutoriza;
    private Boolean consentimientoEmpresa = Boolean.FALSE;
    private Boolean consentimientoGrupo = Boolean.FALSE;

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        cambios.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        cambios.removePropertyChangeListener(listener);
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        int antes = this.codigo;
        this.codigo = codigo;
        cambios.firePropertyChange("codigo", antes, codigo);
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        String antes = this.razonSocial;
        this.razonSocial = razonSocial;
        cambios.firePropertyChange("razonSocial", antes, razonSocial);
    }

    public String getDocumentoStr() {
        return documentoStr;
    }

    public void setDocumentoStr(String documentoStr) {
        String antes = this.documentoStr;
        this.documentoStr = documentoStr;
        cambios.firePropertyChange("documentoStr", antes, documentoStr);
    }

    public String getDniRepre() {
        return dniRepre;
    }

    public void setDniRepre(String dniRepre) {
        String antes = this.dniRepre;
        this.dniRepre = dniRepre;
        cambios.firePropertyChange("dniRepre", antes, dniRepre);
    }

    public String getNombreRepre() {
        return nombreRepre;
    }

    public void setNombreRepre(String nombreRepre) {
        String antes = this.nombreRepre;
        this.nombreRepre = nombreRepre;
        cambios.firePropertyChange("nombreRepre", antes, nombreRepre);
    }

    public Boolean getFirmaRepre() {
        return firmaRepre;
    }

    public void setFirmaRepre(Boolean firmaRepre) {
        Boolean antes = this.firmaRepre;
        this.firmaRepre = firmaRepre;
        cambios.firePropertyChange("firmaRepre", antes, firmaRepre);
    }

    public Date getFechaAutoriza() {
        return fechaAutoriza;
    }

    public void setFechaAutoriza(Date fechaAutoriza) {
        Date antes = this.fechaAutoriza;
        this.fechaAutoriza = fechaAutoriza;
        cambios.firePropertyChange("fechaAutoriza", antes, fechaAutoriza);
    }

    public Boolean getConsentimientoEmpresa() {
        return consentimientoEmpresa;
    }

    public void setConsentimientoEmpresa(Boolean consentimientoEmpresa) {
        Boolean antes = this.consentimientoEmpresa;
        this.consentimientoEmpresa = consentimientoEmpresa;
        cambios.firePropertyChange("consentimientoEmpresa", antes, consentimientoEmpresa);
    }

    public Boolean getConsentimientoGrupo() {
        return consentimientoGrupo;
    }

    public void setConsentimientoGrupo(Boolean consentimientoGrupo) {
        Boolean antes = this.consentimientoGrupo;
        this.consentimientoGrupo = consentimientoGrupo;
        cambios.firePropertyChange("consentimientoGrupo", antes, consentimientoGrupo);
    }
}
