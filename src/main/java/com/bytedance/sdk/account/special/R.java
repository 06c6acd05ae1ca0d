package com.bytedance.sdk.account.special;

public final class R
{

    public static final class drawable
    {

        public static final int close_popup_textpage = 2131230820;


        private drawable()
        {
        }
    }


    public static final class layout
    {

        public static final int activity_show_dialog = 2131492898;


        private layout()
        {
        }
    }


    public static final class string
    {

        public static final int app_name = 2131820613;
        public static final int config_api_error = 2131820704;
        public static final int hours_ago = 2131821016;
        public static final int invoke_api_error = 2131821019;
        public static final int just_now = 2131821021;
        public static final int minutes_ago = 2131821043;
        public static final int sdk_version_params_error = 2131821108;
        public static final int token_host_list_is_not_added = 2131821196;

        private string()
        {
        }
    }


    private R()
    {
    }
}
