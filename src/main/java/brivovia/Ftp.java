/*
 * Moves files between the local disk and remote servers, either through a direct FTP client
 * connection or through Commons VFS for SFTP and FTP URLs. The VFS path needs conectaSftp or
 * conectaFtp first, because they build the shared fsOptions and fsManager that every
 * *_keyAuthentication method resolves against. Each VFS transfer builds a URL from server, user,
 * directory and file, turns backslashes into slashes, drops "C:", then closes the files and clears
 * the VFS cache. The FTPClient path logs in through conectaFtp(ip,user,pass) and downloads listed
 * files only when their names resolve inside the working directory.
 */
package brivovia;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.jcraft.jsch.JSch;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.vfs2.AllFileSelector;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.VFS;
import org.apache.commons.vfs2.auth.StaticUserAuthenticator;
import org.apache.commons.vfs2.impl.DefaultFileSystemConfigBuilder;
import org.apache.commons.vfs2.provider.ftp.FtpFileSystemConfigBuilder;
import org.apache.commons.vfs2.provider.local.LocalFile;
import org.apache.commons.vfs2.provider.sftp.SftpClientFactory;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystemConfigBuilder;

public class Ftp {
   /**
    * A shared commons-logging log that is also handed to the VFS manager in conectaSftp.
    */
   private static final Log LOG = LogFactory.getLog(Ftp.class);
        /**
         * Set by conectaSftp or conectaFtp and null until one of them runs, so any VFS transfer
         * before that throws NullPointerException.
         */
        FileSystemManager fsManager = null;
    FileSystemOptions fsOptions = null;

   // Gives JschLogger access to the logger
   static Log getLog() {
       return LOG;
   }
   
   /**
    * Connects for SFTP with password authentication, uploads one file, then repeats an FTP upload
    * through the same manager.
    */
   public static void main( String[] args )
   {
       Ftp ftp = new Ftp();
     String ftpServer="sftp.servidor.example:2222";
     String ftpUser="usuario";
     String password="SFTP_PASSWORD";
     ftp.conectaSftp(ftpServer, ftpUser,null, password);
     
    ftp.sftpPutFile_keyAuthentication("sftp.servidor.example:2222", "usuario", "/", "prueba.txt", "/ALFA/tmp", "prueba.txt");
    // Runs the same upload ten times, printing 0 to 9.
    int i=0;
     while (i <10  )
     {
     ftp.ftpPutFile_keyAuthentication("sftp.servidor.example:2222", "usuario", "SFTP_PASSWORD", "/", "1513390-938-1.jpg", "/ALFA/tmp", "1513390-938-1.jpg");
     System.out.println(i++);
     }
   }
           /**
            * Logs in, fetches one fixed remote file into a local file named yo, then downloads
            * each listed name that contains txt and resolves inside the working directory, and
            * finally quits.
            */
           public void inicio() throws IOException, FTPException
    {
        String ftpServer="ftp.tienda.example";
        String ftpUser="txt@ftp.tienda.example";
        String pass="FTP_PASSWORD";
        FTPClient conexion=this.conectaFtp(ftpServer, ftpUser, pass);
        if (conexion!=null)
        {
            System.out.println("Conetado");
            conexion.get("yo", "orders_2015-01-28.txt");
            String[] lista = conexion.dir();
            for (String fiche:lista)
            {
                // contains matches txt anywhere in the name, not only as an extension; names that
                // resolve outside the working directory are skipped.
                if (fiche.contains("txt") && dentroDeDirectorioActual(fiche))
                   conexion.get(fiche, fiche);
            }
            conexion.quit();
        }else System.out.println("NO Conet");
    }
        public void recibeFtp(String ftpServer, String ftpUser, String pass) throws IOException, FTPException
    {
         // Unlike inicio, a failed login raises IOException instead of printing a message.
         FTPClient conexion=this.conectaFtp(ftpServer, ftpUser, pass);
         if (conexion==null)
             throw new IOException("No se pudo conectar con "+ftpServer);
         // Each listed name that resolves inside the working directory is downloaded to the same
         // relative local path; other names are skipped without notice.
         String[] lista = conexion.dir();
            for (String fich:lista)
            {
                  if (dentroDeDirectorioActual(fich))
                      conexion.get(fich, fich);
            }
            conexion.quit();
    }

    /**
     * Resolves both paths canonically against the process working directory, so .. segments are
     * applied before comparing; with base /work, a/b.txt passes, while ../b.txt and "." fail
     * because they land outside or on the base itself.
     */
    private static boolean dentroDeDirectorioActual(String nombre) throws IOException
    {
        File base = new File("").getCanonicalFile();
        File destino = new File(nombre).getCanonicalFile();
        // Path.startsWith compares whole name elements, so /work2/x is not counted as inside
        // /work.
        return !destino.equals(base) && destino.toPath().startsWith(base.toPath());
    }

    /**
     * Uploads local to remoto on an already logged-in client; either failure type is logged and
     * reported as false instead of thrown.
     */
    public boolean enviaFtp(FTPClient conexion, String local, String remoto)
    {
        try {
            conexion.put(local, remoto);
            return true;
        } catch (IOException ex) {
            Logger.getLogger(Ftp.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }catch (FTPException ex) {
            Logger.getLogger(Ftp.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }


    /**
     * The constructor opens the connection, then the method logs in and switches to binary and
     * active mode. Any failure prints the trace and returns null, which callers must check.
     */
    public FTPClient conectaFtp(String ip,String user,String pass)
    {
         FTPClient conexion =null;
        try
        {
            conexion    = new FTPClient(ip);
            conexion.user(user);
            conexion.password(pass);
            conexion.setType(FTPTransferType.BINARY);
            conexion.setConnectMode(FTPConnectMode.ACTIVE);  
            return conexion;
        }catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }



/**
 * Walks dirTree one segment at a time from the client's current directory. It enters each existing
 * level, and from the first level it cannot enter it creates and enters every remaining one. It
 * returns false if a create or change fails and leaves the client in the deepest directory
 * reached; e.g. a/b/c with only a present enters a, then makes and enters b and c.
 */
public boolean ftpCreateDirectoryTree( FTPClient client, String dirTree ) throws IOException 
    {
        dirTree=dirTree.replaceAll("\\\\","/");
        // Drops every C: anywhere in the string, not only a leading drive; C:\data\out becomes
        // /data/out.
        dirTree=dirTree.replaceAll("C:","");
        boolean dirExists = true;
 
try {
    // Prints the current listing for tracing; a listing failure is logged and does not stop the
    // walk.
    System.out.println( dirTree+"--"+client.dir());
} catch (FTPException ex) {
    Logger.getLogger(Ftp.class.getName()).log(Level.SEVERE, null, ex);
}
        //tokenize the string and attempt to change into each directory level.  If you cannot, then start creating.
        String[] directories = dirTree.split("/");
        for (String dir : directories )
        {
             System.out.println( "Tratamos: "+dir);
                  // Empty segments from leading, doubled or trailing slashes are skipped, so /a//b
                  // walks only a and b.
                  if(!dir.isEmpty() )
            {
                 // Once one level is missing, later levels are assumed missing too and are created
                 // without trying chdir.
                 if(dirExists)
                {
                    try 
                    {
                        System.out.println( "Entramos: "+dir);
                        client.chdir(dir);
                        dirExists = true;
                    } catch (Exception ex)
                    {System.out.println( "No est\ufffd: "+dir);
                        dirExists = false;
                    }
                }
                if (!dirExists)
                    try
                    
                    {
                        System.out.println("Creamos: "+dir);
                    client.mkdir(dir );
                        System.out.println("Nos movemos: "+dir);
                    client.chdir(dir );
                    }
                    catch (Exception ex1)
                    {return false;}
            }
            
            
            
           
        }
        return true; 
    }    /**
     * Get file from Sftp Server
     * @param server Server Name or the IP address of the sftp server
     * @param userName User name to connect to server
     * @param remoteDir Directory of the file in the server
     * @param remoteFile File name in the server
     * @param localDir Directory to be copied in the local computer
     * @param localFileName File name in the local computer
     * @return true when the file has been copied
     * @throws IOException
     */
    public boolean sftpGetFile_keyAuthentication(
                final String server, final String userName,final String remoteDir,final String remoteFile,
                final String localDir,final String localFileName
            ) throws IOException 
    {
        final String remoteURL = "sftp://" + userName + "@" + server + "/" + remoteDir + "/" + remoteFile;
        final String localURL = "file://" + localDir + "/" + localFileName;
        // Only the remote URL is normalised, and the replacements also touch the user and server
        // parts; the local URL is used as given.
        String despues=remoteURL.replaceAll("\\\\","/");
        despues=despues.replaceAll("C:","");

        try
        {
            final FileObject remoteFileObject = fsManager.resolveFile( despues,  fsOptions );
      final LocalFile     localFile = (LocalFile) fsManager.resolveFile( localURL );
            localFile.copyFrom( remoteFileObject,new AllFileSelector() );
            remoteFileObject.close();
            localFile.close();

            // Dropping the cached objects for both file systems makes the next call resolve the
            // files again, and then the cache itself is closed.
            fsManager.getFilesCache().clear(remoteFileObject.getFileSystem());
            fsManager.getFilesCache().clear(localFile.getFileSystem());
            fsManager.getFilesCache().close();

            return true;
        }
        catch ( final FileSystemException e )
        {
            e.printStackTrace();
            // VFS errors are printed and rethrown wrapped in IOException, unlike the put methods,
            // which return false.
            throw new IOException( e );
        }
    }

    public  boolean sftpDeleteFile_keyAuthentication(
                final String server, final String userName,final String remoteDir,final String remoteFile  ) throws IOException 
    {
        final String remoteURL = "sftp://" + userName + "@" + server + "/" + remoteDir + "/" + remoteFile;
         
        String despues=remoteURL.replaceAll("\\\\","/");
        despues=despues.replaceAll("C:","");
        try
        { 
            final FileObject remoteFileObject = fsManager.resolveFile(despues , fsOptions);
            // With AllFileSelector the target and everything beneath it are deleted, so a folder
            // path removes the whole tree.
            remoteFileObject.delete(new AllFileSelector());
            remoteFileObject.close();
            fsManager.getFilesCache().clear(remoteFileObject.getFileSystem());
            fsManager.getFilesCache().close();
            return true;
        }
        catch (  final FileSystemException e )
        {
            e.printStackTrace();
            throw new IOException( e );
        }
    }
   //Funcion que comprueba si un fichero existe
   public  boolean sftpExisteFile_keyAuthentication(
                final String server, final String userName,final String remoteDir,final String remoteFile  ) throws IOException 
    {
        final String remoteURL = "sftp://" + userName + "@" + server + "/" + remoteDir + "/" + remoteFile;
         
        String despues=remoteURL.replaceAll("\\\\","/");
        despues=despues.replaceAll("C:","");
        try
        { final FileObject remoteFileObject = fsManager.resolveFile( despues,  fsOptions );
            // True for any existing path, file or folder; the value is read before the object is
            // closed.
            Boolean existe = remoteFileObject.exists();
            remoteFileObject.close();
            fsManager.getFilesCache().clear(remoteFileObject.getFileSystem());
            fsManager.getFilesCache().close();
            return existe;
        }
        catch (  final FileSystemException e )
        {
            e.printStackTrace();
            throw new IOException( e );
        }
    }
   
    /**
     * Builds the shared VFS options and manager used by every later transfer: strict host-key
     * checking, an optional private key file, an optional password, and public-key first in the
     * authentication order. It returns false after logging if VFS or the SFTP client class cannot
     * be loaded, leaving fsOptions partly set.
     */
    public boolean conectaSftp(String server,String userName,String openSSHPrivateKey,String password)
    {
        try{fsOptions = new FileSystemOptions();
        // With strict checking, a host that is not already in the known-hosts file is refused.
        SftpFileSystemConfigBuilder.getInstance().setStrictHostKeyChecking(fsOptions,"yes");
        if (openSSHPrivateKey!=null)
            SftpFileSystemConfigBuilder.getInstance().setIdentities(fsOptions, new File[] { new File( openSSHPrivateKey ) });
        if (password!=null)
        {
            // The domain is null, and these credentials apply to any server resolved with these
            // options.
            StaticUserAuthenticator auth = new StaticUserAuthenticator(null, userName, password);
           DefaultFileSystemConfigBuilder.getInstance().setUserAuthenticator(fsOptions, auth);
        }
        SftpFileSystemConfigBuilder.getInstance().setPreferredAuthentications(fsOptions,"publickey,password,keyboard-interactive");
        // VFS.getManager returns the process-wide default manager, so every Ftp instance and both
        // connect methods share it.
        fsManager = VFS.getManager();
        fsManager.setLogger(LOG);
        // VFS's SFTP client sets its own JSch logger when first loaded, so it is loaded first.
        Class.forName(SftpClientFactory.class.getName());
        JSch.setLogger(new JschLogger());
        return true;
        }catch( FileSystemException | ClassNotFoundException ex)
        {
            Logger.getLogger(Ftp.class.getName()).log(Level.SEVERE, null, ex); return false;
        }
    }
    /**
     * put file to Sftp Server
     * @param server Server Name or the IP address of the sftp server
     * @param userName User name to connect to server
     * @param remoteDir Directory where the file is going to be put
     * @param remoteFile File name in the server
     * @param localDir Directory of the local file
     * @param localFileName File name of the local file to be sent to the server
     * @return true when the file has been sent
     */
    public boolean sftpPutFile_keyAuthentication(
                final String server ,final String userName,final String remoteDir,final String remoteFile,
                final String localDir,final String localFileName
             ) 
    {
        // Creates the remote file first, which also creates missing parent folders, then copies
        // the local file over it. Any VFS error is printed and reported as false.
        final String remoteURL = "sftp://" + userName + "@" + server + "/" + remoteDir + "/" + remoteFile;
        final String localURL = "file://" + localDir + "/" + localFileName;
 
        String despues=remoteURL.replaceAll("\\\\","/");
        despues=despues.replaceAll("C:","");
         
        try
        {
            final FileObject remoteFileObject = fsManager.resolveFile( despues, fsOptions );
      final LocalFile  localFile =  (LocalFile) fsManager.resolveFile( localURL );
            remoteFileObject.createFile();
            remoteFileObject.copyFrom( localFile ,new AllFileSelector());
            remoteFileObject.close();
            localFile.close();
            fsManager.getFilesCache().clear(remoteFileObject.getFileSystem());
            fsManager.getFilesCache().clear(localFile.getFileSystem());
            fsManager.getFilesCache().close();
            return true;
        }
        catch ( final FileSystemException e )
        {
            e.printStackTrace();
            return false;
        }
    }
 
    /**
     * Prepares VFS for FTP URLs with passive mode, and sets the JVM-wide IPv4 preference property
     * beforehand. No credentials are set here; ftpPutFile_keyAuthentication puts them in the URL.
     */
    public boolean conectaFtp()
    {
                System.setProperty("java.net.preferIPv4Stack", "true");
        try{fsOptions = new FileSystemOptions();
       FtpFileSystemConfigBuilder.getInstance().setPassiveMode(fsOptions, true);
       // remoteDir is then resolved under the login directory rather than the server root.
       FtpFileSystemConfigBuilder.getInstance().setUserDirIsRoot(fsOptions, true);
        fsManager = VFS.getManager();
        
        return true;
        }catch( FileSystemException ex)
        {
            Logger.getLogger(Ftp.class.getName()).log(Level.SEVERE, null, ex); return false;
        }
    }

   /**
     * put file to Ftp Server
     * @param server Server Name or the IP address of the ftp server
     * @param userName User name to connect to server
     * @param password Password to connect to server
     * @param remoteDir Directory where the file is going to be put
     * @param remoteFile File name in the server
     * @param localDir Directory of the local file
     * @param localFileName File name of the local file to be sent to the server
     * @return true when the file has been sent
     */
     public  boolean ftpPutFile_keyAuthentication(
                final String server ,final String userName,final String password,final String remoteDir,final String remoteFile,
                final String localDir,final String localFileName
              ) 
    {
        final String remoteURL = "ftp://" + userName +":"+ password+ "@" + server + "/" + remoteDir + "/" + remoteFile;
        final String localURL = "file://" + localDir + "/" + localFileName;
              
        String despues=remoteURL.replaceAll("\\\\","/");
        despues=despues.replaceAll("C:","");
        
        try
        {
            final FileObject remoteFileObject = fsManager.resolveFile( despues, fsOptions );
      final LocalFile  localFile =  (LocalFile) fsManager.resolveFile( localURL );
            // Uses the same create-then-copy sequence as the SFTP upload; passive mode and
            // user-dir-as-root apply only if conectaFtp was the last call to build fsOptions.
            remoteFileObject.createFile();
            remoteFileObject.copyFrom( localFile ,new AllFileSelector() );
            remoteFileObject.close();
            localFile.close();
            fsManager.getFilesCache().clear(remoteFileObject.getFileSystem());
            fsManager.getFilesCache().clear(localFile.getFileSystem());
            fsManager.getFilesCache().close();
            return true;
        }
        catch ( final FileSystemException e )
        {
            e.printStackTrace();
            return false;
        }
    }
    
   
    
     
}
