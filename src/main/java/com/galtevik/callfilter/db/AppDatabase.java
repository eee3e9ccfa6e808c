/*
 * Declares the Room database that holds seven tables and hands out one DAO per table through
 * abstract getters that Room implements. Rule enums pass through the two registered converters, so
 * they are stored as integer ordinals. Callers get a DAO from an instance and run every read and
 * write through it.
 */
package com.galtevik.callfilter.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.galtevik.callfilter.db.converter.RuleActionConverter;
import com.galtevik.callfilter.db.converter.RuleTypeConverter;
import com.galtevik.callfilter.db.dao.BlackListDao;
import com.galtevik.callfilter.db.dao.LogDao;
import com.galtevik.callfilter.db.dao.NumberRangDao;
import com.galtevik.callfilter.db.dao.PhoneTypeDao;
import com.galtevik.callfilter.db.dao.PlaceOwnShipDao;
import com.galtevik.callfilter.db.dao.RuleDao;
import com.galtevik.callfilter.db.dao.WhiteListDao;
import com.galtevik.callfilter.db.entity.BlackListEntity;
import com.galtevik.callfilter.db.entity.LogEntity;
import com.galtevik.callfilter.db.entity.NumberRangEntity;
import com.galtevik.callfilter.db.entity.PhoneTypeEntity;
import com.galtevik.callfilter.db.entity.PlaceOwnShipEntity;
import com.galtevik.callfilter.db.entity.RuleEntity;
import com.galtevik.callfilter.db.entity.WhiteListEntity;

/**
 * Version 1 must match the version given to the open helper, so changing an entity without raising
 * it leaves the stored schema and identity hash out of step. With exportSchema false, no schema
 * file is written.
 */
@Database(entities = {BlackListEntity.class, WhiteListEntity.class, NumberRangEntity.class, PhoneTypeEntity.class,
        PlaceOwnShipEntity.class, LogEntity.class, RuleEntity.class}, version = 1, exportSchema = false)
@TypeConverters({RuleTypeConverter.class, RuleActionConverter.class})
public abstract class AppDatabase extends RoomDatabase {
    public abstract BlackListDao blackListDao();

    public abstract WhiteListDao whiteListDao();

    public abstract NumberRangDao numberRangDao();

    public abstract PhoneTypeDao phoneTypeDao();

    public abstract PlaceOwnShipDao placeOwnShipDao();

    public abstract LogDao logDao();

    public abstract RuleDao ruleDao();
}
