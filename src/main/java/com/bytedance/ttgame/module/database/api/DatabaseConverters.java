/*
 * Room converters that store list columns as Gson JSON text, and read them back.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The list columns, kept as JSON text. */
public class DatabaseConverters {

    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromIntegers(List<Integer> values) {
        // null maps to null both ways. Otherwise [1, 2] is stored as "[1,2]".
        return values == null ? null : GSON.toJson(values);
    }

    @TypeConverter
    public static List<Integer> toIntegers(String json) {
        // The TypeToken keeps the generic element type, which erasure would otherwise lose, so the
        // list comes back typed.
        return json == null ? null : GSON.fromJson(json, new TypeToken<List<Integer>>() { }.getType());
    }

    @TypeConverter
    public static String fromConnectInfos(List<ConnectInfoDataNew> values) {
        return values == null ? null : GSON.toJson(values);
    }

    @TypeConverter
    public static List<ConnectInfoDataNew> toConnectInfos(String json) {
        return json == null ? null : GSON.fromJson(json, new TypeToken<List<ConnectInfoDataNew>>() { }.getType());
    }
}
