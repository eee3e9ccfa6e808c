/*
 * Supplies the concrete AppDatabase. It builds the SQLite open helper whose callback creates,
 * drops and opens the schema, registers all seven tables with the invalidation tracker, wipes them
 * on request, and lazily creates one DAO per table. Opening goes from the configuration's
 * open-helper factory into the RoomOpenHelper delegate below. Its onOpen stores the handle and
 * starts change tracking before any user callback runs. Every DAO is built with this instance, so
 * all of them share one connection, one transaction state and one tracker.
 */
package com.galtevik.callfilter.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galtevik.callfilter.db.dao.BlackListDao;
import com.galtevik.callfilter.db.dao.BlackListDao_Impl;
import com.galtevik.callfilter.db.dao.WhiteListDao;
import com.galtevik.callfilter.db.dao.WhiteListDao_Impl;
import com.galtevik.callfilter.db.dao.NumberRangDao;
import com.galtevik.callfilter.db.dao.NumberRangDao_Impl;
import com.galtevik.callfilter.db.dao.PhoneTypeDao;
import com.galtevik.callfilter.db.dao.PhoneTypeDao_Impl;
import com.galtevik.callfilter.db.dao.PlaceOwnShipDao;
import com.galtevik.callfilter.db.dao.PlaceOwnShipDao_Impl;
import com.galtevik.callfilter.db.dao.LogDao;
import com.galtevik.callfilter.db.dao.LogDao_Impl;
import com.galtevik.callfilter.db.dao.RuleDao;
import com.galtevik.callfilter.db.dao.RuleDao_Impl;

/**
 * Implementation of AppDatabase, in the form Room generates it.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field is written once under the instance lock and read without it, and volatile
     * makes the finished DAO visible to threads that take the unlocked path.
     */
    private volatile BlackListDao _blackListDao;
    private volatile WhiteListDao _whiteListDao;
    private volatile NumberRangDao _numberRangDao;
    private volatile PhoneTypeDao _phoneTypeDao;
    private volatile PlaceOwnShipDao _placeOwnShipDao;
    private volatile LogDao _logDao;
    private volatile RuleDao _ruleDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 1 here must equal the @Database version. RoomOpenHelper calls these hooks when
        // the file is first created, wiped by a destructive migration, or opened.
        SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // AUTOINCREMENT ids are never reused by SQLite, even after the newest row is
                // deleted. The text columns are nullable, which matches the null checks in the DAO
                // bind code.
                db.execSQL("CREATE TABLE IF NOT EXISTS `blacklist_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone` TEXT, `recordTime` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `whitelist_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone` TEXT, `recordTime` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `numberrang_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone` TEXT, `type` TEXT, `recordTime` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `phonetype_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phonetype` TEXT, `recordTime` TEXT)");
                // Only this table declares a plain primary key without AUTOINCREMENT, so an id
                // SQLite assigns here may repeat that of a deleted highest row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `placeownship_entity` (`id` INTEGER NOT NULL, `place` TEXT, `recordTime` TEXT, `cityCode` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `log_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT, `action` TEXT, `tag` TEXT, `created` INTEGER NOT NULL)");
                // type and action are INTEGER because the converters store enum ordinals, and
                // order is quoted everywhere because it is an SQL keyword.
                db.execSQL("CREATE TABLE IF NOT EXISTS `rule_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER, `action` INTEGER, `value` TEXT, `enabled` INTEGER NOT NULL, `order` INTEGER NOT NULL)");
                // The master table records the schema's identity hash, which RoomOpenHelper
                // compares on later opens against the hash passed below. A mismatch means the
                // schema changed without a migration.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f92c7a8d2561570bef57b6c6ae42abe')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // The same seven tables are dropped, so createAllTables can rebuild them, and
                // callbacks hear of the destructive migration only after all are gone.
                db.execSQL("DROP TABLE IF EXISTS `blacklist_entity`");
                db.execSQL("DROP TABLE IF EXISTS `whitelist_entity`");
                db.execSQL("DROP TABLE IF EXISTS `numberrang_entity`");
                db.execSQL("DROP TABLE IF EXISTS `phonetype_entity`");
                db.execSQL("DROP TABLE IF EXISTS `placeownship_entity`");
                db.execSQL("DROP TABLE IF EXISTS `log_entity`");
                db.execSQL("DROP TABLE IF EXISTS `rule_entity`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle must be stored and the tracker set up before user onOpen callbacks
                // run, so that work started from a callback already sees tracked tables.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5f92c7a8d2561570bef57b6c6ae42abe", "5f92c7a8d2561570bef57b6c6ae42abe");
        // The configured factory builds the real helper under config.name, with the callback above
        // driving create, upgrade and open.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Listing every table lets observable queries, such as the LiveData reads in RuleDao,
        // re-run when a write touches a table they read.
        return new InvalidationTracker(this, "blacklist_entity", "whitelist_entity", "numberrang_entity", "phonetype_entity", "placeownship_entity", "log_entity", "rule_entity");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes share one transaction, so either every table is emptied or, if one
            // statement throws, none is.
            super.beginTransaction();
            db.execSQL("DELETE FROM `blacklist_entity`");
            db.execSQL("DELETE FROM `whitelist_entity`");
            db.execSQL("DELETE FROM `numberrang_entity`");
            db.execSQL("DELETE FROM `phonetype_entity`");
            db.execSQL("DELETE FROM `placeownship_entity`");
            db.execSQL("DELETE FROM `log_entity`");
            db.execSQL("DELETE FROM `rule_entity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint moves the changes into the main file before VACUUM shrinks it.
            // VACUUM cannot run inside a transaction, so it is skipped while the caller still
            // holds an outer one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public BlackListDao blackListDao() {
        // This is the lock-free path once the DAO exists. The second null check inside the lock
        // keeps two threads that both saw null from each building a DAO. Every getter below
        // repeats this pattern.
        if (_blackListDao != null) {
            return _blackListDao;
        }
        synchronized (this) {
            if (_blackListDao == null) {
                _blackListDao = new BlackListDao_Impl(this);
            }
            return _blackListDao;
        }
    }

    @Override
    public WhiteListDao whiteListDao() {
        if (_whiteListDao != null) {
            return _whiteListDao;
        }
        synchronized (this) {
            if (_whiteListDao == null) {
                _whiteListDao = new WhiteListDao_Impl(this);
            }
            return _whiteListDao;
        }
    }

    @Override
    public NumberRangDao numberRangDao() {
        if (_numberRangDao != null) {
            return _numberRangDao;
        }
        synchronized (this) {
            if (_numberRangDao == null) {
                _numberRangDao = new NumberRangDao_Impl(this);
            }
            return _numberRangDao;
        }
    }

    @Override
    public PhoneTypeDao phoneTypeDao() {
        if (_phoneTypeDao != null) {
            return _phoneTypeDao;
        }
        synchronized (this) {
            if (_phoneTypeDao == null) {
                _phoneTypeDao = new PhoneTypeDao_Impl(this);
            }
            return _phoneTypeDao;
        }
    }

    @Override
    public PlaceOwnShipDao placeOwnShipDao() {
        if (_placeOwnShipDao != null) {
            return _placeOwnShipDao;
        }
        synchronized (this) {
            if (_placeOwnShipDao == null) {
                _placeOwnShipDao = new PlaceOwnShipDao_Impl(this);
            }
            return _placeOwnShipDao;
        }
    }

    @Override
    public LogDao logDao() {
        if (_logDao != null) {
            return _logDao;
        }
        synchronized (this) {
            if (_logDao == null) {
                _logDao = new LogDao_Impl(this);
            }
            return _logDao;
        }
    }

    @Override
    public RuleDao ruleDao() {
        if (_ruleDao != null) {
            return _ruleDao;
        }
        synchronized (this) {
            if (_ruleDao == null) {
                _ruleDao = new RuleDao_Impl(this);
            }
            return _ruleDao;
        }
    }
}
