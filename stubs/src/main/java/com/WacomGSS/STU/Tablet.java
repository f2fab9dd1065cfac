/* Stand-in for the signature tablet's SDK, a device no registry serves (see README). */
package com.WacomGSS.STU;

import com.WacomGSS.STU.Protocol.Capability;
import com.WacomGSS.STU.Protocol.PenData;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A connected tablet: an 800x480 screen over a 9600x5760 pen area. Switching inking on delivers
 * the device's pen samples, in order, to the handlers before it returns.
 */
public class Tablet {

    private UsbDevice dispositivo;
    private final List<ITabletHandler> manejadores = new ArrayList<ITabletHandler>();
    /** What the tablet's screen shows now. */
    private BufferedImage pantalla;

    public void usbConnect(UsbDevice usbDevice) throws STUException {
        if (usbDevice == null) {
            throw new STUException("No tablet to connect");
        }
        dispositivo = usbDevice;
        setClearScreen();
    }

    private UsbDevice conectado() throws STUException {
        if (dispositivo == null) {
            throw new STUException("Tablet not connected");
        }
        return dispositivo;
    }

    public Capability getCapability() throws STUException {
        conectado();
        // In this stub the sizes are fixed, while the real SDK reads the capability from the
        // connected device.
        return new Capability(800, 480, 9600, 5760);
    }

    public void addTabletHandler(ITabletHandler manejador) {
        manejadores.add(manejador);
    }

    public void writeImage(BufferedImage imagen) throws STUException {
        conectado();
        pantalla = imagen;
    }

    public void setClearScreen() throws STUException {
        Capability capacidad = getCapability();
        pantalla = new BufferedImage(capacidad.getScreenWidth(), capacidad.getScreenHeight(), BufferedImage.TYPE_INT_RGB);
    }

    public void setInkingMode(boolean activo) throws STUException {
        UsbDevice usb = conectado();
        if (!activo) {
            return;
        }
        List<String> lineas;
        try {
            lineas = Files.readAllLines(usb.penData.toPath(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new STUException(ex.getMessage());
        }
        for (String linea : lineas) {
            if (linea.trim().isEmpty()) {
                continue;
            }
            String[] v = linea.trim().split("\\s*,\\s*");
            PenData pen = new PenData(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]),
                    Integer.parseInt(v[3]), Integer.parseInt(v[4]));
            for (ITabletHandler manejador : manejadores) {
                manejador.onPenData(pen);
            }
        }
    }

    public void disconnect() {
        dispositivo = null;
        manejadores.clear();
    }
}
