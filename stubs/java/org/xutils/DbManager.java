// Stand-in for xUtils 3 org.xutils.DbManager: tables made from @Table/@Column classes on android.database.sqlite.
package org.xutils;

import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public interface DbManager {

    SQLiteDatabase getDatabase();

    /** Inserts the entity, or each entity of a List (an auto id is left to the database). */
    void save(Object entity) throws DbException;

    /** Replaces the row with the entity's id, or inserts it when it has none yet; a List saves each. */
    void saveOrUpdate(Object entity) throws DbException;

    /** Deletes all rows of the class's table. */
    void delete(Class<?> entityType) throws DbException;

    /** Deletes the rows that match; returns how many. */
    int delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    interface DbOpenListener {
        void onDbOpened(DbManager db);
    }

    class DaoConfig {
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private boolean allowTransaction = true;
        private DbOpenListener dbOpenListener;

        public DaoConfig setDbName(String dbName) {
            if (dbName != null && !dbName.isEmpty()) this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setAllowTransaction(boolean allowTransaction) {
            this.allowTransaction = allowTransaction;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public boolean isAllowTransaction() {
            return allowTransaction;
        }

        public DbOpenListener getDbOpenListener() {
            return dbOpenListener;
        }
    }
}
