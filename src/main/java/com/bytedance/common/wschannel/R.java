package com.bytedance.common.wschannel;

public final class R {

    public static final class string {
        public static final int just_now = 2131821021;
        public static final int minutes_ago = 2131821043;
        public static final int hours_ago = 2131821016;

        private string() {
        }
    }

    private R() {
    }
}
