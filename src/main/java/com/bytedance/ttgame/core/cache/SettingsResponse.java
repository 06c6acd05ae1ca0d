package com.bytedance.ttgame.core.cache;

import com.google.gson.annotations.SerializedName;

/** The JSON body of the settings call: code 0 and the settings and vid info, each a JSON object as a string. */
public class SettingsResponse {

    private int code;
    private String message;
    private Data data;

    public boolean isSuccess() {
        return code == 0;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String settings;
        @SerializedName("vid_infos")
        private String vidInfos;

        public String getSettings() {
            return settings;
        }

        public String getVidInfos() {
            return vidInfos;
        }
    }
}
