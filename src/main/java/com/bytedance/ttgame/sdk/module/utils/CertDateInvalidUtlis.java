package com.bytedance.ttgame.sdk.module.utils;

/** A request that failed because a certificate is not valid at the device's date (a wrong clock). */
public class CertDateInvalidUtlis {

    public static boolean isCertDateInvalid(String message) {
        return message != null && (message.contains("CertificateExpiredException")
                || message.contains("CertificateNotYetValidException"));
    }
}
