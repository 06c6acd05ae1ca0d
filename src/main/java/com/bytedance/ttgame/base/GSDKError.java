/*
 * An error from the SDK: its own code and message, optionally with the code and message of the
 * lower layer it came from and extra info. A code of 0 reads as success.
 */
package com.bytedance.ttgame.base;

public class GSDKError {

    private final int code;
    private final String message;
    private int extraErrorCode;
    private String extraErrorMessage;
    private String additionalInfo;

    /**
     * The extra fields keep their defaults here: extraErrorCode is 0, and extraErrorMessage and
     * additionalInfo are null.
     */
    public GSDKError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The SDK's code and message, with the underlying layer's code and message they came from. */
    public GSDKError(int code, String message, int extraErrorCode, String extraErrorMessage) {
        this(code, message);
        this.extraErrorCode = extraErrorCode;
        this.extraErrorMessage = extraErrorMessage;
    }

    /** As above, plus additional info such as a log id or a url. */
    public GSDKError(int code, String message, int extraErrorCode, String extraErrorMessage, String additionalInfo) {
        // Chains through the four-argument constructor first, so additionalInfo is the last field
        // set.
        this(code, message, extraErrorCode, extraErrorMessage);
        this.additionalInfo = additionalInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getExtraErrorCode() {
        return extraErrorCode;
    }

    public String getExtraErrorMessage() {
        return extraErrorMessage;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        // The only place that reads additionalInfo; text fields that were never set print as null.
        return "GSDKError{code=" + code + ", message=" + message + ", extraErrorCode=" + extraErrorCode
                + ", extraErrorMessage=" + extraErrorMessage + ", additionalInfo=" + additionalInfo + "}";
    }
}
