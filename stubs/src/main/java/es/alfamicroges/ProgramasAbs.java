/* Stand-in for the maker's COBOL-file library, which no registry serves (see README). */
package es.alfamicroges;

/** Base of the framework's programs; each one hands out its own configuration. */
public abstract class ProgramasAbs {

    public abstract Object getConfiguracion();
}
