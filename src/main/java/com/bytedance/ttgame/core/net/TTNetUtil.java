/*
 * Each value sits in a volatile static field, so any thread reads the latest one set; init keeps
 * only the operator from its arguments.
 */
package com.bytedance.ttgame.core.net;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import gsdk.impl.main.DEFAULT.AppLogInfoContext;

import java.util.UUID;

/** Common request context: client UUID, current user, device ids and operator. */
public class TTNetUtil {

    public interface UserInfoContext {
        String getUserId();
    }

    /**
     * Null until setClientUUID is called; createNewUUID makes a value but does not store it.
     */
    private static volatile String clientUUID;
    private static volatile UserInfoContext userInfoContext;
    private static volatile AppLogInfoContext appLogInfoContext;
    private static volatile String networkOperator;

    public static void init(Context context, String operator, SdkConfig config) {
        networkOperator = operator;
    }

    public static void setUserInfoContext(UserInfoContext context) {
        userInfoContext = context;
    }

    public static void setAppLogInfoContext(AppLogInfoContext context) {
        appLogInfoContext = context;
    }

    public static String getClientUUID() {
        return clientUUID;
    }

    public static void setClientUUID(String uuid) {
        clientUUID = uuid;
    }

    public static String createNewUUID() {
        // Returns a fresh random UUID string on each call, 36 characters with hyphens.
        return UUID.randomUUID().toString();
    }
}
