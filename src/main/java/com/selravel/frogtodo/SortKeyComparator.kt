package com.selravel.frogtodo

/** Order type 4 of the to-do list: by the title's initial letter, A to Z, then "#". */
object SortKeyComparator {
    /** A title's initial group and its text with case ignored. */
    data class SortKey(val initial: Char, val text: String)

    /** A to Z for a title that starts with a Latin letter (either case), else '#'. */
    fun initialOf(title: String): Char =
        title.trim().firstOrNull()?.uppercaseChar()?.takeIf { it in 'A'..'Z' } ?: '#'

    /**
     * Initial first ('#' after 'Z'), then the title ignoring case, then the newer generateTime,
     * then the higher id. [cache] holds each item's key under its identity key for one sort.
     */
    fun compare(
        key1: String, title1: String, gen1: Long, id1: Long,
        key2: String, title2: String, gen2: Long, id2: Long,
        cache: MutableMap<String, SortKey>
    ): Int {
        val sortKey1 = cache.getOrPut(key1) { SortKey(initialOf(title1), title1.lowercase()) }
        val sortKey2 = cache.getOrPut(key2) { SortKey(initialOf(title2), title2.lowercase()) }
        val initialDelta = rank(sortKey1.initial) - rank(sortKey2.initial)
        if (initialDelta != 0) return initialDelta
        val textDelta = sortKey1.text.compareTo(sortKey2.text)
        if (textDelta != 0) return textDelta
        if (gen1 != gen2) return if (gen2 > gen1) 1 else -1
        if (id1 != id2) return if (id2 > id1) 1 else -1
        return 0
    }

    private fun rank(initial: Char): Int = if (initial == '#') 'Z'.code + 1 else initial.code
}
