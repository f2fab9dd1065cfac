/* Stand-in for the signature tablet's SDK, a device no registry serves (see README). */
package com.WacomGSS.STU;

import com.WacomGSS.STU.Protocol.PenData;

/** Receives what the tablet reports while inking. */
public interface ITabletHandler {

    void onPenData(PenData penData);
}
