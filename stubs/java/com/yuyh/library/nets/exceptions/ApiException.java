// Stands in for the unpublished com.yuyh.library module (its API error).
package com.yuyh.library.nets.exceptions;

/**
 * An answer of the server whose code is not the success code: the code and the raw body text.
 */
public class ApiException extends Exception {

    private final int code;
    private final String displayMessage;

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    /** The raw body text of the answer (callers parse its data.info). */
    public String getDisplayMessage() {
        return displayMessage;
    }
}
