// Stands in for the Tapsell Plus SDK (ad network, not rebuilt): a filled ad's answer.
package ir.tapsell.plus.model;

public class TapsellPlusAdModel {

    private String responseId;

    public String getResponseId() {
        // Always null in this stub, as responseId is never set; the SDK's model carries the id of
        // a filled ad, which the show calls take.
        return responseId;
    }
}
