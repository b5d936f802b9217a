// Part of the xUtils 3 DbManager stand-in (org.xutils.db.Selector): a SELECT over one @Table class.
package org.xutils.db;

import android.database.Cursor;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the or(), offset() and where(WhereBuilder) of the xUtils Selector.
 */
public final class Selector<T> {
    private final DbManagerImpl db;
    private final TableEntity<T> table;
    private WhereBuilder where;
    private final List<String> orderBy = new ArrayList<>();
    private int limit;

    Selector(DbManagerImpl db, TableEntity<T> table) {
        this.db = db;
        this.table = table;
    }

    public Selector<T> where(String columnName, String op, Object value) {
        this.where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector<T> and(String columnName, String op, Object value) {
        if (where == null) where = WhereBuilder.b();
        where.and(columnName, op, value);
        return this;
    }

    /** Ascending by the column. */
    public Selector<T> orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    public Selector<T> orderBy(String columnName, boolean desc) {
        orderBy.add(DbManagerImpl.quote(columnName) + (desc ? " DESC" : ""));
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** All matching rows; null when the table has never been written (xUtils creates it on the first save). */
    public List<T> findAll() throws DbException {
        return query(limit);
    }

    /** The first matching row, null if none. */
    public T findFirst() throws DbException {
        List<T> list = query(1);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    private String[] appendWhere(StringBuilder sql) {
        if (where != null && !where.getSql().isEmpty()) {
            sql.append(" WHERE ").append(where.getSql());
            return where.getArgs();
        }
        return null;
    }

    private List<T> query(int rowLimit) throws DbException {
        try {
            if (!db.tableExists(table)) return null;
            StringBuilder sql = new StringBuilder("SELECT * FROM ").append(DbManagerImpl.quote(table.name));
            String[] args = appendWhere(sql);
            if (!orderBy.isEmpty()) sql.append(" ORDER BY ").append(String.join(", ", orderBy));
            if (rowLimit > 0) sql.append(" LIMIT ").append(rowLimit);
            List<T> result = new ArrayList<>();
            try (Cursor c = db.getDatabase().rawQuery(sql.toString(), args)) {
                while (c.moveToNext()) result.add(table.fromCursor(c));
            }
            return result;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }
}
