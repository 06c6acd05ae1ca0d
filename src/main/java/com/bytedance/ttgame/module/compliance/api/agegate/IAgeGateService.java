package com.bytedance.ttgame.module.compliance.api.agegate;

/** The age gate: whether the login panel states an age, which age, and its window type. */
public interface IAgeGateService {

    boolean getShouldShowAgeConfirmInfo();

    int getAgeLimitWithDefaultStrategy();

    int getWindowTypeWithDefaultStrategy();

    boolean getCheckboxDefaultStatus();
}
