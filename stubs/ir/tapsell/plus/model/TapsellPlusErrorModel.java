// Stands in for the Tapsell Plus SDK (ad network, not rebuilt): an ad error.
package ir.tapsell.plus.model;

public class TapsellPlusErrorModel {

    private final String message;

    public TapsellPlusErrorModel(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
