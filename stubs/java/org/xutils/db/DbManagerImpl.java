// Part of the xUtils 3 DbManager stand-in: one open SQLiteDatabase per DaoConfig (database file) of the
// running application. Tables are created on the first write, as xUtils does; values always go in as parameters.
package org.xutils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DbManagerImpl implements DbManager {
    private static final Map<String, DbManagerImpl> INSTANCES = new HashMap<>();

    private final DaoConfig daoConfig;
    private final Context context;
    private final SQLiteDatabase database;
    private final Map<Class<?>, TableEntity<?>> tables = new HashMap<>();

    /** The manager of this config's database file, opened (or reopened, for a new application) as needed. */
    public static synchronized DbManager getInstance(DaoConfig daoConfig) {
        if (daoConfig == null) daoConfig = new DaoConfig();
        Context app = x.app();
        String key = daoConfig.getDbName();
        DbManagerImpl db = INSTANCES.get(key);
        if (db == null || db.context != app || !db.database.isOpen()) {
            db = new DbManagerImpl(daoConfig, app);
            INSTANCES.put(key, db);
        }
        return db;
    }

    private DbManagerImpl(DaoConfig config, Context context) {
        this.daoConfig = config;
        this.context = context;
        database = context.openOrCreateDatabase(config.getDbName(), 0, null);
        int oldVersion = database.getVersion();
        int newVersion = config.getDbVersion();
        if (oldVersion != newVersion) {
            // A version change drops every table whenever a previous version exists; xUtils first
            // hands the change to the config's DbUpgradeListener and drops the tables only when
            // none is set, and no such listener is consulted here.
            if (oldVersion != 0) {
                dropAllTables();
            }
            database.setVersion(newVersion);
        }
        if (config.getDbOpenListener() != null) {
            config.getDbOpenListener().onDbOpened(this);
        }
    }

    private void dropAllTables() {
        List<String> names = new ArrayList<>();
        try (Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name <> 'sqlite_sequence' AND name NOT LIKE 'android_%'", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        for (String name : names) {
            database.execSQL("DROP TABLE IF EXISTS \"" + name.replace("\"", "\"\"") + "\"");
        }
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    @SuppressWarnings("unchecked")
    synchronized <T> TableEntity<T> table(Class<T> type) {
        TableEntity<T> t = (TableEntity<T>) tables.get(type);
        if (t == null) {
            t = new TableEntity<>(type);
            tables.put(type, t);
        }
        return t;
    }

    boolean tableExists(TableEntity<?> table) {
        try (Cursor c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table.name})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        }
    }

    private void createTableIfNotExists(TableEntity<?> table) {
        if (!tableExists(table)) {
            database.execSQL(table.createSql());
        }
    }

    private static List<?> asList(Object entity) {
        return entity instanceof List ? (List<?>) entity : Collections.singletonList(entity);
    }

    private interface Op {
        void run(Object entity);
    }

    private void each(Object entity, Op op) throws DbException {
        if (entity == null) return;
        List<?> list = asList(entity);
        if (list.isEmpty()) return;
        boolean tx = daoConfig.isAllowTransaction();
        try {
            if (tx) database.beginTransaction();
            try {
                for (Object e : list) op.run(e);
                if (tx) database.setTransactionSuccessful();
            } finally {
                if (tx) database.endTransaction();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void save(Object entity) throws DbException {
        each(entity, e -> {
            TableEntity<?> table = table(e.getClass());
            createTableIfNotExists(table);
            database.insertOrThrow(quote(table.name), null, table.values(e, false));
        });
    }

    @Override
    public void saveOrUpdate(Object entity) throws DbException {
        each(entity, e -> {
            TableEntity<?> table = table(e.getClass());
            createTableIfNotExists(table);
            if (table.id != null && table.id.autoId && table.id.idValue(e) == null) {
                long rowId = database.insertOrThrow(quote(table.name), null, table.values(e, false));
                Class<?> t = table.id.field.getType();
                table.id.set(e, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } else {
                ContentValues values = table.values(e, true);
                database.replaceOrThrow(quote(table.name), null, values);
            }
        });
    }

    @Override
    public void delete(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    @Override
    public int delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            TableEntity<?> table = table(entityType);
            if (!tableExists(table)) return 0;
            if (whereBuilder == null || whereBuilder.getSql().isEmpty()) {
                return database.delete(quote(table.name), null, null);
            }
            return database.delete(quote(table.name), whereBuilder.getSql(), whereBuilder.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        try {
            return new Selector<>(this, table(entityType));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    static String quote(String name) {
        return "\"" + name + "\"";
    }
}
