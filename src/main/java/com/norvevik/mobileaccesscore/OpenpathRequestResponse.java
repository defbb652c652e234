package com.norvevik.mobileaccesscore;

/**
 * The outcome of an unlock, override, revert or lockdown request: the request id, the HTTP status
 * (-1 when no answer came), the result code, the item, and the texts for the user in US English
 * and in the device language (title, description, tip) with a help link.
 */
public class OpenpathRequestResponse {
    public final int requestId;
    public final int statusCode;
    public final int resultCode;
    public final Integer itemId;
    public final String itemType;
    public final String title;
    public final String localizedTitle;
    public final String description;
    public final String localizedDescription;
    public final String tip;
    public final String localizedTip;
    public final String helpUrl;

    public OpenpathRequestResponse(int requestId, int statusCode, int resultCode, Integer itemId, String itemType,
                                   String title, String localizedTitle, String description, String localizedDescription,
                                   String tip, String localizedTip, String helpUrl) {
        this.requestId = requestId;
        this.statusCode = statusCode;
        this.resultCode = resultCode;
        this.itemId = itemId;
        this.itemType = itemType;
        this.title = title;
        this.localizedTitle = localizedTitle;
        this.description = description;
        this.localizedDescription = localizedDescription;
        this.tip = tip;
        this.localizedTip = localizedTip;
        this.helpUrl = helpUrl;
    }

    @Override
    public String toString() {
        return "request " + requestId + " " + itemType + "-" + itemId + " status " + statusCode + " result " + resultCode
                + " " + title;
    }
}
