/*
 * Runs LogDao's two reads by binding each query's single argument and handing it to a shared
 * helper. The helper maps every cursor row to a LogEntity and then releases the cursor and the
 * query.
 */
package com.galtevik.callfilter.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.galtevik.callfilter.db.entity.LogEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of LogDao interface
 */
public final class LogDao_Impl implements LogDao {
    private final RoomDatabase db;

    public LogDao_Impl(RoomDatabase database) {
        this.db = database;
    }

    /**
     * @see LogDao
     *
     * @return List<LogEntity>
     */
    @Override
    public List<LogEntity> findAllData(int limit) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from log_entity ORDER BY id DESC LIMIT ?", 1);
        // The limit is bound as a parameter: 50 returns the 50 rows with the highest ids, 0
        // returns none, and SQLite treats a negative limit as no limit.
        statement.bindLong(1, limit);
        return query(statement);
    }

    /**
     * @see LogDao
     *
     * @return List<LogEntity>
     */
    @Override
    public List<LogEntity> findList(String number) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from log_entity WHERE number LIKE '%' || ? || '%' ORDER BY id DESC", 1);
        // With a null number the concatenated pattern is NULL and LIKE matches no row, giving an
        // empty list. Otherwise any number containing the text matches, and % or _ in it act as
        // wildcards.
        if (number == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, number);
        }
        return query(statement);
    }

    /**
     * The caller's query is released in finally, so it must not be used after this returns.
     * created is read with getLong and is never null, matching its NOT NULL column.
     */
    private List<LogEntity> query(RoomSQLiteQuery statement) {
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, statement, false, null);

        List<LogEntity> list;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int numberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action");
            int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created");
            list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                LogEntity logEntity = new LogEntity();
                logEntity.setId(cursor.getInt(idIndex));
                logEntity.setNumber(cursor.getString(numberIndex));
                logEntity.setAction(cursor.getString(actionIndex));
                logEntity.setTag(cursor.getString(tagIndex));
                logEntity.setCreated(cursor.getLong(createdIndex));
                list.add(logEntity);
            }
        } finally {
            cursor.close();
            statement.release();
        }

        return list;
    }
}
