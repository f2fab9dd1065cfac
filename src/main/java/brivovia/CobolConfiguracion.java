/*
 * Loads and saves station settings from a properties file (estacion.properties by default) and
 * reads it lazily on first use. getProp caches the loaded Properties. fromProperties takes the
 * show-initial flag from them and passes the same set to the COBOL environment. toProperties
 * merges the flag with the environment's own properties so that grabar can write them back.
 * Changing the file name drops the cache and reloads at once.
 */
package brivovia;

import es.alfamicroges.cobol.EntornoCobol;
import es.alfamicroges.util.VersionAlfa;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;

public class CobolConfiguracion 
{
    
    
    private String nombreFileEntorno="estacion.properties";
    private Properties prop;
    private boolean mostrarInicial=true;
    private VersionAlfa versionAlfa;
    private EntornoCobol entornoCobol;
    
    public CobolConfiguracion(  )  
    {
    }
    
    public String getNombreFileEntorno() 
    {
        return nombreFileEntorno;
    }

    public void setNombreFileEntorno(String nombreFileEntorno) throws Exception
    {
        // An empty name falls back to the default file; a null name throws here.
        if (nombreFileEntorno.length()<1)
            nombreFileEntorno="estacion.properties";
        this.nombreFileEntorno = nombreFileEntorno;
        // Clearing the cache makes getProp read the new file instead of returning the old set.
        prop=null;
        fromProperties(getProp());
        
    }

    private Properties getProp() throws Exception 
    {
        if (prop==null)
            prop=crearProp( getNombreFileEntorno());
        return prop;
    }
    
    
 
    
    public void fromProperties( Properties prop) throws Exception
    {
        
        // The current flag is the default when the key is absent; any value other than true
        // (case-insensitive) parses as false.
        setMostrarInicial(Boolean.parseBoolean( prop.getProperty("estacion.mostrarinicial", ""+ isMostrarInicial())));
        getEntornoCobol().fromProperties(prop);
        
        
    }

     public Properties toProperties( ) throws Exception 
    {
        Properties misprop = new Properties();
        misprop.setProperty("estacion.mostrarinicial", "" + isMostrarInicial());
        // Environment keys are copied in after the flag, so on a key clash the environment value
        // is the one kept.
        suma(misprop, getEntornoCobol().toProperties());
        
        return misprop;
    }
    
    
    private void suma(Properties prop1, Properties prop2)
    {
            // Copies every key of prop2 into prop1, overwriting keys already present.
            Enumeration<String> en = (Enumeration<String>) prop2.propertyNames();
            while (en.hasMoreElements())
            {
                String key = en.nextElement();
                prop1.setProperty(key, prop2.getProperty(key));
            }
    }
  
   

     
    
    public boolean isMostrarInicial() throws Exception {
        // The first read loads the file, so the result reflects it rather than the field's initial
        // true.
        if (prop==null)
            fromProperties(getProp());
        return mostrarInicial;
    }

    public void setMostrarInicial(boolean mostrarInicial) {
        this.mostrarInicial = mostrarInicial;
    }

    
    
    private Properties crearProp(String nombreFileEntorno) throws Exception

    {
        File ficheroprop = new File(nombreFileEntorno);
        Properties proper = new Properties();   
        // A missing file yields an empty set, so every setting keeps its default.
        if (ficheroprop.exists())
            try (FileInputStream fichero = new FileInputStream(ficheroprop)) {
                proper.load(fichero);
            }
        return proper;
    }

    public void grabar() throws Exception 
    { 
        guardarProp(toProperties(),  getNombreFileEntorno());
         
    }
    
     private void guardarProp(Properties prop, String nombreFileEntorno) throws Exception
    { 
        File ficheroprop = new File(nombreFileEntorno);

        // Rewrites the whole file; only the keys built by toProperties end up in it.
        try (FileOutputStream fo = new FileOutputStream(ficheroprop)) {
            prop.store(fo,ficheroprop.getName());
        }
    }
      
    public EntornoCobol getEntornoCobol() throws Exception
    {
        // Built once from the cached properties; a later file change reaches it through
        // fromProperties, not by rebuilding it.
        if (entornoCobol==null)
            entornoCobol=new EntornoCobol(getProp());
        return entornoCobol;
    }

    public String getTitulo() {
       return "Configuraci\ufffdn de la aplicaci\ufffdn - "+ getNombreFileEntorno();
    }

    public VersionAlfa getVersionAlfa() {
        if (versionAlfa == null)
            versionAlfa = VersionAlfa.get("estacion");
        return versionAlfa;
    }
}
