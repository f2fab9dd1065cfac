/*
 * Stand-in for the remote SFTP and FTP servers that brivovia.Ftp talks to (see README): it serves
 * one folder of this machine to one user, over SFTP (Apache MINA SSHD) and FTP (Apache FtpServer).
 */
package servidor;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.UnknownCommandFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class ServidorFtp implements AutoCloseable {

    private final SshServer sftp;
    private final FtpServer ftp;

    /** Starts both servers on this machine, each on its port, serving carpeta to usuario/clave. */
    public ServidorFtp(int puertoSftp, int puertoFtp, File carpeta, final String usuario, final String clave) throws Exception {
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("127.0.0.1");
        sftp.setPort(puertoSftp);
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sftp.setPasswordAuthenticator((nombre, palabra, sesion) -> usuario.equals(nombre) && clave.equals(palabra));
        sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(carpeta.getAbsoluteFile().toPath()));
        // SFTP only, as on the remote servers: a command sent over exec is answered as unknown.
        sftp.setCommandFactory(UnknownCommandFactory.INSTANCE);
        sftp.start();

        FtpServerFactory fabrica = new FtpServerFactory();
        ListenerFactory escucha = new ListenerFactory();
        escucha.setServerAddress("127.0.0.1");
        escucha.setPort(puertoFtp);
        fabrica.addListener("default", escucha.createListener());
        BaseUser cuenta = new BaseUser();
        cuenta.setName(usuario);
        cuenta.setPassword(clave);
        cuenta.setHomeDirectory(carpeta.getAbsolutePath());
        cuenta.setAuthorities(Collections.singletonList(new WritePermission()));
        fabrica.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        fabrica.getUserManager().save(cuenta);
        ftp = fabrica.createServer();
        ftp.start();
    }

    public int getPuertoSftp() {
        return sftp.getPort();
    }

    public void close() throws Exception {
        ftp.stop();
        sftp.stop(true);
    }

    /** Arguments: SFTP port, FTP port, folder, user, password. Runs until stopped. */
    public static void main(String[] args) throws Exception {
        new ServidorFtp(Integer.parseInt(args[0]), Integer.parseInt(args[1]), new File(args[2]), args[3], args[4]);
        System.out.println("SFTP en " + args[0] + ", FTP en " + args[1] + ", carpeta " + args[2]);
        Thread.currentThread().join();
    }
}
