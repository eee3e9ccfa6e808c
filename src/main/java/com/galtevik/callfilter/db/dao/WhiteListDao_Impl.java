/*
 * Implements the whitelist DAO over a RoomDatabase. The constructor prepares one reusable SQL
 * statement per write, and each write runs that statement inside its own transaction. findAll
 * reads through a pooled query and a cursor. Every method first asserts that no suspending
 * transaction is open on the calling thread. Every acquired statement or cursor is handed back in
 * a finally block, so a failing statement still leaves the pool and the transaction state intact.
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

import com.galtevik.callfilter.db.entity.WhiteListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of WhiteListDao interface
 */
public final class WhiteListDao_Impl implements WhiteListDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<WhiteListEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<WhiteListEntity> deletionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public WhiteListDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<WhiteListEntity>(database) {
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks the next rowid: a new
                // entity with id 0 gets a fresh key, while an entity with id 7 is stored as 7. OR
                // ABORT makes a second insert of an existing id fail with a constraint error and
                // undoes only that statement.
                return "INSERT OR ABORT INTO `whitelist_entity` (`id`,`phone`,`recordTime`) VALUES (nullif(?, 0),?,?)";
            }

            public void bind(SupportSQLiteStatement statement, WhiteListEntity entity) {
                statement.bindLong(1, entity.getId());
                // A null phone or recordTime is bound as SQL NULL, because bindString refuses
                // null.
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
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<WhiteListEntity>(database) {
            public String createQuery() {
                return "DELETE FROM `whitelist_entity` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, WhiteListEntity entity) {
                // Only the id is bound, so delete removes the row with that id whatever the
                // entity's phone and time hold. An id with no row deletes nothing.
                statement.bindLong(1, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM whitelist_entity";
            }
        };
    }

    /**
     * @see WhiteListDao
     */
    @Override
    public void insert(WhiteListEntity whiteList) {
        // Without setTransactionSuccessful, endTransaction rolls back, so an insert that throws
        // leaves the table unchanged and the exception reaches the caller.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.insertionAdapter.insert(whiteList);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * @see WhiteListDao
     */
    @Override
    public void delete(WhiteListEntity whiteList) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.deletionAdapter.handle(whiteList);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * @see WhiteListDao
     */
    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released only after it ends,
        // which lets later calls reuse the same compiled DELETE.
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
     * @see WhiteListDao
     *
     * @return List<WhiteListEntity>
     */
    @Override
    public List<WhiteListEntity> findAll() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from whitelist_entity ORDER BY id DESC", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, statement, false, null);

        List<WhiteListEntity> list;
        try {
            // Column indexes are looked up once by name; a missing column throws
            // IllegalArgumentException before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            int recordTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recordTime");
            // An empty table gives an empty list, never null.
            list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                WhiteListEntity whiteListEntity = new WhiteListEntity();
                whiteListEntity.setId(cursor.getInt(idIndex));
                whiteListEntity.setPhone(cursor.getString(phoneIndex));
                whiteListEntity.setRecordTime(cursor.getString(recordTimeIndex));
                list.add(whiteListEntity);
            }
        } finally {
            cursor.close();
            statement.release();
        }

        return list;
    }
}
