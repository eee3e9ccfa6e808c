/*
 * Implements NumberRangDao with an insert adapter, a delete-by-id adapter and one shared
 * type-scoped delete statement. Each write runs in its own transaction on the shared RoomDatabase.
 * findAll binds the type, runs a pooled query and maps each row to a NumberRangEntity, releasing
 * the cursor and the query whether or not mapping succeeds.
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

import com.galtevik.callfilter.db.entity.NumberRangEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of NumberRangDao interface
 */
public final class NumberRangDao_Impl implements NumberRangDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<NumberRangEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<NumberRangEntity> deletionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public NumberRangDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<NumberRangEntity>(database) {
            public String createQuery() {
                // An id of 0 becomes NULL through nullif, so SQLite assigns the next id. Any other
                // id is inserted as given and aborts with a constraint error if that id already
                // exists.
                return "INSERT OR ABORT INTO `numberrang_entity` (`id`,`phone`,`type`,`recordTime`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void bind(SupportSQLiteStatement statement, NumberRangEntity entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getPhone() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPhone());
                }

                // type is what deleteAll and findAll later compare against, so a row inserted with
                // a null type is reached by neither.
                if (entity.getType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getType());
                }

                if (entity.getRecordTime() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getRecordTime());
                }

            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<NumberRangEntity>(database) {
            public String createQuery() {
                // Only the id is bound, so the entity's other fields do not affect which row is
                // deleted.
                return "DELETE FROM `numberrang_entity` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, NumberRangEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        // The single placeholder takes the type and is bound afresh each time the statement is
        // acquired.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM numberrang_entity WHERE type = ?";
            }
        };
    }

    /**
     * @see NumberRangDao
     */
    @Override
    public void insert(NumberRangEntity numberRang) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.insertionAdapter.insert(numberRang);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * @see NumberRangDao
     */
    @Override
    public void delete(NumberRangEntity numberRang) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.deletionAdapter.handle(numberRang);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * @see NumberRangDao
     */
    @Override
    public void deleteAll(String type) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        // A null type is bound as NULL, and because type = NULL is never true the delete removes
        // nothing.
        if (type == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, type);
        }
        // The value is bound before the transaction opens. The delete commits only if
        // executeUpdateDelete returns, and the shared statement goes back in finally either way.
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
     * @see NumberRangDao
     *
     * @return List<NumberRangEntity>
     */
    @Override
    public List<NumberRangEntity> findAll(String type) {
        // Matching is exact: a type of "A" returns only rows typed exactly "A", highest id first.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from numberrang_entity WHERE type = ? ORDER BY id DESC", 1);
        if (type == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, type);
        }
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, statement, false, null);

        List<NumberRangEntity> list;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int recordTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recordTime");
            // Presized to the row count; a type with no rows gives an empty list rather than null.
            list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                NumberRangEntity numberRangEntity = new NumberRangEntity();
                numberRangEntity.setId(cursor.getInt(idIndex));
                numberRangEntity.setPhone(cursor.getString(phoneIndex));
                numberRangEntity.setType(cursor.getString(typeIndex));
                numberRangEntity.setRecordTime(cursor.getString(recordTimeIndex));
                list.add(numberRangEntity);
            }
        } finally {
            cursor.close();
            statement.release();
        }

        return list;
    }
}
