package com.galtevik.callfilter.db.entity.enums;

/**
 * What a rule's value is matched as.
 */
public enum RuleType {
    // the whole number
    NUMBER,
    // the beginning of the number
    PREFIX
}
