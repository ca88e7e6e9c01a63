/*
 * Holds one to-do row as an immutable value of 66 fields and builds such values from Android
 * database cursors. Records enter through the nested CursorMapper, whose fromCursor reads each
 * column by name and passes the results to the constructor. They also come from copy and
 * copyWith$default, which derive a changed record from an existing one and likewise end in the
 * constructor. The constructor and copy both reject null for the eleven String fields, so every
 * record holds non-null strings and hashCode can hash them directly. equals, hashCode and toString
 * cover all 66 fields in constructor order, so a change to any field yields an unequal record.
 */
package com.selravel.frogtodo;

import android.database.Cursor;

import java.util.Objects;

/**
 * Final, with only final fields, so a record never changes after construction; a change means
 * building a new record through copy or copyWith$default.
 */
public final class TodoRecord {
    /**
     * One mapper shared by all callers; CursorMapper has no fields and its readers are static, so
     * sharing it carries no state from one row to the next.
     */
    public static final CursorMapper factory = new CursorMapper();

    /**
     * Filled from the column named id, not rowId, when built by fromCursor; it is 0 when that
     * column is missing or unreadable.
     */
    public final long rowId;
    /**
     * This and the other ten String fields are never null: the constructor throws
     * NullPointerException naming the field, and fromCursor substitutes an empty string for a
     * missing column or an SQL NULL.
     */
    public final String todoIndexId;
    public final String categoryIndexId;
    public final String parentIndexId;
    public final String groupIndexId;
    /**
     * Falls back to 0 in fromCursor, like most int fields.
     */
    public final int importantLevel;
    /**
     * This and the other long time fields fall back to 0 when read from a cursor that lacks the
     * column.
     */
    public final long generateTime;
    public final long completeTime;
    public final long trend;
    public final long focusLength;
    public final String title;
    public final String content;
    public final String subImages;
    public final String todoNoticeList;
    /**
     * This and the other boolean fields come from an integer column in fromCursor and are true
     * only when the stored value is exactly 1.
     */
    public final boolean complete;
    public final boolean isAllDay;
    public final boolean isPeriod;
    /**
     * dateYear, dateMonth and dateDay fall back to 0, so a record read without these columns has
     * all three at 0.
     */
    public final int dateYear;
    public final int dateMonth;
    public final int dateDay;
    /**
     * Falls back to -1, not 0, when the column is missing or unreadable; timeMinute, timeHour2 and
     * timeMinute2 share that fallback, while the date parts beside them use 0.
     */
    public final int timeHour;
    public final int timeMinute;
    /**
     * Second date group, read from the columns with the 2 suffix and falling back to 0 like the
     * first.
     */
    public final int dateYear2;
    public final int dateMonth2;
    public final int dateDay2;
    public final int timeHour2;
    public final int timeMinute2;
    public final boolean hasSubTodos;
    /**
     * Falls back to 0 in fromCursor.
     */
    public final int repeatMode;
    public final int lunarMode;
    public final int endMode;
    /**
     * Falls back to 2 in fromCursor, one of the few int fields whose fallback is not 0.
     */
    public final int endCount;
    /**
     * Falls back to 1 in fromCursor.
     */
    public final int number;
    public final int endDateYear;
    public final int endDateMonth;
    public final int endDateDay;
    public final int festivalMode;
    public final int workMode;
    /**
     * Falls back to 1 in fromCursor.
     */
    public final int repeatPeriod;
    public final boolean isJumpWeekends;
    /**
     * Kept exactly as the column text; fromCursor substitutes an empty string when the column is
     * missing or NULL.
     */
    public final String selectedWeeks;
    public final String selectedMonths;
    public final int selectedYearsMonth;
    public final int selectedYearsDay;
    public final int selectedYearsMonthLunar;
    public final int selectedYearsDayLunar;
    public final boolean expanded;
    public final int syncState;
    public final long syncTime;
    /**
     * Read with readLong, so it keeps the full 64-bit column value; 0 when the column is missing.
     */
    public final long uuid;
    public final int version;
    public final int userId;
    public final int ownerId;
    public final int type;
    public final boolean isSample;
    public final boolean top;
    public final boolean archived;
    public final long archivedTime;
    public final long deleteTime;
    public final boolean deprecated;
    public final long deprecatedTime;
    public final int powerfulNotice;
    public final int timeZoneMode;
    /**
     * Falls back to 8 in fromCursor when the column is missing or unreadable.
     */
    public final int timeZone;
    public final boolean topTrend;
    /**
     * Unlike the other strings, this falls back to the two-character text [] rather than an empty
     * string, because fromCursor calls readString directly with that default.
     */
    public final String nextRepeatDates;

    /**
     * Checks the eleven String arguments for null before assigning anything, so a failed check
     * leaves no half-built record. Primitive arguments are stored as given, with no range checks
     * on months, days, hours or minutes.
     */
    public TodoRecord(long rowId, String todoIndexId, String categoryIndexId, String parentIndexId, String groupIndexId, int importantLevel, long generateTime, long completeTime, long trend, long focusLength, String title, String content, String subImages, String todoNoticeList, boolean complete, boolean isAllDay, boolean isPeriod, int dateYear, int dateMonth, int dateDay, int timeHour, int timeMinute, int dateYear2, int dateMonth2, int dateDay2, int timeHour2, int timeMinute2, boolean hasSubTodos, int repeatMode, int lunarMode, int endMode, int endCount, int number, int endDateYear, int endDateMonth, int endDateDay, int festivalMode, int workMode, int repeatPeriod, boolean isJumpWeekends, String selectedWeeks, String selectedMonths, int selectedYearsMonth, int selectedYearsDay, int selectedYearsMonthLunar, int selectedYearsDayLunar, boolean expanded, int syncState, long syncTime, long uuid, int version, int userId, int ownerId, int type, boolean isSample, boolean top, boolean archived, long archivedTime, long deleteTime, boolean deprecated, long deprecatedTime, int powerfulNotice, int timeZoneMode, int timeZone, boolean topTrend, String nextRepeatDates) {
        Objects.requireNonNull(todoIndexId, "todoIndexId");
        Objects.requireNonNull(categoryIndexId, "categoryIndexId");
        Objects.requireNonNull(parentIndexId, "parentIndexId");
        Objects.requireNonNull(groupIndexId, "groupIndexId");
        Objects.requireNonNull(title, "title");
        Objects.requireNonNull(content, "content");
        Objects.requireNonNull(subImages, "subImages");
        Objects.requireNonNull(todoNoticeList, "todoNoticeList");
        Objects.requireNonNull(selectedWeeks, "selectedWeeks");
        Objects.requireNonNull(selectedMonths, "selectedMonths");
        Objects.requireNonNull(nextRepeatDates, "nextRepeatDates");
        this.rowId = rowId;
        this.todoIndexId = todoIndexId;
        this.categoryIndexId = categoryIndexId;
        this.parentIndexId = parentIndexId;
        this.groupIndexId = groupIndexId;
        this.importantLevel = importantLevel;
        this.generateTime = generateTime;
        this.completeTime = completeTime;
        this.trend = trend;
        this.focusLength = focusLength;
        this.title = title;
        this.content = content;
        this.subImages = subImages;
        this.todoNoticeList = todoNoticeList;
        this.complete = complete;
        this.isAllDay = isAllDay;
        this.isPeriod = isPeriod;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateDay = dateDay;
        this.timeHour = timeHour;
        this.timeMinute = timeMinute;
        this.dateYear2 = dateYear2;
        this.dateMonth2 = dateMonth2;
        this.dateDay2 = dateDay2;
        this.timeHour2 = timeHour2;
        this.timeMinute2 = timeMinute2;
        this.hasSubTodos = hasSubTodos;
        this.repeatMode = repeatMode;
        this.lunarMode = lunarMode;
        this.endMode = endMode;
        this.endCount = endCount;
        this.number = number;
        this.endDateYear = endDateYear;
        this.endDateMonth = endDateMonth;
        this.endDateDay = endDateDay;
        this.festivalMode = festivalMode;
        this.workMode = workMode;
        this.repeatPeriod = repeatPeriod;
        this.isJumpWeekends = isJumpWeekends;
        this.selectedWeeks = selectedWeeks;
        this.selectedMonths = selectedMonths;
        this.selectedYearsMonth = selectedYearsMonth;
        this.selectedYearsDay = selectedYearsDay;
        this.selectedYearsMonthLunar = selectedYearsMonthLunar;
        this.selectedYearsDayLunar = selectedYearsDayLunar;
        this.expanded = expanded;
        this.syncState = syncState;
        this.syncTime = syncTime;
        this.uuid = uuid;
        this.version = version;
        this.userId = userId;
        this.ownerId = ownerId;
        this.type = type;
        this.isSample = isSample;
        this.top = top;
        this.archived = archived;
        this.archivedTime = archivedTime;
        this.deleteTime = deleteTime;
        this.deprecated = deprecated;
        this.deprecatedTime = deprecatedTime;
        this.powerfulNotice = powerfulNotice;
        this.timeZoneMode = timeZoneMode;
        this.timeZone = timeZone;
        this.topTrend = topTrend;
        this.nextRepeatDates = nextRepeatDates;
    }

    // A set bit in the masks keeps the record's current value instead of the given argument.
    public static TodoRecord copyWith$default(TodoRecord todoRecord, long rowId, String todoIndexId, String categoryIndexId, String parentIndexId, String groupIndexId, int importantLevel, long generateTime, long completeTime, long trend, long focusLength, String title, String content, String subImages, String todoNoticeList, boolean complete, boolean isAllDay, boolean isPeriod, int dateYear, int dateMonth, int dateDay, int timeHour, int timeMinute, int dateYear2, int dateMonth2, int dateDay2, int timeHour2, int timeMinute2, boolean hasSubTodos, int repeatMode, int lunarMode, int endMode, int endCount, int number, int endDateYear, int endDateMonth, int endDateDay, int festivalMode, int workMode, int repeatPeriod, boolean isJumpWeekends, String selectedWeeks, String selectedMonths, int selectedYearsMonth, int selectedYearsDay, int selectedYearsMonthLunar, int selectedYearsDayLunar, boolean expanded, int syncState, long syncTime, long uuid, int version, int userId, int ownerId, int type, boolean isSample, boolean top, boolean archived, long archivedTime, long deleteTime, boolean deprecated, long deprecatedTime, int powerfulNotice, int timeZoneMode, int timeZone, boolean topTrend, String nextRepeatDates, int mask0, int mask1, int mask2, Object marker) {
        // mask0 bits 0 to 31 map to the first 32 parameters in order, from rowId at 1 to endCount
        // at Integer.MIN_VALUE. mask1 bits map number through timeZone in the same way, and mask2
        // uses only 1 for topTrend and 2 for nextRepeatDates. To change just the title, the
        // eleventh parameter, pass mask0 = -1 with bit 1024 cleared, which is -1025, mask1 = -1
        // and mask2 = 3; every other argument is then ignored. A null string argument matters only
        // when its bit is clear, because copy then throws NullPointerException.
        return todoRecord.copy((mask0 & 1) != 0 ? todoRecord.rowId : rowId, (mask0 & 2) != 0 ? todoRecord.todoIndexId : todoIndexId, (mask0 & 4) != 0 ? todoRecord.categoryIndexId : categoryIndexId, (mask0 & 8) != 0 ? todoRecord.parentIndexId : parentIndexId, (mask0 & 16) != 0 ? todoRecord.groupIndexId : groupIndexId, (mask0 & 32) != 0 ? todoRecord.importantLevel : importantLevel, (mask0 & 64) != 0 ? todoRecord.generateTime : generateTime, (mask0 & 128) != 0 ? todoRecord.completeTime : completeTime, (mask0 & 256) != 0 ? todoRecord.trend : trend, (mask0 & 512) != 0 ? todoRecord.focusLength : focusLength, (mask0 & 1024) != 0 ? todoRecord.title : title, (mask0 & 2048) != 0 ? todoRecord.content : content, (mask0 & 4096) != 0 ? todoRecord.subImages : subImages, (mask0 & 8192) != 0 ? todoRecord.todoNoticeList : todoNoticeList, (mask0 & 16384) != 0 ? todoRecord.complete : complete, (32768 & mask0) != 0 ? todoRecord.isAllDay : isAllDay, (65536 & mask0) != 0 ? todoRecord.isPeriod : isPeriod, (131072 & mask0) != 0 ? todoRecord.dateYear : dateYear, (262144 & mask0) != 0 ? todoRecord.dateMonth : dateMonth, (524288 & mask0) != 0 ? todoRecord.dateDay : dateDay, (1048576 & mask0) != 0 ? todoRecord.timeHour : timeHour, (2097152 & mask0) != 0 ? todoRecord.timeMinute : timeMinute, (4194304 & mask0) != 0 ? todoRecord.dateYear2 : dateYear2, (8388608 & mask0) != 0 ? todoRecord.dateMonth2 : dateMonth2, (16777216 & mask0) != 0 ? todoRecord.dateDay2 : dateDay2, (33554432 & mask0) != 0 ? todoRecord.timeHour2 : timeHour2, (67108864 & mask0) != 0 ? todoRecord.timeMinute2 : timeMinute2, (134217728 & mask0) != 0 ? todoRecord.hasSubTodos : hasSubTodos, (268435456 & mask0) != 0 ? todoRecord.repeatMode : repeatMode, (536870912 & mask0) != 0 ? todoRecord.lunarMode : lunarMode, (1073741824 & mask0) != 0 ? todoRecord.endMode : endMode, (mask0 & Integer.MIN_VALUE) != 0 ? todoRecord.endCount : endCount, (mask1 & 1) != 0 ? todoRecord.number : number, (mask1 & 2) != 0 ? todoRecord.endDateYear : endDateYear, (mask1 & 4) != 0 ? todoRecord.endDateMonth : endDateMonth, (mask1 & 8) != 0 ? todoRecord.endDateDay : endDateDay, (mask1 & 16) != 0 ? todoRecord.festivalMode : festivalMode, (mask1 & 32) != 0 ? todoRecord.workMode : workMode, (mask1 & 64) != 0 ? todoRecord.repeatPeriod : repeatPeriod, (mask1 & 128) != 0 ? todoRecord.isJumpWeekends : isJumpWeekends, (mask1 & 256) != 0 ? todoRecord.selectedWeeks : selectedWeeks, (mask1 & 512) != 0 ? todoRecord.selectedMonths : selectedMonths, (mask1 & 1024) != 0 ? todoRecord.selectedYearsMonth : selectedYearsMonth, (mask1 & 2048) != 0 ? todoRecord.selectedYearsDay : selectedYearsDay, (mask1 & 4096) != 0 ? todoRecord.selectedYearsMonthLunar : selectedYearsMonthLunar, (mask1 & 8192) != 0 ? todoRecord.selectedYearsDayLunar : selectedYearsDayLunar, (mask1 & 16384) != 0 ? todoRecord.expanded : expanded, (mask1 & 32768) != 0 ? todoRecord.syncState : syncState, (mask1 & 65536) != 0 ? todoRecord.syncTime : syncTime, (mask1 & 131072) != 0 ? todoRecord.uuid : uuid, (mask1 & 262144) != 0 ? todoRecord.version : version, (mask1 & 524288) != 0 ? todoRecord.userId : userId, (mask1 & 1048576) != 0 ? todoRecord.ownerId : ownerId, (mask1 & 2097152) != 0 ? todoRecord.type : type, (mask1 & 4194304) != 0 ? todoRecord.isSample : isSample, (mask1 & 8388608) != 0 ? todoRecord.top : top, (mask1 & 16777216) != 0 ? todoRecord.archived : archived, (mask1 & 33554432) != 0 ? todoRecord.archivedTime : archivedTime, (mask1 & 67108864) != 0 ? todoRecord.deleteTime : deleteTime, (mask1 & 134217728) != 0 ? todoRecord.deprecated : deprecated, (mask1 & 268435456) != 0 ? todoRecord.deprecatedTime : deprecatedTime, (mask1 & 536870912) != 0 ? todoRecord.powerfulNotice : powerfulNotice, (mask1 & 1073741824) != 0 ? todoRecord.timeZoneMode : timeZoneMode, (mask1 & Integer.MIN_VALUE) != 0 ? todoRecord.timeZone : timeZone, (mask2 & 1) != 0 ? todoRecord.topTrend : topTrend, (mask2 & 2) != 0 ? todoRecord.nextRepeatDates : nextRepeatDates);
    }

    /**
     * componentN returns the Nth constructor argument, so component33 gives the same value as
     * getNumber; code that reads fields by position must follow the constructor order.
     */
    public final int component33() {
        return this.number;
    }

    public final int getDateYear() {
        return this.dateYear;
    }

    /**
     * Boolean getters for fields whose names already start with is keep the field name and take no
     * get prefix, as isPeriod, isJumpWeekends and isSample also do.
     */
    public final boolean isAllDay() {
        return this.isAllDay;
    }

    /**
     * Position 34 is endDateYear, the same value getEndDateYear returns.
     */
    public final int component34() {
        return this.endDateYear;
    }

    /**
     * Comes from the dateYear2 column and is 0 when that column was missing.
     */
    public final int getDateYear2() {
        return this.dateYear2;
    }

    public final boolean isJumpWeekends() {
        return this.isJumpWeekends;
    }

    public final int component35() {
        return this.endDateMonth;
    }

    /**
     * Long millisecond-sized values are kept unconverted; 0 when read from a cursor without
     * deleteTime.
     */
    public final long getDeleteTime() {
        return this.deleteTime;
    }

    public final boolean isPeriod() {
        return this.isPeriod;
    }

    public final int component36() {
        return this.endDateDay;
    }

    public final boolean getDeprecated() {
        return this.deprecated;
    }

    public final boolean isSample() {
        return this.isSample;
    }

    public final int component37() {
        return this.festivalMode;
    }

    public final long getDeprecatedTime() {
        return this.deprecatedTime;
    }

    public final int component38() {
        return this.workMode;
    }

    /**
     * Returns 2 for a record read from a cursor that has no endCount column.
     */
    public final int getEndCount() {
        return this.endCount;
    }

    public final int component39() {
        return this.repeatPeriod;
    }

    public final int getEndDateDay() {
        return this.endDateDay;
    }

    /**
     * Position 4 is parentIndexId, which is never null.
     */
    public final String component4() {
        return this.parentIndexId;
    }

    public final int getEndDateMonth() {
        return this.endDateMonth;
    }

    /**
     * Reads the same field as isJumpWeekends().
     */
    public final boolean component40() {
        return this.isJumpWeekends;
    }

    public final int getEndDateYear() {
        return this.endDateYear;
    }

    public final String component41() {
        return this.selectedWeeks;
    }

    public final int getEndMode() {
        return this.endMode;
    }

    public final String component42() {
        return this.selectedMonths;
    }

    public final boolean getExpanded() {
        return this.expanded;
    }

    public final int component43() {
        return this.selectedYearsMonth;
    }

    public final int getFestivalMode() {
        return this.festivalMode;
    }

    public final int component44() {
        return this.selectedYearsDay;
    }

    public final long getFocusLength() {
        return this.focusLength;
    }

    public final int component45() {
        return this.selectedYearsMonthLunar;
    }

    public final long getGenerateTime() {
        return this.generateTime;
    }

    public final int component46() {
        return this.selectedYearsDayLunar;
    }

    public final String getGroupIndexId() {
        return this.groupIndexId;
    }

    public final boolean component47() {
        return this.expanded;
    }

    public final boolean getHasSubTodos() {
        return this.hasSubTodos;
    }

    public final int component48() {
        return this.syncState;
    }

    /**
     * Holds the value of the id column when the record came from fromCursor.
     */
    public final long getRowId() {
        return this.rowId;
    }

    public final long component49() {
        return this.syncTime;
    }

    public final int getImportantLevel() {
        return this.importantLevel;
    }

    public final String component5() {
        return this.groupIndexId;
    }

    public final int getLunarMode() {
        return this.lunarMode;
    }

    public final long component50() {
        return this.uuid;
    }

    /**
     * Never null; [] for a record read from a cursor that lacks this column or holds NULL in it.
     */
    public final String getNextRepeatDates() {
        return this.nextRepeatDates;
    }

    public final int component51() {
        return this.version;
    }

    /**
     * Returns 1 for a record read from a cursor that has no number column.
     */
    public final int getNumber() {
        return this.number;
    }

    public final int component52() {
        return this.userId;
    }

    /**
     * Returns the same field as component53.
     */
    public final int getOwnerId() {
        return this.ownerId;
    }

    public final int component53() {
        return this.ownerId;
    }

    public final String getParentIndexId() {
        return this.parentIndexId;
    }

    public final int component54() {
        return this.type;
    }

    public final int getPowerfulNotice() {
        return this.powerfulNotice;
    }

    public final boolean component55() {
        return this.isSample;
    }

    public final int getRepeatMode() {
        return this.repeatMode;
    }

    public final boolean component56() {
        return this.top;
    }

    /**
     * Returns 1 for a record read from a cursor that has no repeatPeriod column.
     */
    public final int getRepeatPeriod() {
        return this.repeatPeriod;
    }

    public final long component1() {
        return this.rowId;
    }

    public final boolean component57() {
        return this.archived;
    }

    public final String getSelectedMonths() {
        return this.selectedMonths;
    }

    public final long component10() {
        return this.focusLength;
    }

    public final long component58() {
        return this.archivedTime;
    }

    public final String getSelectedWeeks() {
        return this.selectedWeeks;
    }

    public final String component11() {
        return this.title;
    }

    public final long component59() {
        return this.deleteTime;
    }

    public final int getSelectedYearsDay() {
        return this.selectedYearsDay;
    }

    public final String component12() {
        return this.content;
    }

    public final int component6() {
        return this.importantLevel;
    }

    public final int getSelectedYearsDayLunar() {
        return this.selectedYearsDayLunar;
    }

    public final String component13() {
        return this.subImages;
    }

    public final boolean component60() {
        return this.deprecated;
    }

    public final int getSelectedYearsMonth() {
        return this.selectedYearsMonth;
    }

    /**
     * Compares all 66 fields in constructor order and returns false at the first mismatch;
     * primitives use == and strings use Objects.equals. Because rowId takes part, the same to-do
     * stored under two different ids compares unequal, and two records that differ only in
     * expanded are unequal too.
     */
    @Override
    public boolean equals(Object other) {
        // Identity shortcut that skips all 66 comparisons when a record is compared with itself.
        if (this == other) {
            return true;
        }
        if (!(other instanceof TodoRecord)) {
            return false;
        }
        TodoRecord todoRecord = (TodoRecord) other;
        // rowId is checked first as a cheap long comparison, ahead of any string comparison.
        if (this.rowId != todoRecord.rowId) {
            return false;
        }
        // Objects.equals accepts null, though the constructor already ensures that both sides are
        // non-null.
        if (!Objects.equals(this.todoIndexId, todoRecord.todoIndexId)) {
            return false;
        }
        if (!Objects.equals(this.categoryIndexId, todoRecord.categoryIndexId)) {
            return false;
        }
        if (!Objects.equals(this.parentIndexId, todoRecord.parentIndexId)) {
            return false;
        }
        if (!Objects.equals(this.groupIndexId, todoRecord.groupIndexId)) {
            return false;
        }
        if (this.importantLevel != todoRecord.importantLevel) {
            return false;
        }
        if (this.generateTime != todoRecord.generateTime) {
            return false;
        }
        if (this.completeTime != todoRecord.completeTime) {
            return false;
        }
        if (this.trend != todoRecord.trend) {
            return false;
        }
        if (this.focusLength != todoRecord.focusLength) {
            return false;
        }
        if (!Objects.equals(this.title, todoRecord.title)) {
            return false;
        }
        if (!Objects.equals(this.content, todoRecord.content)) {
            return false;
        }
        if (!Objects.equals(this.subImages, todoRecord.subImages)) {
            return false;
        }
        if (!Objects.equals(this.todoNoticeList, todoRecord.todoNoticeList)) {
            return false;
        }
        if (this.complete != todoRecord.complete) {
            return false;
        }
        if (this.isAllDay != todoRecord.isAllDay) {
            return false;
        }
        if (this.isPeriod != todoRecord.isPeriod) {
            return false;
        }
        if (this.dateYear != todoRecord.dateYear) {
            return false;
        }
        if (this.dateMonth != todoRecord.dateMonth) {
            return false;
        }
        if (this.dateDay != todoRecord.dateDay) {
            return false;
        }
        if (this.timeHour != todoRecord.timeHour) {
            return false;
        }
        if (this.timeMinute != todoRecord.timeMinute) {
            return false;
        }
        if (this.dateYear2 != todoRecord.dateYear2) {
            return false;
        }
        if (this.dateMonth2 != todoRecord.dateMonth2) {
            return false;
        }
        if (this.dateDay2 != todoRecord.dateDay2) {
            return false;
        }
        if (this.timeHour2 != todoRecord.timeHour2) {
            return false;
        }
        if (this.timeMinute2 != todoRecord.timeMinute2) {
            return false;
        }
        if (this.hasSubTodos != todoRecord.hasSubTodos) {
            return false;
        }
        if (this.repeatMode != todoRecord.repeatMode) {
            return false;
        }
        if (this.lunarMode != todoRecord.lunarMode) {
            return false;
        }
        if (this.endMode != todoRecord.endMode) {
            return false;
        }
        if (this.endCount != todoRecord.endCount) {
            return false;
        }
        if (this.number != todoRecord.number) {
            return false;
        }
        if (this.endDateYear != todoRecord.endDateYear) {
            return false;
        }
        if (this.endDateMonth != todoRecord.endDateMonth) {
            return false;
        }
        if (this.endDateDay != todoRecord.endDateDay) {
            return false;
        }
        if (this.festivalMode != todoRecord.festivalMode) {
            return false;
        }
        if (this.workMode != todoRecord.workMode) {
            return false;
        }
        if (this.repeatPeriod != todoRecord.repeatPeriod) {
            return false;
        }
        if (this.isJumpWeekends != todoRecord.isJumpWeekends) {
            return false;
        }
        if (!Objects.equals(this.selectedWeeks, todoRecord.selectedWeeks)) {
            return false;
        }
        if (!Objects.equals(this.selectedMonths, todoRecord.selectedMonths)) {
            return false;
        }
        if (this.selectedYearsMonth != todoRecord.selectedYearsMonth) {
            return false;
        }
        if (this.selectedYearsDay != todoRecord.selectedYearsDay) {
            return false;
        }
        if (this.selectedYearsMonthLunar != todoRecord.selectedYearsMonthLunar) {
            return false;
        }
        if (this.selectedYearsDayLunar != todoRecord.selectedYearsDayLunar) {
            return false;
        }
        if (this.expanded != todoRecord.expanded) {
            return false;
        }
        if (this.syncState != todoRecord.syncState) {
            return false;
        }
        if (this.syncTime != todoRecord.syncTime) {
            return false;
        }
        if (this.uuid != todoRecord.uuid) {
            return false;
        }
        if (this.version != todoRecord.version) {
            return false;
        }
        if (this.userId != todoRecord.userId) {
            return false;
        }
        if (this.ownerId != todoRecord.ownerId) {
            return false;
        }
        if (this.type != todoRecord.type) {
            return false;
        }
        if (this.isSample != todoRecord.isSample) {
            return false;
        }
        if (this.top != todoRecord.top) {
            return false;
        }
        if (this.archived != todoRecord.archived) {
            return false;
        }
        if (this.archivedTime != todoRecord.archivedTime) {
            return false;
        }
        if (this.deleteTime != todoRecord.deleteTime) {
            return false;
        }
        if (this.deprecated != todoRecord.deprecated) {
            return false;
        }
        if (this.deprecatedTime != todoRecord.deprecatedTime) {
            return false;
        }
        if (this.powerfulNotice != todoRecord.powerfulNotice) {
            return false;
        }
        if (this.timeZoneMode != todoRecord.timeZoneMode) {
            return false;
        }
        if (this.timeZone != todoRecord.timeZone) {
            return false;
        }
        if (this.topTrend != todoRecord.topTrend) {
            return false;
        }
        // The last field decides the result once all the others have matched.
        return Objects.equals(this.nextRepeatDates, todoRecord.nextRepeatDates);
    }

    public final String component14() {
        return this.todoNoticeList;
    }

    public final long component61() {
        return this.deprecatedTime;
    }

    public final int getSelectedYearsMonthLunar() {
        return this.selectedYearsMonthLunar;
    }

    public final boolean component15() {
        return this.complete;
    }

    public final int component62() {
        return this.powerfulNotice;
    }

    public final String getSubImages() {
        return this.subImages;
    }

    public final boolean component16() {
        return this.isAllDay;
    }

    public final int component63() {
        return this.timeZoneMode;
    }

    public final int getSyncState() {
        return this.syncState;
    }

    /**
     * Folds all 66 fields in constructor order as h = h * 31 + fieldHash, starting from the rowId
     * hash, and int arithmetic wraps silently on overflow. For two fields a and b the result is
     * hash(a) * 31 + hash(b). Strings are hashed with no null check, which holds because the
     * constructor rejects null for every one of them. The field set is the same as in equals, so
     * equal records always produce the same hash.
     */
    @Override
    public int hashCode() {
        // Long.hashCode combines the upper and lower 32 bits, so long fields that differ only
        // above bit 31 still change the hash; Boolean.hashCode gives 1231 for true and 1237 for
        // false.
        return (((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((Long.hashCode(this.rowId) * 31) + this.todoIndexId.hashCode()) * 31) + this.categoryIndexId.hashCode()) * 31) + this.parentIndexId.hashCode()) * 31) + this.groupIndexId.hashCode()) * 31) + Integer.hashCode(this.importantLevel)) * 31) + Long.hashCode(this.generateTime)) * 31) + Long.hashCode(this.completeTime)) * 31) + Long.hashCode(this.trend)) * 31) + Long.hashCode(this.focusLength)) * 31) + this.title.hashCode()) * 31) + this.content.hashCode()) * 31) + this.subImages.hashCode()) * 31) + this.todoNoticeList.hashCode()) * 31) + Boolean.hashCode(this.complete)) * 31) + Boolean.hashCode(this.isAllDay)) * 31) + Boolean.hashCode(this.isPeriod)) * 31) + Integer.hashCode(this.dateYear)) * 31) + Integer.hashCode(this.dateMonth)) * 31) + Integer.hashCode(this.dateDay)) * 31) + Integer.hashCode(this.timeHour)) * 31) + Integer.hashCode(this.timeMinute)) * 31) + Integer.hashCode(this.dateYear2)) * 31) + Integer.hashCode(this.dateMonth2)) * 31) + Integer.hashCode(this.dateDay2)) * 31) + Integer.hashCode(this.timeHour2)) * 31) + Integer.hashCode(this.timeMinute2)) * 31) + Boolean.hashCode(this.hasSubTodos)) * 31) + Integer.hashCode(this.repeatMode)) * 31) + Integer.hashCode(this.lunarMode)) * 31) + Integer.hashCode(this.endMode)) * 31) + Integer.hashCode(this.endCount)) * 31) + Integer.hashCode(this.number)) * 31) + Integer.hashCode(this.endDateYear)) * 31) + Integer.hashCode(this.endDateMonth)) * 31) + Integer.hashCode(this.endDateDay)) * 31) + Integer.hashCode(this.festivalMode)) * 31) + Integer.hashCode(this.workMode)) * 31) + Integer.hashCode(this.repeatPeriod)) * 31) + Boolean.hashCode(this.isJumpWeekends)) * 31) + this.selectedWeeks.hashCode()) * 31) + this.selectedMonths.hashCode()) * 31) + Integer.hashCode(this.selectedYearsMonth)) * 31) + Integer.hashCode(this.selectedYearsDay)) * 31) + Integer.hashCode(this.selectedYearsMonthLunar)) * 31) + Integer.hashCode(this.selectedYearsDayLunar)) * 31) + Boolean.hashCode(this.expanded)) * 31) + Integer.hashCode(this.syncState)) * 31) + Long.hashCode(this.syncTime)) * 31) + Long.hashCode(this.uuid)) * 31) + Integer.hashCode(this.version)) * 31) + Integer.hashCode(this.userId)) * 31) + Integer.hashCode(this.ownerId)) * 31) + Integer.hashCode(this.type)) * 31) + Boolean.hashCode(this.isSample)) * 31) + Boolean.hashCode(this.top)) * 31) + Boolean.hashCode(this.archived)) * 31) + Long.hashCode(this.archivedTime)) * 31) + Long.hashCode(this.deleteTime)) * 31) + Boolean.hashCode(this.deprecated)) * 31) + Long.hashCode(this.deprecatedTime)) * 31) + Integer.hashCode(this.powerfulNotice)) * 31) + Integer.hashCode(this.timeZoneMode)) * 31) + Integer.hashCode(this.timeZone)) * 31) + Boolean.hashCode(this.topTrend)) * 31) + this.nextRepeatDates.hashCode();
    }

    public final boolean component17() {
        return this.isPeriod;
    }

    /**
     * Position 64 is timeZone, which is 8 for a record read without that column.
     */
    public final int component64() {
        return this.timeZone;
    }

    public final long getSyncTime() {
        return this.syncTime;
    }

    public final int component18() {
        return this.dateYear;
    }

    public final boolean component65() {
        return this.topTrend;
    }

    /**
     * Returns -1 for a record read from a cursor that has no timeHour column, so callers can tell
     * it apart from hour 0.
     */
    public final int getTimeHour() {
        return this.timeHour;
    }

    public final int component19() {
        return this.dateMonth;
    }

    public final String component66() {
        return this.nextRepeatDates;
    }

    public final int getTimeHour2() {
        return this.timeHour2;
    }

    public final String component2() {
        return this.todoIndexId;
    }

    public final long component7() {
        return this.generateTime;
    }

    public final int getTimeMinute() {
        return this.timeMinute;
    }

    public final int component20() {
        return this.dateDay;
    }

    public final long component8() {
        return this.completeTime;
    }

    public final int getTimeMinute2() {
        return this.timeMinute2;
    }

    public final int component21() {
        return this.timeHour;
    }

    public final long component9() {
        return this.trend;
    }

    /**
     * Returns 8 for a record read from a cursor that has no timeZone column.
     */
    public final int getTimeZone() {
        return this.timeZone;
    }

    public final int component22() {
        return this.timeMinute;
    }

    /**
     * Builds a new record from 66 explicit values and repeats the constructor's null checks on the
     * eleven strings. It reads nothing from this instance, so copyWith$default supplies the
     * unchanged values itself by reading the fields.
     */
    public final TodoRecord copy(long rowId, String todoIndexId, String categoryIndexId, String parentIndexId, String groupIndexId, int importantLevel, long generateTime, long completeTime, long trend, long focusLength, String title, String content, String subImages, String todoNoticeList, boolean complete, boolean isAllDay, boolean isPeriod, int dateYear, int dateMonth, int dateDay, int timeHour, int timeMinute, int dateYear2, int dateMonth2, int dateDay2, int timeHour2, int timeMinute2, boolean hasSubTodos, int repeatMode, int lunarMode, int endMode, int endCount, int number, int endDateYear, int endDateMonth, int endDateDay, int festivalMode, int workMode, int repeatPeriod, boolean isJumpWeekends, String selectedWeeks, String selectedMonths, int selectedYearsMonth, int selectedYearsDay, int selectedYearsMonthLunar, int selectedYearsDayLunar, boolean expanded, int syncState, long syncTime, long uuid, int version, int userId, int ownerId, int type, boolean isSample, boolean top, boolean archived, long archivedTime, long deleteTime, boolean deprecated, long deprecatedTime, int powerfulNotice, int timeZoneMode, int timeZone, boolean topTrend, String nextRepeatDates) {
        // The message names the offending parameter, so a failure that reaches here from
        // copyWith$default points at the string whose bit was clear and whose argument was null.
        Objects.requireNonNull(todoIndexId, "todoIndexId");
        Objects.requireNonNull(categoryIndexId, "categoryIndexId");
        Objects.requireNonNull(parentIndexId, "parentIndexId");
        Objects.requireNonNull(groupIndexId, "groupIndexId");
        Objects.requireNonNull(title, "title");
        Objects.requireNonNull(content, "content");
        Objects.requireNonNull(subImages, "subImages");
        Objects.requireNonNull(todoNoticeList, "todoNoticeList");
        Objects.requireNonNull(selectedWeeks, "selectedWeeks");
        Objects.requireNonNull(selectedMonths, "selectedMonths");
        Objects.requireNonNull(nextRepeatDates, "nextRepeatDates");
        // Returns a new instance every time and leaves the receiver untouched.
        return new TodoRecord(rowId, todoIndexId, categoryIndexId, parentIndexId, groupIndexId, importantLevel, generateTime, completeTime, trend, focusLength, title, content, subImages, todoNoticeList, complete, isAllDay, isPeriod, dateYear, dateMonth, dateDay, timeHour, timeMinute, dateYear2, dateMonth2, dateDay2, timeHour2, timeMinute2, hasSubTodos, repeatMode, lunarMode, endMode, endCount, number, endDateYear, endDateMonth, endDateDay, festivalMode, workMode, repeatPeriod, isJumpWeekends, selectedWeeks, selectedMonths, selectedYearsMonth, selectedYearsDay, selectedYearsMonthLunar, selectedYearsDayLunar, expanded, syncState, syncTime, uuid, version, userId, ownerId, type, isSample, top, archived, archivedTime, deleteTime, deprecated, deprecatedTime, powerfulNotice, timeZoneMode, timeZone, topTrend, nextRepeatDates);
    }

    public final int getTimeZoneMode() {
        return this.timeZoneMode;
    }

    public final int component23() {
        return this.dateYear2;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int component24() {
        return this.dateMonth2;
    }

    public final boolean getArchived() {
        return this.archived;
    }

    public final String getTodoIndexId() {
        return this.todoIndexId;
    }

    public final int component25() {
        return this.dateDay2;
    }

    public final long getArchivedTime() {
        return this.archivedTime;
    }

    public final String getTodoNoticeList() {
        return this.todoNoticeList;
    }

    public final int component26() {
        return this.timeHour2;
    }

    public final String getCategoryIndexId() {
        return this.categoryIndexId;
    }

    public final boolean getTop() {
        return this.top;
    }

    public final int component27() {
        return this.timeMinute2;
    }

    public final boolean getComplete() {
        return this.complete;
    }

    public final boolean getTopTrend() {
        return this.topTrend;
    }

    /**
     * Prints every field as name=value in constructor order under the label NativeTodoModel, with
     * rowId shown as id, so log searches must use those labels; title and content appear in full.
     */
    @Override
    public String toString() {
        return "NativeTodoModel(id=" + this.rowId + ", todoIndexId=" + this.todoIndexId + ", categoryIndexId=" + this.categoryIndexId + ", parentIndexId=" + this.parentIndexId + ", groupIndexId=" + this.groupIndexId + ", importantLevel=" + this.importantLevel + ", generateTime=" + this.generateTime + ", completeTime=" + this.completeTime + ", trend=" + this.trend + ", focusLength=" + this.focusLength + ", title=" + this.title + ", content=" + this.content + ", subImages=" + this.subImages + ", todoNoticeList=" + this.todoNoticeList + ", complete=" + this.complete + ", isAllDay=" + this.isAllDay + ", isPeriod=" + this.isPeriod + ", dateYear=" + this.dateYear + ", dateMonth=" + this.dateMonth + ", dateDay=" + this.dateDay + ", timeHour=" + this.timeHour + ", timeMinute=" + this.timeMinute + ", dateYear2=" + this.dateYear2 + ", dateMonth2=" + this.dateMonth2 + ", dateDay2=" + this.dateDay2 + ", timeHour2=" + this.timeHour2 + ", timeMinute2=" + this.timeMinute2 + ", hasSubTodos=" + this.hasSubTodos + ", repeatMode=" + this.repeatMode + ", lunarMode=" + this.lunarMode + ", endMode=" + this.endMode + ", endCount=" + this.endCount + ", number=" + this.number + ", endDateYear=" + this.endDateYear + ", endDateMonth=" + this.endDateMonth + ", endDateDay=" + this.endDateDay + ", festivalMode=" + this.festivalMode + ", workMode=" + this.workMode + ", repeatPeriod=" + this.repeatPeriod + ", isJumpWeekends=" + this.isJumpWeekends + ", selectedWeeks=" + this.selectedWeeks + ", selectedMonths=" + this.selectedMonths + ", selectedYearsMonth=" + this.selectedYearsMonth + ", selectedYearsDay=" + this.selectedYearsDay + ", selectedYearsMonthLunar=" + this.selectedYearsMonthLunar + ", selectedYearsDayLunar=" + this.selectedYearsDayLunar + ", expanded=" + this.expanded + ", syncState=" + this.syncState + ", syncTime=" + this.syncTime + ", uuid=" + this.uuid + ", version=" + this.version + ", userId=" + this.userId + ", ownerId=" + this.ownerId + ", type=" + this.type + ", isSample=" + this.isSample + ", top=" + this.top + ", archived=" + this.archived + ", archivedTime=" + this.archivedTime + ", deleteTime=" + this.deleteTime + ", deprecated=" + this.deprecated + ", deprecatedTime=" + this.deprecatedTime + ", powerfulNotice=" + this.powerfulNotice + ", timeZoneMode=" + this.timeZoneMode + ", timeZone=" + this.timeZone + ", topTrend=" + this.topTrend + ", nextRepeatDates=" + this.nextRepeatDates + ")";
    }

    public final boolean component28() {
        return this.hasSubTodos;
    }

    /**
     * Returns 0 for a record read from a cursor that has no completeTime column.
     */
    public final long getCompleteTime() {
        return this.completeTime;
    }

    public final long getTrend() {
        return this.trend;
    }

    public final int component29() {
        return this.repeatMode;
    }

    public final String getContent() {
        return this.content;
    }

    public final int getType() {
        return this.type;
    }

    public final String component3() {
        return this.categoryIndexId;
    }

    public final int getDateDay() {
        return this.dateDay;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final int component30() {
        return this.lunarMode;
    }

    public final int getDateDay2() {
        return this.dateDay2;
    }

    public final long getUuid() {
        return this.uuid;
    }

    public final int component31() {
        return this.endMode;
    }

    public final int getDateMonth() {
        return this.dateMonth;
    }

    /**
     * Returns 0 for a record read from a cursor that has no version column.
     */
    public final int getVersion() {
        return this.version;
    }

    public final int component32() {
        return this.endCount;
    }

    public final int getDateMonth2() {
        return this.dateMonth2;
    }

    /**
     * Returns 0 for a record read from a cursor that has no workMode column.
     */
    public final int getWorkMode() {
        return this.workMode;
    }

    // Builds records from database rows; a missing or unreadable column falls back to a default value.
    public static final class CursorMapper {
        /**
         * Bit value 4 marks the third parameter, defaultValue; when it is set, the passed default
         * is replaced by false before the read. fromCursor always passes 4, so any default it
         * names, even true, becomes false.
         */
        public static boolean readBoolean$default(Cursor cursor, String columnName, boolean defaultValue, int mask, Object marker) {
            if ((mask & 4) != 0) {
                defaultValue = false;
            }
            return readBoolean(cursor, columnName, defaultValue);
        }

        /**
         * With bit 4 set the fallback becomes 0. fromCursor calls readInt directly for the columns
         * whose fallback is not 0, since sending them through here would turn -1, 1, 2 or 8 into
         * 0.
         */
        public static int readInt$default(Cursor cursor, String columnName, int defaultValue, int mask, Object marker) {
            if ((mask & 4) != 0) {
                defaultValue = 0;
            }
            return readInt(cursor, columnName, defaultValue);
        }

        /**
         * Same rule with 0 as the fallback, used by fromCursor for id and the long time and uuid
         * columns.
         */
        public static long readLong$default(Cursor cursor, String columnName, long defaultValue, int mask, Object marker) {
            if ((mask & 4) != 0) {
                defaultValue = 0;
            }
            return readLong(cursor, columnName, defaultValue);
        }

        /**
         * With bit 4 set the fallback is the empty string, which turns the null defaults written
         * in fromCursor into non-null values that pass the constructor's checks. Example:
         * readString$default(cursor, "title", null, 4, null) on a cursor without a title column
         * returns "".
         */
        public static String readString$default(Cursor cursor, String columnName, String defaultValue, int mask, Object marker) {
            if ((mask & 4) != 0) {
                defaultValue = "";
            }
            return readString(cursor, columnName, defaultValue);
        }

        /**
         * Holds no state; the instance exists only so the static factory field has a receiver for
         * fromCursor.
         */
        public CursorMapper() {
        }

        /**
         * getColumnIndexOrThrow raises IllegalArgumentException for an unknown column name, and
         * the catch turns that, or any other exception, into defaultValue. A column holding SQL
         * NULL gives null from getString, which is also mapped to defaultValue.
         */
        public static final String readString(Cursor cursor, String columnName, String defaultValue) {
            try {
                String result = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
                // Only this reader maps a null result; getLong and getInt return primitives, so
                // the numeric readers have no null to test.
                return result == null ? defaultValue : result;
            } catch (Exception e) {
                return defaultValue;
            }
        }

        /**
         * Only an exception selects defaultValue; a column that exists is returned as the cursor
         * converts it.
         */
        public static final long readLong(Cursor cursor, String columnName, long defaultValue) {
            try {
                return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
            } catch (Exception e) {
                return defaultValue;
            }
        }

        /**
         * Works like readLong but with an int result; used for every int field directly or through
         * readInt$default.
         */
        public static final int readInt(Cursor cursor, String columnName, int defaultValue) {
            try {
                return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
            } catch (Exception e) {
                return defaultValue;
            }
        }

        /**
         * Treats exactly 1 as true, so a stored 0, 2, -1 or any other integer gives false; only a
         * missing or unreadable column falls back to defaultValue. Example: a column holding 2
         * yields false, not true.
         */
        public static final boolean readBoolean(Cursor cursor, String columnName, boolean defaultValue) {
            try {
                return cursor.getInt(cursor.getColumnIndexOrThrow(columnName)) == 1;
            } catch (Exception e) {
                return defaultValue;
            }
        }

        /**
         * Reads the row the cursor currently points at, so the caller must position it first.
         * Every reader catches all exceptions, so a cursor that is not on a row would give a
         * record built from fallbacks instead of an error. Arguments follow constructor order, one
         * per column, and column names equal field names except for rowId, which reads id.
         */
        public final TodoRecord fromCursor(Cursor cursor) {
            // A null cursor fails here with NullPointerException rather than being absorbed by the
            // readers' catch blocks.
            Objects.requireNonNull(cursor, "cursor");
            // Most columns go through the $default readers with mask 4, so their fallback is 0,
            // false or the empty string. The direct readInt and readString calls keep other
            // fallbacks: -1 for the four hour and minute fields, 2 for endCount, 1 for number and
            // repeatPeriod, 8 for timeZone and [] for nextRepeatDates. The null string defaults
            // written in this call never reach the constructor, because mask 4 replaces them.
            return new TodoRecord(readLong$default(cursor, "id", 0L, 4, null), readString$default(cursor, "todoIndexId", null, 4, null), readString$default(cursor, "categoryIndexId", null, 4, null), readString$default(cursor, "parentIndexId", null, 4, null), readString$default(cursor, "groupIndexId", null, 4, null), readInt$default(cursor, "importantLevel", 0, 4, null), readLong$default(cursor, "generateTime", 0L, 4, null), readLong$default(cursor, "completeTime", 0L, 4, null), readLong$default(cursor, "trend", 0L, 4, null), readLong$default(cursor, "focusLength", 0L, 4, null), readString$default(cursor, "title", null, 4, null), readString$default(cursor, "content", null, 4, null), readString$default(cursor, "subImages", null, 4, null), readString$default(cursor, "todoNoticeList", null, 4, null), readBoolean$default(cursor, "complete", false, 4, null), readBoolean$default(cursor, "isAllDay", false, 4, null), readBoolean$default(cursor, "isPeriod", false, 4, null), readInt$default(cursor, "dateYear", 0, 4, null), readInt$default(cursor, "dateMonth", 0, 4, null), readInt$default(cursor, "dateDay", 0, 4, null), readInt(cursor, "timeHour", -1), readInt(cursor, "timeMinute", -1), readInt$default(cursor, "dateYear2", 0, 4, null), readInt$default(cursor, "dateMonth2", 0, 4, null), readInt$default(cursor, "dateDay2", 0, 4, null), readInt(cursor, "timeHour2", -1), readInt(cursor, "timeMinute2", -1), readBoolean$default(cursor, "hasSubTodos", false, 4, null), readInt$default(cursor, "repeatMode", 0, 4, null), readInt$default(cursor, "lunarMode", 0, 4, null), readInt$default(cursor, "endMode", 0, 4, null), readInt(cursor, "endCount", 2), readInt(cursor, "number", 1), readInt$default(cursor, "endDateYear", 0, 4, null), readInt$default(cursor, "endDateMonth", 0, 4, null), readInt$default(cursor, "endDateDay", 0, 4, null), readInt$default(cursor, "festivalMode", 0, 4, null), readInt$default(cursor, "workMode", 0, 4, null), readInt(cursor, "repeatPeriod", 1), readBoolean$default(cursor, "isJumpWeekends", false, 4, null), readString$default(cursor, "selectedWeeks", null, 4, null), readString$default(cursor, "selectedMonths", null, 4, null), readInt$default(cursor, "selectedYearsMonth", 0, 4, null), readInt$default(cursor, "selectedYearsDay", 0, 4, null), readInt$default(cursor, "selectedYearsMonthLunar", 0, 4, null), readInt$default(cursor, "selectedYearsDayLunar", 0, 4, null), readBoolean$default(cursor, "expanded", false, 4, null), readInt$default(cursor, "syncState", 0, 4, null), readLong$default(cursor, "syncTime", 0L, 4, null), readLong$default(cursor, "uuid", 0L, 4, null), readInt$default(cursor, "version", 0, 4, null), readInt$default(cursor, "userId", 0, 4, null), readInt$default(cursor, "ownerId", 0, 4, null), readInt$default(cursor, "type", 0, 4, null), readBoolean$default(cursor, "isSample", false, 4, null), readBoolean$default(cursor, "top", false, 4, null), readBoolean$default(cursor, "archived", false, 4, null), readLong$default(cursor, "archivedTime", 0L, 4, null), readLong$default(cursor, "deleteTime", 0L, 4, null), readBoolean$default(cursor, "deprecated", false, 4, null), readLong$default(cursor, "deprecatedTime", 0L, 4, null), readInt$default(cursor, "powerfulNotice", 0, 4, null), readInt$default(cursor, "timeZoneMode", 0, 4, null), readInt(cursor, "timeZone", 8), readBoolean$default(cursor, "topTrend", false, 4, null), readString(cursor, "nextRepeatDates", "[]"));
        }
    }
}
