package com.selravel.frogtodo

/**
 * A category as the widgets receive it: the Category row with every number as Long, each field
 * nullable with a null default. The order of the parameters is that of TodoDatabase.toCategoryItem.
 */
data class CategoryItem(
    val id: Long? = null,
    val categoryIndexId: String? = null,
    val parentIndexId: String? = null,
    val color: String? = null,
    val title: String? = null,
    val expanded: Boolean? = null,
    val trend: Long? = null,
    val syncState: Long? = null,
    val syncTime: Long? = null,
    val uuid: Long? = null,
    val version: Long? = null,
    val userId: Long? = null,
    val ownerId: Long? = null,
    val type: Long? = null,
    val weight: Long? = null,
    val isSample: Boolean? = null,
    val top: Boolean? = null,
    val archived: Boolean? = null,
    val archivedTime: Long? = null,
    val deleteTime: Long? = null,
    val topTrend: Long? = null
)
