/*
 * Is told when the user closes a protocol panel.
 */
package com.bytedance.ttgame.module.compliance.api.protocol;

public interface IProtocolPanelCallback {

    void OnPanelClosedByUser();
}
