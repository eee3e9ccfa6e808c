/*
 * Stores and reads phone type rows in the phonetype_entity table through Room, each row holding an
 * id, a phonetype string and a recordTime string. The constructor builds three reusable statements
 * on one RoomDatabase: an insert, a delete by id and a delete of every row. Each write runs inside
 * its own transaction, which commits only when the statement finishes without throwing. findAll
 * reads the whole table, highest id first, into a plain list on the calling thread.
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

import com.galtevik.callfilter.db.entity.PhoneTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of PhoneTypeDao interface
 */
public final class PhoneTypeDao_Impl implements PhoneTypeDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<PhoneTypeEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<PhoneTypeEntity> deletionAdapter;
    /**
     * Compiled once and reused between deleteAll calls, so each acquire must be paired with a
     * release.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public PhoneTypeDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<PhoneTypeEntity>(database) {
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity whose id is 0 is inserted with
                // no explicit id value, while any other id is stored as given; OR ABORT fails the
                // statement on a constraint violation.
                return "INSERT OR ABORT INTO `phonetype_entity` (`id`,`phonetype`,`recordTime`) VALUES (nullif(?, 0),?,?)";
            }

            public void bind(SupportSQLiteStatement statement, PhoneTypeEntity entity) {
                statement.bindLong(1, entity.getId());
                // Null strings are bound as SQL NULL explicitly, because bindString does not
                // accept null.
                if (entity.getPhonetype() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPhonetype());
                }

                if (entity.getRecordTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getRecordTime());
                }

            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PhoneTypeEntity>(database) {
            public String createQuery() {
                return "DELETE FROM `phonetype_entity` WHERE `id` = ?";
            }

            // Only the id is bound, so a delete matches the row by id alone and ignores the
            // entity's other fields.
            public void bind(SupportSQLiteStatement statement, PhoneTypeEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM phonetype_entity";
            }
        };
    }

    /**
     * @see PhoneTypeDao
     */
    @Override
    public void insert(PhoneTypeEntity phonetype) {
        // Room check that this blocking call is not made from inside a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.insertionAdapter.insert(phonetype);
            this.db.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful was reached; if the insert throws, the
            // transaction rolls back and the exception propagates to the caller.
            this.db.endTransaction();
        }

    }

    /**
     * @see PhoneTypeDao
     */
    @Override
    public void delete(PhoneTypeEntity phonetype) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.deletionAdapter.handle(phonetype);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * @see PhoneTypeDao
     */
    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // Acquired before the transaction starts and released in the finally block after it ends,
        // so the shared statement is handed back even when the delete throws.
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
     * @see PhoneTypeDao
     *
     * @return List<PhoneTypeEntity>
     */
    @Override
    public List<PhoneTypeEntity> findAll() {
        // The 0 means the query has no bind arguments; the largest id comes first.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from phonetype_entity ORDER BY id DESC", 0);
        this.db.assertNotSuspendingTransaction();
        // Runs on the calling thread, without copying the cursor and without a cancellation
        // signal.
        Cursor cursor = DBUtil.query(this.db, statement, false, null);

        List<PhoneTypeEntity> list;
        try {
            // Columns are looked up by name once, before the loop, and a missing column throws
            // instead of reading the wrong index.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int phoneTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phonetype");
            int recordTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recordTime");
            // Sized to the row count so the list does not have to grow while it is filled.
            list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                PhoneTypeEntity phoneTypeEntity = new PhoneTypeEntity();
                phoneTypeEntity.setId(cursor.getInt(idIndex));
                phoneTypeEntity.setPhonetype(cursor.getString(phoneTypeIndex));
                phoneTypeEntity.setRecordTime(cursor.getString(recordTimeIndex));
                list.add(phoneTypeEntity);
            }
        } finally {
            // Closing the cursor and releasing the query both run even if mapping throws, so the
            // pooled query object goes back to Room.
            cursor.close();
            statement.release();
        }

        return list;
    }
}
