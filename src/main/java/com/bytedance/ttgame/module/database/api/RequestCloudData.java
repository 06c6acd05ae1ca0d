/*
 * The server's cloud config, read by Gson through field names. It is stored as Room columns, under
 * @ColumnInfo names where given and under the field name otherwise.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bytedance.ttgame.library.luffy.db.LuffyKey;

import java.util.List;

/**
 * The cloud config as the server sends it (Gson, by field name) and as it is kept (one row, id 1).
 * The columns are those of version 27 of the database; hide_login_way and to_resolve_domains are
 * only kept.
 */
@Entity(tableName = "request_cloud")
public class RequestCloudData {

    /**
     * As the primary key, id lets REPLACE inserts overwrite the stored row. Writing every config
     * under the same id keeps one row.
     */
    @PrimaryKey
    @LuffyKey
    public int id;
    /**
     * Gson reads protocolUrl from JSON by the field name, while Room stores it as protocol_url.
     * Renaming the field changes what the server JSON must carry, but not the column.
     */
    @ColumnInfo(name = "protocol_url")
    public String protocolUrl;
    @ColumnInfo(name = "policy_url")
    public String policyUrl;
    @ColumnInfo(name = "logo_url")
    public String logoUrl;
    @ColumnInfo(name = "identity_type")
    public int identityType;
    @ColumnInfo(name = "protocol_check")
    public boolean protocolCheck;
    public String little_helper;
    public boolean display_visitor;
    public String hide_login_way;
    @ColumnInfo(name = "one_key_conf")
    public String oneKeyConf;
    /**
     * loginList is stored as JSON text, for example "[1,2]", through DatabaseConverters.
     */
    @ColumnInfo(name = "login_list")
    public List<Integer> loginList;
    public boolean unlimited_visitor_status;
    public boolean multi_bind_status;
    public String to_resolve_domains;
    public boolean game_net_quality_report;
    @ColumnInfo(name = "zb_protocol_url")
    public String zbProtocolUrl;
    @ColumnInfo(name = "is_can_unbind")
    public boolean isCanUnbind;
    @ColumnInfo(name = "bind_limit")
    public int bindLimit;
    public boolean pass_emulator;
    public boolean display_visitor_conf;
    @ColumnInfo(name = "gate_type")
    public int gateType;
    @ColumnInfo(name = "age_limit")
    public int ageLimit;
    @ColumnInfo(name = "gate_cd")
    public int gateCD;
    public boolean pass_emulator_payment;
    public String skin;
    @ColumnInfo(name = "identity_verify_type")
    public int identityVerifyType;
    @ColumnInfo(name = "identity_is_can_skip")
    public boolean identityIsCanSkip;
    public String SMS_channel_id;
    /**
     * The two version strings sit next to their URLs, protocol_url and policy_url.
     */
    @ColumnInfo(name = "protocol_url_version")
    public String protocolUrlVersion;
    @ColumnInfo(name = "policy_url_version")
    public String policyUrlVersion;
    public String authentication_url;
    public String children_privacy_protection_url;
    public String sms_template_id;
}
