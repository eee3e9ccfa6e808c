/*
 * Room row of rule_entity: a rule that matches its value as a whole number or as a prefix, then
 * blocks or allows. Every field but the id is set once through the constructor. To change a rule,
 * build a new entity, give it the old id and update it. order ranks the rules, and enabled decides
 * whether the DAO's findEnabled returns the rule.
 */
package com.galtevik.callfilter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.galtevik.callfilter.db.entity.enums.RuleAction;
import com.galtevik.callfilter.db.entity.enums.RuleType;

@Entity(tableName = "rule_entity")
public class RuleEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private RuleType type;
    private RuleAction action;
    private String value;
    private boolean enabled;
    private int order;

    public RuleEntity(RuleType type, RuleAction action, String value, boolean enabled, int order) {
        this.type = type;
        this.action = action;
        this.value = value;
        this.enabled = enabled;
        this.order = order;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RuleType getType() {
        return type;
    }

    public RuleAction getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getOrder() {
        return order;
    }
}
