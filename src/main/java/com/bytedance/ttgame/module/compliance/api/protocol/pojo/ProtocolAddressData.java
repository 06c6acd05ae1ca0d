/*
 * Carries the two policy addresses given to the game.
 */
package com.bytedance.ttgame.module.compliance.api.protocol.pojo;

/** The user agreement and privacy policy addresses handed to the game. */
public class ProtocolAddressData {

    public String userAgreementUrl;
    public String privacyPolicy;

    public ProtocolAddressData() {
    }

    /**
     * The parameter order is privacy policy first, then user agreement, which is the reverse of
     * the field order. Pass the arguments in that order.
     */
    public ProtocolAddressData(String privacyPolicy, String userAgreementUrl) {
        this.privacyPolicy = privacyPolicy;
        this.userAgreementUrl = userAgreementUrl;
    }

    @Override
    public String toString() {
        return "ProtocolAddressData{userAgreementUrl=" + userAgreementUrl + ", privacyPolicy=" + privacyPolicy + "}";
    }
}
