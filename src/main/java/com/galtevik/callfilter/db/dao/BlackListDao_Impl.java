/*
 * Carries out BlackListDao against the shared RoomDatabase. The constructor prepares an insert
 * adapter, a delete-by-id adapter and a reusable delete-all statement, and each write wraps its
 * statement in its own transaction. findAll runs a pooled query, maps each cursor row into a new
 * BlackListEntity, and releases the cursor and the query before returning.
 */
package com.galtevik.callfilter.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galtevik.callfilter.db.entity.BlackListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of BlackListDao interface
 */
public final class BlackListDao_Impl implements BlackListDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<BlackListEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<BlackListEntity> deletionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public BlackListDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<BlackListEntity>(database) {
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so SQLite assigns a fresh id: after ids
                // 1 to 3 have been used, an entity with id 0 gets 4. A nonzero id that already
                // exists fails the OR ABORT insert with a constraint error.
                return "INSERT OR ABORT INTO `blacklist_entity` (`id`,`phone`,`recordTime`) VALUES (nullif(?, 0),?,?)";
            }

            public void bind(SupportSQLiteStatement statement, BlackListEntity entity) {
                statement.bindLong(1, entity.getId());
                // Null fields are bound as SQL NULL, because bindString does not take null.
                if (entity.getPhone() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPhone());
                }

                if (entity.getRecordTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getRecordTime());
                }

            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BlackListEntity>(database) {
            public String createQuery() {
                // Deletion matches on id alone, so the entity's other fields are ignored, and an
                // id with no row deletes nothing.
                return "DELETE FROM `blacklist_entity` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, BlackListEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        // One compiled statement is shared across calls; acquire hands it out and release returns
        // it.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM blacklist_entity";
            }
        };
    }

    /**
     * @see BlackListDao
     */
    @Override
    public void insert(BlackListEntity blackList) {
        this.db.assertNotSuspendingTransaction();
        // The insert commits only if it returns normally. On a constraint failure
        // setTransactionSuccessful is skipped, endTransaction rolls back, and the exception
        // reaches the caller.
        this.db.beginTransaction();

        try {
            this.insertionAdapter.insert(blackList);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * @see BlackListDao
     */
    @Override
    public void delete(BlackListEntity blackList) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.deletionAdapter.handle(blackList);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * @see BlackListDao
     */
    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.db.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(statement);
        }

    }

    /**
     * @see BlackListDao
     *
     * @return List<BlackListEntity>
     */
    @Override
    public List<BlackListEntity> findAll() {
        // The query has no bind arguments, hence the 0, and the pooled query must be released only
        // after its cursor is closed.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from blacklist_entity ORDER BY id DESC", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, statement, false, null);

        List<BlackListEntity> list;
        try {
            // Column indices are looked up by name once before the loop, and a missing column
            // throws rather than reading the wrong field.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            int recordTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recordTime");
            // The list is presized to the row count; an empty table gives an empty list, never
            // null.
            list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                BlackListEntity blackListEntity = new BlackListEntity();
                blackListEntity.setId(cursor.getInt(idIndex));
                blackListEntity.setPhone(cursor.getString(phoneIndex));
                blackListEntity.setRecordTime(cursor.getString(recordTimeIndex));
                list.add(blackListEntity);
            }
        } finally {
            cursor.close();
            statement.release();
        }

        return list;
    }
}
