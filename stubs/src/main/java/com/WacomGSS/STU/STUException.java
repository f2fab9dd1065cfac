/* Stand-in for the signature tablet's SDK, a device no registry serves (see README). */
package com.WacomGSS.STU;

/** A failure talking to the tablet. */
public class STUException extends Exception {

    public STUException(String mensaje) {
        super(mensaje);
    }
}
