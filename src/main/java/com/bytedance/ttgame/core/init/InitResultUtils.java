/*
 * Builds a successful InitResult carrying the given did.
 */
package com.bytedance.ttgame.core.init;

import com.bytedance.ttgame.rocketapi.callback.InitResult;

public class InitResultUtils {

    public static InitResult getSucInitResult(String did) {
        return new InitResult(true, did);
    }
}
