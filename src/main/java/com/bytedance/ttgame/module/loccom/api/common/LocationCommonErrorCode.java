package com.bytedance.ttgame.module.loccom.api.common;

/** Error codes of the location-common module. */
public class LocationCommonErrorCode {

    /** The player's IP could not be fetched. */
    public static final int GET_IP_FAIL = -211001;
}
