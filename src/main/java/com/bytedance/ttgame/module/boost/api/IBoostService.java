/*
 * A service of two calls, each given an Android Context to act with.
 */
package com.bytedance.ttgame.module.boost.api;

import android.content.Context;

public interface IBoostService {

    void disableClassVerify(Context context);

    void shrinkVM(Context context);
}
