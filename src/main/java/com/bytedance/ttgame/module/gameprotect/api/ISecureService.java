package com.bytedance.ttgame.module.gameprotect.api;

public interface ISecureService {

    void setParams(String did, String iid);

    /** Whether guest (visitor) login is offered. */
    boolean canShowVisitor();
}
