/* Stand-in for the signature tablet's SDK, a device no registry serves (see README). */
package com.WacomGSS.STU;

/** A tablet reached over the network; the project only passes the type on. */
public class TlsDevice {
}
