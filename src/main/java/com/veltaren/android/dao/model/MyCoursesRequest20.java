package com.veltaren.android.dao.model;

import java.util.List;

/** One page of the user's courses, with the count of all of them. */
public class MyCoursesRequest20 {

    private int count;

    private List<Course> results;

    public int getCount() {
        return count;
    }

    public List<Course> getResults() {
        return results;
    }
}
