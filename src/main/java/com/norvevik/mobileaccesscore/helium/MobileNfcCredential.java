package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The NFC card data of a mobile credential: the card application id, the number and value of its
 * read key, and the file (number, offset, data) the reader reads.
 */
public class MobileNfcCredential {
    public final String appId;
    public final int appReadKeyNumber;
    public final String appReadKey;
    public final int fileNumber;
    public final int fileOffset;
    public final String fileData;

    public MobileNfcCredential(String appId, int appReadKeyNumber, String appReadKey, int fileNumber, int fileOffset,
                               String fileData) {
        this.appId = appId;
        this.appReadKeyNumber = appReadKeyNumber;
        this.appReadKey = appReadKey;
        this.fileNumber = fileNumber;
        this.fileOffset = fileOffset;
        this.fileData = fileData;
    }

    /**
     * From the mobile credential's JSON as the API server sends it; the fields stand in its "nfc"
     * object, or at its top when there is none.
     */
    public static MobileNfcCredential fromJS(String json) throws JSONException {
        JSONObject mobile = new JSONObject(json);
        JSONObject nfc = mobile.optJSONObject("nfc") != null ? mobile.getJSONObject("nfc") : mobile;
        return new MobileNfcCredential(nfc.optString("appId"), nfc.optInt("appReadKeyNumber"), nfc.optString("appReadKey"),
                nfc.optInt("fileNumber"), nfc.optInt("fileOffset"), nfc.optString("fileData"));
    }
}
