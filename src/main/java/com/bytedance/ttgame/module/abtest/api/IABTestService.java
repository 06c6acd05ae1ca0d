package com.bytedance.ttgame.module.abtest.api;

/** A/B experiments: registered with a default value, answered from the fetched settings' vid info. */
public interface IABTestService {

    void registerExperiment(String key, String desc, String owner, String defaultValue);

    /** The experiment's value from the vid info, else its default; null for an unregistered key. */
    String getExperimentValue(String key);
}
