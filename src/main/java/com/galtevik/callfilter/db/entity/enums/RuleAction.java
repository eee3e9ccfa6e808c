/*
 * The two outcomes a matching rule gives a number: block or allow.
 */
package com.galtevik.callfilter.db.entity.enums;

public enum RuleAction {
    BLOCK,
    ALLOW
}
