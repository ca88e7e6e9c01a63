package com.selravel.frogtodo.model;

/**
 * One course of the timetable: its weekday (1 = Monday … 7 = Sunday), its periods as 0-based
 * numbers joined by commas ("0,1"), its name and its room.
 */
public class Course {
    private final int weekday;
    private final String periods;
    private final String name;
    private final String room;

    public Course(int weekday, String periods, String name, String room) {
        this.weekday = weekday;
        this.periods = periods;
        this.name = name;
        this.room = room;
    }

    public int getWeekday() {
        return weekday;
    }

    public String getPeriods() {
        return periods;
    }

    public String getName() {
        return name;
    }

    public String getRoom() {
        return room;
    }
}
