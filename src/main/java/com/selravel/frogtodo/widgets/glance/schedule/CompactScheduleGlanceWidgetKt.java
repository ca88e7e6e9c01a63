/*
 * Builds the short time label for a ScheduleItem. All-day items get the fixed text 全天. Other items
 * show their remind time, read as epoch milliseconds, in 24-hour HH:mm form using the default
 * locale and time zone, so half past two in the afternoon gives 14:30.
 */
package com.selravel.frogtodo.widgets.glance.schedule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CompactScheduleGlanceWidgetKt {

    // 时间文本
    static final String getCompactTimeText(ScheduleItem item) {
        if (item.isAllDay()) {
            return "全天";
        } else {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            return timeFormat.format(new Date(item.getRemindTime()));
        }
    }
}
