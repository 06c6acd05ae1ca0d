package com.bytedance.ttgame.library.luffy.db;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Luffy: the objects of one class kept in a JSON file of the app's files, one row per value of the
 * class's {@link LuffyKey} field. Every call reads or writes the file under a lock of that file, so
 * tables of the same class on any thread see one store.
 */
public class LuffyTable<T> {

    private static final Gson GSON = new Gson();
    private static final Map<String, Object> LOCKS = new ConcurrentHashMap<>();

    private final Class<T> type;
    private final Field key;
    private final File file;

    public LuffyTable(Class<T> type) {
        this.type = type;
        this.key = keyField(type);
        this.file = new File(new File(ModuleManager.INSTANCE.getAppContext().getFilesDir(), "luffy"), type.getName() + ".json");
    }

    /** Adds the row, or replaces the row with the same key. */
    public void insert(T row) {
        synchronized (lock()) {
            JsonObject rows = read();
            rows.add(keyOf(row), GSON.toJsonTree(row));
            write(rows);
        }
    }

    /** Removes the row with the key of the given one; the number of rows removed. */
    public int delete(T row) {
        synchronized (lock()) {
            JsonObject rows = read();
            if (rows.remove(keyOf(row)) == null) {
                return 0;
            }
            write(rows);
            return 1;
        }
    }

    public LuffyQuery<T> selectAll() {
        List<T> values = new ArrayList<>();
        synchronized (lock()) {
            for (Map.Entry<String, JsonElement> entry : read().entrySet()) {
                values.add(GSON.fromJson(entry.getValue(), type));
            }
        }
        return new LuffyQuery<>(values);
    }

    private Object lock() {
        return LOCKS.computeIfAbsent(file.getAbsolutePath(), path -> new Object());
    }

    private String keyOf(T row) {
        try {
            return String.valueOf(key.get(row));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject read() {
        if (!file.exists()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("luffy: cannot read " + file, e);
        }
    }

    /** Written to a temporary file first and moved over, so a crash leaves the old rows or the new. */
    private void write(JsonObject rows) {
        try {
            file.getParentFile().mkdirs();
            File temp = new File(file.getPath() + ".tmp");
            Files.write(temp.toPath(), rows.toString().getBytes(StandardCharsets.UTF_8));
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new IllegalStateException("luffy: cannot write " + file, e);
        }
    }

    static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no field " + name);
    }

    private static Field keyField(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(LuffyKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no @LuffyKey field");
    }
}
