package com.selravel.frogtodo.widgets.glance.month

import com.selravel.frogtodo.widgets.glance.data.CalendarDate

// Every week row uses the unspecified item id
private fun CalendarGridItemKey(items: List<List<CalendarDate>>) = { index: Int ->
    items[index]
    Long.MIN_VALUE
}
