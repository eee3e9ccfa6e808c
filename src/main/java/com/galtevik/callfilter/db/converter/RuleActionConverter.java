/*
 * Stores a RuleAction as its ordinal and restores it by indexing values(). Null passes through
 * both ways, and reordering the constants changes what saved rows mean.
 */
package com.galtevik.callfilter.db.converter;

import androidx.room.TypeConverter;

import com.galtevik.callfilter.db.entity.enums.RuleAction;

public class RuleActionConverter {
    @TypeConverter
    public static Integer fromRuleAction(RuleAction action) {
        return action == null ? null : action.ordinal();
    }

    @TypeConverter
    public static RuleAction toRuleAction(Integer value) {
        return value == null ? null : RuleAction.values()[value];
    }
}
