package com.selravel.frogtodo;

// The first to-do list service, held by TodoAppWidget.java as its nested class and cut out of it
// as it was. It stays out of the build (README): it reads the to-dos through utils.TodoRepository
// queries (getTodayTodos, getAllTodos, ...) that nothing provides, and the widget's list is bound
// to the fuller widgets.todolist.TodoAppWidgetService.

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.blankj.utilcode.util.LogUtils;
import com.lijianqiang12.silent.TimeUtils;
import com.selravel.frogtodo.model.TodoItem;
import com.selravel.frogtodo.utils.TodoRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.selravel.frogtodo.TodoAppWidget.*;

    /**
     * items belongs to the service, so every factory it returns fills and reads the same list.
     */
    public class TodoAppWidgetRemoteViewsService extends RemoteViewsService {
        /**
         * item 类型，String为标题，TodoItem为代办数据
         */
        List<Object> items = new ArrayList<>();

        @Override
        public RemoteViewsFactory onGetViewFactory(Intent intent) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            Context context = getApplicationContext();
            return new RemoteViewsFactory() {
                void loadTodos() {
                    try {
                        String categoryId = getCategoryId(context, appWidgetId);
                        List<TodoItem> todoItems;

                        if ("今天".equals(categoryId)) {
                            todoItems = TodoRepository.getInstance(context).getTodayTodos();
                        } else if ("明天".equals(categoryId)) {
                            todoItems = TodoRepository.getInstance(context).getTomorrowTodos();
                        } else if ("所有".equals(categoryId)) {
                            todoItems = TodoRepository.getInstance(context).getAllTodos();
                        } else if ("最近七天".equals(categoryId)) {
                            todoItems = TodoRepository.getInstance(context).getRecentSevenDaysTodos();
                        } else if ("待办盒子".equals(categoryId)) {
                            todoItems = TodoRepository.getInstance(context).getTodosByCategory("");
                        } else if (categoryId == null || "".equals(categoryId)) {
                            todoItems = TodoRepository.getInstance(context).getAllTodos();
                        } else {
                            todoItems = TodoRepository.getInstance(context).getTodosByCategory(categoryId);
                        }

                        Calendar now = Calendar.getInstance();
                        List<Object> outdate = new ArrayList<>();
                        outdate.add("已过期");
                        List<Object> today = new ArrayList<>();
                        today.add("今天");
                        List<Object> tom = new ArrayList<>();
                        tom.add("明天");
                        List<Object> week = new ArrayList<>();
                        week.add("接下来七天");
                        List<Object> other = new ArrayList<>();
                        other.add("更远");
                        List<Object> nodate = new ArrayList<>();
                        nodate.add("没有日期");
                        List<Object> complete = new ArrayList<>();
                        complete.add("已完成");

                        for (int i = 0; i < todoItems.size(); i++) {
                            TodoItem todoItem = todoItems.get(i);
                            int year = todoItem.year;
                            int month = todoItem.month;
                            int day = todoItem.day;

                            if (todoItem.completed) {
                                complete.add(todoItem);
                            } else if (year == 0 && month == 0 && day == 0) {
                                nodate.add(todoItem);
                            } else if (isToday(year, month, day)) {
                                today.add(todoItem);
                            } else if (isTomorrow(year, month, day)) {
                                tom.add(todoItem);
                            } else {

                                // This calendar keeps the current time of day, so comparing it
                                // with now compares dates. A date 3 days ahead lands in the
                                // next-seven-days group, while one 7 or more days ahead goes to
                                // later.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, year);
                                // Stored months are 1-based, while Calendar months are 0-based.
                                calendar.set(Calendar.MONTH, month - 1);
                                calendar.set(Calendar.DATE, day);

                                // 使用after()方法检查日期是否过期
                                if (now.after(calendar)) {
                                    outdate.add(todoItem);
                                } else if (isInNextWeek(now, calendar)) {
                                    week.add(todoItem);
                                } else {
                                    other.add(todoItem);
                                }
                            }

                        }
                        // items is cleared only after every group is built, so an exception while
                        // loading leaves the previous list in place.
                        items.clear();
                        if (outdate.size() > 1) {
                            items.addAll(outdate);
                        }
                        if (today.size() > 1) {
                            items.addAll(today);
                        }
                        if (tom.size() > 1) {
                            items.addAll(tom);
                        }
                        if (week.size() > 1) {
                            items.addAll(week);
                        }
                        if (other.size() > 1) {
                            items.addAll(other);
                        }
                        if (nodate.size() > 1) {
                            items.addAll(nodate);
                        }
                        if (complete.size() > 1) {
                            items.addAll(complete);
                        }

                    } catch (Exception e) {
                        LogUtils.d(" TodoAppWidget: " + e.getMessage());
                    }
                }

                @Override
                public void onCreate() {
                    loadTodos();
                }

                @Override
                public void onDataSetChanged() {
                    loadTodos();
                }

                @Override
                public void onDestroy() {

                }

                @Override
                public int getCount() {
                    return items == null ? 0 : items.size();
                }

                @Override
                public RemoteViews getViewAt(int position) {
                    try {
                        Object item = items.get(position);
                        if (item instanceof String) {
                            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.todo_item_title_layout);
                            view.setTextViewText(R.id.tv_title, (String) item);
                            return view;
                        } else if (item instanceof TodoItem) {
                            TodoItem todoItem = (TodoItem) item;
                            long todoId = todoItem.id;
                            int year = todoItem.year;
                            int month = todoItem.month;
                            int day = todoItem.day;
                            boolean complete = todoItem.completed;

                            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.todo_item_layout);

                            view.setTextViewText(R.id.tv_title, todoItem.title);

                            // The time is shown only for today or tomorrow, and only when an hour
                            // is set (-1 means none). Other dates show month and day, for example
                            // 3月5日.
                            if (year == 0 && month == 0 && day == 0) {
                                view.setViewVisibility(R.id.tv_time, View.INVISIBLE);
                            } else {
                                if (isToday(year, month, day)) {
                                    if (todoItem.hour > -1) {
                                        view.setViewVisibility(R.id.tv_time, View.VISIBLE);
                                        view.setTextViewText(R.id.tv_time, TimeUtils.formatTime(todoItem.hour, todoItem.minute));
                                    } else {
                                        view.setViewVisibility(R.id.tv_time, View.INVISIBLE);
                                    }
                                } else if (isTomorrow(year, month, day)) {
                                    if (todoItem.hour > -1) {
                                        view.setViewVisibility(R.id.tv_time, View.VISIBLE);
                                        view.setTextViewText(R.id.tv_time, TimeUtils.formatTime(todoItem.hour, todoItem.minute));
                                    } else {
                                        view.setViewVisibility(R.id.tv_time, View.INVISIBLE);
                                    }
                                } else {
                                    view.setViewVisibility(R.id.tv_time, View.VISIBLE);
                                    view.setTextViewText(R.id.tv_time, month + "月" + day + "日");
                                }
                            }


                            if (complete) {
                                view.setImageViewResource(R.id.iv_complate, R.drawable.ic_checkbox);
                            } else {
                                view.setImageViewResource(R.id.iv_complate, R.drawable.ic_uncheckbox);
                            }
                            // The checkbox sends the toggled state and the id. The row root sends
                            // an empty fill-in, so onReceive opens the app.
                            Intent completeFillIn = new Intent().putExtra(KEY_TODO_COMPLETE, !complete).putExtra(KEY_TODO_ID, todoId);
                            view.setOnClickFillInIntent(R.id.iv_complate, completeFillIn);
                            view.setOnClickFillInIntent(R.id.ll_root, new Intent());

                            return view;
                        }
                    } catch (Exception e) {

                    }

                    return null;

                }

                @Override
                public RemoteViews getLoadingView() {
                    return new RemoteViews(context.getPackageName(), R.layout.empty_todos);
                }

                @Override
                public int getViewTypeCount() {
                    return 2;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public boolean hasStableIds() {
                    return true;
                }
            };
        }
    }
