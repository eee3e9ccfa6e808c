/*
 * Stores a RuleType as its ordinal and restores it by indexing values(). Null passes through both
 * ways, and reordering the constants changes what saved rows mean.
 */
package com.galtevik.callfilter.db.converter;

import androidx.room.TypeConverter;

import com.galtevik.callfilter.db.entity.enums.RuleType;

public class RuleTypeConverter {
    @TypeConverter
    public static Integer fromRuleType(RuleType type) {
        return type == null ? null : type.ordinal();
    }

    @TypeConverter
    public static RuleType toRuleType(Integer value) {
        return value == null ? null : RuleType.values()[value];
    }
}
