package com.lijianqiang12.silent;

/**
 * Marks a parameter that is never null.
 */
public @interface NonNullable {
}
