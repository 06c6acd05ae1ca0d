package com.bytedance.ttgame.module.account.qrcode.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParams;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.ttgame.base.BaseResponse;

import java.util.Map;

/** The account server's QR-code login calls; api is "gsdk", or "v3" on the privatization host. */
public interface IQRCodeApi {

    /** access_token (the scanning user's session) and qr_token: checks the scanned code. */
    @POST("/{api}/account/qrcode/scan")
    Call<BaseResponse> scanQRCode(@Path("api") String api, @AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);

    /** As scanQRCode, with decision: 1 authorises the login of the code, 0 rejects it. */
    @POST("/{api}/account/qrcode/confirm")
    Call<BaseResponse> confirmQRCode(@Path("api") String api, @AddCommonParams boolean addCommonParams, @FieldMap Map<String, Object> params);
}
