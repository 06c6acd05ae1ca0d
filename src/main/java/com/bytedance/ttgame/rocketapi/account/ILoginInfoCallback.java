/*
 * Delivers one LatestUserInfo, as IAccountService.getLatestUserInfo requires.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface ILoginInfoCallback {

    void onResult(LatestUserInfo latestUserInfo);
}
