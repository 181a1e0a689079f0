/*
 * Holds one stack trace String under the stackTrace key, set once by the constructor.
 */
package ir.tapsell.plus.model;

import app.annotations.NameAlias;

public class WaterfallRequest {
    @NameAlias("stackTrace")
    private String stackTrace;


    public WaterfallRequest(String stackTrace) {
        this.stackTrace = stackTrace;
    }

}
