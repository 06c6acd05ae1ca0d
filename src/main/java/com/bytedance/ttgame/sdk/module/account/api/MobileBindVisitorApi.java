/*
 * Two POST calls for binding this device's visitor. Each is answered with a UserInfoResponse in
 * LiveData, and each takes its form fields as a map of Integer values only.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParams;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;

import java.util.Map;

/** Binds this device's visitor account to an account of the given user_type. */
public interface MobileBindVisitorApi {

    @POST("/gsdk/account/visitor/bind")
    LiveData<ApiResponse<UserInfoResponse>> bindVisitor(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Integer> params);

    /**
     * Takes the same Integer field map and gives the same answer as bindVisitor; the only
     * difference is the /private path.
     */
    @POST("/gsdk/private/account/visitor/bind")
    LiveData<ApiResponse<UserInfoResponse>> bindVisitorPrivatization(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Integer> params);
}
