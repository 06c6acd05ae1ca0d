package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParams;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.module.account.toutiao.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import java.util.Map;

/** The account server's account calls; a token names the account it acts for. */
public interface AccountApi {

    /** A platform account's login: user_type and puid (the platform's user id). */
    @POST("/gsdk/account/login")
    LiveData<ApiResponse<UserInfoResponse>> login(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    /** This device's visitor; new_visitor makes a new one, user_id asks for a stored visitor. */
    @POST("/gsdk/account/visitor/login")
    LiveData<ApiResponse<UserInfoResponse>> loginVisitor(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    /** The account of a stored login: token. */
    @POST("/gsdk/account/auto_login")
    LiveData<ApiResponse<UserInfoResponse>> autoLogin(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    @POST("/gsdk/account/user_info")
    LiveData<ApiResponse<UserInfoResponse>> getUserInfo(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    /** Binds a platform account (user_type, puid) to the account of token. */
    @POST("/gsdk/account/bind")
    LiveData<ApiResponse<UserInfoResponse>> bindAccount(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    /** Whether this device's visitor was bound to another account. */
    @POST("/gsdk/account/visitor/status")
    LiveData<ApiResponse<VisitorStatusResponse>> getVisitorStatus(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    /** Unbinds the platform account of unbind_type from the account of token; a mobile or email one needs the ticket of its code check. */
    @POST("/gsdk/account/unbind")
    LiveData<ApiResponse<UserInfoResponse>> unbind(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    /** The passport account of email, signed in with the code sent to it (email, code). */
    @POST("/gsdk/account/email/login")
    LiveData<ApiResponse<UserInfoResponse>> loginByEmailCode(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    /** Checks the code sent to email for a scene (email, code, type) and gives a ticket. */
    @POST("/gsdk/account/email/check_code")
    LiveData<ApiResponse<TicketResponse>> checkEmailCode(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    /** The passport account of mobile, signed in with the code sent to it (mobile, code). */
    @POST("/gsdk/account/mobile/login")
    LiveData<ApiResponse<UserInfoResponse>> loginByMobileCode(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    /** A code check's answer: the ticket that authorizes the checked scene's request. */
    class TicketResponse extends BaseResponse {
        public String ticket;
    }
}
