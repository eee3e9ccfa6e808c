/*
 * Persists filter rules in the rule_entity table through Room and reads them back as RuleEntity
 * objects. Rule type and action are stored as integers through RuleTypeConverter and
 * RuleActionConverter on every write, and turned back into RuleType and RuleAction on every read;
 * enabled is stored as 1 or 0. Inserts, updates and deletes each run in their own transaction on
 * statements built once in the constructor. findAll and highestOrder return LiveData that reruns
 * its query whenever rule_entity changes while observed, whereas findEnabled reads once on the
 * calling thread.
 */
package com.galtevik.callfilter.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galtevik.callfilter.db.converter.RuleActionConverter;
import com.galtevik.callfilter.db.converter.RuleTypeConverter;
import com.galtevik.callfilter.db.entity.RuleEntity;
import com.galtevik.callfilter.db.entity.enums.RuleAction;
import com.galtevik.callfilter.db.entity.enums.RuleType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementation of RuleDao interface
 */
public final class RuleDao_Impl implements RuleDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<RuleEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<RuleEntity> deletionAdapter;
    /**
     * Rewrites every column of an existing row, which it locates by id.
     */
    private final EntityDeletionOrUpdateAdapter<RuleEntity> updateAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public RuleDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<RuleEntity>(database) {
            public String createQuery() {
                // An id of 0 becomes NULL through nullif, so a fresh rule with id 0 carries no
                // explicit id; order is backquoted because ORDER is an SQL keyword.
                return "INSERT OR ABORT INTO `rule_entity` (`id`,`type`,`action`,`value`,`enabled`,`order`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement statement, RuleEntity entity) {
                statement.bindLong(1, entity.getId());
                // The converter returns a boxed Integer, and a null result is stored as SQL NULL
                // instead of being unboxed.
                Integer ruleType = RuleTypeConverter.fromRuleType(entity.getType());
                if (ruleType == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, ruleType);
                }

                Integer ruleAction = RuleActionConverter.fromRuleAction(entity.getAction());
                if (ruleAction == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, ruleAction);
                }

                if (entity.getValue() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getValue());
                }

                // Booleans are stored as 1 for true and 0 for false, which is the value
                // findEnabled filters on.
                statement.bindLong(5, entity.isEnabled() ? 1 : 0);
                statement.bindLong(6, entity.getOrder());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<RuleEntity>(database) {
            public String createQuery() {
                return "DELETE FROM `rule_entity` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, RuleEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<RuleEntity>(database) {
            public String createQuery() {
                // The id is written in SET and matched in WHERE with the same value, so the row
                // keeps its id; OR ABORT fails the update on a constraint violation.
                return "UPDATE OR ABORT `rule_entity` SET `id` = ?,`type` = ?,`action` = ?,`value` = ?,`enabled` = ?,`order` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, RuleEntity entity) {
                statement.bindLong(1, entity.getId());
                Integer ruleType = RuleTypeConverter.fromRuleType(entity.getType());
                if (ruleType == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, ruleType);
                }

                Integer ruleAction = RuleActionConverter.fromRuleAction(entity.getAction());
                if (ruleAction == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, ruleAction);
                }

                if (entity.getValue() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getValue());
                }

                statement.bindLong(5, entity.isEnabled() ? 1 : 0);
                statement.bindLong(6, entity.getOrder());
                // Binds the WHERE id. For a rule with id 7, both position 1 and position 7 receive
                // 7, and if no row has id 7, nothing changes.
                statement.bindLong(7, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM rule_entity";
            }
        };
    }

    /**
     * @see RuleDao
     */
    @Override
    public void insert(RuleEntity rule) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.insertionAdapter.insert(rule);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * @see RuleDao
     */
    @Override
    public void delete(RuleEntity rule) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.deletionAdapter.handle(rule);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * @see RuleDao
     */
    @Override
    public void update(RuleEntity rule) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            // handle counts the affected rows, but the count is not used, so updating a rule that
            // is not stored passes silently.
            this.updateAdapter.handle(rule);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    /**
     * @see RuleDao
     */
    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The shared statement is acquired outside the transaction and released after it ends, in
        // the finally block, so it returns to the pool on failure too.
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
     * @see RuleDao
     *
     * @return LiveData<List<RuleEntity>>
     */
    @Override
    public LiveData<List<RuleEntity>> findAll() {
        // This query object is shared by every rerun of the LiveData, so it is not released after
        // a single read.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from rule_entity ORDER BY `order` DESC", 0);
        // Observes only rule_entity, outside a transaction; Room calls the Callable again each
        // time that table is reported changed while the LiveData is active.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"rule_entity"}, false, new Callable<List<RuleEntity>>() {
            // The pooled query is released only when this Callable is garbage collected, because
            // the LiveData may call it any number of times.
            protected void finalize() {
                statement.release();
            }

            public List<RuleEntity> call() throws Exception {
                // Uses the outer instance's database and the shared query, without copying the
                // cursor and without a cancellation signal.
                Cursor cursor = DBUtil.query(RuleDao_Impl.this.db, statement, false, null);

                List<RuleEntity> ruleEntities;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action");
                    int ruleValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    ruleEntities = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        RuleType ruleType;
                        // NULL is checked before getInt so the converter receives null, not a
                        // number, when the type column is empty.
                        if (cursor.isNull(typeIndex)) {
                            ruleType = RuleTypeConverter.toRuleType(null);
                        } else {
                            ruleType = RuleTypeConverter.toRuleType(cursor.getInt(typeIndex));
                        }

                        RuleAction ruleAction;
                        if (cursor.isNull(actionIndex)) {
                            ruleAction = RuleActionConverter.toRuleAction(null);
                        } else {
                            ruleAction = RuleActionConverter.toRuleAction(cursor.getInt(actionIndex));
                        }

                        String ruleValue = cursor.getString(ruleValueIndex);
                        // Any nonzero value reads back as true; the 1 written by insert gives true
                        // and 0 gives false.
                        boolean enabled = cursor.getInt(enabledIndex) != 0;
                        int order = cursor.getInt(orderIndex);
                        // The id is not a constructor argument, so it is set after construction.
                        RuleEntity ruleEntity = new RuleEntity(ruleType, ruleAction, ruleValue, enabled, order);
                        ruleEntity.setId(cursor.getInt(idIndex));
                        ruleEntities.add(ruleEntity);
                    }
                } finally {
                    // Only the cursor is closed on each run; the query stays alive for the next
                    // rerun.
                    cursor.close();
                }

                return ruleEntities;
            }
        });
    }

    /**
     * @see RuleDao
     *
     * @return List<RuleEntity>
     */
    @Override
    public List<RuleEntity> findEnabled() {
        // Uses the same mapping as findAll, but as a one-off read limited to rows whose enabled
        // column is exactly 1, highest order first.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from rule_entity WHERE `enabled` = 1 ORDER BY `order` DESC", 0);
        // Blocking read on the calling thread, guarded against use inside a suspending
        // transaction.
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, statement, false, null);

        List<RuleEntity> list;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action");
            int ruleValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
            int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
            list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                RuleType ruleType;
                if (cursor.isNull(typeIndex)) {
                    ruleType = RuleTypeConverter.toRuleType(null);
                } else {
                    ruleType = RuleTypeConverter.toRuleType(cursor.getInt(typeIndex));
                }

                RuleAction ruleAction;
                // As with the type, a NULL action column reaches the converter as null.
                if (cursor.isNull(actionIndex)) {
                    ruleAction = RuleActionConverter.toRuleAction(null);
                } else {
                    ruleAction = RuleActionConverter.toRuleAction(cursor.getInt(actionIndex));
                }

                String ruleValue = cursor.getString(ruleValueIndex);
                boolean enabled = cursor.getInt(enabledIndex) != 0;
                int order = cursor.getInt(orderIndex);
                RuleEntity ruleEntity = new RuleEntity(ruleType, ruleAction, ruleValue, enabled, order);
                ruleEntity.setId(cursor.getInt(idIndex));
                list.add(ruleEntity);
            }
        } finally {
            cursor.close();
            // Unlike in findAll, the query is released right after this single read.
            statement.release();
        }

        return list;
    }

    /**
     * @see RuleDao
     *
     * @return LiveData<Integer>
     */
    @Override
    public LiveData<Integer> highestOrder() {
        // MAX over an empty table still returns one row, which holds NULL.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(`order`) FROM rule_entity", 0);
        // Reruns whenever rule_entity changes, so observers see the new maximum after any insert,
        // update or delete through this database.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"rule_entity"}, false, new Callable<Integer>() {
            protected void finalize() {
                statement.release();
            }

            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(RuleDao_Impl.this.db, statement, false, null);

                Integer order;
                try {
                    // Worked cases: orders 3, 9 and 5 give 9. An empty table gives one NULL row,
                    // so moveToFirst succeeds, isNull is true and the result is null, which
                    // callers must handle.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        order = cursor.getInt(0);
                    } else {
                        order = null;
                    }
                } finally {
                    cursor.close();
                }

                return order;
            }
        });
    }
}
