/*
 * A compression service set up with an Application and a CompressConfig.
 */
package com.bytedance.ttgame.module.compress.api;

import android.app.Application;

public interface ICompressService {

    void init(Application application, CompressConfig config);

    void doSoLoad();
}
