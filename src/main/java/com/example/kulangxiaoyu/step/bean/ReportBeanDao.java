/*
 * Maps ReportBean objects to the REPORT_BEAN SQLite table through greenDAO. Properties gives each
 * column's ordinal and name, createTable and dropTable issue the DDL, bindValues writes an entity
 * into a prepared statement, and readEntity builds or refills an entity from a cursor row. The
 * table has no primary key, so the key hooks return null or false and the key type is Void.
 */
package com.example.kulangxiaoyu.step.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

    /** 
     * DAO for table "REPORT_BEAN".
    */
    public class ReportBeanDao extends AbstractDao<ReportBean, Void> {

        public static final String TABLENAME = "REPORT_BEAN";

        /**
         * Properties of entity ReportBean.<br/>
         * Can be used for QueryBuilder and for referencing column names.
         */
        public static class Properties {
            /**
             * The first Property argument is the column ordinal, which matches the cursor offsets
             * used in readEntity. The false flag marks the column as not a primary key.
             */
            public final static Property Type = new Property(0, int.class, "type", false, "TYPE");
            public final static Property Mode = new Property(1, int.class, "mode", false, "MODE");
            public final static Property Response_time = new Property(2, int.class, "response_time", false, "RESPONSE_TIME");
            public final static Property Complete_time = new Property(3, int.class, "complete_time", false, "COMPLETE_TIME");
        }


        /**
         * Constructor without a session. DaoSession uses the session-aware one below.
         */
        public ReportBeanDao(DaoConfig config) {
            super(config);
        }
        
        public ReportBeanDao(DaoConfig config, DaoSession daoSession) {
            super(config, daoSession);
        }

        /** Creates the underlying database table. */
        public static void createTable(Database db, boolean ifNotExists) {
            // With ifNotExists true, the SQL reads CREATE TABLE IF NOT EXISTS "REPORT_BEAN" (...),
            // so calling it on an existing table does nothing instead of failing.
            String constraint = ifNotExists? "IF NOT EXISTS ": "";
            db.execSQL("CREATE TABLE " + constraint + "\"REPORT_BEAN\" (" + //
                    "\"TYPE\" INTEGER NOT NULL ," + // 0: type
                    "\"MODE\" INTEGER NOT NULL ," + // 1: mode
                    "\"RESPONSE_TIME\" INTEGER NOT NULL ," + // 2: response_time
                    "\"COMPLETE_TIME\" INTEGER NOT NULL );"); // 3: complete_time
        }

        /** Drops the underlying database table. */
        public static void dropTable(Database db, boolean ifExists) {
            // With ifExists true, dropping a table that is absent does not raise an SQL error.
            String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORT_BEAN\"";
            db.execSQL(sql);
        }

        /** @inheritdoc */
        @Override
        protected final void bindValues(DatabaseStatement stmt, ReportBean entity) {
            // Old bindings are cleared before the statement is reused. Parameters are 1-based
            // while Property ordinals are 0-based, so type (ordinal 0) goes to 1 and complete_time
            // (ordinal 3) goes to 4.
            stmt.clearBindings();
            stmt.bindLong(1, entity.getType());
            stmt.bindLong(2, entity.getMode());
            stmt.bindLong(3, entity.getResponse_time());
            stmt.bindLong(4, entity.getComplete_time());
        }

        /** @inheritdoc */
        @Override
        protected final void bindValues(SQLiteStatement stmt, ReportBean entity) {
            // Same binding for the platform SQLiteStatement. Both overloads must keep the same
            // parameter order.
            stmt.clearBindings();
            stmt.bindLong(1, entity.getType());
            stmt.bindLong(2, entity.getMode());
            stmt.bindLong(3, entity.getResponse_time());
            stmt.bindLong(4, entity.getComplete_time());
        }

        /**
         * With no key column, there is no key to read from a row.
         */
        @Override
        public Void readKey(Cursor cursor, int offset) {
            return null;
        }    

        /** @inheritdoc */
        @Override
        public ReportBean readEntity(Cursor cursor, int offset) {
            // The offset lets the row start at any cursor column. For example, offset 2 reads type
            // from column 2 and complete_time from column 5.
            ReportBean entity = new ReportBean( //
                cursor.getInt(offset + 0), // type
                cursor.getInt(offset + 1), // mode
                cursor.getInt(offset + 2), // response_time
                cursor.getInt(offset + 3) // complete_time
            );
            return entity;
        }
         
        /** @inheritdoc */
        @Override
        public void readEntity(Cursor cursor, ReportBean entity, int offset) {
            // Refills an existing entity in place, using the same column-to-field mapping as the
            // method above.
            entity.setType(cursor.getInt(offset + 0));
            entity.setMode(cursor.getInt(offset + 1));
            entity.setResponse_time(cursor.getInt(offset + 2));
            entity.setComplete_time(cursor.getInt(offset + 3));
         }
        
        /** @inheritdoc */
        @Override
        protected final Void updateKeyAfterInsert(ReportBean entity, long rowId) {
            // The SQLite rowId is not kept, because ReportBean has no key field to hold it.
            return null;
        }
        
        /** @inheritdoc */
        @Override
        public Void getKey(ReportBean entity) {
            return null;
        }

        /** @inheritdoc */
        @Override
        public boolean hasKey(ReportBean entity) {
            // Returning false makes greenDAO treat every ReportBean as lacking a key.
            return false;
        }

        /** @inheritdoc */
        @Override
        protected final boolean isEntityUpdateable() {
            return true;
        }
        
    }
