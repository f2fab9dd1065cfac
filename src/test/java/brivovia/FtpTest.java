/*
 * Each test starts a ServidorFtp serving the remoto folder to user usuario with password clave,
 * writes one UTF-8 file to local, and closes the server afterwards. The SFTP test runs upload,
 * check, download and delete, first against an unknown host key and then after recording that key.
 * It also captures Ftp's java.util.logging output to see JSch lines routed through JschLogger. The
 * FTP tests upload through VFS, fetch a file with recibeFtp, and build a remote folder tree before
 * sending over a kept connection. Each transfer is checked by comparing the file contents as text.
 */
package brivovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.enterprisedt.net.ftp.FTPClient;
import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import servidor.ServidorFtp;

/**
 * Ftp against the stand-in servers on this machine. edtFTPj's FTPClient(String) always connects to
 * port 21, so the FTP server listens there.
 */
public class FtpTest {

    /**
     * The handler added to this logger sees what Ftp logs, as the [JSCH] check relies on.
     */
    private static final Logger LOG_FTP = Logger.getLogger(Ftp.class.getName());

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ServidorFtp servidor;
    private File remoto;
    private File local;

    @Before
    public void setUp() throws Exception {
        remoto = tmp.newFolder("remoto");
        local = tmp.newFolder("local");
        Files.write(new File(local, "parte.txt").toPath(), Arrays.asList("inspecci\u00f3n 2001"), StandardCharsets.UTF_8);
        // FTP listens on 21; the test reads the SFTP port back with getPuertoSftp.
        servidor = new ServidorFtp(0, 21, remoto, "usuario", "clave");
    }

    @After
    public void tearDown() throws Exception {
        servidor.close();
    }

    private String contenido(File archivo) throws Exception {
        return new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8);
    }

    /** Writes the server's host key to known_hosts in carpetaSsh, as ssh-keyscan would. */
    private void conoceAlServidor(File carpetaSsh) throws Exception {
        // Connects once with host key checking off, only to learn the server's key.
        Session sesion = new JSch().getSession("usuario", "127.0.0.1", servidor.getPuertoSftp());
        sesion.setPassword("clave");
        sesion.setConfig("StrictHostKeyChecking", "no");
        sesion.connect();
        HostKey clave = sesion.getHostKey();
        sesion.disconnect();
        // One known_hosts line made of host, key type and key.
        Files.write(new File(carpetaSsh, "known_hosts").toPath(),
                Arrays.asList(clave.getHost() + " " + clave.getType() + " " + clave.getKey()), StandardCharsets.UTF_8);
    }

    @Test
    public void sftpSubeCompruebaBajaYBorra() throws Exception {
        String host = "127.0.0.1:" + servidor.getPuertoSftp();
        File carpetaSsh = tmp.newFolder("ssh");
        // Ftp takes known_hosts from this folder: the upload is refused while the folder is empty
        // and accepted once the key is written.
        System.setProperty("vfs.sftp.sshdir", carpetaSsh.getPath());
        final List<String> registro = new ArrayList<String>();
        Handler copia = new Handler() {
            public void publish(LogRecord linea) {
                // Keeps only the message text.
                registro.add(linea.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        LOG_FTP.addHandler(copia);
        Ftp ftp = new Ftp();
        // A null third argument with a password still connects.
        assertTrue(ftp.conectaSftp(host, "usuario", null, "clave"));
        // A server whose host key is not in known_hosts is refused.
        assertFalse(ftp.sftpPutFile_keyAuthentication(host, "usuario", "/", "parte.txt", local.getPath(), "parte.txt"));
        // The refused upload leaves nothing on the server.
        assertFalse(new File(remoto, "parte.txt").exists());
        conoceAlServidor(carpetaSsh);
        assertTrue(ftp.sftpPutFile_keyAuthentication(host, "usuario", "/", "parte.txt", local.getPath(), "parte.txt"));
        assertEquals(contenido(new File(local, "parte.txt")), contenido(new File(remoto, "parte.txt")));
        assertTrue(ftp.sftpExisteFile_keyAuthentication(host, "usuario", "/", "parte.txt"));
        File bajada = tmp.newFolder("bajada");
        assertTrue(ftp.sftpGetFile_keyAuthentication(host, "usuario", "/", "parte.txt", bajada.getPath(), "copia.txt"));
        assertEquals(contenido(new File(local, "parte.txt")), contenido(new File(bajada, "copia.txt")));
        assertTrue(ftp.sftpDeleteFile_keyAuthentication(host, "usuario", "/", "parte.txt"));
        assertFalse(ftp.sftpExisteFile_keyAuthentication(host, "usuario", "/", "parte.txt"));
        // The first logged message must come from JSch; the list is printed if it does not.
        assertTrue(registro.toString(), registro.get(0).startsWith("[JSCH]"));
        LOG_FTP.removeHandler(copia);
        System.clearProperty("vfs.sftp.sshdir");
    }

    @Test
    public void ftpSubeConVfs() throws Exception {
        Ftp ftp = new Ftp();
        assertTrue(ftp.conectaFtp());
        // /entrada does not exist beforehand, and the upload creates it.
        assertTrue(ftp.ftpPutFile_keyAuthentication("127.0.0.1:21", "usuario", "clave", "/entrada", "parte.txt", local.getPath(), "parte.txt"));
        assertEquals(contenido(new File(local, "parte.txt")), contenido(new File(remoto, "entrada/parte.txt")));
    }

    @Test
    public void ftpCreaCarpetasEnviaYRecibe() throws Exception {
        Ftp ftp = new Ftp();
        Files.write(new File(remoto, "pedido-ftptest.txt").toPath(), Arrays.asList("pedido"), StandardCharsets.UTF_8);
        // recibeFtp writes to the working directory, so the file is deleted in finally.
        File recibido = new File("pedido-ftptest.txt");
        try {
            ftp.recibeFtp("127.0.0.1", "usuario", "clave");
            assertEquals(contenido(new File(remoto, "pedido-ftptest.txt")), contenido(recibido));
        } finally {
            recibido.delete();
        }
        // A wrong password surfaces as IOException.
        assertThrows(IOException.class, () -> ftp.recibeFtp("127.0.0.1", "usuario", "otra"));

        FTPClient conexion = ftp.conectaFtp("127.0.0.1", "usuario", "clave");
        assertNotNull(conexion);
        // The drive letter is dropped and the backslashes become folders, giving itv/partes on the
        // server.
        assertTrue(ftp.ftpCreateDirectoryTree(conexion, "C:\\itv\\partes"));
        assertTrue(ftp.enviaFtp(conexion, new File(local, "parte.txt").getPath(), "parte.txt"));
        assertEquals(contenido(new File(local, "parte.txt")), contenido(new File(remoto, "itv/partes/parte.txt")));
        // Sending into a folder that does not exist returns false.
        assertFalse(ftp.enviaFtp(conexion, new File(local, "parte.txt").getPath(), "no-existe/parte.txt"));
        // The connection from conectaFtp stays open until the caller quits it.
        conexion.quit();
    }
}
