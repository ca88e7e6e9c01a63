package com.selravel.frogtodo

/** The smart lists that the to-do list widget offers beside the categories; id is the saved choice. */
enum class TodoFilter(val id: String) {
    ALL("all"),
    TODAY("today"),
    TOMORROW("tomorrow"),
    THIS_WEEK("this_week"),
    NEXT_WEEK("next_week"),
    NO_DATE("no_date"),
    INBOX("inbox")
}
