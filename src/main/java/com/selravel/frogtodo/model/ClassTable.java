package com.selravel.frogtodo.model;

import java.util.List;

/**
 * The class timetable that the app hands the widgets: how many periods a day has, the index of the
 * current teaching week (0-based) and the courses of the week.
 */
public class ClassTable {
    private final int periodCount;
    private final int weekIndex;
    private final List<Course> courses;

    public ClassTable(int periodCount, int weekIndex, List<Course> courses) {
        this.periodCount = periodCount;
        this.weekIndex = weekIndex;
        this.courses = courses;
    }

    public int getPeriodCount() {
        return periodCount;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public List<Course> getCourses() {
        return courses;
    }
}
