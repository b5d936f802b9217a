// Stand-in for xUtils 3 org.xutils.db.sqlite.WhereBuilder: a WHERE clause with its values kept as SQL parameters.
package org.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    /** columnName op value, e.g. ("channelid", "=", id); op may be =, !=, <>, <, <=, >, >=, like, not like, in, not in, between. */
    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append(sql.length() == 0 ? null : "AND", columnName, op, value);
    }

    /** The clause without "WHERE", with ? for each value. */
    public String getSql() {
        return sql.toString();
    }

    /** The values for the ?s, in order. */
    public String[] getArgs() {
        // Only this stub keeps the values apart for binding; xUtils writes each converted value
        // into the clause text and has no getArgs.
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return sql.toString();
    }

    private WhereBuilder append(String joiner, String columnName, String op, Object value) {
        if (joiner != null) sql.append(' ').append(joiner).append(' ');
        String o = op.trim().toUpperCase();
        if ("!=".equals(o)) o = "<>";
        sql.append('"').append(columnName).append('"');
        if (value == null) {
            sql.append("=".equals(o) ? " IS NULL" : "<>".equals(o) ? " IS NOT NULL" : " " + o + " NULL");
        } else if ("IN".equals(o) || "NOT IN".equals(o)) {
            sql.append(' ').append(o).append(" (");
            boolean first = true;
            for (Object item : asCollection(value)) {
                if (!first) sql.append(',');
                sql.append('?');
                args.add(toArg(item));
                first = false;
            }
            sql.append(')');
        } else if ("BETWEEN".equals(o) || "NOT BETWEEN".equals(o)) {
            List<Object> range = new ArrayList<>(asCollection(value));
            sql.append(' ').append(o).append(" ? AND ?");
            args.add(toArg(range.get(0)));
            args.add(toArg(range.get(1)));
        } else {
            sql.append(' ').append(o).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    private static Collection<?> asCollection(Object value) {
        if (value instanceof Collection) return (Collection<?>) value;
        if (value instanceof Object[]) return java.util.Arrays.asList((Object[]) value);
        List<Object> list = new ArrayList<>();
        if (value.getClass().isArray()) {
            for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) list.add(java.lang.reflect.Array.get(value, i));
        } else {
            list.add(value);
        }
        return list;
    }

    /** A value as SQLite stores it: booleans 1/0, dates as milliseconds. */
    public static String toArg(Object value) {
        if (value instanceof Boolean) return (Boolean) value ? "1" : "0";
        if (value instanceof Date) return String.valueOf(((Date) value).getTime());
        return String.valueOf(value);
    }
}
