/*
 * SQLite storage of courses in one table, one row per course id. Each row holds the course as Gson
 * JSON plus separate is_my_course and sort_order columns. Those two fields are transient in
 * Course, so Gson leaves them out of the JSON, and query sets them back from the columns. Reads
 * come back in ascending sort_order.
 */
package com.veltaren.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.veltaren.android.dao.model.Course;

import java.util.ArrayList;
import java.util.List;

/** Stores courses as the server sent them, with their my-course mark and sort order. */
public class CourseModel extends SQLiteOpenHelper {

    /**
     * A default Gson, not the underscore-naming one used for the API, so stored keys are field
     * names such as localPriceAmountMicros; save and query both use this instance, so the keys
     * match.
     */
    private final Gson gson = new Gson();

    public CourseModel(Context context) {
        super(context, "courses.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE course (id INTEGER PRIMARY KEY, json TEXT NOT NULL,"
                + " is_my_course INTEGER NOT NULL, sort_order INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Course load(long id) {
        List<Course> found = query("id = ?", String.valueOf(id));
        // Null when no row has this id.
        return found.isEmpty() ? null : found.get(0);
    }

    public List<Course> getMyCourses() {
        return query("is_my_course = ?", "1");
    }

    public void save(Course course) {
        ContentValues values = new ContentValues();
        values.put("id", course.getId());
        values.put("json", gson.toJson(course));
        values.put("is_my_course", course.isMyCourse() ? 1 : 0);
        values.put("sort_order", course.getSortOrder());
        // CONFLICT_REPLACE overwrites an existing row with the same id, so saving a course twice
        // leaves one row.
        getWritableDatabase().insertWithOnConflict("course", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveMyCourse(Course course) {
        course.setIsMyCourse(true);
        save(course);
    }

    /** Saves the courses as the user's; with replace, they become the whole set of them. */
    public void saveMyCourses(List<Course> courses, boolean replace) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            if (replace) {
                // Clears the mark on every row first, so a course missing from the new list drops
                // out of getMyCourses while its row stays.
                db.execSQL("UPDATE course SET is_my_course = 0");
            }
            for (Course course : courses) {
                // save opens the same cached writable database, so these writes join this
                // transaction, and a throw also rolls back the clearing.
                saveMyCourse(course);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<Course> query(String selection, String arg) {
        List<Course> courses = new ArrayList<Course>();
        try (Cursor cursor = getReadableDatabase().query("course", new String[] {"json", "is_my_course", "sort_order"},
                selection, new String[] {arg}, null, null, "sort_order")) {
            while (cursor.moveToNext()) {
                Course course = gson.fromJson(cursor.getString(0), Course.class);
                course.setIsMyCourse(cursor.getInt(1) == 1);
                course.setSortOrder(cursor.getInt(2));
                courses.add(course);
            }
        }
        return courses;
    }
}
