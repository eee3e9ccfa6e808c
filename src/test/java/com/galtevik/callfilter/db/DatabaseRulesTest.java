/*
 * Robolectric tests that run the real Room database on the JVM. They check the DAO rules other
 * code depends on: caller-chosen place ids, the newest-first log limit, and rule ordering,
 * filtering and LiveData updates.
 */
package com.galtevik.callfilter.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteConstraintException;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.galtevik.callfilter.db.dao.RuleDao;
import com.galtevik.callfilter.db.entity.LogEntity;
import com.galtevik.callfilter.db.entity.PlaceOwnShipEntity;
import com.galtevik.callfilter.db.entity.RuleEntity;
import com.galtevik.callfilter.db.entity.enums.RuleAction;
import com.galtevik.callfilter.db.entity.enums.RuleType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {
    private AppDatabase db;

    @Before
    public void setUp() {
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "callfilter.db")
                .allowMainThreadQueries().setQueryExecutor(Runnable::run).build();
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static <T> T valueOf(LiveData<T> liveData) {
        // Idling the main looper delivers the values LiveData has posted, so getValue sees the
        // latest query result.
        shadowOf(Looper.getMainLooper()).idle();
        return liveData.getValue();
    }

    @Test
    public void placeKeepsTheCallersIdAndRefusesItTwice() {
        PlaceOwnShipEntity place = new PlaceOwnShipEntity();
        place.setId(110000);
        place.setPlace("北京");
        db.placeOwnShipDao().insert(place);
        assertEquals(110000, db.placeOwnShipDao().findAll().get(0).getId());
        // The same id again violates the primary key, and the failed insert must not add a row.
        assertThrows(SQLiteConstraintException.class, () -> db.placeOwnShipDao().insert(place));
        assertEquals(1, db.placeOwnShipDao().findAll().size());
    }

    @Test
    public void logFindAllDataKeepsTheNewestUpToTheLimit() {
        for (String number : new String[]{"13800138000", "15300001111", "10086"}) {
            // Raw SQL leaves the id to SQLite, so the three rows get ids 1, 2 and 3, and
            // findAllData(2) must return ids 3 then 2.
            db.getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO log_entity (number, action, tag, created) VALUES (?, ?, ?, ?)", new Object[]{number, "拦截", "", 1L});
        }
        List<LogEntity> newest = db.logDao().findAllData(2);
        assertEquals(2, newest.size());
        assertEquals("10086", newest.get(0).getNumber());
        assertEquals("15300001111", newest.get(1).getNumber());
    }

    @Test
    public void rulesComeHighestOrderFirstAndFindAllFollowsChanges() {
        RuleDao dao = db.ruleDao();
        LiveData<List<RuleEntity>> all = dao.findAll();
        LiveData<Integer> highest = dao.highestOrder();
        // LiveData only runs its query while observed, so these empty observers keep both sources
        // active.
        all.observeForever(rules -> { });
        highest.observeForever(order -> { });
        assertEquals(0, valueOf(all).size());
        // With no rules, highestOrder yields null, not 0.
        assertNull(valueOf(highest));

        dao.insert(new RuleEntity(RuleType.NUMBER, RuleAction.BLOCK, "13800138000", true, 2));
        dao.insert(new RuleEntity(RuleType.PREFIX, RuleAction.ALLOW, "153", false, 9));
        dao.insert(new RuleEntity(RuleType.PREFIX, RuleAction.BLOCK, "170", true, 5));
        List<RuleEntity> rules = valueOf(all);
        assertEquals(3, rules.size());
        // Orders 2, 9 and 5 sort to 9, 5, 2, so the order-9 prefix rule comes first even though it
        // is disabled.
        assertEquals("153", rules.get(0).getValue());
        assertEquals(RuleAction.ALLOW, rules.get(0).getAction());
        assertEquals(Integer.valueOf(9), valueOf(highest));

        List<RuleEntity> enabled = dao.findEnabled();
        assertEquals(2, enabled.size());
        // The disabled order-9 rule is left out, leaving the rules with orders 5 and then 2.
        assertEquals("170", enabled.get(0).getValue());
        assertEquals(RuleType.PREFIX, enabled.get(0).getType());

        RuleEntity disabled = new RuleEntity(RuleType.PREFIX, RuleAction.BLOCK, "170", false, 5);
        // Reusing the stored id makes update replace that row. This turns order 5 off, so only the
        // order-2 rule stays enabled, while findAll still lists the order-5 rule second.
        disabled.setId(enabled.get(0).getId());
        dao.update(disabled);
        assertEquals("13800138000", dao.findEnabled().get(0).getValue());
        assertFalse(valueOf(all).get(1).isEnabled());
    }
}
