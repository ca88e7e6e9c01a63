package com.selravel.frogtodo

import java.util.UUID

/** New index ids (todoIndexId, todoTagIndexId) for rows that the widgets insert. */
object IdGenerator {
    fun newId(): String = UUID.randomUUID().toString()
}
