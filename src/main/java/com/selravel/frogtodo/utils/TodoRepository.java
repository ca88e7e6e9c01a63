package com.selravel.frogtodo.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selravel.frogtodo.TodoDatabase;
import com.selravel.frogtodo.TodoNode;
import com.selravel.frogtodo.model.ClassTable;
import com.selravel.frogtodo.model.Course;
import com.selravel.frogtodo.model.TimeSlot;
import com.selravel.frogtodo.model.TodoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import es.antonborri.home_widget.HomeWidgetPlugin;

/**
 * What the RemoteViews widgets read of the app's data. The to-dos come from TodoDatabase. The class
 * timetable is the JSON that the app saves through home_widget under {@link #CLASS_TABLE_KEY} (its
 * shape is in README).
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

    /** The key of a day in {@link #getTodosByDate()}: "Y/M/D" with a 1-based month. */
    public static String getDateKey(Calendar date) {
        return TodoDatabase.Companion.dateKey(date);
    }

    public static String buildDateKey(int year, int month, int day) {
        return TodoDatabase.Companion.buildDateKey(year, month, day);
    }

    /**
     * The to-dos of each day under its date key, as the app's schedule shows them (repeats placed,
     * the schedule settings applied). A day is read from TodoDatabase when it is first asked for.
     */
    public Map<String, List<TodoItem>> getTodosByDate() {
        return new HashMap<String, List<TodoItem>>() {
            @Override
            public List<TodoItem> get(Object key) {
                if (!containsKey(key)) {
                    String[] date = ((String) key).split("/");
                    put((String) key, readDay(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2])));
                }
                return super.get(key);
            }
        };
    }

    private static List<TodoItem> readDay(int year, int month, int day) {
        List<TodoItem> todos = new ArrayList<>();
        List<TodoNode> nodes = TodoDatabase.Companion.getInstance().queryWeekYieldNative(year, month, day)
                .get(buildDateKey(year, month, day));
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            com.selravel.frogtodo.TodoItem data = nodes.get(i).getTodoData();
            if (data != null) {
                todos.add(new TodoItem(data.getId(), data.getTitle(), Boolean.TRUE.equals(data.getComplete())));
            }
        }
        return todos;
    }

    /** Marks the to-do with the row id done or not done, as the app does. */
    public void setTodoDone(long id, boolean done) {
        SQLiteDatabase database = TodoDatabase.Companion.getInstance().getDatabase();
        if (database == null) {
            return;
        }
        try (Cursor cursor = database.rawQuery("SELECT todoIndexId FROM Todo WHERE id = ?", new String[]{String.valueOf(id)})) {
            if (cursor.moveToFirst()) {
                TodoDatabase.Companion.updateTodoCompleteNative(cursor.getString(0), done, result -> Unit.INSTANCE);
            }
        }
    }
}
