package com.norvevik.mobileaccesscore;

import java.util.ArrayList;

/**
 * An entry or reader the user can open: its ids, names, whether it is in BLE range, its color,
 * which unlock methods it offers and the camera ids shown with it.
 */
public class OpenpathItem {
    public final String type;
    public final int id;
    public final int acuId;
    public final ArrayList<Integer> readerIds;
    public final String name;
    public final String zoneName;
    public boolean isInRange;
    public final String color;
    public final boolean allowsRemoteUnlock;
    public final boolean allowsTouch;
    public final boolean allowsOverride;
    public final ArrayList<Integer> cameraIds;

    public OpenpathItem(String type, int id, int acuId, ArrayList<Integer> readerIds, String name, String zoneName,
                        boolean isInRange, String color, boolean allowsRemoteUnlock, boolean allowsTouch,
                        boolean allowsOverride, ArrayList<Integer> cameraIds) {
        this.type = type;
        this.id = id;
        this.acuId = acuId;
        this.readerIds = readerIds;
        this.name = name;
        this.zoneName = zoneName;
        this.isInRange = isInRange;
        this.color = color;
        this.allowsRemoteUnlock = allowsRemoteUnlock;
        this.allowsTouch = allowsTouch;
        this.allowsOverride = allowsOverride;
        this.cameraIds = cameraIds;
    }
}
