package com.evdato.rfdetector_radiofrequency.models;

import android.telephony.SignalStrength;

/**
 * One reading of SignalStrength, named after its getter without "get". Some getters are hidden,
 * so the reading is taken by reflection.
 */
public class SignalMethod {
    private final String name;
    private final boolean excluded;

    public SignalMethod(String name, boolean excluded) {
        this.name = name;
        this.excluded = excluded;
    }

    public String getName() {
        return name;
    }

    public double getLevel(SignalStrength signalStrength) throws Exception {
        return ((Number) SignalStrength.class.getMethod("get" + name).invoke(signalStrength)).doubleValue();
    }

    /**
     * True for a raw reading (ASU, dBm, error rate) that is shown but not counted as a level.
     */
    public boolean isExcluded() {
        return excluded;
    }
}
