/*
 * The queue receives each value's ordinal: SYNC is 0, USER_FACING is 1.
 */
package com.veltaren.android.job;

/** Job priorities in rising order: a later one runs first. */
public enum Priority {
    SYNC, USER_FACING
}
