package com.norvevik.mobileaccesscore;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class JsonMerger {
    /**
     * Merges objectToMerge into target in place and returns target. A null target returns
     * objectToMerge unchanged.
     */
    static JSONObject merge(JSONObject objectToMerge, JSONObject target) throws JSONException {
        if (target == null) {
            return objectToMerge;
        }

        for (Iterator iterator = objectToMerge.keys(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            Object value = objectToMerge.get(key);
            // A target value that is not an object is overwritten, whatever type the incoming
            // value has.
            if (!target.has(key) || !(target.get(key) instanceof JSONObject)) {
                //if key doesn't exist in target, create the key/value from objectToMerge
                target.put(key, value);
            } else if (value instanceof JSONObject) {
                //if the key is a json object to merge with,
                // then recursively merge the key's values with the objectToMerge key's values
                JSONObject oldJson = target.getJSONObject(key);
                // Nested objects merge recursively, so sibling keys already in target survive.
                merge((JSONObject) value, oldJson);
            } else {
                // An object in target replaced by a non-object value is lost entirely.
                target.put(key, value);
            }
        }
        return target;
    }
}
