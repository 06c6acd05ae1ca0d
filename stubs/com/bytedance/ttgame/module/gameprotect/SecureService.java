// Stand-in for the game-protection service: keeps the device ids it is given and allows guest login.
package com.bytedance.ttgame.module.gameprotect;

import com.bytedance.ttgame.module.gameprotect.api.ISecureService;

public class SecureService implements ISecureService {

    private String did;
    private String iid;

    @Override
    public void setParams(String did, String iid) {
        this.did = did;
        this.iid = iid;
    }

    @Override
    public boolean canShowVisitor() {
        return true;
    }
}
