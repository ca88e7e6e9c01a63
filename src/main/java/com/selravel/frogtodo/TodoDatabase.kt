package com.selravel.frogtodo

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.format.DateFormat
import android.util.Log
import java.io.File
import java.util.Calendar
import kotlin.LazyThreadSafetyMode
import kotlin.random.Random

@SuppressLint("Range")
class TodoDatabase {
    /**
     * Marked volatile because the polling thread started in init assigns this field while queries
     * on other threads read it. Null means the file could not be opened yet, and the query and
     * update methods check for null before touching it.
     */
    @Volatile
    private var database: SQLiteDatabase? = null

    /**
     * Runs once, when the lazy singleton is first created. A usable file is opened read-write
     * straight away. Otherwise the open is handed to a polling thread, so construction does not
     * wait for the file to appear.
     */
    init {
        try {
            val context = MyApplication.instance
            val databasePath = getDatabasePath(context)
            if (isDatabaseFileValid(databasePath)) {
                database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE)
            } else {
                // The database file is created by the Flutter side; poll for it in the background
                Thread { waitForDatabaseCreation(context) }.start()
            }
        } catch (e: Exception) {
            // An exception here is only logged, so the instance still exists with a null database
            // and callers get empty or failure results.
            Log.e(TAG, "\u274c \u3010\u539f\u751f\u5c0f\u7ec4\u4ef6\u3011\u6570\u636e\u5e93\u521d\u59cb\u5316\u5931\u8d25: ${e.message}", e)
        }
    }

    /**
     * Preferences for the schedule views, loaded by readScheduleSettings. showComplete and
     * showDeprecated shape the SQL filter in buildScheduleWhere, orderType and importantTop shape
     * buildScheduleOrderBy, and showRepeat is passed to RepeatTaskCalculator.
     */
    data class ScheduleSettings(
        val orderType: Int,
        val importantTop: Boolean,
        val showComplete: Boolean,
        val showDeprecated: Boolean,
        val showRepeat: Boolean,
        val showLunar: Boolean,
        val showImportantColor: Boolean
    )

    /**
     * Preferences for the list view, loaded by readTodoSettings. They drive buildCategoryFilter,
     * buildTodoOrderBy and the in-memory sorts. There orderType selects cases 0 to 5, and any
     * other value falls back to the case-1 order.
     */
    data class TodoSettings(
        val orderType: Int,
        val importantTop: Boolean,
        val showComplete: Boolean,
        val showDeprecated: Boolean
    )

    data class TodoSyncInfo(val syncState: Int, val version: Int)

    companion object {
        private const val TAG = "DBUtils"
        @get:JvmName("lazyInstance")
        private val instance: TodoDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TodoDatabase() }

        fun getInstance(): TodoDatabase {
            return instance
        }

        /**
         * Returns the same singleton as the no-argument overload.
         */
        fun getInstance(context: Context): TodoDatabase {
            return instance
        }

        /**
         * This is the key format of the week, month and range maps: year/month/day with a 1-based
         * month and no zero padding. For example, month 3 and day 5 of year Y give "Y/3/5".
         */
        fun dateKey(year: Int, month: Int, day: Int): String {
            return "$year/$month/$day"
        }

        /**
         * Calendar.MONTH is 0-based, so adding 1 makes this key match the three-int overload for
         * the same day.
         */
        fun dateKey(calendar: Calendar): String {
            return "${calendar.get(Calendar.YEAR)}/${calendar.get(Calendar.MONTH) + 1}/${calendar.get(Calendar.DAY_OF_MONTH)}"
        }

        /**
         * Produces the same string as dateKey(year, month, day) for the same arguments.
         */
        fun buildDateKey(year: Int, month: Int, day: Int): String {
            return "$year/$month/$day"
        }

        fun formatDateKey(calendar: Calendar?): String {
            // The pattern yyyy/M/d leaves month and day unpadded, so for four-digit years the
            // result matches dateKey.
            return DateFormat.format("yyyy/M/d", calendar).toString()
        }

        /**
         * Runs synchronously on the caller's thread and calls the callback exactly once. A
         * successful week map is stored in MyApplication.weekTodoCache before the callback sees
         * it.
         */
        fun queryWeekNative(year: Int, month: Int, day: Int, callback: (Result<Map<String, List<TodoNode>>>) -> Unit) {
            try {
                val weekYield = getInstance().queryWeekYieldNative(year, month, day)
                MyApplication.weekTodoCache = weekYield
                callback(Result.success(weekYield))
            } catch (e: Exception) {
                Log.e(TAG, "\u539f\u751f\u5468\u67e5\u8be2\u5931\u8d25: ${e.message}")
                callback(Result.failure(e))
            }
        }

        /**
         * Because this goes through queryWeekNative, a day lookup also replaces
         * MyApplication.weekTodoCache with the whole surrounding week.
         */
        fun queryDayNative(year: Int, month: Int, day: Int, callback: (Result<List<TodoNode>>) -> Unit) {
            // The day view is taken from the week query of the same date
            queryWeekNative(year, month, day) { result ->
                if (result.isSuccess) {
                    val weekYield = result.getOrNull()
                    // A date that has no entries in the week map gives an empty list rather than a
                    // failure.
                    val dayItems = (weekYield ?: emptyMap())[dateKey(year, month, day)]
                    callback(Result.success(dayItems ?: emptyList()))
                } else {
                    val message = result.exceptionOrNull()?.message
                    Log.e(TAG, "\u5468\u67e5\u8be2\u5931\u8d25\uff0c\u65e5\u67e5\u8be2\u4e5f\u5931\u8d25: $message")
                    // If the failed Result carries no exception, a new Exception is made so the
                    // callback still receives a failure value.
                    callback(Result.failure(result.exceptionOrNull() ?: Exception("\u5468\u67e5\u8be2\u5931\u8d25")))
                }
            }
        }

        /**
         * Calls the callback once with a map keyed by dateKey strings for the requested month, or
         * with the exception that was thrown.
         */
        fun queryMonthNative(year: Int, month: Int, callback: (Result<Map<String, List<TodoNode>>>) -> Unit) {
            MyApplication.instance
            try {
                val monthYield = getInstance().queryMonthYieldNative(year, month)
                callback(Result.success(monthYield))
            } catch (e: Exception) {
                Log.e(TAG, "\u539f\u751f\u6708\u67e5\u8be2\u5931\u8d25: ${e.message}")
                callback(Result.failure(e))
            }
        }

        /**
         * Both ends are whole inclusive days, because queryDateRangeYieldNative starts the range
         * at 00:00:00.000 and ends it at 23:59:59.999.
         */
        fun queryDateRangeNative(
            startYear: Int, startMonth: Int, startDay: Int,
            endYear: Int, endMonth: Int, endDay: Int,
            callback: (Result<Map<String, List<TodoNode>>>) -> Unit
        ) {
            try {
                val rangeYield = getInstance().queryDateRangeYieldNative(startYear, startMonth, startDay, endYear, endMonth, endDay)
                callback(Result.success(rangeYield))
            } catch (e: Exception) {
                Log.e(TAG, "\u539f\u751f\u65e5\u671f\u8303\u56f4\u67e5\u8be2\u5931\u8d25: ${e.message}")
                callback(Result.failure(e))
            }
        }

        /**
         * On success the grouped result is also stored in MyApplication.categoryTodoCache before
         * the callback runs.
         */
        fun queryTodosByCategoryNative(categoryIndexId: String, callback: (Result<Map<String, List<TodoNode>>>) -> Unit) {
            MyApplication.instance
            try {
                val categoryResult = getInstance().queryTodosByCategoryJsonNative(categoryIndexId)
                MyApplication.categoryTodoCache = categoryResult
                callback(Result.success(categoryResult))
            } catch (e: Exception) {
                Log.e(TAG, "\u539f\u751f\u67e5\u8be2\u5931\u8d25: ${e.message}")
                callback(Result.failure(e))
            }
        }

        /**
         * parentIndexId picks the level whose categories are listed. expanded and depth seed the
         * recursion in buildCategoryTreeNative, so depth becomes the levelMargin of the first
         * level.
         */
        fun queryCategoryTreeNative(parentIndexId: String, expanded: Boolean, depth: Int, callback: (Result<List<CategoryNode>>) -> Unit) {
            MyApplication.instance
            try {
                val categories = getInstance().buildCategoryTreeNative(parentIndexId, expanded, depth)
                callback(Result.success(categories))
            } catch (e: Exception) {
                Log.e(TAG, "\u539f\u751f\u5206\u7c7b\u67e5\u8be2\u5931\u8d25: ${e.message}")
                callback(Result.failure(e))
            }
        }

        fun updateCategoryExpandedNative(categoryIndexId: String, expanded: Boolean, callback: (Result<Boolean>) -> Unit) {
            MyApplication.instance
            try {
                val success = getInstance().updateCategoryExpandedState(categoryIndexId, expanded)
                callback(Result.success(success))
            } catch (e: Exception) {
                Log.e(TAG, "\u539f\u751f\u5206\u7c7b\u66f4\u65b0\u5931\u8d25: ${e.message}")
                callback(Result.failure(e))
            }
        }

        /**
         * Maps CompleteResult to a Result. Success becomes true, Failure is logged and wrapped in
         * an exception, and Skipped becomes a failure without a log line.
         */
        fun updateTodoCompleteNative(todoIndexId: String, complete: Boolean, callback: (Result<Boolean>) -> Unit) {
            try {
                when (val result = completeTodoNative(todoIndexId, complete)) {
                    CompleteResult.Success -> callback(Result.success(true))
                    is CompleteResult.Failure -> {
                        Log.e(TAG, "\u539f\u751fTodo\u5b8c\u6210\u72b6\u6001\u66f4\u65b0\u5931\u8d25: ${result.message}")
                        callback(Result.failure(Exception(result.message)))
                    }
                    is CompleteResult.Skipped -> callback(Result.failure(Exception(result.message)))
                }
            } catch (e: Exception) {
                Log.e(TAG, "\u539f\u751fTodo\u5b8c\u6210\u72b6\u6001\u66f4\u65b0\u5931\u8d25: ${e.message}")
                callback(Result.failure(e))
            }
        }

        fun restoreTodoDeprecatedNative(todoIndexId: String, callback: (Result<Boolean>) -> Unit) {
            MyApplication.instance
            try {
                // Restoring clears the deprecated flag and resets deprecatedTime to 0 through
                // updateDeprecatedState.
                val success = getInstance().updateDeprecatedState(todoIndexId, false)
                callback(Result.success(success))
            } catch (e: Exception) {
                Log.e(TAG, "\u539f\u751fTodo\u5e9f\u5f03\u72b6\u6001\u66f4\u65b0\u5931\u8d25: ${e.message}")
                callback(Result.failure(e))
            }
        }

        /**
         * Overwrites only the nextRepeatDates column with the bracketed list text, and records a
         * pending sync when a row matched. syncState, version and syncTime are left as they are.
         */
        fun updateNextRepeatDatesNative(todoIndexId: String, nextRepeatDates: String): Boolean {
            if (getInstance().database == null) {
                Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
                return false
            }
            return try {
                val contentValues = ContentValues().apply {
                    put("nextRepeatDates", nextRepeatDates)
                }

                // update returns the number of matched rows. A connection that has become null by
                // this point counts as 0 rows, which makes the result false.
                val changed = getInstance().database?.update("Todo", contentValues, "todoIndexId = ?", arrayOf(todoIndexId)) ?: 0
                val success = changed > 0
                if (success) recordPendingSync("todo", todoIndexId)
                success
            } catch (e: Exception) {
                Log.e(TAG, "\u66f4\u65b0\u9884\u8ba1\u7b97\u65e5\u671f\u5931\u8d25: ${e.message}", e)
                false
            }
        }

        fun completeTodoNative(todoIndexId: String, complete: Boolean): CompleteResult {
            val todo = queryTodoNative(todoIndexId) ?: return CompleteResult.Failure.TodoNotFound
            if (!LoopTaskRules.shouldCreateNext(todo.repeatMode, complete)) {
                return getInstance().updateTodoCompletionState(todoIndexId, complete)
            }
            return completeLoopTask(todo)
        }

        fun completeLoopTodoNative(todoIndexId: String): CompleteResult {
            // Marks the row complete and sets repeatMode to 0 through clearRepeatMode, so the
            // finished instance stops repeating while the newly inserted instance keeps the rule.
            return getInstance().updateTodoCompletionState(todoIndexId, true, true)
        }

        /**
         * The steps must run in this order. The next instance is inserted first, its sub-tasks are
         * copied under the new id, the old row's date list is trimmed, and only then is the old
         * row completed. For example, with dates ["d1","d2","d3"] the new row starts on d1, and
         * both rows end up holding ["d2","d3"].
         */
        private fun completeLoopTask(todo: Todo): CompleteResult {
            return try {
                val repeatDates = parseRepeatDates(todo.nextRepeatDates)
                // An empty list, or the text "[]", means no further occurrence is known. Nothing
                // is written in that case, and the current row is not marked complete either.
                if (repeatDates.isEmpty()) {
                    return CompleteResult.Skipped.NoRepeatDates
                }
                val newTodoIndexId = IdGenerator.newId()
                // If the insert fails, no sub-tasks, dates or completion state are touched.
                if (!createNextLoopTodo(todo, newTodoIndexId)) {
                    return CompleteResult.Skipped.NextInstanceFailed
                }
                copySubTodos(todo.todoIndexId, newTodoIndexId)
                updateNextRepeatDatesNative(todo.todoIndexId, toJsonArray(repeatDates.drop(1)))
                // The result of this final completion update is what the caller receives as the
                // outcome of the whole repeat step.
                completeLoopTodoNative(todo.todoIndexId)
            } catch (e: Exception) {
                Log.e(TAG, "\u5b8c\u6210\u5c0f\u7ec4\u4ef6\u5faa\u73af\u4efb\u52a1\u5931\u8d25: ${e.message}", e)
                CompleteResult.Failure.Error(e.message ?: "\u4efb\u52a1\u5904\u7406\u5931\u8d25")
            }
        }

        private fun copySubTodos(parentIndexId: String, newParentIndexId: String) {
            // The copy is depth-first. Each copied child is inserted, then its tags are copied,
            // and then its own children are copied under its new id, so the subtree below the
            // parent is mirrored.
            for (child in queryChildTodosNative(parentIndexId)) {
                // A child that is complete and belongs to a group is not carried into the next
                // instance. Every other child is copied as a fresh, incomplete, unsynced row with
                // its tags.
                if (child.complete && child.groupIndexId.length > 0) {
                    // Because the recursive copy happens after this check, skipping a completed
                    // grouped child also leaves out all of its descendants.
                    continue
                }
                val newTodoIndexId = IdGenerator.newId()
                // The copy keeps the child's content and schedule fields. It resets the completion
                // fields and the sync fields, stamps the current time, and raises trend by one
                // over the source child.
                insertTodoNative(
                    child.copy(
                        id = 0L,
                        todoIndexId = newTodoIndexId,
                        parentIndexId = newParentIndexId,
                        generateTime = System.currentTimeMillis(),
                        completeTime = 0L,
                        trend = child.trend + 1L,
                        complete = false,
                        syncState = 0,
                        syncTime = System.currentTimeMillis(),
                        uuid = 0L,
                        version = 0
                    )
                )
                // Tags are copied from the old child id to the new one before recursing, so each
                // new row gets its links right after it is inserted.
                copyTagsNative(child.todoIndexId, newTodoIndexId)
                copySubTodos(child.todoIndexId, newTodoIndexId)
            }
        }

        fun copyTagsNative(fromTodoIndexId: String, toTodoIndexId: String): Boolean {
            if (getInstance().database == null) {
                Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
                return false
            }
            try {
                val cursor = getInstance().database?.rawQuery(
                    "SELECT tagIndexId FROM TodoTag WHERE todoIndexId = ?",
                    arrayOf(fromTodoIndexId)
                )
                cursor?.use { c ->
                    while (c.moveToNext()) {
                        // getColumnIndexOrThrow fails loudly if the column is missing. The catch
                        // below then stops the copy and returns false.
                        val tagIndexId = c.getString(c.getColumnIndexOrThrow("tagIndexId"))
                        val todoTagIndexId = IdGenerator.newId()
                        val contentValues = ContentValues().apply {
                            put("todoTagIndexId", todoTagIndexId)
                            put("todoIndexId", toTodoIndexId)
                            put("tagIndexId", tagIndexId)
                            put("syncState", 0)
                            put("syncTime", System.currentTimeMillis())
                            put("uuid", 0)
                            put("version", 0)
                        }
                        try {
                            // The userId comes from the flutter.userId preference, with -1 when
                            // that preference is absent.
                            contentValues.put("userId", AppPreferences.get(MyApplication.appContext).getLong("flutter.userId", -1L))
                        } catch (e: Exception) {
                            // The row is still inserted without a userId
                        }

                        val rowId = getInstance().database?.insert("TodoTag", null, contentValues)
                        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id
                        // records the sync entry for the new link.
                        if (rowId != null && rowId > 0L) {
                            recordPendingSync("todo_tag", todoTagIndexId)
                        }
                    }
                }
                return true
            } catch (e: Exception) {
                Log.e(TAG, "\u590d\u5236\u6807\u7b7e\u5931\u8d25: ${e.message}", e)
            }
            return false
        }

        private fun createNextLoopTodo(todo: Todo, newTodoIndexId: String): Boolean {
            // Without a first date in year-month-day form, nothing is inserted and false is
            // returned.
            val firstDate = parseRepeatDates(todo.nextRepeatDates).firstOrNull() ?: return false
            val nextDate = parseRepeatDate(firstDate) ?: return false

            // A period task keeps its length: shift the end date by the same number of days
            val nextEndDate = if (todo.isPeriod) {
                // Both calendars keep the current time of day, so subtracting them gives whole
                // days plus any daylight-saving shift. Rounding to the nearest day absorbs that
                // shift. For example, a start on day 1 and an end on day 4 give 3 days.
                val start = Calendar.getInstance()
                start.set(todo.dateYear, todo.dateMonth - 1, todo.dateDay)
                val end = Calendar.getInstance()
                end.set(todo.dateYear2, todo.dateMonth2 - 1, todo.dateDay2)
                val periodDays = Math.round((end.timeInMillis - start.timeInMillis) / 86400000.0).toInt()
                val shiftedEnd = Calendar.getInstance()
                shiftedEnd.set(nextDate.year, nextDate.month - 1, nextDate.day)
                // Calendar.add carries across month and year ends. A next start on the 30th of a
                // 31-day month plus 3 days ends on the 2nd of the following month.
                shiftedEnd.add(Calendar.DAY_OF_MONTH, periodDays)
                WidgetDateComponents(
                    shiftedEnd.get(Calendar.YEAR),
                    shiftedEnd.get(Calendar.MONTH) + 1,
                    shiftedEnd.get(Calendar.DAY_OF_MONTH)
                )
            } else {
                // A task that is not a period keeps its stored second-date fields unchanged.
                null
            }

            // The new instance inherits the list minus its own date, so each generated instance
            // consumes one entry.
            val remainingDates = toJsonArray(parseRepeatDates(todo.nextRepeatDates).drop(1))
            val currentTime = System.currentTimeMillis()
            // The insert copies the old row with a new id and the next date. number grows by one
            // per generated instance, trend by one, and the completion and sync fields start
            // fresh.
            return insertTodoNative(
                todo.copy(
                    id = 0L,
                    todoIndexId = newTodoIndexId,
                    generateTime = currentTime,
                    completeTime = 0L,
                    trend = todo.trend + 1L,
                    complete = false,
                    dateYear = nextDate.year,
                    dateMonth = nextDate.month,
                    dateDay = nextDate.day,
                    dateYear2 = nextEndDate?.year ?: todo.dateYear2,
                    dateMonth2 = nextEndDate?.month ?: todo.dateMonth2,
                    dateDay2 = nextEndDate?.day ?: todo.dateDay2,
                    number = todo.number + 1,
                    syncState = 0,
                    syncTime = currentTime,
                    uuid = 0L,
                    version = 0,
                    nextRepeatDates = remainingDates
                )
            )
        }

        /**
         * Returns the direct children only, limited to syncState 0, 1 or 100 and not archived,
         * with the oldest created first. An empty list means either no children or an error.
         */
        fun queryChildTodosNative(parentIndexId: String): List<Todo> {
            if (getInstance().database == null) {
                Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
                return emptyList()
            }
            val childTodos = ArrayList<Todo>()
            try {
                val cursor = getInstance().database?.rawQuery(
                    "SELECT * FROM Todo \nWHERE parentIndexId = ? \nAND syncState IN (0, 1, 100) \nAND archived = 0\nORDER BY generateTime ASC",
                    arrayOf(parentIndexId)
                ) ?: return childTodos
                cursor.use { c ->
                    while (c.moveToNext()) {
                        // readTodo rethrows on a bad row. The catch below then discards everything
                        // read so far and returns an empty list.
                        childTodos.add(getInstance().readTodo(c))
                    }
                }
                return childTodos
            } catch (e: Exception) {
                Log.e(TAG, "\u83b7\u53d6\u5b50\u4efb\u52a1\u5931\u8d25: ${e.message}", e)
            }
            return emptyList()
        }

        /**
         * Returns the first live, unarchived row with this id. It returns null when there is no
         * such row, when the database is absent, or when reading fails.
         */
        fun queryTodoNative(todoIndexId: String): Todo? {
            if (getInstance().database == null) {
                Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
                return null
            }
            try {
                val cursor = getInstance().database?.rawQuery(
                    "SELECT * FROM Todo WHERE todoIndexId = ? AND syncState IN (0, 1, 100) AND archived = 0",
                    arrayOf(todoIndexId)
                ) ?: return null
                return cursor.use { c ->
                    if (c.moveToFirst()) getInstance().readTodo(c) else null
                }
            } catch (e: Exception) {
                Log.e(TAG, "\u83b7\u53d6Todo\u5931\u8d25: ${e.message}", e)
            }
            return null
        }

        fun insertTodoNative(todo: Todo): Boolean {
            if (getInstance().database == null) {
                Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
                return false
            }
            return try {
                val contentValues = ContentValues().apply {
                    put("todoIndexId", todo.todoIndexId)
                    put("categoryIndexId", todo.categoryIndexId)
                    put("parentIndexId", todo.parentIndexId)
                    put("groupIndexId", todo.groupIndexId)
                    put("importantLevel", todo.importantLevel)
                    put("generateTime", todo.generateTime)
                    put("completeTime", todo.completeTime)
                    put("trend", todo.trend)
                    put("focusLength", todo.focusLength)
                    put("title", todo.title)
                    put("content", todo.content)
                    put("subImages", todo.subImages)
                    put("todoNoticeList", todo.todoNoticeList)
                    put("complete", if (todo.complete) 1 else 0)
                    put("isAllDay", if (todo.isAllDay) 1 else 0)
                    put("isPeriod", if (todo.isPeriod) 1 else 0)
                    put("dateYear", todo.dateYear)
                    put("dateMonth", todo.dateMonth)
                    put("dateDay", todo.dateDay)
                    put("timeHour", todo.timeHour)
                    put("timeMinute", todo.timeMinute)
                    put("dateYear2", todo.dateYear2)
                    put("dateMonth2", todo.dateMonth2)
                    put("dateDay2", todo.dateDay2)
                    put("timeHour2", todo.timeHour2)
                    put("timeMinute2", todo.timeMinute2)
                    put("hasSubTodos", if (todo.hasSubTodos) 1 else 0)
                    put("repeatMode", todo.repeatMode)
                    put("lunarMode", todo.lunarMode)
                    put("endMode", todo.endMode)
                    put("endCount", todo.endCount)
                    put("number", todo.number)
                    put("endDateYear", todo.endDateYear)
                    put("endDateMonth", todo.endDateMonth)
                    put("endDateDay", todo.endDateDay)
                    put("festivalMode", todo.festivalMode)
                    put("workMode", todo.workMode)
                    put("repeatPeriod", todo.repeatPeriod)
                    put("isJumpWeekends", if (todo.isJumpWeekends) 1 else 0)
                    put("selectedWeeks", todo.selectedWeeks)
                    put("selectedMonths", todo.selectedMonths)
                    put("selectedYearsMonth", todo.selectedYearsMonth)
                    put("selectedYearsDay", todo.selectedYearsDay)
                    put("selectedYearsMonthLunar", todo.selectedYearsMonthLunar)
                    put("selectedYearsDayLunar", todo.selectedYearsDayLunar)
                    put("expanded", if (todo.expanded) 1 else 0)
                    put("syncState", todo.syncState)
                    put("syncTime", todo.syncTime)
                    put("uuid", todo.uuid)
                    put("version", todo.version)
                    put("userId", todo.userId)
                    put("ownerId", todo.ownerId)
                    put("type", todo.type)
                    put("isSample", if (todo.isSample) 1 else 0)
                    put("top", if (todo.top) 1 else 0)
                    put("archived", if (todo.archived) 1 else 0)
                    put("archivedTime", todo.archivedTime)
                    put("deleteTime", todo.deleteTime)
                    put("deprecated", if (todo.deprecated) 1 else 0)
                    put("deprecatedTime", todo.deprecatedTime)
                    put("powerfulNotice", todo.powerfulNotice)
                    put("timeZoneMode", todo.timeZoneMode)
                    put("timeZone", todo.timeZone)
                    put("topTrend", if (todo.topTrend) 1 else 0)
                    put("nextRepeatDates", todo.nextRepeatDates)
                }
                val result = getInstance().database?.insert("Todo", null, contentValues)
                // A null result (no connection) and the -1 that insert returns on error both count
                // as failure and skip the sync record.
                val success = result != null && result > 0L
                if (success) recordPendingSync("todo", todo.todoIndexId)
                success
            } catch (e: Exception) {
                Log.e(TAG, "\u63d2\u5165Todo\u5931\u8d25: ${e.message}", e)
                false
            }
        }

        /**
         * Expects exactly three dash-separated integers, in year, month, day order. A different
         * part count gives null. A part that is not a number throws, and the catch logs it and
         * also returns null.
         */
        private fun parseRepeatDate(text: String): WidgetDateComponents? {
            return try {
                val parts = text.split('-')
                if (parts.size == 3) {
                    WidgetDateComponents(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
                } else {
                    null
                }
            } catch (e: Exception) {
                Log.e(TAG, "\u5faa\u73af\u65e5\u671f\u683c\u5f0f\u89e3\u6790\u5931\u8d25: $text", e)
                null
            }
        }

        /**
         * Reads the bracketed list without a JSON parser. It strips the outer brackets, splits on
         * commas, and trims spaces and quotes from each piece. For example, ["a", "b"] gives a and
         * b. Blank text or "[]" gives an empty list, and empty pieces are dropped.
         */
        private fun parseRepeatDates(text: String): List<String> {
            return try {
                if (!text.isBlank() && text != "[]") {
                    text.trim('[', ']')
                        .split(',')
                        .map { it.trim().trim('"') }
                        .filter { it.length > 0 }
                } else {
                    emptyList()
                }
            } catch (e: Exception) {
                Log.e(TAG, "\u5faa\u73af\u65e5\u671f\u89e3\u6790\u5931\u8d25: $text", e)
                emptyList()
            }
        }

        /**
         * Wraps each item in double quotes as it is, so the output reads back through
         * parseRepeatDates. An empty list gives "[]".
         */
        private fun toJsonArray(items: List<String>): String {
            if (items.isEmpty()) {
                return "[]"
            }
            return "[" + items.joinToString(",") { "\"" + it + "\"" } + "]"
        }

        /** Records a native write in NativeWriteIntent so that it can be synced later. */
        fun recordPendingSync(entityType: String, entityId: String) {
            // An empty type or id records nothing.
            if (entityType.isEmpty() || entityId.isEmpty()) return
            val db = getInstance().database
            if (db == null) {
                Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316\uff0c\u65e0\u6cd5\u767b\u8bb0\u5f85\u8865\u5f55\u540c\u6b65\u610f\u56fe: $entityType/$entityId")
                return
            }
            try {
                // Creates the table on demand. IF NOT EXISTS makes this a no-op after the first
                // call, so recording does not depend on the table existing beforehand.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS NativeWriteIntent (\n" +
                        "  entityType TEXT NOT NULL DEFAULT 'todo',\n" +
                        "  entityId TEXT NOT NULL DEFAULT '',\n" +
                        "  createdAt INTEGER NOT NULL DEFAULT 0,\n" +
                        "  PRIMARY KEY (entityType, entityId)\n" +
                        ")"
                )
                val values = ContentValues().apply {
                    put("entityType", entityType)
                    put("entityId", entityId)
                    put("createdAt", System.currentTimeMillis())
                }
                // The composite primary key plus CONFLICT_REPLACE keeps one row per entity. A
                // repeated write replaces that row and refreshes createdAt.
                db.insertWithOnConflict(
                    "NativeWriteIntent",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            } catch (e: Exception) {
                // A failure here is only logged. The data write that called this method still
                // reports success.
                Log.e(TAG, "\u767b\u8bb0\u5f85\u8865\u5f55\u540c\u6b65\u610f\u56fe\u5931\u8d25: $entityType/$entityId, ${e.message}", e)
            }
        }

        data class WidgetDateComponents(val year: Int, val month: Int, val day: Int)
    }

    /**
     * May return null until the file has been opened, or during reopenDatabase.
     */
    fun getDatabase(): SQLiteDatabase? {
        return database
    }

    fun nextRandomCode(): Int {
        // Random.nextInt(10000) gives 0 to 9999, so the result is always in 10000 to 19999.
        return Random.nextInt(10000) + 10000
    }

    /**
     * The keys carry the flutter. prefix. The order type is stored as a Long and narrowed to Int,
     * with a default of 1. Every boolean flag defaults to true.
     */
    fun readScheduleSettings(context: Context): ScheduleSettings {
        val prefs = AppPreferences.get(context)

        return ScheduleSettings(
            orderType = prefs.getLong("flutter.schedule_order_type", 1L).toInt(),
            importantTop = prefs.getBoolean("flutter.schedule_important_top", true),
            showComplete = prefs.getBoolean("flutter.schedule_show_complete", true),
            showDeprecated = prefs.getBoolean("flutter.schedule_show_deprecated", true),
            showRepeat = prefs.getBoolean("flutter.schedule_show_repeat", true),
            showLunar = prefs.getBoolean("flutter.schedule_show_lunar", true),
            showImportantColor = prefs.getBoolean("flutter.schedule_show_important_color", true)
        )
    }

    private fun readTodoSettings(context: Context): TodoSettings {
        val prefs = AppPreferences.get(context)

        return TodoSettings(
            orderType = prefs.getLong("flutter.todo_order_type", 1L).toInt(),
            importantTop = prefs.getBoolean("flutter.todo_important_top", true),
            showComplete = prefs.getBoolean("flutter.todo_show_complete", false),
            showDeprecated = prefs.getBoolean("flutter.todo_show_deprecated", false)
        )
    }

    /**
     * The end is stretched to the last millisecond of its day. If endDate sits at midnight, endMs
     * becomes 23:59:59.999 of that day, so dates anywhere on the end day count as in range.
     */
    private fun isInRange(date: Calendar, startDate: Calendar, endDate: Calendar): Boolean {
        val dateMs = date.timeInMillis
        val startMs = startDate.timeInMillis
        val endMs = endDate.timeInMillis + (24 * 60 * 60 * 1000) - 1
        return dateMs in startMs..endMs
    }

    /**
     * Keeps only dated rows (dateYear > 0) that are live and unarchived. With showComplete false
     * and showDeprecated true, for example, the text is "t.dateYear > 0 AND t.syncState IN (0, 1,
     * 100) AND t.archived = 0 AND t.complete = 0". Null settings exclude both completed and
     * deprecated rows.
     */
    private fun buildScheduleWhere(settings: ScheduleSettings? = null): String {
        val result = mutableListOf<String>()
        result.add("t.dateYear > 0")
        result.add("t.syncState IN (0, 1, 100)")
        result.add("t.archived = 0")
        if (settings == null || !settings.showComplete) {
            result.add("t.complete = 0")
        }
        if (settings == null || !settings.showDeprecated) {
            result.add("t.deprecated = 0")
        }
        return result.joinToString(" AND ")
    }

    /**
     * Builds the SQL ORDER BY for the list view. Null settings use order type 1 without the
     * importance term. Every branch ends with t.id DESC, so rows with equal keys come out newest
     * id first.
     */
    private fun buildTodoOrderBy(settings: TodoSettings? = null): String {
        val result = mutableListOf<String>()

        val orderType = settings?.orderType ?: 1

        when (orderType) {
            0 -> {
                result.add("t.generateTime DESC")
            }

            // With importantTop this gives "t.importantLevel DESC, t.dateYear ASC, t.dateMonth
            // ASC, t.dateDay ASC, t.timeHour ASC, t.timeMinute ASC, t.id DESC".
            1 -> {
                if (settings != null && settings.importantTop) {
                    result.add("t.importantLevel DESC")
                }
                addDateFieldOrdering(result)
            }

            2 -> {
                result.add("t.importantLevel DESC")
                addDateFieldOrdering(result)
            }

            3 -> {
                result.add("t.generateTime ASC")
            }

            4 -> {
                result.add("t.title COLLATE NOCASE ASC")
                result.add("t.generateTime DESC")
            }

            // Order type 5 is the manual order held in trend, smallest first.
            5 -> {
                result.add("t.trend ASC")
            }

            else -> {
                if (settings != null && settings.importantTop) {
                    result.add("t.importantLevel DESC")
                }
                addDateFieldOrdering(result)
            }
        }

        result.add("t.id DESC")

        return result.joinToString(", ")
    }

    /**
     * With ascending SQL order, undated rows (dateYear 0) come first. The in-memory
     * compareByFields uses dateSortValue instead and puts them last, so the final order of a list
     * depends on which of the two sorts ran last.
     */
    private fun addDateFieldOrdering(result: MutableList<String>) {
        result.add("t.dateYear ASC")
        result.add("t.dateMonth ASC")
        result.add("t.dateDay ASC")
        result.add("t.timeHour ASC")
        result.add("t.timeMinute ASC")
    }

    /**
     * Pinned rows come first, then incomplete before complete with the latest completed first,
     * then non-deprecated before deprecated with the latest deprecated first. Importance goes
     * ahead of the dates when importantTop is set or the order type is 2. Order type 5 has no
     * branch here and falls to the plain date order.
     */
    private fun buildScheduleOrderBy(settings: ScheduleSettings? = null): String {
        val result = mutableListOf<String>()

        val orderType = settings?.orderType ?: 1

        result.add("t.top DESC")

        result.add("t.complete ASC")
        result.add("t.completeTime DESC")
        result.add("t.deprecated ASC")
        result.add("t.deprecatedTime DESC")

        if ((settings?.importantTop ?: false) || orderType == 2) {
            result.add("t.importantLevel DESC")
        }

        when (orderType) {
            0 -> {
                result.add("t.generateTime DESC")
                addDateFieldOrdering(result)
            }
            1 -> addDateFieldOrdering(result)
            2 -> addDateFieldOrdering(result)
            3 -> {
                result.add("t.generateTime ASC")
                addDateFieldOrdering(result)
            }
            4 -> {
                result.add("t.title COLLATE NOCASE ASC")
                result.add("t.generateTime DESC")
                addDateFieldOrdering(result)
            }
            else -> addDateFieldOrdering(result)
        }

        result.add("t.id DESC")

        return result.joinToString(", ")
    }

    private fun readTodo(cursor: Cursor): Todo {
        return try {
            Todo.fromCursor(cursor)
        } catch (e: Exception) {
            Log.e(TAG, "\u89e3\u6790Todo\u4eceCursor\u5931\u8d25: ${e.message}", e)
            Log.e(TAG, "Cursor\u72b6\u6001:")
            Log.e(TAG, "  - \u5217\u6570: ${cursor.columnCount}")
            Log.e(TAG, "  - \u5f53\u524d\u4f4d\u7f6e: ${cursor.position}")
            Log.e(TAG, "  - \u603b\u884c\u6570: ${cursor.count}")
            Log.e(TAG, "  - \u662f\u5426\u5173\u95ed: ${cursor.isClosed}")
            throw e
        }
    }

    private fun buildScheduleItem(task: Todo, category: Category?): TodoNode {
        // Builds a top-level node without children at depth 0.
        return buildScheduleItemWithChildren(task, category, null, 0)
    }

    /**
     * Returns the WHERE text with ? placeholders and its arguments in the same order. Only rows
     * with type 1 are listed. Completed rows are not filtered here; queryTodosByCategoryJsonNative
     * drops them in memory.
     */
    private fun buildCategoryFilter(categoryIndexId: String, settings: TodoSettings? = null): Pair<String, Array<String>> {
        val conditions = mutableListOf<String>()
        val args = mutableListOf<String>()

        conditions.add("t.syncState IN (0, 1, 100)")
        conditions.add("t.archived = 0")
        conditions.add("t.type = 1")

        if (settings == null || !settings.showDeprecated) {
            conditions.add("t.deprecated = 0")
        }

        // The ALL filter adds no date or category condition, so only the base conditions apply.
        if (categoryIndexId != TodoFilter.ALL.id) {
            when (categoryIndexId) {
                // The date filters are cumulative. The condition keeps every dated row on or
                // before the bound day, so overdue items also appear. The six arguments fill year,
                // year, month, year, month, day. For a bound of month 3, day 5, it keeps any
                // earlier year, months 1 to 2 of that year, and days 1 to 5 of month 3.
                TodoFilter.TODAY.id -> {
                    val today = Calendar.getInstance()
                    conditions.add("t.dateYear > 0 AND ((t.dateYear < ?) OR (t.dateYear = ? AND t.dateMonth < ?) OR (t.dateYear = ? AND t.dateMonth = ? AND t.dateDay <= ?))")
                    args.add(today.get(Calendar.YEAR).toString())
                    args.add(today.get(Calendar.YEAR).toString())
                    args.add((today.get(Calendar.MONTH) + 1).toString())
                    args.add(today.get(Calendar.YEAR).toString())
                    args.add((today.get(Calendar.MONTH) + 1).toString())
                    args.add(today.get(Calendar.DAY_OF_MONTH).toString())
                }
                TodoFilter.TOMORROW.id -> {
                    val tomorrow = Calendar.getInstance()
                    // Adding to DAY_OF_YEAR rolls over the year end, so the last day of a year
                    // moves to day 1 of the next year.
                    tomorrow.add(Calendar.DAY_OF_YEAR, 1)
                    conditions.add("t.dateYear > 0 AND ((t.dateYear < ?) OR (t.dateYear = ? AND t.dateMonth < ?) OR (t.dateYear = ? AND t.dateMonth = ? AND t.dateDay <= ?))")
                    args.add(tomorrow.get(Calendar.YEAR).toString())
                    args.add(tomorrow.get(Calendar.YEAR).toString())
                    args.add((tomorrow.get(Calendar.MONTH) + 1).toString())
                    args.add(tomorrow.get(Calendar.YEAR).toString())
                    args.add((tomorrow.get(Calendar.MONTH) + 1).toString())
                    args.add(tomorrow.get(Calendar.DAY_OF_MONTH).toString())
                }
                TodoFilter.THIS_WEEK.id -> {
                    val now = Calendar.getInstance()
                    // Takes the end of the current week from the one-argument
                    // WeekUtils.getWeekRange, not from this class's getWeekRange, which reads the
                    // week-start preference.
                    val end = WeekUtils.getWeekRange(now).second
                    conditions.add("t.dateYear > 0 AND ((t.dateYear < ?) OR (t.dateYear = ? AND t.dateMonth < ?) OR (t.dateYear = ? AND t.dateMonth = ? AND t.dateDay <= ?))")
                    args.add(end.get(Calendar.YEAR).toString())
                    args.add(end.get(Calendar.YEAR).toString())
                    args.add((end.get(Calendar.MONTH) + 1).toString())
                    args.add(end.get(Calendar.YEAR).toString())
                    args.add((end.get(Calendar.MONTH) + 1).toString())
                    args.add(end.get(Calendar.DAY_OF_MONTH).toString())
                }
                TodoFilter.NEXT_WEEK.id -> {
                    val now = Calendar.getInstance()
                    val end = WeekUtils.getWeekRange(now).second
                    // Cloning keeps the end of this week unchanged while the bound moves seven
                    // days ahead to the end of next week.
                    val nextWeekEnd = end.clone() as Calendar
                    nextWeekEnd.add(Calendar.DAY_OF_MONTH, 7)
                    conditions.add("t.dateYear > 0 AND ((t.dateYear < ?) OR (t.dateYear = ? AND t.dateMonth < ?) OR (t.dateYear = ? AND t.dateMonth = ? AND t.dateDay <= ?))")
                    args.add(nextWeekEnd.get(Calendar.YEAR).toString())
                    args.add(nextWeekEnd.get(Calendar.YEAR).toString())
                    args.add((nextWeekEnd.get(Calendar.MONTH) + 1).toString())
                    args.add(nextWeekEnd.get(Calendar.YEAR).toString())
                    args.add((nextWeekEnd.get(Calendar.MONTH) + 1).toString())
                    args.add(nextWeekEnd.get(Calendar.DAY_OF_MONTH).toString())
                }
                TodoFilter.NO_DATE.id -> {
                    conditions.add("t.dateYear = 0")
                }
                TodoFilter.INBOX.id -> {
                    conditions.add("(t.categoryIndexId = '' OR t.categoryIndexId IS NULL)")
                }
                else -> {
                    // Any other id is matched as a category id and bound as an argument rather
                    // than pasted into the SQL.
                    conditions.add("t.categoryIndexId = ?")
                    args.add(categoryIndexId)
                }
            }
        }

        val where = conditions.joinToString(" AND ")
        return Pair(where, args.toTypedArray())
    }

    private fun sortScheduleTasks(tasks: List<TodoNode>, settings: TodoSettings): List<TodoNode> {
        if (tasks.size <= 1) return tasks

        val sorted = tasks.toMutableList()
        // The sort-key cache is only used by order type 4 and is shared across every comparison
        // of one sort, then discarded.
        val sortKeyCache = if (settings.orderType == 4) HashMap<String, SortKeyComparator.SortKey>() else null

        sorted.sortWith { node1, node2 ->
            val task1 = node1.todoData
            val task2 = node2.todoData

            if (task1 == null && task2 == null) return@sortWith 0
            if (task1 == null) return@sortWith 1  // items without data go last
            if (task2 == null) return@sortWith -1

            compareTodoItems(task1, task2, settings, sortKeyCache)
        }

        return sorted
    }

    /**
     * Sorts each parent's child list in place, so later tree building sees the children in setting
     * order. The title-key cache is shared across all the lists.
     */
    private fun sortChildTasks(childrenMap: HashMap<String, MutableList<Todo>>, settings: TodoSettings) {
        val sortKeyCache = if (settings.orderType == 4) HashMap<String, SortKeyComparator.SortKey>() else null
        for ((_, children) in childrenMap) {
            if (children.size > 1) {
                children.sortWith { task1, task2 -> compareTodoRecords(task1, task2, settings, sortKeyCache) }
            }
        }
    }

    private fun identityKey(item: TodoItem): String {
        return item.todoIndexId
            ?: item.id?.toString()
            ?: "${item.title ?: ""}_${item.generateTime ?: 0L}"
    }

    private fun compareTodoItems(
        task1: TodoItem,
        task2: TodoItem,
        settings: TodoSettings,
        sortKeyCache: MutableMap<String, SortKeyComparator.SortKey>? = null
    ): Int {
        // This applies only when both items are complete: the more recently completed one comes
        // first. A complete item against an incomplete one falls through to the order type.
        if (task1.complete == true && task2.complete == true) {
            val deltaTime = (task2.completeTime ?: 0L) - (task1.completeTime ?: 0L)
            if (deltaTime != 0L) return if (deltaTime > 0) 1 else -1
        }

        // Likewise, of two deprecated items the more recently deprecated one comes first.
        if (task1.deprecated == true && task2.deprecated == true) {
            val deltaTime = (task2.deprecatedTime ?: 0L) - (task1.deprecatedTime ?: 0L)
            if (deltaTime != 0L) return if (deltaTime > 0) 1 else -1
        }

        when (settings.orderType) {
            // Order type 0 puts the newest created first. If the creation times are equal, the id
            // tiebreak at the end decides.
            0 -> {
                val deltaTime = (task2.generateTime ?: 0L) - (task1.generateTime ?: 0L)
                if (deltaTime != 0L) return if (deltaTime > 0) 1 else -1
            }

            1 -> {
                // Case 1 returns directly. compareByFields already ends with the creation and id
                // tiebreaks, so the tail of this method is not reached.
                return compareByFields(
                    settings.importantTop,
                    (task1.importantLevel ?: 0L).toInt(), (task2.importantLevel ?: 0L).toInt(),
                    (task1.dateYear ?: 0L).toInt(), (task1.dateMonth ?: 0L).toInt(), (task1.dateDay ?: 0L).toInt(),
                    (task1.timeHour ?: -1L).toInt(), (task1.timeMinute ?: -1L).toInt(),
                    task1.generateTime ?: 0L, task1.id ?: 0L,
                    (task2.dateYear ?: 0L).toInt(), (task2.dateMonth ?: 0L).toInt(), (task2.dateDay ?: 0L).toInt(),
                    (task2.timeHour ?: -1L).toInt(), (task2.timeMinute ?: -1L).toInt(),
                    task2.generateTime ?: 0L, task2.id ?: 0L
                )
            }

            2 -> {
                // Order type 2 always ranks importance first, even when importantTop is off, and
                // then uses the date order without a second importance check.
                val priorityDelta = (task2.importantLevel ?: 0L) - (task1.importantLevel ?: 0L)
                if (priorityDelta != 0L) return if (priorityDelta > 0) 1 else -1

                return compareByFields(
                    false,
                    0, 0,
                    (task1.dateYear ?: 0L).toInt(), (task1.dateMonth ?: 0L).toInt(), (task1.dateDay ?: 0L).toInt(),
                    (task1.timeHour ?: -1L).toInt(), (task1.timeMinute ?: -1L).toInt(),
                    task1.generateTime ?: 0L, task1.id ?: 0L,
                    (task2.dateYear ?: 0L).toInt(), (task2.dateMonth ?: 0L).toInt(), (task2.dateDay ?: 0L).toInt(),
                    (task2.timeHour ?: -1L).toInt(), (task2.timeMinute ?: -1L).toInt(),
                    task2.generateTime ?: 0L, task2.id ?: 0L
                )
            }
            3 -> {
                // Order type 3 puts the oldest created first, the opposite of case 0.
                val deltaTime = (task1.generateTime ?: 0L) - (task2.generateTime ?: 0L)
                if (deltaTime != 0L) return if (deltaTime > 0) 1 else -1
            }
            4 -> {
                // Without a shared cache, a new map is made for each comparison. Sorting still
                // works, but sort keys are recomputed every time.
                val cache = sortKeyCache ?: HashMap()
                val sortKeyDelta = SortKeyComparator.compare(
                    identityKey(task1), task1.title ?: "", task1.generateTime ?: 0L, task1.id ?: 0L,
                    identityKey(task2), task2.title ?: "", task2.generateTime ?: 0L, task2.id ?: 0L,
                    cache
                )

                if (sortKeyDelta != 0) {
                    return sortKeyDelta
                }
            }
            5 -> {
                // Order type 5 sorts by ascending trend, matching the SQL trend ASC of
                // buildTodoOrderBy.
                val trendDelta = (task1.trend ?: 0L) - (task2.trend ?: 0L)
                if (trendDelta != 0L) return if (trendDelta > 0) 1 else -1
            }
            else -> {
                return compareByFields(
                    settings.importantTop,
                    (task1.importantLevel ?: 0L).toInt(), (task2.importantLevel ?: 0L).toInt(),
                    (task1.dateYear ?: 0L).toInt(), (task1.dateMonth ?: 0L).toInt(), (task1.dateDay ?: 0L).toInt(),
                    (task1.timeHour ?: -1L).toInt(), (task1.timeMinute ?: -1L).toInt(),
                    task1.generateTime ?: 0L, task1.id ?: 0L,
                    (task2.dateYear ?: 0L).toInt(), (task2.dateMonth ?: 0L).toInt(), (task2.dateDay ?: 0L).toInt(),
                    (task2.timeHour ?: -1L).toInt(), (task2.timeMinute ?: -1L).toInt(),
                    task2.generateTime ?: 0L, task2.id ?: 0L
                )
            }
        }

        // The final tiebreak puts the higher id first. 0 is returned only for equal ids.
        val idDelta = (task2.id ?: 0L) - (task1.id ?: 0L)
        if (idDelta != 0L) return if (idDelta > 0) 1 else -1

        return 0
    }

    /**
     * Packs a date so that integer order matches date order. For example, year 1, month 3, day 5
     * gives 10305.
     */
    private fun dateSortValue(year: Int, month: Int, day: Int): Int {
        // Undated items sort after dated ones
        if (year <= 0) {
            // 99999999 is larger than any packed four-digit-year date, so undated items come after
            // dated ones.
            return 99999999
        }
        return year * 10000 + month * 100 + day
    }

    /**
     * Compares by optional importance, then date, then time, then creation time, then id. A
     * negative result puts the first item earlier.
     */
    private fun compareByFields(importantTop: Boolean, importance1: Int, importance2: Int, c1Year: Int, c1Month: Int, c1Day: Int, c1Hour: Int, c1Minute: Int, c1Create: Long, c1Id: Long,
                                c2Year: Int, c2Month: Int, c2Day: Int, c2Hour: Int, c2Minute: Int, c2Create: Long, c2Id: Long
    ): Int {

        if (importantTop) {
            // Higher importance comes first. The plain Int difference is returned as it is.
            val importanceDelta = importance2 - importance1
            if (importanceDelta != 0) {
                return importanceDelta
            }
        }
        // Earlier dates come first. Undated items come last through dateSortValue.
        val dateDelta = dateSortValue(c1Year, c1Month, c1Day) - dateSortValue(c2Year, c2Month, c2Day)
        if (dateDelta != 0) return dateDelta

        // A negative hour or minute means no time. On the same date, timed items come before
        // untimed ones.
        val hasTime1 = c1Hour >= 0 && c1Minute >= 0
        val hasTime2 = c2Hour >= 0 && c2Minute >= 0
        if (hasTime1 != hasTime2) {
            return if (hasTime1) -1 else 1
        }

        if (hasTime1) {
            // Minutes since midnight: 9:30 gives 570 and 14:05 gives 845, so the 9:30 item comes
            // first.
            val time1 = c1Hour * 60 + c1Minute
            val time2 = c2Hour * 60 + c2Minute
            val timeDelta = time1 - time2
            if (timeDelta != 0) return timeDelta
        }

        // Within the same date and time, the newer creation time comes first, and then the higher
        // id.
        val createDelta = c2Create - c1Create
        if (createDelta != 0L) return if (createDelta > 0) 1 else -1

        val idDelta = c2Id - c1Id
        if (idDelta != 0L) return if (idDelta > 0) 1 else -1

        return 0
    }

    private fun compareTodoRecords(x: Todo, y: Todo, settings: TodoSettings, sortKeyCache: MutableMap<String, SortKeyComparator.SortKey>? = null): Int {
        if (x.complete && y.complete) {
            val deltaTime = y.completeTime - x.completeTime
            if (deltaTime != 0L) {
                return if (deltaTime > 0) 1 else -1
            }
        }

        if (x.deprecated && y.deprecated) {
            val deltaTime = y.deprecatedTime - x.deprecatedTime
            if (deltaTime != 0L) return if (deltaTime > 0) 1 else -1
        }

        when (settings.orderType) {
            0 -> {
                val deltaTime = y.generateTime - x.generateTime
                if (deltaTime != 0L) return if (deltaTime > 0) 1 else -1
            }
            1 -> {
                return compareByFields(
                    settings.importantTop,
                    x.importantLevel, y.importantLevel,
                    x.dateYear, x.dateMonth, x.dateDay, x.timeHour, x.timeMinute, x.generateTime, x.id,
                    y.dateYear, y.dateMonth, y.dateDay, y.timeHour, y.timeMinute, y.generateTime, y.id
                )
            }

            2 -> {
                // importantLevel is an Int here, so the difference is returned directly, and the
                // larger level comes first.
                val priorityDelta = y.importantLevel - x.importantLevel
                if (priorityDelta != 0) return priorityDelta
                return compareByFields(
                    false, 0, 0,
                    x.dateYear, x.dateMonth, x.dateDay, x.timeHour, x.timeMinute, x.generateTime, x.id,
                    y.dateYear, y.dateMonth, y.dateDay, y.timeHour, y.timeMinute, y.generateTime, y.id
                )
            }
            3 -> {
                val deltaTime = x.generateTime - y.generateTime
                if (deltaTime != 0L) return if (deltaTime > 0) 1 else -1
            }
            4 -> {
                val cache = sortKeyCache ?: HashMap()
                val identifier1 = if (!x.todoIndexId.isBlank()) x.todoIndexId else x.id.toString()
                val identifier2 = if (!y.todoIndexId.isBlank()) y.todoIndexId else y.id.toString()
                val sortKeyDelta = SortKeyComparator.compare(
                    identifier1, x.title, x.generateTime, x.id,
                    identifier2, y.title, y.generateTime, y.id,
                    cache
                )

                if (sortKeyDelta != 0) {
                    return sortKeyDelta
                }
            }
            5 -> {
                // Ascending trend, the same as case 5 of compareTodoItems.
                val trendDelta = x.trend - y.trend
                if (trendDelta != 0L) return if (trendDelta > 0) 1 else -1
            }
            else -> {
                return compareByFields(
                    settings.importantTop,
                    x.importantLevel, y.importantLevel,
                    x.dateYear, x.dateMonth, x.dateDay, x.timeHour, x.timeMinute, x.generateTime, x.id,
                    y.dateYear, y.dateMonth, y.dateDay, y.timeHour, y.timeMinute, y.generateTime, y.id
                )
            }
        }

        // The same final tiebreak: the higher id first.
        val idDelta = y.id - x.id
        if (idDelta != 0L) return if (idDelta > 0) 1 else -1

        return 0
    }

    /**
     * Copies by position, so the argument order must follow CategoryItem's constructor. Int
     * columns are widened to Long.
     */
    private fun toCategoryItem(category: Category): CategoryItem {
        return CategoryItem(
            category.id,
            category.categoryIndexId,
            category.parentIndexId,
            category.color,
            category.title,
            category.expanded,
            category.trend,
            category.syncState,
            category.syncTime,
            category.uuid,
            category.version.toLong(),
            category.userId.toLong(),
            category.ownerId.toLong(),
            category.type.toLong(),
            category.weight.toLong(),
            category.isSample,
            category.top,
            category.archived,
            category.archivedTime,
            category.deleteTime,
            category.topTrend
        )
    }

    private fun toTodoItem(todo: Todo): TodoItem {
        return TodoItem(
            todo.id,
            todo.todoIndexId,
            todo.categoryIndexId,
            todo.parentIndexId,
            todo.groupIndexId,
            todo.importantLevel.toLong(),
            todo.generateTime,
            todo.completeTime,
            todo.trend,
            todo.focusLength,
            todo.title,
            todo.content,
            todo.subImages,
            todo.todoNoticeList,
            todo.complete,
            todo.isAllDay,
            todo.isPeriod,
            todo.dateYear.toLong(),
            todo.dateMonth.toLong(),
            todo.dateDay.toLong(),
            todo.timeHour.toLong(),
            todo.timeMinute.toLong(),
            todo.dateYear2.toLong(),
            todo.dateMonth2.toLong(),
            todo.dateDay2.toLong(),
            todo.timeHour2.toLong(),
            todo.timeMinute2.toLong(),
            todo.hasSubTodos,
            todo.repeatMode.toLong(),
            todo.lunarMode.toLong(),
            todo.endMode.toLong(),
            todo.endCount.toLong(),
            todo.number.toLong(),
            todo.endDateYear.toLong(),
            todo.endDateMonth.toLong(),
            todo.endDateDay.toLong(),
            todo.festivalMode.toLong(),
            todo.workMode.toLong(),
            todo.repeatPeriod.toLong(),
            todo.isJumpWeekends,
            todo.selectedWeeks,
            todo.selectedMonths,
            todo.selectedYearsMonth.toLong(),
            todo.selectedYearsDay.toLong(),
            todo.selectedYearsMonthLunar.toLong(),
            todo.selectedYearsDayLunar.toLong(),
            todo.expanded,
            todo.syncState.toLong(),
            todo.syncTime,
            todo.uuid,
            todo.version.toLong(),
            todo.userId.toLong(),
            todo.ownerId.toLong(),
            todo.powerfulNotice.toLong(),
            todo.timeZoneMode.toLong(),
            todo.timeZone.toLong(),
            todo.type.toLong(),
            todo.top,
            todo.archived,
            todo.archivedTime,
            todo.deleteTime,
            todo.isSample,
            todo.deprecated,
            todo.deprecatedTime,
            todo.topTrend,
            todo.nextRepeatDates
        )
    }

    /**
     * The top node is always marked expanded and gets levelMargin equal to depth. Children are
     * built only when a map is given, and they always start at currentDepth 0, so direct children
     * get levelMargin 1 whatever the depth argument is.
     */
    private fun buildScheduleItemWithChildren(
        task: Todo,
        category: Category?,
        childrenMap: HashMap<String, MutableList<Todo>>? = null,
        depth: Int = 0
    ): TodoNode {
        val todoData = toTodoItem(task)
        val categoryItem = if (category != null) {
            toCategoryItem(category)
        } else {
            null
        }

        val children: List<TodoNode> = if (childrenMap != null) {
            // Starts with parentIsExpanded true, so a child's expansion depends only on its own
            // flag and the flags of the children above it.
            buildChildrenTree(task.todoIndexId, childrenMap, 0, true)
        } else {
            emptyList()
        }

        return TodoNode(
            todoData = todoData,
            categoryData = categoryItem,
            children = children,
            isExpanded = true,
            levelMargin = depth.toLong()
        )
    }

    /**
     * Groups rows by parentIndexId and keeps the query order inside each group. Rows with an empty
     * parentIndexId are left out.
     */
    private fun groupChildTasksByParent(allChildTasks: List<Todo>): HashMap<String, MutableList<Todo>> {
        val resultMap = HashMap<String, MutableList<Todo>>()

        for (task in allChildTasks) {
            val parentIndexId = task.parentIndexId
            if (parentIndexId.length > 0) {
                if (!resultMap.containsKey(parentIndexId)) {
                    resultMap[parentIndexId] = ArrayList()
                }
                resultMap[parentIndexId]!!.add(task)
            }
        }

        return resultMap
    }

    /**
     * Recursive. A child is expanded only if its parent chain is expanded and its own flag is set,
     * and its levelMargin is currentDepth + 1. Each child with a category triggers its own
     * category query.
     */
    private fun buildChildrenTree(parentId: String, childrenMap: HashMap<String, MutableList<Todo>>, currentDepth: Int, parentIsExpanded: Boolean): List<TodoNode> {
        val resultList = ArrayList<TodoNode>()
        // A parent with no entry in the map ends the recursion with an empty list.
        val childTasks = childrenMap[parentId] ?: return resultList

        for (childTask in childTasks) {
            val isExpanded = parentIsExpanded && childTask.expanded
            val nextDepth = currentDepth + 1
            val grandChildren = buildChildrenTree(childTask.todoIndexId, childrenMap, nextDepth, isExpanded)

            val categoryIndexId = childTask.categoryIndexId
            val category = if (categoryIndexId.length > 0) {
                // Each lookup is a separate query, so a deep tree costs one query per child that
                // has a category.
                queryCategory(categoryIndexId)
            } else {
                null
            }

            val todoData = toTodoItem(childTask)
            val categoryData = if (category != null) toCategoryItem(category) else null

            resultList.add(
                TodoNode(
                    todoData = todoData,
                    categoryData = categoryData,
                    children = grandChildren,
                    isExpanded = isExpanded,
                    levelMargin = nextDepth.toLong()
                )
            )
        }
        return resultList
    }

    /**
     * Returns the first row with this id, with no sync-state or archived filter, unlike
     * buildCategoryTreeNative. An empty id or a missing database gives null without querying.
     */
    private fun queryCategory(categoryIndexId: String): Category? {
        if (database != null && categoryIndexId.length != 0) {
            try {
                val cursor = database?.rawQuery(
                    "SELECT * FROM Category WHERE categoryIndexId = ?",
                    arrayOf(categoryIndexId)
                ) ?: return null
                return cursor.use { c ->
                    if (c.moveToFirst()) Category.fromCursor(c) else null
                }
            } catch (e: Exception) {
                Log.e(TAG, "\u83b7\u53d6\u5206\u7c7b\u5931\u8d25: ${e.message}", e)
            }
        }
        return null
    }

    /**
     * Reads every live, unarchived child row in one query, ordered by parent and then by creation
     * time. This single scan feeds groupChildTasksByParent for all trees built in one call. On
     * error it returns the rows read so far.
     */
    private fun queryAllChildTodos(): List<Todo> {
        if (database == null) {
            Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
            return emptyList()
        }
        val childTodos = ArrayList<Todo>()
        try {
            val cursor = database?.rawQuery(
                "SELECT * FROM Todo \nWHERE parentIndexId != '' \nAND parentIndexId IS NOT NULL\nAND syncState IN (0, 1, 100)\nAND archived = 0\nORDER BY parentIndexId, generateTime ASC",
                null
            ) ?: return childTodos
            cursor.use { c ->
                while (c.moveToNext()) {
                    childTodos.add(readTodo(c))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "\u67e5\u8be2\u5b50\u4efb\u52a1\u5931\u8d25: ${e.message}", e)
        }
        return childTodos
    }

    fun queryTodosByCategoryJsonNative(categoryIndexId: String): Map<String, List<TodoNode>> {
        val categoryResult = LinkedHashMap<String, MutableList<TodoNode>>()
        if (database == null) {
            Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
            return categoryResult
        }
        try {
            val settings = readTodoSettings(MyApplication.instance)

            val childTasks = groupChildTasksByParent(queryAllChildTodos())
            sortChildTasks(childTasks, settings)

            val categoryFilter = buildCategoryFilter(categoryIndexId, settings)

            val sql = """
                SELECT t.*
                FROM Todo t 
                WHERE ${categoryFilter.first}
                ORDER BY ${buildTodoOrderBy(settings)}
            """.trimIndent()

            val cursor = database?.rawQuery(sql, categoryFilter.second)

            cursor?.use { c ->
                while (c.moveToNext()) {
                    val task = readTodo(c)

                    // Completed rows are dropped here because buildCategoryFilter does not filter
                    // on completion.
                    if (!settings.showComplete && task.complete) {
                        continue
                    }

                    // Dated rows use the year/month/day key, and undated rows share one fixed key.
                    val dateKey = if (task.dateYear > 0) {
                        "${task.dateYear}/${task.dateMonth}/${task.dateDay}"
                    } else {
                        "\u65e0\u65e5\u671f"
                    }

                    if (categoryResult[dateKey] == null) {
                        categoryResult[dateKey] = ArrayList()
                    }

                    val item = buildScheduleItemWithChildren(task, queryCategory(task.categoryIndexId), childTasks, 0)
                    categoryResult[dateKey]?.add(item)
                }
            }

            val sortedItems = sortScheduleTasks(categoryResult.values.flatten(), settings)
            return TodoGroupHelper.groupByOrder(sortedItems, settings.orderType)
        } catch (e: Exception) {
            Log.e(TAG, "\u539f\u751fTodo\u67e5\u8be2\u5931\u8d25: ${e.message}", e)
        }
        // Reached only after an exception, so any partial work is discarded and an empty map is
        // returned.
        return emptyMap()
    }

    /**
     * Reads all dated schedule rows and asks RepeatTaskCalculator for each row's occurrences
     * between the two days. The occurrences are collected per date key, with at most six per day.
     */
    fun queryDateRangeYieldNative(startYear: Int, startMonth: Int, startDay: Int, endYear: Int, endMonth: Int, endDay: Int): Map<String, List<TodoNode>> {
        val scheduleYield = LinkedHashMap<String, MutableList<TodoNode>>()
        if (database == null) {
            Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
            return scheduleYield
        }
        try {
            val settings = readScheduleSettings(MyApplication.instance)
            val childTasks = groupChildTasksByParent(queryAllChildTodos())

            val sql = """
                SELECT t.*
                FROM Todo t 
                WHERE ${buildScheduleWhere(settings)}
                ORDER BY ${buildScheduleOrderBy(settings)}
            """.trimIndent()

            val cursor = database?.rawQuery(sql, null) ?: return scheduleYield

            cursor.use { c ->
                while (c.moveToNext()) {
                    try {
                        val item = readTodo(c).let { buildScheduleItemWithChildren(it, queryCategory(it.categoryIndexId), childTasks, 0) }

                        // The range is rebuilt for every row with identical values: the start day
                        // at 00:00:00.000 and the end day at 23:59:59.999.
                        val rangeStart = Calendar.getInstance()
                        rangeStart.set(startYear, startMonth - 1, startDay, 0, 0, 0)
                        rangeStart.set(Calendar.MILLISECOND, 0)
                        val rangeEnd = Calendar.getInstance()
                        rangeEnd.set(endYear, endMonth - 1, endDay, 23, 59, 59)
                        rangeEnd.set(Calendar.MILLISECOND, 999)

                        val repeatEvents = RepeatTaskCalculator.collectDailyInRange(
                            item,
                            rangeStart,
                            rangeEnd,
                            settings.showRepeat
                        )

                        for ((dateKey, dayEvents) in repeatEvents) {
                            if (scheduleYield[dateKey] == null) {
                                scheduleYield[dateKey] = ArrayList()
                            }
                            var filteredItems = dayEvents
                            // buildScheduleWhere already drops completed rows in this case. The
                            // filter is applied again to the occurrences that RepeatTaskCalculator
                            // returns.
                            if (!settings.showComplete) {
                                // Occurrences that RepeatTaskCalculator marks complete are removed
                                // too, since the SQL filter only sees the stored row.
                                filteredItems = filteredItems.filter { it.todoData?.complete != true }
                            }
                            // At most 6 items per day
                            for (eventItem in filteredItems) {
                                // The cap counts every task on that date. Rows arrive in
                                // buildScheduleOrderBy order, so the first six by that order keep
                                // their slots and later ones are dropped.
                                if (scheduleYield[dateKey]!!.size < 6) {
                                    scheduleYield[dateKey]?.add(eventItem)
                                } else {
                                    break
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // One bad row is logged and skipped, and the rest of the cursor is still
                        // read.
                        Log.e(TAG, "\u5904\u7406\u65e5\u671f\u8303\u56f4\u4efb\u52a1\u65f6\u51fa\u9519: ${e.message}", e)
                    }
                }
            }
            return scheduleYield
        } catch (e: Exception) {
            Log.e(TAG, "\u539f\u751f\u65e5\u671f\u8303\u56f4\u67e5\u8be2\u5931\u8d25: ${e.message}", e)
        }
        return scheduleYield
    }

    /**
     * Uses fixed SQL that always excludes deprecated rows and keeps completed ones, whatever the
     * settings say. Occurrences on the given day come from
     * RepeatTaskCalculator.getOccurrencesOnDate.
     */
    @Deprecated(message = "\u4f7f\u7528\u7edf\u4e00\u7684\u5468\u67e5\u8be2\u5b9e\u73b0\uff0c\u907f\u514d\u4e00\u81f4\u6027\u95ee\u9898")
    fun queryDayYieldNative(year: Int, month: Int, day: Int): List<TodoNode> {
        val dayYield = ArrayList<TodoNode>()
        if (database == null) {
            Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
            return dayYield
        }
        val settings = readScheduleSettings(MyApplication.instance)
        val childTasks = groupChildTasksByParent(queryAllChildTodos())
        try {
            val cursor = database?.rawQuery(
                "SELECT t.*\nFROM Todo t \nWHERE t.dateYear > 0 \nAND t.syncState IN (0, 1, 100)\nAND t.archived = 0\nAND t.deprecated = 0\nORDER BY t.dateYear, t.dateMonth, t.dateDay, t.timeHour, t.timeMinute",
                null
            ) ?: return dayYield
            cursor.use { c ->
                while (c.moveToNext()) {
                    try {
                        // The same tree building as the other views: category lookup plus children
                        // from the grouped map.
                        val item = readTodo(c).let { buildScheduleItemWithChildren(it, queryCategory(it.categoryIndexId), childTasks, 0) }
                        for (dayEvent in RepeatTaskCalculator.getOccurrencesOnDate(item, year, month, day, settings.showRepeat)) {
                            dayYield.add(dayEvent)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "\u5904\u7406\u91cd\u590d\u4efb\u52a1\u65f6\u51fa\u9519: ${e.message}", e)
                    }
                }
            }
            return dayYield
        } catch (e: Exception) {
            Log.e(TAG, "\u539f\u751f\u5355\u65e5\u67e5\u8be2\u5931\u8d25: ${e.message}", e)
        }
        return dayYield
    }

    /**
     * Follows the same pattern as queryDateRangeYieldNative, but uses collectMonthOccurrences for
     * the given year and 1-based month.
     */
    fun queryMonthYieldNative(year: Int, month: Int): Map<String, List<TodoNode>> {
        val monthYield = LinkedHashMap<String, MutableList<TodoNode>>()
        if (database == null) {
            Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
            return monthYield
        }
        try {
            val settings = readScheduleSettings(MyApplication.instance)
            val childTasks = groupChildTasksByParent(queryAllChildTodos())

            val query = """
                SELECT t.*
                FROM Todo t 
                WHERE ${buildScheduleWhere(settings)}
                ORDER BY ${buildScheduleOrderBy(settings)}
            """.trimIndent()

            val cursor = database?.rawQuery(query, null) ?: return monthYield

            cursor.use { c ->
                while (c.moveToNext()) {
                    try {
                        val item = readTodo(c).let { buildScheduleItemWithChildren(it, queryCategory(it.categoryIndexId), childTasks, 0) }
                        val repeatEvents = RepeatTaskCalculator.collectMonthOccurrences(
                            item,
                            year,
                            month,
                            settings.showRepeat
                        )

                        for ((dateKey, dayEvents) in repeatEvents) {
                            if (monthYield[dateKey] == null) {
                                monthYield[dateKey] = ArrayList()
                            }

                            var filteredItems = dayEvents
                            if (!settings.showComplete) {
                                filteredItems = filteredItems.filter { it.todoData?.complete != true }
                            }

                            // At most 6 items per day
                            for (dayEvent in filteredItems) {
                                // Here too at most six items are kept per date, in the order of
                                // the SQL rows.
                                if (monthYield[dateKey]!!.size < 6) {
                                    monthYield[dateKey]?.add(dayEvent)
                                } else {
                                    break
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "\u5904\u7406\u91cd\u590d\u4efb\u52a1\u65f6\u51fa\u9519: ${e.message}", e)
                    }
                }
            }
            return monthYield
        } catch (e: Exception) {
            Log.e(TAG, "\u539f\u751f\u6708\u67e5\u8be2\u5931\u8d25: ${e.message}", e)
        }
        return monthYield
    }

    /**
     * Follows the same pattern for one week. It has no per-day cap, unlike the month and range
     * queries, so a day can hold any number of items.
     */
    fun queryWeekYieldNative(year: Int, month: Int, day: Int): Map<String, List<TodoNode>> {
        val weekYield = LinkedHashMap<String, MutableList<TodoNode>>()
        if (database == null) {
            Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
            return weekYield
        }
        try {
            val settings = readScheduleSettings(MyApplication.instance)
            val childTasks = groupChildTasksByParent(queryAllChildTodos())

            val baseDate = Calendar.getInstance()
            // baseDate keeps the current time of day. Only its date matters to getWeekRange.
            baseDate.set(year, month - 1, day)

            // The week bounds depend on the week-start preference read in getWeekRange.
            val (start, end) = getWeekRange(baseDate)

            val query = """
                SELECT t.*
                FROM Todo t 
                WHERE ${buildScheduleWhere(settings)}
                ORDER BY ${buildScheduleOrderBy(settings)}
            """.trimIndent()

            val cursor = database?.rawQuery(query, null) ?: return weekYield

            cursor.use { c ->
                while (c.moveToNext()) {
                    try {
                        val item = readTodo(c).let { buildScheduleItemWithChildren(it, queryCategory(it.categoryIndexId), childTasks, 0) }

                        val repeatEvents = RepeatTaskCalculator.collectWeekOccurrences(
                            item, start, end, settings.showRepeat
                        )

                        for ((dateKey, dayEvents) in repeatEvents) {
                            if (weekYield[dateKey] == null) {
                                weekYield[dateKey] = ArrayList()
                            }

                            var filteredItems = dayEvents
                            if (!settings.showComplete) {
                                filteredItems = filteredItems.filter { it.todoData?.complete != true }
                            }

                            weekYield[dateKey]?.addAll(filteredItems)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "\u5904\u7406\u91cd\u590d\u4efb\u52a1\u65f6\u51fa\u9519: ${e.message}", e)
                    }
                }
            }
            return weekYield
        } catch (e: Exception) {
            Log.e(TAG, "\u539f\u751f\u5468\u67e5\u8be2\u5931\u8d25: ${e.message}", e)
        }
        return weekYield
    }

    private fun getWeekRange(date: Calendar): Pair<Calendar, Calendar> {
        // 0 starts the week on Sunday, any other value on Monday, as the week and month widgets do.
        val weekStartFrom = AppPreferences.get(MyApplication.appContext).getLong("flutter.week_start_from", 0L)
        val (start, end) = WeekUtils.getWeekRange(date, if (weekStartFrom == 0L) Calendar.SUNDAY else Calendar.MONDAY)
        return Pair(start, end)
    }

    /**
     * Advances the sync fields before a local edit. State 100 becomes 1 and version goes up by
     * one. States -2, -1 and 0 stay as they are, and any other state becomes 1. For example, (100,
     * 4) gives (1, 5), (0, 4) stays (0, 4), and (2, 4) gives (1, 4).
     */
    private fun nextSyncInfo(syncInfo: TodoSyncInfo): TodoSyncInfo {
        val version = if (syncInfo.syncState == 100) syncInfo.version + 1 else syncInfo.version
        val syncState = when (syncInfo.syncState) {
            -2 -> -2
            -1 -> -1
            0 -> 0
            else -> 1
        }
        return TodoSyncInfo(syncState, version)
    }

    /**
     * Reads the current sync info, advances it, and writes the completion flag and time, syncTime,
     * version and syncState in a single update. With clearRepeatMode it also sets repeatMode to 0.
     * A pending sync is recorded only when a row changed.
     */
    fun updateTodoCompletionState(todoIndexId: String, complete: Boolean, clearRepeatMode: Boolean = false): CompleteResult {
        if (database == null) {
            Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
            return CompleteResult.Failure.DatabaseNotReady
        }
        return try {
            // The sync info is read without the live and unarchived filter, so an archived row can
            // still be updated here.
            val syncInfo = getInstance().queryTodoSyncInfoNative(todoIndexId)
            if (syncInfo == null) {
                Log.e(TAG, "\u65e0\u6cd5\u83b7\u53d6\u4efb\u52a1\u540c\u6b65\u4fe1\u606f: $todoIndexId")
                return CompleteResult.Failure.SyncInfoMissing
            }

            val currentTime = System.currentTimeMillis()

            val (newSyncState, newVersion) = nextSyncInfo(syncInfo)

            val contentValues = ContentValues().apply {
                put("complete", if (complete) 1 else 0)
                // Un-completing resets completeTime to 0, which completed-first ordering treats as
                // the oldest.
                put("completeTime", if (complete) currentTime else 0L)
                if (clearRepeatMode) {
                    put("repeatMode", 0)
                }
                put("syncTime", currentTime)
                put("version", newVersion)
                put("syncState", newSyncState)
            }

            val changed = database?.update("Todo", contentValues, "todoIndexId = ?", arrayOf(todoIndexId)) ?: 0
            val success = changed > 0
            if (success) recordPendingSync("todo", todoIndexId)
            if (success) CompleteResult.Success else CompleteResult.Failure.UpdateFailed
        } catch (e: Exception) {
            Log.e(TAG, "\u539f\u751fTodo\u5b8c\u6210\u72b6\u6001\u66f4\u65b0\u5931\u8d25: ${e.message}", e)
            CompleteResult.Failure.Error(e.message ?: "\u672a\u77e5\u9519\u8bef")
        }
    }

    /**
     * Returns syncState and version of the first row with this id. It returns null when the row is
     * absent, when the database is missing, or when the read fails.
     */
    fun queryTodoSyncInfoNative(todoIndexId: String): TodoSyncInfo? {
        if (getInstance().database == null) {
            Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
            return null
        }
        try {
            val cursor = getInstance().database?.query(
                "Todo",
                arrayOf("syncState", "version"),
                "todoIndexId = ?",
                arrayOf(todoIndexId),
                null,
                null,
                null
            ) ?: return null

            return cursor.use { c ->
                if (c.moveToFirst()) {
                    TodoSyncInfo(
                        syncState = c.getInt(c.getColumnIndexOrThrow("syncState")),
                        version = c.getInt(c.getColumnIndexOrThrow("version"))
                    )
                } else null
            }
        } catch (e: Exception) {
            Log.e(TAG, "\u67e5\u8be2\u4efb\u52a1\u540c\u6b65\u4fe1\u606f\u5931\u8d25: ${e.message}", e)
        }
        return null
    }

    fun queryMaxTrend(): Long {
        if (getInstance().database == null) {
            Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
            return 0L
        }
        try {
            val cursor = getInstance().database?.rawQuery("SELECT MAX(trend) as maxTrend FROM Todo", null) ?: return 0L
            return cursor.use { c ->
                if (c.moveToFirst()) {
                    c.getLong(c.getColumnIndexOrThrow("maxTrend"))
                } else 0L
            }
        } catch (e: Exception) {
            Log.e(TAG, "\u67e5\u8be2\u6700\u5927trend\u503c\u5931\u8d25: ${e.message}", e)
        }
        return 0L
    }

    /**
     * Each call lists one level and recurses into every category. A node's isExpanded is the flag
     * passed in for its level, while its children receive expanded && category.expanded. Every
     * level runs its own query, and recursion ends at categories with no children.
     */
    fun buildCategoryTreeNative(
        parentIndexId: String,
        expanded: Boolean,
        depth: Int
    ): List<CategoryNode> {
        val result = ArrayList<CategoryNode>()
        val db = database
        if (db == null) {
            Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
            return result
        }
        try {
            // Only live, unarchived categories are listed. Pinned ones come first, then by
            // descending topTrend.
            val cursor = db.rawQuery(
                "SELECT * FROM Category \nWHERE parentIndexId = ? \nAND syncState IN (0, 1, 100)\nAND archived = 0\nORDER BY top DESC, topTrend DESC",
                arrayOf(parentIndexId)
            ) ?: return result
            cursor.use { c ->
                while (c.moveToNext()) {
                    val category = Category.fromCursor(c)
                    // Children are built before the node is added, so each CategoryNode holds its
                    // complete subtree.
                    val children = buildCategoryTreeNative(
                        category.categoryIndexId,
                        expanded && category.expanded,
                        depth + 1
                    )

                    result.add(
                        CategoryNode(
                            data = toCategoryItem(category),
                            children = children,
                            isExpanded = expanded,
                            levelMargin = depth.toLong()
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Categories read so far are still returned
            Log.e(TAG, "\u6784\u5efa\u5206\u7c7b\u6811\u5931\u8d25: ${e.message}", e)
        }
        return result
    }

    /**
     * Sets the flag and stamps deprecatedTime with now, or resets it to 0 when clearing. syncState
     * and version are not changed, but a pending sync is still recorded.
     */
    fun updateDeprecatedState(todoIndexId: String, deprecated: Boolean): Boolean {
        if (database == null) {
            Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
            return false
        }
        return try {
            val contentValues = ContentValues().apply {
                put("deprecated", if (deprecated) 1 else 0)
                put("deprecatedTime", if (deprecated) System.currentTimeMillis() else 0L)
            }

            val changed = database?.update("Todo", contentValues, "todoIndexId = ?", arrayOf(todoIndexId)) ?: 0
            val success = changed > 0
            if (success) recordPendingSync("todo", todoIndexId)
            success
        } catch (e: Exception) {
            Log.e(TAG, "\u539f\u751fTodo\u5e9f\u5f03\u72b6\u6001\u66f4\u65b0\u5931\u8d25: ${e.message}", e)
            false
        }
    }

    /**
     * Changes only the expanded column, and returns true when a row matched.
     */
    fun updateCategoryExpandedState(categoryIndexId: String, expanded: Boolean): Boolean {
        if (database == null) {
            Log.e(TAG, "\u6570\u636e\u5e93\u672a\u521d\u59cb\u5316")
            return false
        }
        return try {
            val contentValues = ContentValues().apply {
                put("expanded", if (expanded) 1 else 0)
            }

            val changed = database?.update("Category", contentValues, "categoryIndexId = ?", arrayOf(categoryIndexId)) ?: 0
            changed > 0
        } catch (e: Exception) {
            Log.e(TAG, "\u539f\u751f\u5206\u7c7b\u5c55\u5f00\u72b6\u6001\u66f4\u65b0\u5931\u8d25: ${e.message}", e)
            false
        }
    }

    /**
     * A file counts as valid only if it exists, can be read and is not empty, so a zero-length
     * placeholder is not opened.
     */
    private fun isDatabaseFileValid(path: String): Boolean {
        return try {
            val file = File(path)
            val exists = file.exists()
            val readable = file.canRead()
            val length = if (exists) file.length() else 0L

            exists && readable && length > 0
        } catch (e: Exception) {
            Log.e(TAG, "\u9a8c\u8bc1\u6570\u636e\u5e93\u6587\u4ef6\u5931\u8d25: ${e.message}")
            false
        }
    }

    /**
     * Polls once a second for at most 30 attempts, about 30 seconds in all. It stops early if
     * another path has already set the database. After a successful open, every widget is
     * refreshed through WidgetUpdater.
     */
    private fun waitForDatabaseCreation(context: Context) {
        val maxAttempts = 30
        var attempts = 0
        try {
            while (attempts < maxAttempts && database == null) {
                // The sleep comes before the first check, so the earliest open happens about one
                // second after construction.
                Thread.sleep(1000L)
                attempts++

                val databasePath = getDatabasePath(context)
                // The path is recomputed on every round.
                val isValid = isDatabaseFileValid(databasePath)

                if (isValid) {
                    try {
                        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE)
                        WidgetUpdater.updateAll(context)
                        return
                    } catch (e: Exception) {
                        // Try again on the next round
                    }
                }
            }
        } catch (e: Exception) {
            // An interruption during the sleep ends up here and stops the polling for good.
            Log.e(TAG, "\u7b49\u5f85\u6570\u636e\u5e93\u521b\u5efa\u65f6\u51fa\u9519: ${e.message}", e)
        }
    }

    private fun getDatabasePath(context: Context): String {
        // The file sits under the app's data directory at app_flutter/frog_todo.db, where the
        // Flutter side keeps its documents.
        return File(context.applicationContext.dataDir, "app_flutter/frog_todo.db").absolutePath
    }

    /**
     * Closes the current connection and opens the file again. Between the close and the new open,
     * other threads see null and get empty results. If the file is not valid, false is returned
     * and the database stays null.
     */
    fun reopenDatabase(context: Context): Boolean {
        return try {
            database?.close()
            database = null

            val databasePath = getDatabasePath(context)
            val isValid = isDatabaseFileValid(databasePath)

            if (isValid) {
                database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE)
                true
            } else {
                false
            }

        } catch (e: Exception) {
            Log.e(TAG, "\u6570\u636e\u5e93\u91cd\u65b0\u521d\u59cb\u5316\u5931\u8d25: ${e.message}", e)
            false
        }
    }
}
