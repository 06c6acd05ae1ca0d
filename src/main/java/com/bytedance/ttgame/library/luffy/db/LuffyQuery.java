package com.bytedance.ttgame.library.luffy.db;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The rows a Luffy table selected, filtered and ordered by Java field names. */
public class LuffyQuery<T> {

    private final List<T> rows;

    LuffyQuery(List<T> rows) {
        this.rows = rows;
    }

    /** Keeps the rows whose named fields equal the given values (as text). */
    public LuffyQuery<T> where(Map<String, String> conditions) {
        for (Iterator<T> it = rows.iterator(); it.hasNext(); ) {
            T row = it.next();
            for (Map.Entry<String, String> condition : conditions.entrySet()) {
                if (!String.valueOf(value(row, condition.getKey())).equals(condition.getValue())) {
                    it.remove();
                    break;
                }
            }
        }
        return this;
    }

    /** Orders by the named field, largest first when descending; rows without a value go last. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public LuffyQuery<T> orderBy(String fieldName, boolean descending) {
        Comparator<Comparable> order = descending ? Comparator.reverseOrder() : Comparator.naturalOrder();
        Comparator<Comparable> nullsLast = Comparator.nullsLast(order);
        rows.sort((a, b) -> nullsLast.compare((Comparable) value(a, fieldName), (Comparable) value(b, fieldName)));
        return this;
    }

    public List<T> values() {
        return new ArrayList<>(rows);
    }

    private static Object value(Object row, String fieldName) {
        try {
            return LuffyTable.field(row.getClass(), fieldName).get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
