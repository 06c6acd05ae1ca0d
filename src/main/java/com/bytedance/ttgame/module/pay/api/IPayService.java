/*
 * Payment module entry, started with a Context and a params string.
 */
package com.bytedance.ttgame.module.pay.api;

import android.content.Context;

public interface IPayService {

    void init(Context context, String params);
}
