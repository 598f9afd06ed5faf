package com.evdato.rfdetector_radiofrequency.models;

import android.telephony.CellSignalStrength;

public class SignalUtils {

    /**
     * A level counts from poor (1) to great (4); 0 means none or unknown.
     */
    public static boolean isValidLevel(double level) {
        return level > CellSignalStrength.SIGNAL_STRENGTH_NONE_OR_UNKNOWN && level <= CellSignalStrength.SIGNAL_STRENGTH_GREAT;
    }
}
