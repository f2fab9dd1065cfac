/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.archivo;

import es.alfamicroges.ProgramasPro;
import es.alfamicroges.calendario.CalendarioPro;
import es.alfamicroges.cobol.DatosConexion;
import es.alfamicroges.menu.UsuarioLoginPro;
import es.alfamicroges.menu.UsuariosClavesPro;

/** The application's own file of a program: its login, its users and keys, its calendar. */
public class ArchivoCOBOL {

    private final UsuarioLoginPro usuarioLogin = new UsuarioLoginPro();
    private final UsuariosClavesPro usuariosClaves = new UsuariosClavesPro();
    private final CalendarioPro calendario = new CalendarioPro();

    public ArchivoCOBOL(ProgramasPro programa, DatosConexion conexion) {
    }

    public UsuarioLoginPro getUsuarioLogin() {
        return usuarioLogin;
    }

    public UsuariosClavesPro getUsuariosClaves() {
        return usuariosClaves;
    }

    public CalendarioPro getCalendario() {
        return calendario;
    }
}
