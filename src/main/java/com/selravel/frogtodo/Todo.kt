package com.selravel.frogtodo

import android.database.Cursor

/**
 * A row of the Flutter app's Todo table, one property a column.
 */
data class Todo(
    /**
     * Filled from the column named "id".
     */
    val id: Long,
    val todoIndexId: String,
    val categoryIndexId: String,
    val parentIndexId: String,
    val groupIndexId: String,
    val importantLevel: Int,
    val generateTime: Long,
    val completeTime: Long,
    val trend: Long,
    val focusLength: Long,
    val title: String,
    val content: String,
    val subImages: String,
    val todoNoticeList: String,
    val complete: Boolean,
    val isAllDay: Boolean,
    val isPeriod: Boolean,
    val dateYear: Int,
    val dateMonth: Int,
    val dateDay: Int,
    /**
     * timeHour, timeMinute, timeHour2 and timeMinute2 can be -1, because fromCursor uses -1 when
     * their columns are missing. Code reading them must not assume 0 to 23 or 0 to 59.
     */
    val timeHour: Int,
    val timeMinute: Int,
    val dateYear2: Int,
    val dateMonth2: Int,
    val dateDay2: Int,
    val timeHour2: Int,
    val timeMinute2: Int,
    val hasSubTodos: Boolean,
    val repeatMode: Int,
    val lunarMode: Int,
    val endMode: Int,
    /**
     * fromCursor defaults endCount to 2 and number to 1 when their columns are missing, not 0.
     */
    val endCount: Int,
    val number: Int,
    val endDateYear: Int,
    val endDateMonth: Int,
    val endDateDay: Int,
    val festivalMode: Int,
    val workMode: Int,
    /**
     * fromCursor defaults repeatPeriod to 1 when the column is missing.
     */
    val repeatPeriod: Int,
    val isJumpWeekends: Boolean,
    val selectedWeeks: String,
    val selectedMonths: String,
    val selectedYearsMonth: Int,
    val selectedYearsDay: Int,
    val selectedYearsMonthLunar: Int,
    val selectedYearsDayLunar: Int,
    val expanded: Boolean,
    val syncState: Int,
    val syncTime: Long,
    val uuid: Long,
    val version: Int,
    val userId: Int,
    val ownerId: Int,
    val type: Int,
    val isSample: Boolean,
    val top: Boolean,
    val archived: Boolean,
    val archivedTime: Long,
    val deleteTime: Long,
    val deprecated: Boolean,
    val deprecatedTime: Long,
    val powerfulNotice: Int,
    val timeZoneMode: Int,
    /**
     * fromCursor defaults timeZone to 8 when the column is missing.
     */
    val timeZone: Int,
    val topTrend: Boolean,
    /**
     * Read with "[]" as its default, so a missing column, or a NULL for which getString returns
     * null, gives "[]" rather than "".
     */
    val nextRepeatDates: String
) {
    companion object {
        /**
         * Reads only the row the cursor is on now and never moves it, so the caller positions it
         * first, for example inside a moveToNext loop. If the cursor is not on a row, every read
         * throws and is caught, and the result is a record made entirely of defaults rather than
         * an exception.
         *
         * Column names match the property names. Most fields fall back to 0, false or "" when
         * their column is missing. The exceptions are timeHour, timeMinute, timeHour2 and
         * timeMinute2, which fall back to -1; endCount to 2; number and repeatPeriod to 1; timeZone
         * to 8; and nextRepeatDates to "[]". Columns are looked up by name, so their order in the
         * query does not matter, and a query that omits a column gets that default instead of an
         * error.
         */
        fun fromCursor(cursor: Cursor): Todo = Todo(
            readLong(cursor, "id", 0L),
            readString(cursor, "todoIndexId", ""),
            readString(cursor, "categoryIndexId", ""),
            readString(cursor, "parentIndexId", ""),
            readString(cursor, "groupIndexId", ""),
            readInt(cursor, "importantLevel", 0),
            readLong(cursor, "generateTime", 0L),
            readLong(cursor, "completeTime", 0L),
            readLong(cursor, "trend", 0L),
            readLong(cursor, "focusLength", 0L),
            readString(cursor, "title", ""),
            readString(cursor, "content", ""),
            readString(cursor, "subImages", ""),
            readString(cursor, "todoNoticeList", ""),
            readBoolean(cursor, "complete", false),
            readBoolean(cursor, "isAllDay", false),
            readBoolean(cursor, "isPeriod", false),
            readInt(cursor, "dateYear", 0),
            readInt(cursor, "dateMonth", 0),
            readInt(cursor, "dateDay", 0),
            readInt(cursor, "timeHour", -1),
            readInt(cursor, "timeMinute", -1),
            readInt(cursor, "dateYear2", 0),
            readInt(cursor, "dateMonth2", 0),
            readInt(cursor, "dateDay2", 0),
            readInt(cursor, "timeHour2", -1),
            readInt(cursor, "timeMinute2", -1),
            readBoolean(cursor, "hasSubTodos", false),
            readInt(cursor, "repeatMode", 0),
            readInt(cursor, "lunarMode", 0),
            readInt(cursor, "endMode", 0),
            readInt(cursor, "endCount", 2),
            readInt(cursor, "number", 1),
            readInt(cursor, "endDateYear", 0),
            readInt(cursor, "endDateMonth", 0),
            readInt(cursor, "endDateDay", 0),
            readInt(cursor, "festivalMode", 0),
            readInt(cursor, "workMode", 0),
            readInt(cursor, "repeatPeriod", 1),
            readBoolean(cursor, "isJumpWeekends", false),
            readString(cursor, "selectedWeeks", ""),
            readString(cursor, "selectedMonths", ""),
            readInt(cursor, "selectedYearsMonth", 0),
            readInt(cursor, "selectedYearsDay", 0),
            readInt(cursor, "selectedYearsMonthLunar", 0),
            readInt(cursor, "selectedYearsDayLunar", 0),
            readBoolean(cursor, "expanded", false),
            readInt(cursor, "syncState", 0),
            readLong(cursor, "syncTime", 0L),
            readLong(cursor, "uuid", 0L),
            readInt(cursor, "version", 0),
            readInt(cursor, "userId", 0),
            readInt(cursor, "ownerId", 0),
            readInt(cursor, "type", 0),
            readBoolean(cursor, "isSample", false),
            readBoolean(cursor, "top", false),
            readBoolean(cursor, "archived", false),
            readLong(cursor, "archivedTime", 0L),
            readLong(cursor, "deleteTime", 0L),
            readBoolean(cursor, "deprecated", false),
            readLong(cursor, "deprecatedTime", 0L),
            readInt(cursor, "powerfulNotice", 0),
            readInt(cursor, "timeZoneMode", 0),
            readInt(cursor, "timeZone", 8),
            readBoolean(cursor, "topTrend", false),
            readString(cursor, "nextRepeatDates", "[]")
        )

        /**
         * A null from getString is replaced by defaultValue here. getColumnIndexOrThrow throws
         * IllegalArgumentException for an absent column, and the catch turns that into
         * defaultValue as well.
         */
        fun readString(cursor: Cursor, columnName: String, defaultValue: String): String =
            try {
                // The index is looked up on every call, so reading one record performs one lookup
                // per field.
                cursor.getString(cursor.getColumnIndexOrThrow(columnName)) ?: defaultValue
            } catch (e: Exception) {
                defaultValue
            }

        /**
         * defaultValue is used when the column is missing or the cursor throws. A NULL value goes
         * to getLong, and whether that throws or returns 0 depends on the Cursor implementation.
         * So a NULL column may read as 0 instead of the default.
         */
        fun readLong(cursor: Cursor, columnName: String, defaultValue: Long): Long =
            try {
                cursor.getLong(cursor.getColumnIndexOrThrow(columnName))
            } catch (e: Exception) {
                defaultValue
            }

        /**
         * As with readLong, a NULL value may come back as 0 rather than defaultValue. The -1
         * defaults of the time fields are therefore certain only for a missing column.
         */
        fun readInt(cursor: Cursor, columnName: String, defaultValue: Int): Int =
            try {
                cursor.getInt(cursor.getColumnIndexOrThrow(columnName))
            } catch (e: Exception) {
                defaultValue
            }

        /**
         * Only a stored 1 is true. 0, 2, -1 and any other integer all read as false.
         */
        fun readBoolean(cursor: Cursor, columnName: String, defaultValue: Boolean): Boolean =
            try {
                cursor.getInt(cursor.getColumnIndexOrThrow(columnName)) == 1
            } catch (e: Exception) {
                defaultValue
            }
    }
}
