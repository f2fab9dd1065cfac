/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges.menu;

public class MenuRaiz {
}
