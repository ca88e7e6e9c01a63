package com.selravel.frogtodo

import java.util.Calendar

/**
 * Expands repeating todos into their concrete occurrences for calendar views.
 *
 * Date ranges are handled with [Calendar] so that tasks spanning several days
 * are placed on every day they cover.
 */
object RepeatTaskCalculator {


    /** Log tag of this calculator. */
    const val TAG = "RepeatTaskCalculator"

    /**
     * Builds a copy of the template in [base] whose start date is [cloned].
     * The repeat count is advanced by [index] and every occurrence after the
     * first is flagged as a repeat.
     */
    private fun buildOccurrence(base: TodoNode, cloned: Calendar, index: Int): TodoNode {
        // Throws when base has no data. The collectors return before reaching this when data is
        // null.
        val template = base.todoData!!
        // Every field comes from the template in base, not from an advanced record. Only the start
        // date and number differ. Example: a template number of 2 with index 3 gives 5.
        val occurrence = TodoItem(
            id = template.id,
            todoIndexId = template.todoIndexId,
            categoryIndexId = template.categoryIndexId,
            parentIndexId = template.parentIndexId,
            groupIndexId = template.groupIndexId,
            importantLevel = template.importantLevel,
            generateTime = template.generateTime,
            completeTime = template.completeTime,
            trend = template.trend,
            focusLength = template.focusLength,
            title = template.title,
            content = template.content,
            subImages = template.subImages,
            todoNoticeList = template.todoNoticeList,
            complete = template.complete,
            isAllDay = template.isAllDay,
            isPeriod = template.isPeriod,
            // Override the start date with the target occurrence's date
            dateYear = cloned.get(Calendar.YEAR).toLong(),
            dateMonth = (cloned.get(Calendar.MONTH) + 1).toLong(),
            dateDay = cloned.get(Calendar.DAY_OF_MONTH).toLong(),
            timeHour = template.timeHour,
            timeMinute = template.timeMinute,
            dateYear2 = template.dateYear2,
            dateMonth2 = template.dateMonth2,
            dateDay2 = template.dateDay2,
            timeHour2 = template.timeHour2,
            timeMinute2 = template.timeMinute2,
            hasSubTodos = template.hasSubTodos,
            repeatMode = template.repeatMode,
            lunarMode = template.lunarMode,
            endMode = template.endMode,
            endCount = template.endCount,
            number = (template.number ?: 0L) + index,           // track occurrence index
            endDateYear = template.endDateYear,
            endDateMonth = template.endDateMonth,
            endDateDay = template.endDateDay,
            festivalMode = template.festivalMode,
            workMode = template.workMode,
            repeatPeriod = template.repeatPeriod,
            isJumpWeekends = template.isJumpWeekends,
            selectedWeeks = template.selectedWeeks,
            selectedMonths = template.selectedMonths,
            selectedYearsMonth = template.selectedYearsMonth,
            selectedYearsDay = template.selectedYearsDay,
            selectedYearsMonthLunar = template.selectedYearsMonthLunar,
            selectedYearsDayLunar = template.selectedYearsDayLunar,
            expanded = template.expanded,
            syncState = template.syncState,
            syncTime = template.syncTime,
            uuid = template.uuid,
            version = template.version,
            userId = template.userId,
            ownerId = template.ownerId,
            powerfulNotice = template.powerfulNotice,
            timeZoneMode = template.timeZoneMode,
            timeZone = template.timeZone,
            type = template.type,
            top = template.top,
            archived = template.archived,
            archivedTime = template.archivedTime,
            deleteTime = template.deleteTime,
            isSample = template.isSample,
            deprecated = template.deprecated,
            deprecatedTime = template.deprecatedTime,
            topTrend = template.topTrend
        )
        return TodoNode(occurrence, base.categoryData, base.children, base.isExpanded, base.levelMargin, index > 0)
    }

    /**
     * Builds a copy of [occurrenceRecord] whose start date is [cloned], wrapped
     * with the relations of [base].
     */
    private fun buildOccurrenceFrom(base: TodoNode, occurrenceRecord: TodoItem, cloned: Calendar, index: Int): TodoNode {
        val occurrence = TodoItem(
            id = occurrenceRecord.id,
            todoIndexId = occurrenceRecord.todoIndexId,
            categoryIndexId = occurrenceRecord.categoryIndexId,
            parentIndexId = occurrenceRecord.parentIndexId,
            groupIndexId = occurrenceRecord.groupIndexId,
            importantLevel = occurrenceRecord.importantLevel,
            generateTime = occurrenceRecord.generateTime,
            completeTime = occurrenceRecord.completeTime,
            trend = occurrenceRecord.trend,
            focusLength = occurrenceRecord.focusLength,
            title = occurrenceRecord.title,
            content = occurrenceRecord.content,
            subImages = occurrenceRecord.subImages,
            todoNoticeList = occurrenceRecord.todoNoticeList,
            complete = occurrenceRecord.complete,
            isAllDay = occurrenceRecord.isAllDay,
            isPeriod = occurrenceRecord.isPeriod,
            dateYear = cloned.get(Calendar.YEAR).toLong(),
            dateMonth = (cloned.get(Calendar.MONTH) + 1).toLong(),
            dateDay = cloned.get(Calendar.DAY_OF_MONTH).toLong(),
            timeHour = occurrenceRecord.timeHour,
            timeMinute = occurrenceRecord.timeMinute,
            dateYear2 = occurrenceRecord.dateYear2,
            dateMonth2 = occurrenceRecord.dateMonth2,
            dateDay2 = occurrenceRecord.dateDay2,
            timeHour2 = occurrenceRecord.timeHour2,
            timeMinute2 = occurrenceRecord.timeMinute2,
            hasSubTodos = occurrenceRecord.hasSubTodos,
            repeatMode = occurrenceRecord.repeatMode,
            lunarMode = occurrenceRecord.lunarMode,
            endMode = occurrenceRecord.endMode,
            endCount = occurrenceRecord.endCount,
            number = occurrenceRecord.number,
            endDateYear = occurrenceRecord.endDateYear,
            endDateMonth = occurrenceRecord.endDateMonth,
            endDateDay = occurrenceRecord.endDateDay,
            festivalMode = occurrenceRecord.festivalMode,
            workMode = occurrenceRecord.workMode,
            repeatPeriod = occurrenceRecord.repeatPeriod,
            isJumpWeekends = occurrenceRecord.isJumpWeekends,
            selectedWeeks = occurrenceRecord.selectedWeeks,
            selectedMonths = occurrenceRecord.selectedMonths,
            selectedYearsMonth = occurrenceRecord.selectedYearsMonth,
            selectedYearsDay = occurrenceRecord.selectedYearsDay,
            selectedYearsMonthLunar = occurrenceRecord.selectedYearsMonthLunar,
            selectedYearsDayLunar = occurrenceRecord.selectedYearsDayLunar,
            expanded = occurrenceRecord.expanded,
            syncState = occurrenceRecord.syncState,
            syncTime = occurrenceRecord.syncTime,
            uuid = occurrenceRecord.uuid,
            version = occurrenceRecord.version,
            userId = occurrenceRecord.userId,
            ownerId = occurrenceRecord.ownerId,
            powerfulNotice = occurrenceRecord.powerfulNotice,
            timeZoneMode = occurrenceRecord.timeZoneMode,
            timeZone = occurrenceRecord.timeZone,
            type = occurrenceRecord.type,
            top = occurrenceRecord.top,
            archived = occurrenceRecord.archived,
            archivedTime = occurrenceRecord.archivedTime,
            deleteTime = occurrenceRecord.deleteTime,
            isSample = occurrenceRecord.isSample,
            deprecated = occurrenceRecord.deprecated,
            deprecatedTime = occurrenceRecord.deprecatedTime,
            topTrend = occurrenceRecord.topTrend
        )
        // number is copied unchanged here, while buildOccurrence adds index to it.
        return TodoNode(occurrence, base.categoryData, base.children, base.isExpanded, base.levelMargin, index > 0)
    }

    /**
     * The record is wrapped as is, so the occurrence keeps its own start and end dates.
     */
    private fun wrapOccurrence(base: TodoNode, occurrence: TodoItem, index: Int): TodoNode =
        TodoNode(occurrence, base.categoryData, base.children, base.isExpanded, base.levelMargin, index > 0)

    private fun wrapTodo(data: TodoItem, base: TodoNode): TodoNode =
        TodoNode(data, base.categoryData, base.children, base.isExpanded, base.levelMargin)
    /**
     * No zero padding is applied. Example: 2024/3/5 09:07:00.000 formats as "2024/3/5 9:7:0.0".
     */
    private fun formatDateTime(cal: Calendar): String {
        val y  = cal.get(Calendar.YEAR)
        val mo = cal.get(Calendar.MONTH) + 1
        val d  = cal.get(Calendar.DAY_OF_MONTH)
        val h  = cal.get(Calendar.HOUR_OF_DAY)
        val mi = cal.get(Calendar.MINUTE)
        val s  = cal.get(Calendar.SECOND)
        val ms = cal.get(Calendar.MILLISECOND)
        return "$y/$mo/$d $h:$mi:$s.$ms"
    }

    // Week mode constants
    object WeekMode {
        const val FIRST = 0
        const val SECOND = 1
        const val THIRD = 2
    }

    // Week day constants
    object WeekDay {
        const val DAY_0 = 0
        const val DAY_1 = 1
        const val DAY_2 = 2
        const val DAY_3 = 3
        const val DAY_4 = 4
        const val DAY_5 = 5
        const val DAY_6 = 6
    }

    /**
     * Collect all occurrences of a task that fall between (inclusive)
     * [startDate] and [endDate] for each day in that range.
     *
     * @param todoWithSub The task (a recurring template or a one-time task).
     * @param startDate First day (inclusive) to collect data for.
     * @param endDate Last day (inclusive) to collect data for.
     * @param showAll If `true`, the series of a recurring task is expanded;
     *   if `false`, only its current occurrence is used.
     * @return A map keyed by `"year/month/day"` strings, holding at most 6
     *   entries per day.
     */
    fun collectDailyInRange(todoWithSub: TodoNode, startDate: Calendar, endDate: Calendar, showAll: Boolean = true): Map<String, List<TodoNode>> {
        val result = mutableMapOf<String, MutableList<TodoNode>>()
        // Null data yields an empty map.
        var record = todoWithSub.todoData ?: return result
        // A null or 0 repeatMode is treated as a one-time task.
        if ((record.repeatMode?.toInt() ?: 0) == 0) {
            // Non-recurring: only include if it falls within the range
            val timeRange = computeTimeRange(record)
            // Both ends are cut to midnight so the loop counts calendar days. Example: a start of
            // 3/1 22:00 and an end of 3/3 01:00 give keys for 3/1, 3/2 and 3/3.
            val tTime = Calendar.getInstance().apply { time = timeRange.startTime.time }
            tTime.set(Calendar.HOUR_OF_DAY, 0)
            tTime.set(Calendar.MINUTE, 0)
            tTime.set(Calendar.SECOND, 0)
            tTime.set(Calendar.MILLISECOND, 0)
            val tEtime = Calendar.getInstance().apply { time = timeRange.endTime.time }
            tEtime.set(Calendar.HOUR_OF_DAY, 0)
            tEtime.set(Calendar.MINUTE, 0)
            tEtime.set(Calendar.SECOND, 0)
            tEtime.set(Calendar.MILLISECOND, 0)
            var cloned = tTime.clone() as Calendar
            // Walks calendar days from the start day to the end day inclusive. cloned sits at
            // midnight and is compared with startDate and endDate as given, so a startDate later
            // than midnight excludes its own day.
            while (tEtime.timeInMillis - cloned.timeInMillis >= 0) {
                if (cloned.timeInMillis >= startDate.timeInMillis && cloned.timeInMillis <= endDate.timeInMillis) {
                    // Keys carry no zero padding, as in "2024/3/5", and lookups must build the
                    // same form. The month gets +1 because Calendar.MONTH is 0-based.
                    val key = "${cloned.get(Calendar.YEAR)}/${cloned.get(Calendar.MONTH) + 1}/${cloned.get(Calendar.DAY_OF_MONTH)}"
                    result.getOrPut(key) { mutableListOf() }
                    // At most six entries are kept per day; later ones for a full day are dropped,
                    // though the key is still created.
                    if (result[key]!!.size < 6){
                        result[key]?.add(todoWithSub)
                    }
                }
                cloned.add(Calendar.DATE, 1)
            }
        } else {
            // Recurring: generate occurrences within the range
            val initialDate = Calendar.getInstance().apply {
                set(record.dateYear?.toInt() ?: 0, (record.dateMonth?.toInt() ?: 1) - 1, record.dateDay?.toInt() ?: 1)
            }
            // With showAll false the loop runs once, and only the record's current occurrence is
            // placed.
            val maxOccurrences = if (showAll) getMaxOccurrences(todoWithSub) else 1
            for (index in 0 until maxOccurrences) {
                // The range is recomputed from the advanced record on each pass.
                val timeRange = computeTimeRange(record)


                val tTime = Calendar.getInstance().apply { time = timeRange.startTime.time }
                tTime.set(Calendar.HOUR_OF_DAY, 0)
                tTime.set(Calendar.MINUTE, 0)
                tTime.set(Calendar.SECOND, 0)
                tTime.set(Calendar.MILLISECOND, 0)
                val tEtime = Calendar.getInstance().apply { time = timeRange.endTime.time }
                tEtime.set(Calendar.HOUR_OF_DAY, 0)
                tEtime.set(Calendar.MINUTE, 0)
                tEtime.set(Calendar.SECOND, 0)
                tEtime.set(Calendar.MILLISECOND, 0)
                var cloned = tTime.clone() as Calendar
                while (tEtime.timeInMillis - cloned.timeInMillis >= 0) {
                    if (cloned.timeInMillis >= startDate.timeInMillis && cloned.timeInMillis <= endDate.timeInMillis) {
                        val key = "${cloned.get(Calendar.YEAR)}/${cloned.get(Calendar.MONTH) + 1}/${cloned.get(Calendar.DAY_OF_MONTH)}"
                        result.getOrPut(key) { mutableListOf() }
                        // Each day of a multi-day occurrence gets its own copy, whose start date
                        // is that day. A three-day occurrence from 3/1 therefore adds copies
                        // starting 3/1, 3/2 and 3/3, each ending where the occurrence ends.
                        val occToAdd = buildOccurrenceFrom(todoWithSub, record, cloned, index)
                        if (result[key]!!.size < 6) {
                            result[key]?.add(occToAdd)
                        }
                    }
                    cloned.add(Calendar.DATE, 1)
                }
                // The advanced record is passed in, so the end checks in getNextOccurrence see its
                // current number. A null result ends the series.
                val nextDate = getNextOccurrence(wrapTodo(record, todoWithSub), timeRange.startTime, initialDate) ?: break
                // Each next occurrence keeps the span of the current one. Example: a start on 3/1
                // with an end on 3/3 at 10:00, moved to a next start of 3/8, ends on 3/10.
                val duration = timeRange.endTime.timeInMillis - timeRange.startTime.timeInMillis +
                    timeRange.endTime.get(Calendar.DST_OFFSET) - timeRange.startTime.get(Calendar.DST_OFFSET)
                // Applies only when the record crosses midnight and its computed start lies after
                // its end. The next start is then one day after nextDate.
                val timeStart = if (record.complete == true && timeRange.startTime.timeInMillis > timeRange.endTime.timeInMillis) {
                    Calendar.getInstance().apply {
                        timeInMillis = nextDate.timeInMillis
                        add(Calendar.DATE, 1)
                    }
                } else {
                    nextDate
                }
                val timeEnd = Calendar.getInstance().apply {
                    timeInMillis = timeStart.timeInMillis + duration
                    add(Calendar.MILLISECOND, timeStart.get(Calendar.DST_OFFSET) - get(Calendar.DST_OFFSET))
                }

                // Advance: use the *next occurrence* date, not +1 day,
                // so recurring logic (weekly/monthly/annual) is respected.
                record = record.copy(dateYear = timeStart.get(Calendar.YEAR).toLong(),
                    dateMonth = (timeStart.get(Calendar.MONTH) + 1).toLong(),
                    dateDay = timeStart.get(Calendar.DAY_OF_MONTH).toLong(),
                    dateYear2 = timeEnd.get(Calendar.YEAR).toLong(),
                    dateMonth2 = (timeEnd.get(Calendar.MONTH) + 1).toLong(),
                    dateDay2 = timeEnd.get(Calendar.DAY_OF_MONTH).toLong(),
                    number = (record.number ?: 0L) + 1L)

            }
            for (list in result.values) {
                list.size
            }
        }

        return result
    }

    /**
     * Determine all occurrences of a task that fall ON a specific date.
     *
     * @param todoWithSub The task.
     * @param year, month, day The target date (month is 1-based).
     * @param showAll Whether to expand the series of a recurring task (false =
     *   only its current occurrence is checked).
     * @return List of [TodoNode] occurrences on this date.
     */
    fun getOccurrencesOnDate(
        todoWithSub: TodoNode,
        year: Int,
        month: Int,
        day: Int,
        showAll: Boolean = true
    ): MutableList<TodoNode> {
        val result = mutableListOf<TodoNode>()
        var record = todoWithSub.todoData ?: return result

        if ((record.repeatMode?.toInt() ?: 0) == 0) {
            // Non-recurring: check whether the one-time date matches
            val timeRange = computeTimeRange(record)

            // Compare by date only (ignore time)
            val tTime = Calendar.getInstance().apply { time = timeRange.startTime.time }
            tTime.set(Calendar.HOUR_OF_DAY, 0)
            tTime.set(Calendar.MINUTE, 0)
            tTime.set(Calendar.SECOND, 0)
            tTime.set(Calendar.MILLISECOND, 0)
            val tEtime = Calendar.getInstance().apply { time = timeRange.endTime.time }
            tEtime.set(Calendar.HOUR_OF_DAY, 0)
            tEtime.set(Calendar.MINUTE, 0)
            tEtime.set(Calendar.SECOND, 0)
            tEtime.set(Calendar.MILLISECOND, 0)
            // month is 1-based and is converted for Calendar. The target is midnight of that day.
            val targetDate = Calendar.getInstance().apply {
                set(year, month - 1, day, 0, 0, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // Both the start day and the end day count as matches.
            if (!targetDate.before(tTime) && !targetDate.after(tEtime)) {
                result.add(todoWithSub)
            }
            return result
        }

        // Recurring: stop once the next occurrence lies more than a year
        // after the day following the target date.
        val origin = Calendar.getInstance().apply {
            set(record.dateYear?.toInt() ?: 0, (record.dateMonth?.toInt() ?: 1) - 1, record.dateDay?.toInt() ?: 1)
        }
        val targetDate = Calendar.getInstance().apply {
            set(year, month - 1, day, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Holds the day after the target date. The year is added as a fixed count of milliseconds
        // in the check below.
        val targetPlusOneYear = Calendar.getInstance().apply {
            timeInMillis = targetDate.timeInMillis
            add(Calendar.DATE, 1)
        }
        val maxOccurrences = if (showAll) getMaxOccurrences(todoWithSub) else 1
        for (index in 0 until maxOccurrences) {
            val timeRange = computeTimeRange(record)
            val tTime = Calendar.getInstance().apply { time = timeRange.startTime.time }
            tTime.set(Calendar.HOUR_OF_DAY, 0)
            tTime.set(Calendar.MINUTE, 0)
            tTime.set(Calendar.SECOND, 0)
            tTime.set(Calendar.MILLISECOND, 0)
            val tEtime = Calendar.getInstance().apply { time = timeRange.endTime.time }
            tEtime.set(Calendar.HOUR_OF_DAY, 0)
            tEtime.set(Calendar.MINUTE, 0)
            tEtime.set(Calendar.SECOND, 0)
            tEtime.set(Calendar.MILLISECOND, 0)

            // An occurrence matches when the target day is not before its start day and lies
            // before its end day plus one second, so both the start and the end day count.
            // Example: with an end day of 3/12 00:00, a target of 3/12 00:00:00 is before 3/12
            // 00:00:01 and matches.
            if (!targetDate.before(tTime)) {
                tEtime.add(Calendar.SECOND, 1)
                if ( targetDate.before(tEtime)){
                    val occToAdd = wrapOccurrence(todoWithSub, record, index)
                    result.add(occToAdd)
                }
            }

            val duration = timeRange.endTime.timeInMillis - timeRange.startTime.timeInMillis +
                timeRange.endTime.get(Calendar.DST_OFFSET) - timeRange.startTime.get(Calendar.DST_OFFSET)
            // A null result from getNextOccurrence ends the series.
            val nextDate = getNextOccurrence(wrapTodo(record, todoWithSub), timeRange.startTime, origin) ?: break
            // Stops once the next occurrence lies more than 365 days of milliseconds after
            // targetPlusOneYear. For a target of 2024/3/10 the bound is 2024/3/11 00:00 plus 365 ×
            // 24 hours, which is 2025/3/11 00:00.
            if (nextDate.timeInMillis > targetPlusOneYear.timeInMillis + 1000L * 60 * 60 * 24 * 365) {
                break
            }
            val timeEnd = Calendar.getInstance().apply {
                timeInMillis = nextDate.timeInMillis + duration
                add(Calendar.MILLISECOND, nextDate.get(Calendar.DST_OFFSET) - get(Calendar.DST_OFFSET))
            }

            // Advance: use the *next occurrence* date, not +1 day,
            // so recurring logic (weekly/monthly/annual) is respected.
            record = record.copy(dateYear = nextDate.get(Calendar.YEAR).toLong(),
                dateMonth = (nextDate.get(Calendar.MONTH) + 1).toLong(),
                dateDay = nextDate.get(Calendar.DAY_OF_MONTH).toLong(),
                dateYear2 = timeEnd.get(Calendar.YEAR).toLong(),
                dateMonth2 = (timeEnd.get(Calendar.MONTH) + 1).toLong(),
                dateDay2 = timeEnd.get(Calendar.DAY_OF_MONTH).toLong(),
                number = (record.number ?: 0L) + 1L)
        }
        
        for (item in result) {
            item.todoData!!
        }
        return result
    }

    /**
     * Collect the occurrences of a task in [year]/[month1].
     *
     * @param todoWithSub The task.
     * @param year Target year.
     * @param month1 1-based month.
     * @param showAll Whether to expand the series of a recurring task.
     * @return Map of "$Y/$M/$D" → at most 6 occurrences on that day.
     */
    fun collectMonthOccurrences(todoWithSub: TodoNode, year: Int, month1: Int, showAll: Boolean = true): Map<String, List<TodoNode>> {
        val result = mutableMapOf<String, MutableList<TodoNode>>()
        var record = todoWithSub.todoData ?: return result
        if ((record.repeatMode?.toInt() ?: 0) == 0) {
            val timeRange = computeTimeRange(record)
            val tTime = Calendar.getInstance().apply {time = timeRange.startTime.time}
            tTime.set(Calendar.HOUR_OF_DAY, 0)
            tTime.set(Calendar.MINUTE, 0)
            tTime.set(Calendar.SECOND, 0)
            tTime.set(Calendar.MILLISECOND, 0)
            val tEtime = Calendar.getInstance().apply {time = timeRange.endTime.time}
            tEtime.set(Calendar.HOUR_OF_DAY, 0)
            tEtime.set(Calendar.MINUTE, 0)
            tEtime.set(Calendar.SECOND, 0)
            tEtime.set(Calendar.MILLISECOND, 0)
            var cloned = tTime.clone() as Calendar
            while (tEtime.timeInMillis - cloned.timeInMillis >= 0) {
                val key = "${cloned.get(Calendar.YEAR)}/${cloned.get(Calendar.MONTH) + 1}/${cloned.get(Calendar.DAY_OF_MONTH)}"
                // Only days inside year/month1 are placed. A multi-day task crossing the month
                // edge contributes just its days in this month.
                if (cloned.get(Calendar.YEAR) == year && cloned.get(Calendar.MONTH) + 1 == month1) {
                    result.getOrPut(key) { mutableListOf() }
                    if (result[key]!!.size < 6) {
                        result[key]?.add(todoWithSub)
                    }
                }
                cloned.add(Calendar.DATE, 1)
            }
            return result
        }
        val origin = Calendar.getInstance().apply {
            set(record.dateYear?.toInt() ?: 0, (record.dateMonth?.toInt() ?: 1) - 1, record.dateDay?.toInt() ?: 1)
        }
        var currentDate: Calendar? = origin
        // Occurrences are walked from the series start, so maxOccurrences also bounds how far
        // after the start a target month can be reached.
        val maxOccurrences = if (showAll) getMaxOccurrences(todoWithSub) else 1
        for (index in 0 until maxOccurrences) {
            val timeRange = computeTimeRange(record)
            val tTime = Calendar.getInstance().apply {time = timeRange.startTime.time }
            tTime.set(Calendar.HOUR_OF_DAY, 0)
            tTime.set(Calendar.MINUTE, 0)
            tTime.set(Calendar.SECOND, 0)
            tTime.set(Calendar.MILLISECOND, 0)
            val tEtime = Calendar.getInstance().apply{time = timeRange.endTime.time }
            tEtime.set(Calendar.HOUR_OF_DAY, 0)
            tEtime.set(Calendar.MINUTE, 0)
            tEtime.set(Calendar.SECOND, 0)
            tEtime.set(Calendar.MILLISECOND, 0)
            var cloned = tTime.clone() as Calendar
            while (tEtime.timeInMillis - cloned.timeInMillis >= 0) {
                val key = "${cloned.get(Calendar.YEAR)}/${cloned.get(Calendar.MONTH) + 1}/${cloned.get(Calendar.DAY_OF_MONTH)}"
                if (cloned.get(Calendar.YEAR) == year && cloned.get(Calendar.MONTH) + 1 == month1) {
                    result.getOrPut(key) { mutableListOf() }
                    if (result[key]!!.size < 6) {
                        // Every day of a multi-day occurrence gets a wrapper around the same
                        // record, whose start date stays the occurrence's first day.
                        val occToAdd = wrapOccurrence(todoWithSub, record, index)
                        result[key]?.add(occToAdd)
                    }
                }
                cloned.add(Calendar.DATE, 1)
            }
            val duration = timeRange.endTime.timeInMillis - timeRange.startTime.timeInMillis +
                timeRange.endTime.get(Calendar.DST_OFFSET) - timeRange.startTime.get(Calendar.DST_OFFSET)
            currentDate = getNextOccurrence(wrapTodo(record, todoWithSub), timeRange.startTime, origin)
            if (currentDate != null) {
                val nowY = currentDate.get(Calendar.YEAR)
                val nowM = currentDate.get(Calendar.MONTH) + 1
                val nowTotal = nowY * 12 + nowM
                // Months are compared as year × 12 + month. Example: 2024/3 gives 24291 and 2024/4
                // gives 24292, so the loop stops once the next occurrence falls in a later month.
                val targetTotal = year * 12 + month1
                if (nowTotal > targetTotal) break
            } else break

            val timeEnd = Calendar.getInstance().apply {
                timeInMillis = currentDate.timeInMillis + duration
                add(Calendar.MILLISECOND, currentDate.get(Calendar.DST_OFFSET) - get(Calendar.DST_OFFSET))
            }

            // Advance: use the *next occurrence* date, not +1 day,
            // so recurring logic (weekly/monthly/annual) is respected.
            record = record.copy(dateYear = currentDate.get(Calendar.YEAR).toLong(),
                dateMonth = (currentDate.get(Calendar.MONTH) + 1).toLong(),
                dateDay = currentDate.get(Calendar.DAY_OF_MONTH).toLong(),
                dateYear2 = timeEnd.get(Calendar.YEAR).toLong(),
                dateMonth2 = (timeEnd.get(Calendar.MONTH) + 1).toLong(),
                dateDay2 = timeEnd.get(Calendar.DAY_OF_MONTH).toLong(),
                number = (record.number ?: 0L) + 1L)
        }


        for (list in result.values) {
            list.size
        }
        for ((key, list) in result) {
            for (item in list) {
                item.todoData!!
            }
        }

        return result
    }


    /**
     * Collect all occurrences of a task on every day between [startOfWeek]
     * and [endOfWeek] (inclusive, day-level), so tasks active during the
     * week are found and not just those starting in it.
     */
    fun collectWeekOccurrences(todoWithSub: TodoNode, startOfWeek: Calendar, endOfWeek: Calendar, showAll: Boolean = true): Map<String, List<TodoNode>> {
        val result = mutableMapOf<String, MutableList<TodoNode>>()
        var record = todoWithSub.todoData ?: return result
        if ((record.repeatMode?.toInt() ?: 0) == 0) {
            val timeRange = computeTimeRange(record)
            val tTime = truncateToDay(Calendar.getInstance().apply{
                time = timeRange.startTime.time
            })
            val tEtime = truncateToDay(Calendar.getInstance().apply {
                time = timeRange.endTime.time
            })
            var cloned = tTime.clone() as Calendar
            // The end day itself is included.
            while (cloned.after(tEtime) != true) {
                val key = "${cloned.get(Calendar.YEAR)}/${cloned.get(Calendar.MONTH) + 1}/${cloned.get(Calendar.DAY_OF_MONTH)}"
                // isInRange compares at day level, so startOfWeek and endOfWeek may carry any time
                // of day.
                if (isInRange(cloned, startOfWeek, endOfWeek)){
                    result.getOrPut(key) { mutableListOf() }
                    // Unlike the other collectors, no per-day cap applies here.
                    result[key]?.add(todoWithSub)
                }
                cloned.add(Calendar.DATE, 1)
            }
            return result
        }
        val origin = Calendar.getInstance().apply {
            set(record.dateYear?.toInt() ?: 0,(record.dateMonth?.toInt() ?: 1) - 1,record.dateDay?.toInt() ?: 1)
        }
        var currentDate: Calendar? = origin
        val maxOccurrences = if (showAll) getMaxOccurrences(todoWithSub) else 1
        // There is no early stop at the week's end. The loop runs until the series ends or
        // maxOccurrences passes are done.
        for (index in 0 until maxOccurrences) {
                val timeRange = computeTimeRange(record)
                val tTime = truncateToDay(Calendar.getInstance().apply {time = timeRange.startTime.time })
                val tEtime = truncateToDay(Calendar.getInstance().apply { time = timeRange.endTime.time })
                var cloned = tTime.clone() as Calendar
                while (cloned.after(tEtime) != true) {
                    val key = "${cloned.get(Calendar.YEAR)}/${cloned.get(Calendar.MONTH) + 1}/${cloned.get(Calendar.DAY_OF_MONTH)}"
                    if (isInRange(cloned, startOfWeek, endOfWeek)){
                        if (result[key] == null)
                            result[key] = mutableListOf()
                        val occToAdd = wrapOccurrence(todoWithSub, record, index)
                        result[key]?.add(occToAdd)
                    }
                    cloned.add(Calendar.DATE, 1)
                    }
                val duration = timeRange.endTime.timeInMillis - timeRange.startTime.timeInMillis +
                    timeRange.endTime.get(Calendar.DST_OFFSET) - timeRange.startTime.get(Calendar.DST_OFFSET)
                currentDate = getNextOccurrence(wrapTodo(record, todoWithSub), timeRange.startTime, origin)
                // A null result ends the series.
                if (currentDate == null) break


                val timeEnd = Calendar.getInstance().apply {
                    timeInMillis = currentDate.timeInMillis + duration
                    add(Calendar.MILLISECOND, currentDate.get(Calendar.DST_OFFSET) - get(Calendar.DST_OFFSET))
                    }
                    // Advance: use the *next occurrence* date, not +1 day,
                // so recurring logic (weekly/monthly/annual) is respected.
                record = record.copy(dateYear = currentDate.get(Calendar.YEAR).toLong(),
                    dateMonth = (currentDate.get(Calendar.MONTH) + 1).toLong(),
                    dateDay = currentDate.get(Calendar.DAY_OF_MONTH).toLong(),
                    dateYear2 = timeEnd.get(Calendar.YEAR).toLong(),
                    dateMonth2 = (timeEnd.get(Calendar.MONTH) + 1).toLong(),
                    dateDay2 = timeEnd.get(Calendar.DAY_OF_MONTH).toLong(),
                    number = (record.number ?: 0L) + 1L)

                }

        for (list in result.values) {
            list.size
        }
        for ((key, list) in result) {
            for (item in list) {
                item.todoData!!
            }
        }
        return result
    }




    // ── Private helpers ────────────────────────

    /**
     * Returns the start and end of [data]. Without an end date the end
     * equals the start; a missing end time means the end of that day.
     */
    private fun computeTimeRange(data: TodoItem): DateTimeRange {
        // Missing start fields default to year 0, month 1 and day 1. A timeHour of null or -1
        // means no time and gives midnight.
        val startOfDay = Calendar.getInstance().apply {
            set(data.dateYear?.toInt() ?: 0, (data.dateMonth?.toInt() ?: 1) - 1, data.dateDay?.toInt() ?: 1)
            if (data.timeHour != null && data.timeHour != -1L) {
                set(Calendar.HOUR_OF_DAY, data.timeHour.toInt())
                set(Calendar.MINUTE, data.timeMinute?.toInt() ?: 0)
            } else {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
            }
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // An end date counts only when isPeriod is true and dateYear2 is above 0. The end always
        // carries 59 s 999 ms, so an end of 10:30 becomes 10:30:59.999.
        val endOfDay =
            if (data.isPeriod == true && data.dateYear2 != null && data.dateYear2 > 0L) {
                Calendar.getInstance().apply {
                    set(data.dateYear2.toInt(), (data.dateMonth2?.toInt() ?: 1) - 1, data.dateDay2?.toInt() ?: 1)
                    if (data.timeHour2 != null && data.timeHour2 != -1L) {
                        set(Calendar.HOUR_OF_DAY, data.timeHour2.toInt())
                        set(Calendar.MINUTE, data.timeMinute2?.toInt() ?: 0)
                    } else {
                        set(Calendar.HOUR_OF_DAY, 23)
                        set(Calendar.MINUTE, 59)
                    }
                    set(Calendar.SECOND, 59)
                    set(Calendar.MILLISECOND, 999)
                }
            } else {
                // Cloned so the two ends are separate objects. A task without an end date then has
                // start and end at the same instant.
                startOfDay.clone() as Calendar
            }
        return DateTimeRange(startOfDay, endOfDay)
    }

    /**
     * Returns the maximum number of occurrences to generate for a task
     * (used as a cap to prevent infinite loops), depending on its repeat type.
     * A weekly or monthly series without selected days repeats on its start's weekday or day (see
     * getNextOccurrence), so it counts as one selected day.
     */
    fun getMaxOccurrences(todo: TodoNode): Int {
        val record = todo.todoData

        // Null data counts as type 0 and yields 1.
        val type = record?.repeatMode?.toInt() ?: 0
        val weekDays = record?.selectedWeeks ?: ""
        val monthDays = record?.selectedMonths ?: ""

        return when (type) {
            1 -> 366                            // DAILY: at most 1 year of days
            2 -> ((if(weekDays.isEmpty())
                366 / 7 else {
                try {
                    // Example: selectedWeeks "2,4" gives 2 × 366 / 7 = 104 with integer division.
                    maxOf(1, parseIntList(weekDays).size) * 366 / 7
                } catch (e:Exception) {
                    0
                }})) // WEEKLY: selected days per week over about a year
            3 -> (
                    if ( monthDays.isEmpty() )
                        366 / 30
                    else
                        try {
                            // Example: selectedMonths "1,15" gives 2 × 366 / 30 = 24.
                            maxOf(1, parseIntList(monthDays).size) * 366 / 30
                        } catch (e:Exception) {
                            0
                        })
            4 -> 15                             // ANNUALLY: at most 15 years
            5 -> 24                             // WORKDAY: at most 24 working days
            else -> 1                           // NONE: single occurrence
        }
    }

    // ── getNextOccurrence ──────────────────────

    /**
     * Calculate the next occurrence date for a repeating task.
     *
     * @param todo The repeating task.
     * @param currentDate The date of the last generated occurrence.
     * @param initDate The original first-occurrence date (used for the monthly interval).
     * @return Calendar of the next occurrence, or null if the series has ended.
     */
    fun getNextOccurrence(todo: TodoNode, currentDate: Calendar, initDate: Calendar): Calendar? {
        val record = todo.todoData

        val type = record?.repeatMode?.toInt() ?: 0               //  0=NONE,1=DAILY,2=WEEKLY,3=MONTHLY,4=ANNUALLY,5=WORKDAY
        val interval = record?.repeatPeriod?.toInt() ?: 1             // repeat interval multiplier
        // The collectors raise number by one per step. With endType 1, null is returned once
        // the count reaches endCount. Example: with endCount 3, calls at counts 0, 1 and 2 return
        // a date, and the call at count 3 returns null.
        val currentCount = record?.number?.toInt() ?: 0         // how many occurrences already done
        val endType = record?.endMode?.toInt() ?: 0               // 0=NEVER, 1=OCCURRENCES, 2=UNTIL_DATE
        val endCount = record?.endCount?.toInt() ?: 0               // target occurrence count
        val untilYear = record?.endDateYear?.toInt() ?: 0
        val untilMonth = record?.endDateMonth?.toInt() ?: 0
        val untilDay = record?.endDateDay?.toInt() ?: 0
        val skipWeekends = record?.isJumpWeekends ?: false

        // Check end conditions
        if (endType == 1 && currentCount >= endCount) return null
        // With endType 2 the series ends once the next occurrence falls after the until day,
        // compared by day.
        val untilDate = if (endType == 2 && untilYear > 0) truncateToDay(Calendar.getInstance().apply { set(untilYear, untilMonth - 1, untilDay) }) else null
        fun untilChecked(date: Calendar): Calendar? = if (untilDate != null && truncateToDay(date).after(untilDate)) null else date

        // Clone current date to avoid side effects
        val nextDate = Calendar.getInstance().apply { time = currentDate.time }

        when (type) {
            1 -> { // DAILY
                // A day landing on a Saturday or Sunday moves forward to Monday. Example: a Friday
                // plus one day gives Saturday, then Monday.
                nextDate.add(Calendar.DAY_OF_MONTH, interval)
                // Handle skipWeekends
                if (skipWeekends) {
                    while (nextDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                        nextDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        nextDate.add(Calendar.DAY_OF_MONTH, 1)
                    }
                }
            }
            2 -> { // WEEKLY
                val days = todo.todoData?.selectedWeeks ?: ""
                if (days.isNotEmpty()) {
                    val selectedDays = parseIntList(days)
                    if (selectedDays.isEmpty()) {
                        nextDate.add(Calendar.WEEK_OF_YEAR, interval)
                    } else {
                        // Find the next selected day of week within the coming week
                        for (offset in 1 until 8) {
                            // Values in selectedWeeks are matched against Calendar.DAY_OF_WEEK,
                            // where Sunday is 1 and Saturday is 7. Example: "2,4" from a Monday
                            // yields the Wednesday. A match in a later week than currentDate is
                            // moved on by interval - 1 weeks, so every interval-th week is used.
                            nextDate.add(Calendar.DAY_OF_MONTH, 1)
                            if (selectedDays.contains(nextDate.get(Calendar.DAY_OF_WEEK))) {
                                if ((nextDate.get(Calendar.DAY_OF_WEEK) - nextDate.firstDayOfWeek + 7) % 7 < offset) nextDate.add(Calendar.WEEK_OF_YEAR, interval - 1)
                                return untilChecked(nextDate)
                            }
                        }
                        // Reached only when no selected value is a DAY_OF_WEEK number, since the
                        // seven steps above visit every weekday.
                        if (selectedDays.isNotEmpty()) {
                            nextDate.add(Calendar.WEEK_OF_YEAR, interval - 1)
                            nextDate.set(Calendar.DAY_OF_WEEK, selectedDays.first())
                        }
                    }
                } else {
                    nextDate.add(Calendar.WEEK_OF_YEAR, interval)
                }
            }
            3 -> { // MONTHLY
                val days = todo.todoData?.selectedMonths ?: ""
                if (days.isNotEmpty()) {
                    val selectedDays = parseIntList(days)
                    if (selectedDays.isEmpty()) {
                        nextDate.add(Calendar.MONTH, interval)
                    } else {
                        // The search starts the day after nextDate and walks one day at a time for
                        // up to 3000 days. If no day matches, the series ends with null.
                        val checkDate = Calendar.getInstance().apply { time = nextDate.time }
                        checkDate.add(Calendar.DAY_OF_MONTH, 1)
                        var found = false
                        for (attempt in 0 until 3000) {
                            // Months are counted from initDate's month, so the interval is
                            // anchored on the series start and not on the last occurrence. With
                            // initDate in January and interval 2, only January, March, May and so
                            // on are searched. Only YEAR and MONTH of initDate are read.
                            val monthsSinceInit =
                                (checkDate.get(Calendar.YEAR) * 12 + checkDate.get(Calendar.MONTH)) -
                                        (initDate.get(Calendar.YEAR) * 12 + initDate.get(Calendar.MONTH))
                            if (monthsSinceInit % interval == 0) {
                                val checkDay = checkDate.get(Calendar.DAY_OF_MONTH)
                                // A day number larger than the month's length never matches in
                                // that month; only 32 maps to the last day. Example: "15,32" in
                                // February 2024 yields the 15th and the 29th.
                                if (selectedDays.contains(checkDay)) {
                                    found = true
                                    nextDate.time = checkDate.time
                                    break
                                }
                                // 32 stands for the last day of the month
                                if (selectedDays.contains(32) &&
                                    checkDay == checkDate.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                                    found = true
                                    nextDate.time = checkDate.time
                                    break
                                }
                            }
                            checkDate.add(Calendar.DAY_OF_MONTH, 1)
                        }
                        if (!found) return null
                    }
                } else {
                    nextDate.add(Calendar.MONTH, interval)
                }
            }
            4 -> { // ANNUALLY
                // Calendar.add keeps the day within the month, so February 29 plus one year gives
                // February 28.
                nextDate.add(Calendar.YEAR, interval)
            }
            5 -> { // WORKDAY
                // Always moves at least one day and ignores interval. Example: a Friday gives the
                // following Monday.
                do {
                    nextDate.add(Calendar.DAY_OF_MONTH, 1)
                } while (nextDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                    nextDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            }
            else -> return null // NONE
        }

        return untilChecked(nextDate)
    }

    // ── isInRange ──────────────────────────────

    /** Returns `true` if [cal] falls within `[from, to]` (inclusive, day-level). */
    private fun isInRange(cal: Calendar, from: Calendar, to: Calendar): Boolean {
        // All three values are truncated, so from and to may carry any time of day.
        val d = truncateToDay(cal)
        val fd = truncateToDay(from)
        val td = truncateToDay(to)
        return !d.before(fd) && !d.after(td)
    }

    // ── truncateToDay ──────────────────────────

    /** Returns new Calendar with time-of-day zeroed (hour/min/sec/ms = 0). */
    private fun truncateToDay(cal: Calendar): Calendar {
        // Works on a clone, so cal itself is left unchanged.
        return (cal.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    // ── parseIntList ───────────────────────────

    /** Parses comma-separated int string, optionally in brackets, e.g. `"1,3,15"` → `[1, 3, 15]`. */
    private fun parseIntList(str: String): List<Int> {
        return try {
            val clean = if (str.startsWith("[") && str.endsWith("]")) {
                str.substring(1, str.length - 1)
            } else {
                str
            }
            // Tokens that are not integers are dropped. Example: "[1, x,3]" gives [1, 3], and ""
            // gives an empty list. Brackets are removed only when both are present.
            clean.split(",").mapNotNull { it.trim().toIntOrNull() }
        } catch (e: Exception) {
            emptyList()
        }
    }

    // ── Small data class ──────────────────────

    data class DateTimeRange(val startTime: Calendar, val endTime: Calendar)
}
