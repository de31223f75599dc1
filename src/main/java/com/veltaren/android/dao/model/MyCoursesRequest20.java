/*
 * One page of a 2.0 course list: the count field and that page's courses.
 */
package com.veltaren.android.dao.model;

import java.util.List;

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
