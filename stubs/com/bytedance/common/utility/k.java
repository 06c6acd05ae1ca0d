// Replacement of the maker's utility library: holds the default HTTP client.
package com.bytedance.common.utility;

public class k {

    private static volatile NetworkClient defaultClient;

    public static void setDefault(NetworkClient client) {
        defaultClient = client;
    }
}
