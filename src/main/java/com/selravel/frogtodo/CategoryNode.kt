package com.selravel.frogtodo

/** A category in the category tree, with its sub-categories and its nesting level. */
data class CategoryNode(
    val data: CategoryItem? = null,
    val children: List<CategoryNode?>? = null,
    val isExpanded: Boolean? = null,
    val levelMargin: Long? = null
)
