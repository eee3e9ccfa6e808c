/*
 * Stores and reads place rows in the placeownship_entity table through Room, each row holding an
 * id and the place, recordTime and cityCode strings. The constructor prepares three reusable
 * statements on one RoomDatabase: an insert, a delete by id and a delete of every row. Each write
 * wraps its statement in a transaction that commits only if the statement completes. findAll maps
 * the whole table, highest id first, into a list on the calling thread.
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

import com.galtevik.callfilter.db.entity.PlaceOwnShipEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of PlaceOwnShipDao interface
 */
public final class PlaceOwnShipDao_Impl implements PlaceOwnShipDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<PlaceOwnShipEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<PlaceOwnShipEntity> deletionAdapter;
    /**
     * Pooled compiled statement for deleteAll; every acquire must be matched by a release.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public PlaceOwnShipDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<PlaceOwnShipEntity>(database) {
            public String createQuery() {
                // The id is bound exactly as the entity holds it, 0 included, because there is no
                // nullif here; with OR ABORT, a row that breaks a table constraint fails the
                // insert and the exception leaves insert().
                return "INSERT OR ABORT INTO `placeownship_entity` (`id`,`place`,`recordTime`,`cityCode`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement statement, PlaceOwnShipEntity entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getPlace() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPlace());
                }

                if (entity.getRecordTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getRecordTime());
                }

                // Each nullable string is checked on its own. For example, a place with a null
                // cityCode binds NULL at position 4, while place and recordTime still bind their
                // text.
                if (entity.getCityCode() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCityCode());
                }

            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PlaceOwnShipEntity>(database) {
            public String createQuery() {
                return "DELETE FROM `placeownship_entity` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, PlaceOwnShipEntity entity) {
                // Deletion matches on id only; if no row has that id, nothing is removed and no
                // error is raised.
                statement.bindLong(1, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM placeownship_entity";
            }
        };
    }

    /**
     * @see PlaceOwnShipDao
     */
    @Override
    public void insert(PlaceOwnShipEntity place) {
        this.db.assertNotSuspendingTransaction();
        // The transaction keeps the insert atomic: endTransaction in the finally block commits
        // only after setTransactionSuccessful and otherwise rolls back.
        this.db.beginTransaction();

        try {
            this.insertionAdapter.insert(place);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * @see PlaceOwnShipDao
     */
    @Override
    public void delete(PlaceOwnShipEntity place) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            // If handle throws, setTransactionSuccessful is skipped and the delete is rolled back.
            this.deletionAdapter.handle(place);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * @see PlaceOwnShipDao
     */
    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The shared statement is taken before beginTransaction and given back after
        // endTransaction, so it is never released while it is still executing.
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.db.beginTransaction();

        try {
            // Removes every row of the table in one statement; on an empty table it simply affects
            // zero rows.
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(statement);
        }

    }

    /**
     * @see PlaceOwnShipDao
     *
     * @return List<PlaceOwnShipEntity>
     */
    @Override
    public List<PlaceOwnShipEntity> findAll() {
        // Descending id order puts the largest id first; the 0 means the query has no bind
        // arguments.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from placeownship_entity ORDER BY id DESC", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, statement, false, null);

        List<PlaceOwnShipEntity> list;
        try {
            // Indexes are resolved by column name, so the mapping does not depend on the order in
            // which the table's columns appear.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int placeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "place");
            int recordTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recordTime");
            int cityCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityCode");
            list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                // Each row becomes a new entity that is filled through setters, one per column.
                PlaceOwnShipEntity placeOwnShipEntity = new PlaceOwnShipEntity();
                placeOwnShipEntity.setId(cursor.getInt(idIndex));
                placeOwnShipEntity.setPlace(cursor.getString(placeIndex));
                placeOwnShipEntity.setRecordTime(cursor.getString(recordTimeIndex));
                placeOwnShipEntity.setCityCode(cursor.getString(cityCodeIndex));
                list.add(placeOwnShipEntity);
            }
        } finally {
            // The cursor and the pooled query are released in the finally block, so they are
            // returned even when a column lookup throws.
            cursor.close();
            statement.release();
        }

        return list;
    }
}
