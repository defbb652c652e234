package com.norvevik.mobileaccesscore;

/**
 * One place in the app's list order: an item id and its type ("entry" or "reader").
 */
public class OpenpathOrderingItem {
    public final int id;
    public final String type;

    public OpenpathOrderingItem(int id, String type) {
        this.id = id;
        this.type = type;
    }
}
