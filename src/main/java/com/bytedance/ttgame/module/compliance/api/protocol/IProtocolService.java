package com.bytedance.ttgame.module.compliance.api.protocol;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData;

/** The user agreement and privacy policy: their panels, the updated-terms guide and their addresses. */
public interface IProtocolService {

    void openProtocolPanel(Activity activity, IProtocolPanelCallback callback);

    void openPrivacyPanel(Activity activity, IProtocolPanelCallback callback);

    void openProtocolPanel(Activity activity);

    /** True while the server's agreements are newer than those the user agreed to. */
    boolean checkProtocolVersion();

    void setUserHasAgreedProtocolsUpdate();

    /** Shows the updated terms when they changed; the callback gets whether the user agreed. */
    void showLicenseUpdateGuide(Activity activity, ICallback<Boolean> callback);

    void setOpenPrivacyPanel(boolean openPrivacyPanel);

    void protocolAddress(Activity activity, ICallback<ProtocolAddressData> callback);
}
