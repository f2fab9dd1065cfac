/*
 * A session object that exposes a COBOL connection and the data archive built on it, both created
 * lazily from the given configuration. getModulo maps a string key to one of these services.
 * Login, user keys and calendar are all delegated to the archive, so the first such call also
 * opens the connection.
 */
package brivovia;

import es.alfamicroges.Modulable;
import es.alfamicroges.Programable;
import es.alfamicroges.ProgramasAbs;
import es.alfamicroges.ProgramasPro;
import es.alfamicroges.archivo.ArchivoCOBOL;
import es.alfamicroges.calendario.CalendarioPro;
import es.alfamicroges.cobol.DatosConexion;
import es.alfamicroges.cobol.DatosConexionX;
import es.alfamicroges.menu.MenuPro;
import es.alfamicroges.menu.MenuRaiz;
import es.alfamicroges.menu.UsuarioLoginPro;
import es.alfamicroges.menu.UsuariosClavesPro;

import java.io.Serializable;
import java.util.List;

public final class CobolSesion extends ProgramasAbs  implements Programable , Modulable, Serializable, ProgramasPro {

    private CobolConfiguracion conf;
    private ArchivoCOBOL archivoPro;
    private List<MenuRaiz> defMenu;
    private DatosConexion sesionCobol;
    
 
    public CobolSesion( CobolConfiguracion conf) throws Exception {
        this.conf=conf;
    }
    
    public DatosConexion getSesionCobol() throws Exception
    {
      // Created on first use from the configuration's COBOL environment and reused afterwards.
      if (sesionCobol == null)
          sesionCobol = new DatosConexionX( getConfiguracion().getEntornoCobol());
     return sesionCobol;
    }

    public ArchivoCOBOL getArchivo() throws Exception {
        if (archivoPro == null) {
            // The archive receives this session and the shared connection, so asking for it forces
            // the connection to exist.
            archivoPro = new ArchivoCOBOL(this,getSesionCobol());
        }
        return archivoPro;
    }

    public void fin() throws Exception {
       
            // Ends the underlying session; if none was open yet, getSesionCobol creates one first
            // and then ends it.
            getSesionCobol().getSesion().terminar();
        
    }

    public String getTitulo() {
        return "ITV a.MICROGES";
    }

    public Object getModulo(String cachoPro) throws Exception
    {
        // An unknown key returns null and a null key throws; the keys are distinct, so at most one
        // branch sets ret.
        Object ret=null;
        if (cachoPro.equals("menutotal"))
            ret= getDefMenu();
        if (cachoPro.equals("archivo"))
            ret=getArchivo();
        if(cachoPro.equals("sesionCOBOL"))
            ret=getSesionCobol();
        if(cachoPro.equals("conexionConfiguracion"))
            ret=getConfiguracion().toProperties();
        
        
        return ret;
    }

    public List<MenuRaiz> getDefMenu() throws Exception {
        return defMenu;
    }
    
    
    
   
    public String getIconStr() {
        return "/es/alfamicroges/resources/Alfa0.jpg";
    }

    public String getTema() {
        return "Traspaso SQL a Alfa";   }

    public MenuPro getMenu() throws Exception
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public UsuarioLoginPro getUsuarioLogin() throws Exception 
    {
        return getArchivo().getUsuarioLogin();
    }

    public UsuariosClavesPro getUsuariosClaves() throws Exception 
    {
        return getArchivo().getUsuariosClaves();
    }

    public CalendarioPro getCalendario() throws Exception {
       return getArchivo().getCalendario();
    }

    @Override
    public CobolConfiguracion getConfiguracion() {
        return conf;
    }

    public void setConfiguracion( CobolConfiguracion conf) {
        this.conf = conf;
    }
    
}
