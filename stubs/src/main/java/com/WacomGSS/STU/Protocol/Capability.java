/* Stand-in for the signature tablet's SDK, a device no registry serves (see README). */
package com.WacomGSS.STU.Protocol;

/** The tablet's screen size in pixels and its pen area in tablet units. */
public class Capability {

    private final int screenWidth;
    private final int screenHeight;
    private final int tabletMaxX;
    private final int tabletMaxY;

    public Capability(int screenWidth, int screenHeight, int tabletMaxX, int tabletMaxY) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.tabletMaxX = tabletMaxX;
        this.tabletMaxY = tabletMaxY;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getTabletMaxX() {
        return tabletMaxX;
    }

    public int getTabletMaxY() {
        return tabletMaxY;
    }
}
