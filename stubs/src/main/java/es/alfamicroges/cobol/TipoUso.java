/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.cobol;

/** How a program opens a COBOL file: to search it or to maintain it. */
public enum TipoUso {
    BUSQUEDA, MANTENIMIENTO
}
