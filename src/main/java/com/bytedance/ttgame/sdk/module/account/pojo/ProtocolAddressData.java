package com.bytedance.ttgame.sdk.module.account.pojo;

/** The user agreement and privacy policy URLs with their versions, as the cloud config gives them. */
public class ProtocolAddressData {

    public String userAgreementUrl;
    public String privacyPolicy;
    public String protocolUrlVersion;
    public String policyUrlVersion;

    @Override
    public String toString() {
        return "ProtocolAddressData{userAgreementUrl=" + userAgreementUrl + ", privacyPolicy=" + privacyPolicy
                + ", protocolUrlVersion=" + protocolUrlVersion + ", policyUrlVersion=" + policyUrlVersion + "}";
    }
}
