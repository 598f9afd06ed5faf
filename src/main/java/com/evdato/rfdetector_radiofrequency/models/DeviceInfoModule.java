/*
 * Holds one immutable list row: a type, an icon, a display name and a package name.
 * AppsListAdapter also uses it with type 3 and null icon, name and package as a placeholder for a
 * native ad.
 */
package com.evdato.rfdetector_radiofrequency.models;

import android.graphics.drawable.Drawable;

/**
 * One row of an app list: type 1 is a system app, 2 a user app.
 */
public class DeviceInfoModule {
    private final int type;
    private final Drawable icon;
    private final String name;
    private final String packgeName;

    public DeviceInfoModule(int type, Drawable icon, String name, String packgeName) {
        this.type = type;
        this.icon = icon;
        this.name = name;
        this.packgeName = packgeName;
    }

    public int getType() {
        return type;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackgeName() {
        return packgeName;
    }
}
