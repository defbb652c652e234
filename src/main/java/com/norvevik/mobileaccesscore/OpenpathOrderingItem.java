package com.norvevik.mobileaccesscore;

import java.util.ArrayList;

/**
 * One place in the app's list order: an item id and its type ("entry" or "reader").
 */
public class OpenpathOrderingItem {
    public final int id;
    public final String type;
    public final ArrayList<OpenpathOrderingItem> subItems = new ArrayList<>();

    public OpenpathOrderingItem(int id, String type) {
        this.id = id;
        this.type = type;
    }
}
