package com.norvevik.mobileaccesscore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Small list helpers of the service.
 */
class Utils {
    /** The ints of a JSON array; an empty list for null, skipping entries that are not ints. */
    static ArrayList<Integer> toIntegerList(JSONArray array) {
        ArrayList<Integer> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (array.opt(i) instanceof Number) {
                    list.add(array.optInt(i));
                }
            }
        }
        return list;
    }

    /** The items' text joined with the separator; "" for null or empty. */
    static String join(List<?> items, String separator) {
        StringBuilder b = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (i > 0) {
                    b.append(separator);
                }
                b.append(items.get(i));
            }
        }
        return b.toString();
    }

    /** True when all items are equal (also for an empty list). */
    static boolean allEqual(List<?> items) {
        for (int i = 1; i < items.size(); i++) {
            Object a = items.get(0);
            Object b = items.get(i);
            if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }
}
