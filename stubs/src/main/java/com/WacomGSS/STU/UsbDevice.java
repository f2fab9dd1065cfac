/* Stand-in for the signature tablet's SDK, a device no registry serves (see README). */
package com.WacomGSS.STU;

import java.io.File;

/**
 * A tablet on USB. The stand-in has one attached when the system property stu.pendata names an
 * existing file: the pen samples the tablet will deliver, one "x,y,rdy,sw,pressure" a line.
 */
public class UsbDevice {

    final File penData;

    private UsbDevice(File penData) {
        this.penData = penData;
    }

    public static UsbDevice[] getUsbDevices() {
        String nombre = System.getProperty("stu.pendata");
        if (nombre == null || !new File(nombre).isFile()) {
            return new UsbDevice[0];
        }
        return new UsbDevice[]{new UsbDevice(new File(nombre))};
    }
}
