package com.bytedance.ttgame.channel.account.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParams;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.channel.account.SdkUserInfo;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;

import java.util.Map;

/** The account server's channel calls: a channel user's SDK session, and its end. */
public interface LoginApi {

    /** channel_id and data (the channel SDK's login data, JSON object text with the channel user's uid). */
    @POST("/gsdk/account/channel/login")
    Call<SdkUserInfo> login(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    @POST("/gsdk/private/account/channel/login")
    Call<SdkUserInfo> loginPrivatization(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    /** code: an account token, for the SDK session of its account. */
    @POST("/gsdk/account/token/exchange")
    Call<ExchangeTokenResponse> exchangeAccessToken(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    /** token: the SDK access token to end. */
    @POST("/gsdk/account/channel/logout")
    Call<SdkUserInfo> logout(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    @POST("/gsdk/private/account/channel/logout")
    Call<SdkUserInfo> logoutPrivatization(@AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);
}
