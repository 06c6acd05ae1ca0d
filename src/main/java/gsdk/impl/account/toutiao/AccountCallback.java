/*
 * Callback pair that receives an h response on success or on failure.
 */
package gsdk.impl.account.toutiao;

public interface AccountCallback {
    public void onSuccess(com.bytedance.sdk.account.api.call.h response);

    public void onFailure(com.bytedance.sdk.account.api.call.h response);
}
