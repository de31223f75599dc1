package com.veltaren.android.job;

/** Job priorities, lowest first; a higher one runs first. */
public enum Priority {
    SYNC, USER_FACING
}
