package com.selravel.frogtodo

import android.database.Cursor

/**
 * A row of the Flutter app's Category table, one property a column. topTrend is a sort key here
 * (ORDER BY top DESC, topTrend DESC), so it is read as a number.
 */
data class Category(
    val id: Long,
    val categoryIndexId: String,
    val parentIndexId: String,
    val color: String,
    val title: String,
    val expanded: Boolean,
    val trend: Long,
    val syncState: Long,
    val syncTime: Long,
    val uuid: Long,
    val version: Int,
    val userId: Int,
    val ownerId: Int,
    val type: Int,
    val weight: Int,
    val isSample: Boolean,
    val top: Boolean,
    val archived: Boolean,
    val archivedTime: Long,
    val deleteTime: Long,
    val topTrend: Long
) {
    companion object {
        /** Reads the row the cursor is on, by column name, with Todo's defaults for a missing column. */
        fun fromCursor(cursor: Cursor): Category = Category(
            Todo.readLong(cursor, "id", 0L),
            Todo.readString(cursor, "categoryIndexId", ""),
            Todo.readString(cursor, "parentIndexId", ""),
            Todo.readString(cursor, "color", ""),
            Todo.readString(cursor, "title", ""),
            Todo.readBoolean(cursor, "expanded", false),
            Todo.readLong(cursor, "trend", 0L),
            Todo.readLong(cursor, "syncState", 0L),
            Todo.readLong(cursor, "syncTime", 0L),
            Todo.readLong(cursor, "uuid", 0L),
            Todo.readInt(cursor, "version", 0),
            Todo.readInt(cursor, "userId", 0),
            Todo.readInt(cursor, "ownerId", 0),
            Todo.readInt(cursor, "type", 0),
            Todo.readInt(cursor, "weight", 0),
            Todo.readBoolean(cursor, "isSample", false),
            Todo.readBoolean(cursor, "top", false),
            Todo.readBoolean(cursor, "archived", false),
            Todo.readLong(cursor, "archivedTime", 0L),
            Todo.readLong(cursor, "deleteTime", 0L),
            Todo.readLong(cursor, "topTrend", 0L)
        )
    }
}
