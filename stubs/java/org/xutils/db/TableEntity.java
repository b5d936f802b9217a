// Part of the xUtils 3 DbManager stand-in: a @Table class's table and columns, reflected once per class.
package org.xutils.db;

import android.content.ContentValues;
import android.database.Cursor;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class TableEntity<T> {
    final String name;
    final List<ColumnField> columns;
    final ColumnField id;
    private final Constructor<T> constructor;

    static final class ColumnField {
        final Field field;
        final String name;
        final boolean isId;
        final boolean autoId;

        ColumnField(Field field, Column column) {
            this.field = field;
            this.name = column.name();
            this.isId = column.isId();
            Class<?> t = field.getType();
            // Every int or long id counts as database-assigned here; xUtils also requires the
            // autoGen flag of @Column, which this stub's annotation does not have.
            this.autoId = isId
                    && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
            field.setAccessible(true);
        }

        String sqlType() {
            Class<?> t = field.getType();
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                    || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                    || t == Boolean.class || t == Date.class || t == java.sql.Date.class) return "INTEGER";
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
            if (t == byte[].class) return "BLOB";
            return "TEXT";
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The id value, or null while an auto id is still unset (0). */
        Object idValue(Object entity) {
            Object v = get(entity);
            if (autoId && v instanceof Number && ((Number) v).longValue() == 0) return null;
            return v;
        }

        void put(ContentValues values, Object entity) {
            Object v = get(entity);
            if (v == null) values.putNull(name);
            else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
            else if (v instanceof Date) values.put(name, ((Date) v).getTime());
            else if (v instanceof Integer) values.put(name, (Integer) v);
            else if (v instanceof Long) values.put(name, (Long) v);
            else if (v instanceof Short) values.put(name, (Short) v);
            else if (v instanceof Byte) values.put(name, (Byte) v);
            else if (v instanceof Float) values.put(name, (Float) v);
            else if (v instanceof Double) values.put(name, (Double) v);
            else if (v instanceof byte[]) values.put(name, (byte[]) v);
            else values.put(name, v.toString());
        }

        void set(Object entity, Object value) {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void read(Object entity, Cursor cursor, int index) {
            Class<?> t = field.getType();
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) set(entity, null);
                return;
            }
            Object v;
            if (t == int.class || t == Integer.class) v = cursor.getInt(index);
            else if (t == long.class || t == Long.class) v = cursor.getLong(index);
            else if (t == short.class || t == Short.class) v = cursor.getShort(index);
            else if (t == byte.class || t == Byte.class) v = (byte) cursor.getInt(index);
            else if (t == boolean.class || t == Boolean.class) v = cursor.getInt(index) != 0;
            else if (t == float.class || t == Float.class) v = cursor.getFloat(index);
            else if (t == double.class || t == Double.class) v = cursor.getDouble(index);
            else if (t == byte[].class) v = cursor.getBlob(index);
            else if (t == Date.class) v = new Date(cursor.getLong(index));
            else if (t == char.class || t == Character.class) v = cursor.getString(index).charAt(0);
            else v = cursor.getString(index);
            set(entity, v);
        }
    }

    TableEntity(Class<T> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table");
        }
        this.name = table.name();
        List<ColumnField> cols = new ArrayList<>();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) chain.add(c);
        Collections.reverse(chain);
        ColumnField idCol = null;
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                ColumnField cf = new ColumnField(f, column);
                if (cf.isId) idCol = cf;
                cols.add(cf);
            }
        }
        this.columns = Collections.unmodifiableList(cols);
        this.id = idCol;
        try {
            this.constructor = type.getDeclaredConstructor();
            this.constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " needs a constructor without arguments", e);
        }
    }

    String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        boolean first = true;
        for (ColumnField c : columns) {
            if (!first) sb.append(", ");
            first = false;
            sb.append('"').append(c.name).append("\" ");
            if (c.autoId) {
                sb.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sb.append(c.sqlType());
                if (c.isId) sb.append(" PRIMARY KEY");
            }
        }
        return sb.append(')').toString();
    }

    /** The column values of the entity; an auto id only when it is set and withId. */
    ContentValues values(Object entity, boolean withId) {
        ContentValues values = new ContentValues();
        for (ColumnField c : columns) {
            if (c.autoId && (!withId || c.idValue(entity) == null)) continue;
            c.put(values, entity);
        }
        return values;
    }

    T fromCursor(Cursor cursor) {
        T entity;
        try {
            entity = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (ColumnField c : columns) {
            int index = cursor.getColumnIndex(c.name);
            if (index >= 0) c.read(entity, cursor, index);
        }
        return entity;
    }
}
