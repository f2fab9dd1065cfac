/* Stand-in for the signature tablet's SDK, a device no registry serves (see README). */
package com.WacomGSS.STU.Protocol;

/** One pen sample: position in tablet units, in range (rdy), touching (sw) and pressure. */
public class PenData {

    private final int x;
    private final int y;
    private final int rdy;
    private final int sw;
    private final int pressure;

    public PenData(int x, int y, int rdy, int sw, int pressure) {
        this.x = x;
        this.y = y;
        this.rdy = rdy;
        this.sw = sw;
        this.pressure = pressure;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getRdy() {
        return rdy;
    }

    public int getSw() {
        return sw;
    }

    public int getPressure() {
        return pressure;
    }
}
