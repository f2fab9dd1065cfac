/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * A COBOL indexed file kept as a text file, one record a line. As in COBOL, each verb returns
 * true for "invalid key" or "at end" and false when it did its work.
 */
public abstract class FicheroIndexado<R extends Registro> {

    private final File archivo;
    private final R registro;
    private List<Object[]> recorrido = new ArrayList<Object[]>();

    protected FicheroIndexado(File carpeta, String nombre, R registro) {
        this.archivo = new File(carpeta, nombre + ".dat");
        this.registro = registro;
    }

    protected R buffer() {
        return registro;
    }

    public Registro getRegistro() {
        return registro;
    }

    private List<Object[]> leer() throws IOException, ParseException {
        List<Object[]> registros = new ArrayList<Object[]>();
        if (archivo.exists()) {
            for (String linea : Files.readAllLines(archivo.toPath(), StandardCharsets.UTF_8)) {
                if (!linea.isEmpty()) {
                    registros.add(registro.deLinea(linea));
                }
            }
        }
        return registros;
    }

    private void guardar(List<Object[]> registros) throws IOException {
        List<String> lineas = new ArrayList<String>();
        for (Object[] cada : registros) {
            lineas.add(registro.aLinea(cada));
        }
        archivo.getParentFile().mkdirs();
        Files.write(archivo.toPath(), lineas, StandardCharsets.UTF_8);
    }

    private int busca(List<Object[]> registros) {
        Object[] clave = registro.getValores();
        for (int i = 0; i < registros.size(); i++) {
            if (Registro.compara(registros.get(i), clave, 0) == 0) {
                return i;
            }
        }
        return -1;
    }

    /** Reads the record with the buffer's key into the buffer. */
    public boolean READ() throws IOException, ParseException {
        List<Object[]> registros = leer();
        int i = busca(registros);
        if (i < 0) {
            return true;
        }
        registro.setValores(registros.get(i));
        return false;
    }

    /** Adds the buffer as a new record. */
    public boolean WRITE() throws IOException, ParseException {
        List<Object[]> registros = leer();
        if (busca(registros) >= 0) {
            return true;
        }
        registros.add(registro.getValores());
        guardar(registros);
        return false;
    }

    /** Replaces the record with the buffer's key. */
    public boolean REWRITE() throws IOException, ParseException {
        List<Object[]> registros = leer();
        int i = busca(registros);
        if (i < 0) {
            return true;
        }
        registros.set(i, registro.getValores());
        guardar(registros);
        return false;
    }

    /** Positions before the first record whose key field is not less than the buffer's. */
    public boolean START_NO_MENOR_KEY_IS(final int clave) throws IOException, ParseException {
        Object desde = registro.getValores()[clave];
        recorrido = new ArrayList<Object[]>();
        for (Object[] cada : leer()) {
            if (Registro.comparaCampo(cada[clave], desde) >= 0) {
                recorrido.add(cada);
            }
        }
        recorrido.sort((a, b) -> Registro.compara(a, b, clave));
        return recorrido.isEmpty();
    }

    /** Reads the next record of the current START into the buffer. */
    public boolean NEXT() {
        if (recorrido.isEmpty()) {
            return true;
        }
        registro.setValores(recorrido.remove(0));
        return false;
    }
}
