/*
 * Course model, parsed from the API by Gson and stored whole by CourseModel. The transient
 * my-course mark and sort order are never read from or written to JSON, so a freshly fetched
 * course holds false and 0 until they are set.
 */
package com.veltaren.android.dao.model;

public class Course {

    private Long id;

    private String title;

    private Long localPriceAmountMicros;

    private String localPriceCurrencyCode;

    private transient boolean isMyCourse;

    private transient int sortOrder;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Long getLocalPriceAmountMicros() {
        return localPriceAmountMicros;
    }

    public String getLocalPriceCurrencyCode() {
        return localPriceCurrencyCode;
    }

    public boolean isMyCourse() {
        return isMyCourse;
    }

    public void setIsMyCourse(boolean isMyCourse) {
        this.isMyCourse = isMyCourse;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
