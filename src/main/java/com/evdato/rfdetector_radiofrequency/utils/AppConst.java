package com.evdato.rfdetector_radiofrequency.utils;

import com.evdato.rfdetector_radiofrequency.models.DeviceInfoModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The app lists, shared by the screens and kept between visits.
 */
public class AppConst {
    public static final List<DeviceInfoModule> sysyemAppsLists = new ArrayList<>();
    public static final List<DeviceInfoModule> userAppsLists = new ArrayList<>();
}
