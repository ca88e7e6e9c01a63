package com.selravel.frogtodo.widgets.glance.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.selravel.frogtodo.ThemeHelper
import com.selravel.frogtodo.TodoDatabase
import com.selravel.frogtodo.TodoNode

import java.io.File
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Glance Widget 数据提供者
 * 
 * - 日视图、周视图、月视图：通过 TodoDatabase 获取 TodoNode 数据并转换
 * - 今日待办与统计：直接查询数据库
 */
class GlanceDataProvider private constructor(private val context: Context) {
    
    companion object {
        private const val TAG = "GlanceDataProvider"
        /**
         * Time limit in milliseconds that withTimeout places around validateDatabase.
         */
        private const val DATABASE_VERSION_TIMEOUT = 5000L
        /**
         * Number of open attempts in getSafeDatabase. A failed validation also uses up an attempt,
         * with no delay after it.
         */
        private const val MAX_RETRY_ATTEMPTS = 3
        
        /**
         * Volatile so that the unsynchronized first null check in getInstance sees an instance
         * published by another thread.
         */
        @Volatile
        private var INSTANCE: GlanceDataProvider? = null
        
        /**
         * Double-checked locking makes one instance. Only the first caller's context is used, and
         * it is stored as its application context, so contexts passed by later callers are
         * ignored.
         */
        fun getInstance(context: Context): GlanceDataProvider {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: GlanceDataProvider(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
    
    // 数据库文件路径（延迟初始化）
    private val databasePath: String by lazy {
        // Resolved once on first use to dataDir/app_flutter/frog_todo.db, the file read by
        // getTodayTodos and getTodoStats.
        val dataDir = context.applicationContext.dataDir
        File(dataDir, "app_flutter/frog_todo.db").absolutePath
    }
    
    /**
     * 获取日视图数据
     */
    fun getDayTodos(year: Int, month: Int, day: Int): Flow<List<GlanceTodo>> = flow {
        try {
            val repository = TodoDatabase.getInstance(context)
            
            // 获取整天数据
            val dayData: Iterable<TodoNode> = repository.queryDayYieldNative(year, month, day)
            // Items whose task.todoData is null become null in convertToGlanceTodo and are dropped
            // here.
            val todos = dayData.mapNotNull { convertToGlanceTodo(it) }
            
            emit(todos)
        } catch (e: Exception) {
            Log.e(TAG, "获取日视图数据失败", e)
            emit(emptyList())
        }
    }.flowOn(Dispatchers.IO)
    
    /**
     * 获取周视图数据
     */
    fun getWeekTodos(year: Int, month: Int, day: Int): Flow<List<GlanceTodo>> = flow {
        try {
            val repository = TodoDatabase.getInstance(context)
            
            // 获取整周数据
            val weekData = repository.queryWeekYieldNative(year, month, day)
            // Each map value is one day's list. Flattening drops the grouping by day, and the
            // result follows the map's iteration order.
            val todos = weekData.values.flatMap { dayTodos ->
                dayTodos.mapNotNull { convertToGlanceTodo(it) }
            }
            
            emit(todos)
        } catch (e: Exception) {
            Log.e(TAG, "获取周视图数据失败", e)
            emit(emptyList())
        }
    }.flowOn(Dispatchers.IO)
    
    /**
     * 获取月视图数据
     */
    fun getMonthTodos(year: Int, month: Int): Flow<List<GlanceTodo>> = flow {
        try {
            val repository = TodoDatabase.getInstance(context)
            
            // 获取整月数据
            val monthData = repository.queryMonthYieldNative(year, month)
            // Same flattening as the week view, over every day the month query returns.
            val todos = monthData.values.flatMap { dayTodos ->
                dayTodos.mapNotNull { convertToGlanceTodo(it) }
            }
            
            emit(todos)
        } catch (e: Exception) {
            Log.e(TAG, "获取月视图数据失败", e)
            emit(emptyList())
        }
    }.flowOn(Dispatchers.IO)
    
    /**
     * 获取今日待办数据 - 直接查询数据库
     */
    fun getTodayTodos(): Flow<List<GlanceTodo>> = flow {
        try {
            // Null means the file is missing or every attempt failed. The widget then gets an
            // empty list rather than an error.
            val database = getSafeDatabase()
            if (database == null) {
                emit(emptyList())
                return@flow
            }
            
            // use closes the database after this query, so each call opens the file again and
            // nothing is kept open between collections.
            database.use { db ->
                // Rows with no date are always included. Incomplete rows come first, then higher
                // priority, then earlier time, with no time (-1) first. At most 10 rows are returned.
                val query = """
                    SELECT todoIndexId, title, complete, importantLevel, timeHour, categoryIndexId, archivedTime, dateYear, dateMonth, dateDay, timeMinute
                    FROM Todo 
                    WHERE archivedTime = 0 
                    AND (dateYear = ? AND dateMonth = ? AND dateDay = ? OR dateYear = 0)
                    ORDER BY 
                        complete ASC,
                        importantLevel DESC,
                        timeHour ASC,
                        timeMinute ASC
                    LIMIT 10
                """.trimIndent()
                
                // todayArgs fills the three placeholders. Calendar.MONTH counts from 0, so a month
                // value of 0 is bound as "1", matching the table.
                val todos = db.rawQuery(query, todayArgs()).use { cursor ->
                    val results = mutableListOf<GlanceTodo>()
                    while (cursor.moveToNext()) {
                        try {
                            // Indexes follow the SELECT order, so timeHour is column 4 and
                            // timeMinute is column 10. The WHERE clause keeps only archivedTime =
                            // 0, so isArchived is false for every row. remindTime, categoryColor
                            // and isRepeatInstance keep GlanceTodo's defaults here.
                            val todo = GlanceTodo(
                                id = getStringSafe(cursor, 0),
                                title = getStringSafe(cursor, 1),
                                isCompleted = getIntSafe(cursor, 2) == 1,
                                priority = getIntSafe(cursor, 3),
                                categoryId = getStringSafe(cursor, 5),
                                isArchived = getIntSafe(cursor, 6) == 1,
                                dateYear = getIntSafe(cursor, 7),
                                dateMonth = getIntSafe(cursor, 8),
                                dateDay = getIntSafe(cursor, 9),
                                timeHour = getIntSafe(cursor, 4),
                                timeMinute = getIntSafe(cursor, 10)
                            )
                            // A row that throws while being built is skipped, so the list can hold
                            // fewer rows than the query returned.
                            results.add(todo)
                        } catch (e: Exception) {
                            // 跳过错误数据
                        }
                    }
                    results
                }
                
                emit(todos)
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取今日待办失败", e)
            emit(emptyList())
        }
    }.flowOn(Dispatchers.IO)
    
    /**
     * 获取今日待办统计信息
     */
    fun getTodoStats(): Flow<GlanceTodoStats> = flow {
        try {
            // Opened and validated the same way as for getTodayTodos. With no usable file, a
            // default GlanceTodoStats is emitted.
            val database = getSafeDatabase()
            if (database == null) {
                emit(GlanceTodoStats())
                return@flow
            }
            
            database.use { db ->
                val statsQuery = """
                    SELECT 
                        COUNT(*) as total,
                        SUM(CASE WHEN complete = 1 THEN 1 ELSE 0 END) as completed
                    FROM Todo 
                    WHERE archivedTime = 0 
                    AND (dateYear = ? AND dateMonth = ? AND dateDay = ? OR dateYear = 0)
                """.trimIndent()
                
                // The WHERE clause matches the today list but has no LIMIT, so totalCount can be
                // above 10 while the list stops at 10. An aggregate query always returns one row.
                // SUM over zero rows is NULL, which getIntSafe turns into 0.
                val stats = db.rawQuery(statsQuery, todayArgs()).use { cursor ->
                    if (cursor.moveToFirst()) {
                        GlanceTodoStats(
                            totalCount = getIntSafe(cursor, 0),
                            completedCount = getIntSafe(cursor, 1)
                        )
                    } else {
                        GlanceTodoStats()
                    }
                }
                
                emit(stats)
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取待办统计失败", e)
            emit(GlanceTodoStats())
        }
    }.flowOn(Dispatchers.IO)
    
    /** Today's date as the Todo table keeps it: year, month from 1, day. */
    private fun todayArgs(): Array<String> = Calendar.getInstance().apply { timeInMillis = ThemeHelper.startOfToday() }
        .let { arrayOf(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH)) }
        .map { it.toString() }.toTypedArray()

    /**
     * 转换数据 - 复用 TodoNode 结构
     */
    private fun convertToGlanceTodo(task: TodoNode): GlanceTodo? {
        // A null todoData yields null, so the caller can drop the task.
        val todoItem = task.todoData ?: return null
        
        // Missing fields fall back to "", false or 0. remindTime is always 0 for these views.
        return GlanceTodo(
            id = todoItem.todoIndexId ?: "",
            title = todoItem.title ?: "",
            isCompleted = todoItem.complete ?: false,
            priority = todoItem.importantLevel?.toInt() ?: 0,
            remindTime = 0L,
            categoryId = todoItem.categoryIndexId ?: "",
            isArchived = todoItem.archived ?: false,
            dateYear = todoItem.dateYear?.toInt() ?: 0,
            dateMonth = todoItem.dateMonth?.toInt() ?: 0,
            dateDay = todoItem.dateDay?.toInt() ?: 0,
            timeHour = todoItem.timeHour?.toInt() ?: 0,
            timeMinute = todoItem.timeMinute?.toInt() ?: 0,
            categoryColor = task.categoryData?.color ?: "",
            isRepeatInstance = task.isRepeat
        )
    }
    
    /**
     * A missing file returns null at once, with no retries. A database that opens but fails
     * validation is closed, and the next attempt follows. An exception is logged and waited out
     * for 100, 200, then 300 ms. The caller owns a returned database and must close it.
     */
    private suspend fun getSafeDatabase(): SQLiteDatabase? = withContext(Dispatchers.IO) {
        repeat(MAX_RETRY_ATTEMPTS) { attempt ->
            try {
                val dbFile = File(databasePath)
                if (!dbFile.exists()) {
                    return@withContext null
                }
                
                // Opened read-only without localized collators, so the open does not need to set
                // up locale data in the file.
                val database = SQLiteDatabase.openDatabase(
                    databasePath,
                    null,
                    SQLiteDatabase.OPEN_READONLY or SQLiteDatabase.NO_LOCALIZED_COLLATORS
                )
                
                if (validateDatabase(database)) {
                    return@withContext database
                } else {
                    database.close()
                }
            } catch (e: Exception) {
                Log.e(TAG, "数据库连接失败，重试 ${attempt + 1}/$MAX_RETRY_ATTEMPTS", e)
                // The wait grows linearly with the attempt number: attempt 0 waits 100 ms, attempt
                // 2 waits 300 ms.
                delay(100L * (attempt + 1))
            }
        }
        
        Log.e(TAG, "数据库连接完全失败，已尝试 $MAX_RETRY_ATTEMPTS 次")
        return@withContext null
    }
    
    private suspend fun validateDatabase(database: SQLiteDatabase): Boolean = withTimeout(DATABASE_VERSION_TIMEOUT) {
        try {
            val tableCheckQuery = "SELECT name FROM sqlite_master WHERE type='table' AND name IN ('Todo', 'Category')"
            // Counts the table names that matched. A count of 2 means both tables are present.
            val tableCount = database.rawQuery(tableCheckQuery, null).use { cursor ->
                cursor.count
            }
            
            if (tableCount < 2) {
                return@withTimeout false
            }
            
            val versionQuery = "PRAGMA user_version"
            val version = database.rawQuery(versionQuery, null).use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }
            
            return@withTimeout version > 0
        } catch (e: Exception) {
            Log.e(TAG, "数据库验证异常", e)
            return@withTimeout false
        }
    }
    
    /**
     * Returns the default for an out-of-range index, an SQL NULL or any exception thrown by the
     * cursor, so one bad column never aborts a row.
     */
    private fun getStringSafe(cursor: android.database.Cursor, index: Int, default: String = ""): String {
        return try {
            if (index >= 0 && index < cursor.columnCount && !cursor.isNull(index)) {
                cursor.getString(index) ?: default
            } else {
                default
            }
        } catch (e: Exception) {
            default
        }
    }
    
    /**
     * Same guards as getStringSafe. The aggregate NULL from SUM in getTodoStats becomes 0 here.
     */
    private fun getIntSafe(cursor: android.database.Cursor, index: Int, default: Int = 0): Int {
        return try {
            if (index >= 0 && index < cursor.columnCount && !cursor.isNull(index)) {
                cursor.getInt(index)
            } else {
                default
            }
        } catch (e: Exception) {
            default
        }
    }
    
    /**
     * Same guard pattern for 64-bit values, with 0 as the default.
     */
    private fun getLongSafe(cursor: android.database.Cursor, index: Int, default: Long = 0L): Long {
        return try {
            if (index >= 0 && index < cursor.columnCount && !cursor.isNull(index)) {
                cursor.getLong(index)
            } else {
                default
            }
        } catch (e: Exception) {
            default
        }
    }
}
