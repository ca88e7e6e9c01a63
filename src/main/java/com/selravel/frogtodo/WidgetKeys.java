package com.selravel.frogtodo;

/**
 * The week widget's keys: its state in home_widget's store (the selected date, month 1-based,
 * and the "more" panel), and the extras of its clicks.
 */
public final class WidgetKeys {
    public static final String PREF_REFRESH_FLAG = "week_calendar_refresh_flag";
    public static final String PREF_MORE_OPEN = "week_calendar_more_open";
    public static final String PREF_YEAR = "week_calendar_year";
    public static final String PREF_MONTH = "week_calendar_month";
    public static final String PREF_DAY = "week_calendar_day";

    public static final String EXTRA_YEAR = "extra_year";
    public static final String EXTRA_MONTH = "extra_month";
    public static final String EXTRA_DAY = "extra_day";
    public static final String EXTRA_TODO_ID = "extra_todo_id";
    public static final String EXTRA_DONE = "extra_done";

    private WidgetKeys() {
    }
}
