package com.bytedance.ttgame.sdk.module.core.internal;

/** The account server's error codes as the SDK's codes (the raw code travels on as the extra code). */
public class ServerErrorCodeMapping {

    /**
     * 0 stays 0 and codes already in the SDK's range (-100000 and below) pass unchanged; server codes
     * without an entry become -105000, a server error.
     */
    public static int convertServerErrorCode(int serverCode) {
        if (serverCode == 0 || serverCode <= -100000) {
            return serverCode;
        }
        switch (serverCode) {
            case -1001: // a required field is empty
                return -105001;
            case -1002: // the token is unknown or no longer valid
                return -105002;
            case -1011: // the account is being deleted
                return -105011;
            case -1014: // the platform account is bound to another account
                return -101006;
            case -1060: // the account is banned
                return -105060;
            case -3001: // the login needs an activation code
                return -105301;
            case -4001: // the activation code is wrong
                return -105401;
            default:
                return -105000;
        }
    }
}
