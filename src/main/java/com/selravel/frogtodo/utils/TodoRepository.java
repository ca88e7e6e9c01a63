package com.selravel.frogtodo.utils;

import android.content.Context;
import android.util.Log;

import com.selravel.frogtodo.model.ClassTable;
import com.selravel.frogtodo.model.Course;
import com.selravel.frogtodo.model.TimeSlot;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import es.antonborri.home_widget.HomeWidgetPlugin;

/**
 * What the RemoteViews widgets read of the app's data. The class timetable is the JSON that the
 * app saves through home_widget under {@link #CLASS_TABLE_KEY} (its shape is in README).
 */
public class TodoRepository {

    public static final String CLASS_TABLE_KEY = "class_table";

    private static TodoRepository instance;

    private final Context context;

    private TodoRepository(Context context) {
        this.context = context;
    }

    public static synchronized TodoRepository getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new TodoRepository(appContext);
        }
        return instance;
    }

    private JSONObject readClassTable() {
        String json = HomeWidgetPlugin.getData(context).getString(CLASS_TABLE_KEY, null);
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.e("TodoRepository", "class table is not JSON", e);
            return new JSONObject();
        }
    }

    /** The whole timetable; with none saved, an empty one. */
    public ClassTable getClassTable() {
        JSONObject table = readClassTable();
        List<Course> courses = new ArrayList<>();
        JSONArray array = table.optJSONArray("courses");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject course = array.optJSONObject(i);
            courses.add(new Course(course.optInt("weekday"), course.optString("periods"),
                    course.optString("name"), course.optString("room")));
        }
        return new ClassTable(table.optInt("periodCount"), table.optInt("weekIndex"), courses);
    }

    /** The courses on the weekday of the given date, in the timetable's order. */
    public List<Course> getCoursesOfDay(Calendar date) {
        // Calendar counts Sunday = 1 … Saturday = 7; courses count Monday = 1 … Sunday = 7.
        int weekday = (date.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        List<Course> courses = new ArrayList<>();
        for (Course course : getClassTable().getCourses()) {
            if (course.getWeekday() == weekday) {
                courses.add(course);
            }
        }
        return courses;
    }

    /** The times of the periods. */
    public List<TimeSlot> getTimeSlots() {
        List<TimeSlot> slots = new ArrayList<>();
        JSONArray array = readClassTable().optJSONArray("timeSlots");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject slot = array.optJSONObject(i);
            slots.add(new TimeSlot(slot.optInt("serialNo"), slot.optLong("startTime"), slot.optLong("endTime")));
        }
        return slots;
    }
}
