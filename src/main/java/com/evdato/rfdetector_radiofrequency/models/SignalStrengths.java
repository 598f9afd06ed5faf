package com.evdato.rfdetector_radiofrequency.models;

import android.telephony.SignalStrength;

import java.util.Arrays;
import java.util.List;

public class SignalStrengths {
    private static final List<SignalMethod> METHODS = Arrays.asList(
            new SignalMethod("Level", false),
            new SignalMethod("LteLevel", false),
            new SignalMethod("GsmLevel", false),
            new SignalMethod("WcdmaLevel", false),
            new SignalMethod("TdScdmaLevel", false),
            new SignalMethod("CdmaLevel", false),
            new SignalMethod("EvdoLevel", false),
            new SignalMethod("GsmSignalStrength", true),
            new SignalMethod("GsmBitErrorRate", true),
            new SignalMethod("Dbm", true),
            new SignalMethod("AsuLevel", true),
            new SignalMethod("LteRsrp", true),
            new SignalMethod("LteRsrq", true));

    public static List<SignalMethod> getMethods() {
        return METHODS;
    }

    /**
     * The reading of the method with that name, or 0 when it can't be read.
     */
    public static double get(String name, SignalStrength signalStrength) {
        return read(new SignalMethod(name, false), signalStrength);
    }

    /**
     * The first valid level among the counted methods, in list order, or 0 when there is none.
     */
    public static double getFirstValid(SignalStrength signalStrength) {
        for (SignalMethod method : METHODS) {
            double level = method.isExcluded() ? 0 : read(method, signalStrength);
            if (SignalUtils.isValidLevel(level)) {
                return level;
            }
        }
        return 0;
    }

    /**
     * The average of the valid levels among the counted methods, or 0 when there is none.
     */
    public static double getAverage(SignalStrength signalStrength) {
        double sum = 0;
        int count = 0;
        for (SignalMethod method : METHODS) {
            double level = method.isExcluded() ? 0 : read(method, signalStrength);
            if (SignalUtils.isValidLevel(level)) {
                sum += level;
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    private static double read(SignalMethod method, SignalStrength signalStrength) {
        try {
            return method.getLevel(signalStrength);
        } catch (Exception e) {
            return 0;
        }
    }
}
