package com.selravel.frogtodo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selravel.frogtodo.model.TodoItem;
import com.selravel.frogtodo.utils.TodoRepository;

import es.antonborri.home_widget.HomeWidgetPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The list of WeekCalendarAppWidget: the to-dos of the selected day. A row's check box sends the
 * to-do's id with its new done state; the rest of the row sends no id, which opens the app.
 */
public class WeekCalendarAppWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WeekTodoFactory(getApplicationContext());
    }

    static class WeekTodoFactory implements RemoteViewsFactory {
        private final Context context;
        private List<TodoItem> todos = new ArrayList<>();

        WeekTodoFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // The selected date as WeekCalendarAppWidget stores it, today until a day is chosen.
            SharedPreferences widgetData = HomeWidgetPlugin.getData(context);
            Calendar today = Calendar.getInstance();
            int year = widgetData.getInt(WidgetKeys.PREF_YEAR, today.get(Calendar.YEAR));
            // The stored month is 1-based while Calendar's is 0-based, so March gives MONTH 2 and
            // 3 here.
            int month = widgetData.getInt(WidgetKeys.PREF_MONTH, today.get(Calendar.MONTH) + 1);
            int day = widgetData.getInt(WidgetKeys.PREF_DAY, today.get(Calendar.DAY_OF_MONTH));
            List<TodoItem> dayTodos = TodoRepository.getInstance(context).getTodosByDate()
                    .get(TodoRepository.buildDateKey(year, month, day));
            // A null lookup falls back to an empty list, so getCount returns 0 instead of failing.
            todos = dayTodos != null ? dayTodos : new ArrayList<>();
        }

        @Override
        public void onDestroy() {
            todos.clear();
        }

        @Override
        public int getCount() {
            return todos.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            TodoItem todo = todos.get(position);
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.week_calendar_todo_item);
            row.setTextViewText(R.id.tv_title, todo.title);
            row.setImageViewResource(R.id.iv_complete, todo.completed ? R.drawable.ic_checkbox : R.drawable.ic_unchecked_box);
            // An empty fill-in carries no to-do id, so a tap on the row is told apart from a tap
            // on the check box.
            row.setOnClickFillInIntent(R.id.ll_root, new Intent());
            // Sends the opposite of the current state, so tapping a done to-do sends done=false.
            row.setOnClickFillInIntent(R.id.iv_complete, new Intent()
                    .putExtra(WidgetKeys.EXTRA_TODO_ID, todo.id)
                    .putExtra(WidgetKeys.EXTRA_DONE, !todo.completed));
            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            // A null view leaves the system's default loading view in place.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are list positions, and the list is rebuilt on each refresh, so they are not
            // stable.
            return false;
        }
    }
}
