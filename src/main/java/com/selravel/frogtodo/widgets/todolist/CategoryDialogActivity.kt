/*
 * Lets the user pick which category a to-do list home-screen widget shows, then stores that choice
 * and asks the widgets to update. onCreate reads the widget id from the launching intent, loads
 * that widget's saved category id and calls reloadCategories. reloadCategories fills the shared
 * categories list with seven fixed entries followed by the database category tree, then installs a
 * fresh CategoryAdapter. The adapter flattens the tree into visible rows using per-id expanded
 * flags, so tapping an arrow rebuilds the rows, while tapping a row saves the choice, notifies the
 * widgets and closes the dialog.
 */
package com.selravel.frogtodo.widgets.todolist

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.glance.appwidget.updateAll
import com.selravel.frogtodo.CategoryItem
import com.selravel.frogtodo.CategoryNode
import com.selravel.frogtodo.DensityUtils
import com.selravel.frogtodo.R
import com.selravel.frogtodo.ThemeHelper
import com.selravel.frogtodo.TodoAppWidget
import com.selravel.frogtodo.TodoDatabase
import com.selravel.frogtodo.widgets.glance.todo.TodoGlanceWidget
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CategoryDialogActivity : Activity() {

    companion object {
        /**
         * Keys end with the widget id, so widget 7 reads "appwidget_category_id7". A widget with
         * nothing saved gets "all", the id of the first fixed entry, so that row is highlighted.
         * Mode 0 is MODE_PRIVATE.
         */
        fun loadCategoryId(ctx: Context, widgetId: Int): String? =
            ctx.getSharedPreferences("com.selravel.frogtodo.widgets.todolist.TodoAppWidgetProvider", 0)
                .getString("appwidget_category_id$widgetId", "all")
        fun loadCategoryTitle(ctx: Context, widgetId: Int): String? =
            ctx.getSharedPreferences("com.selravel.frogtodo.widgets.todolist.TodoAppWidgetProvider", 0)
                .getString("appwidget_category_title$widgetId", "全部")
        /**
         * apply() updates the in-memory preferences at once and writes to disk later. Putting a
         * null id removes the key, so the next load falls back to "all".
         */
        fun saveCategoryId(ctx: Context, widgetId: Int, categoryId: String?) {
            ctx.getSharedPreferences("com.selravel.frogtodo.widgets.todolist.TodoAppWidgetProvider", 0)
                .edit().apply { putString("appwidget_category_id$widgetId", categoryId) }.apply()
        }
        fun saveCategoryTitle(ctx: Context, widgetId: Int, categoryTitle: String?) {
            ctx.getSharedPreferences("com.selravel.frogtodo.widgets.todolist.TodoAppWidgetProvider", 0)
                .edit().apply { putString("appwidget_category_title$widgetId", categoryTitle) }.apply()
        }
    }

    /**
     * Reassigned in reloadCategories, so a reference taken earlier still points at the adapter
     * built in onCreate.
     */
    lateinit var mAdapter: CategoryAdapter
    /**
     * Shared by reference with each adapter built here, and read whenever an adapter builds its
     * rows.
     */
    val categories = mutableListOf<CategoryNode>()
    var selectedCategoryId: String? = null

    data class FlatCategoryItem(
        val categoryWithSub: CategoryNode,
        val level: Int,
        val hasChildren: Boolean = false,
        val isExpanded: Boolean = false,
        val categoryId: String
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_layout)
        /**
         * Without the extra the id is INVALID_APPWIDGET_ID, and preferences are then read and
         * written under that value's suffix.
         */
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        selectedCategoryId = loadCategoryId(this, appWidgetId)
        /**
         * Built while categories is still empty, so the list shows no rows until reloadCategories
         * installs a new adapter.
         */
        mAdapter = CategoryAdapter(this, appWidgetId, categories, selectedCategoryId)
        val tvTitle: TextView = findViewById(R.id.tv_title)
        val ivBackground: ImageView = findViewById(R.id.bg_dialog)
        if (ThemeHelper.isDarkMode(this)) {
            tvTitle.setTextColor(Color.parseColor("#FFDDDDDD"))
            ivBackground.setColorFilter(Color.parseColor("#FF222222"))
        } else {
            tvTitle.setTextColor(Color.parseColor("#FF222222"))
            ivBackground.setColorFilter(Color.parseColor("#FFFFFFFF"))
        }
        val lvDialog: ListView = findViewById(R.id.lv_dialog)
        lvDialog.adapter = mAdapter
        findViewById<View>(R.id.bt_cancel).setOnClickListener { finish() }
        // 加载分类
        reloadCategories()
    }

    fun reloadCategories() {
        // Cleared before the query so the callback appends to an empty list rather than after an
        // earlier load.
        categories.clear()
        TodoDatabase.queryCategoryTreeNative("", true, 0) { result ->
            categories.add(CategoryNode(CategoryItem(categoryIndexId = "all", title = "全部", expanded = false), mutableListOf(), false, 0L))
            categories.add(CategoryNode(CategoryItem(categoryIndexId = "today", title = "今天", expanded = false), mutableListOf(), false, 0L))
            categories.add(CategoryNode(CategoryItem(categoryIndexId = "tomorrow", title = "明天", expanded = false), mutableListOf(), false, 0L))
            categories.add(CategoryNode(CategoryItem(categoryIndexId = "this_week", title = "本周", expanded = false), mutableListOf(), false, 0L))
            categories.add(CategoryNode(CategoryItem(categoryIndexId = "next_week", title = "下周", expanded = false), mutableListOf(), false, 0L))
            categories.add(CategoryNode(CategoryItem(categoryIndexId = "no_date", title = "无日期", expanded = false), mutableListOf(), false, 0L))
            categories.add(CategoryNode(CategoryItem(categoryIndexId = "inbox", title = "收集箱", expanded = false), mutableListOf(), false, 0L))
            // On failure or a null result, only the fixed entries are listed.
            if (result.isSuccess) {
                val lst = result.getOrNull()
                if (lst != null) {
                    categories.addAll(lst)
                }
            }
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            // A new adapter is needed because the old one flattened the list while it was empty.
            // Its expanded states come again from each item's expanded flag, so branches opened
            // earlier start closed again.
            mAdapter = CategoryAdapter(this, appWidgetId, categories, selectedCategoryId)
            val lvDialog: ListView = findViewById(R.id.lv_dialog)
            lvDialog.adapter = mAdapter
        }
    }

    class CategoryAdapter(
        private val activity: Activity,
        private val appWidgetId: Int,
        private val originalCategories: List<CategoryNode>,
        private val selectedId: String?
    ) : BaseAdapter() {
        var flatItems: List<FlatCategoryItem> = emptyList()
        /**
         * Keyed by categoryIndexId across the whole tree; an id missing here counts as collapsed.
         */
        private val expandedStates = mutableMapOf<String, Boolean>()

        init {
            initExpandedStates(originalCategories)
            refresh()
        }

        /**
         * Walks every level depth-first, and each node with data needs a non-null id or the !!
         * throws. If two nodes share an id, the later flag wins and both rows open and close
         * together.
         */
        private fun initExpandedStates(categories: List<CategoryNode>) {
            categories.forEach { categoryNode ->
                categoryNode.data?.let {
                    expandedStates[it.categoryIndexId!!] = it.expanded ?: false
                }
                if (categoryNode.children?.isNotEmpty() == true) {
                    initExpandedStates(categoryNode.children!!.filterNotNull())
                }
            }
        }

        private fun buildFlatList(categories: List<CategoryNode>): List<FlatCategoryItem> {
            val result = mutableListOf<FlatCategoryItem>()

            // Children are visited only when their parent is visible and expanded, so a collapsed
            // subtree adds no rows. Example: A open with child B, and C closed with child D, gives
            // rows A at level 0, B at level 1 and C at level 0.
            fun traverse(nodes: List<CategoryNode>, level: Int, isVisible: Boolean) {
                nodes.forEach { node ->
                    val id = node.data?.categoryIndexId
                    // A node with null data or a null id is skipped together with all its
                    // children.
                    if (node.data != null && id != null) {
                        val hasChildren = !node.children.isNullOrEmpty()
                        val isExpanded = isExpanded(id)
                        if (isVisible) {
                            result.add(FlatCategoryItem(node, level, hasChildren, isExpanded, id))
                        }
                        if (hasChildren && isExpanded && isVisible) {
                            traverse(node.children!!.filterNotNull(), level + 1, true)
                        }
                    }
                }
            }
            traverse(categories, 0, true)
            return result
        }

        fun refresh() {
            flatItems = buildFlatList(originalCategories)
        }

        fun isExpanded(id: String): Boolean {
            return expandedStates[id] ?: false
        }

        /**
         * Changes only this adapter's map, not the CategoryItem, then rebuilds the rows and tells
         * the ListView to redraw.
         */
        fun toggleExpanded(id: String) {
            expandedStates[id] = !isExpanded(id)
            refresh()
            notifyDataSetChanged()
        }

        override fun getCount(): Int = flatItems.size

        override fun getItem(position: Int): Any = flatItems[position]

        /**
         * Positions shift when a branch opens or closes, so an id does not stay with a category.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = flatItems[position]
            val view = convertView ?: View.inflate(parent.context, R.layout.category_item, null)
            // Empties the sub-category container so a reused row shows none of its earlier
            // content.
            view.findViewById<LinearLayout>(R.id.ll_sub_categories)?.removeAllViews()
            bindView(parent.context, view, item)
            return view
        }

        private fun bindView(context: Context, convertView: View?, item: FlatCategoryItem) {
            val node = item.categoryWithSub
            val view = convertView!!
            val categoryView = view.findViewById<TextView>(R.id.tv_category)
            val expandView = view.findViewById<ImageView>(R.id.iv_category_expand)
            val color = ThemeHelper.getPrimaryColor(context)
            val selectedColor = ThemeHelper.getPrimaryColor(context)
            // Only the row whose id matches the saved one gets the theme's primary colour. Other
            // rows get fixed grey tones, with the arrow tinted at partial alpha.
            if (node.data?.categoryIndexId == selectedId) {
                if (ThemeHelper.isDarkMode(context)) {
                    categoryView.setTextColor(selectedColor)
                    expandView.setColorFilter(selectedColor)
                } else {
                    categoryView.setTextColor(color)
                    expandView.setColorFilter(color)
                }
            } else {
                if (ThemeHelper.isDarkMode(context)) {
                    categoryView.setTextColor(Color.parseColor("#FFDDDDDD"))
                    expandView.setColorFilter(Color.parseColor("#aaDDDDDD"))
                } else {
                    categoryView.setTextColor(Color.parseColor("#FF222222"))
                    expandView.setColorFilter(Color.parseColor("#aa222222"))
                }
            }
            categoryView.text = node.data!!.title
            val categoryLayoutParams = categoryView.layoutParams as LinearLayout.LayoutParams
            // The indent grows by 16 dp per level, starting at 16 dp. A level 2 row gets dp(16f)
            // times 3, which is 48 dp in pixels.
            val paddingLeft = DensityUtils.dp(16f) * (item.level + 1)
            categoryLayoutParams.setMargins(paddingLeft, 0, 0, 0)
            if (item.hasChildren) {
                expandView.visibility = View.VISIBLE
                val iconRes = if (item.isExpanded)
                    R.drawable.ic_baseline_keyboard_arrow_down_24
                else
                    R.drawable.ic_baseline_keyboard_arrow_right_24
                expandView.setImageResource(iconRes)
                expandView.setOnClickListener {
                    toggleExpanded(item.categoryId)
                }
            } else {
                // INVISIBLE rather than GONE keeps the arrow's layout space, so titles stay
                // aligned. The listener is cleared so a reused row cannot toggle an earlier item.
                expandView.visibility = View.INVISIBLE
                expandView.setOnClickListener(null)
            }
            // Listeners are set again on every bind, so a reused row always acts for its current
            // item. The id and title are saved before the broadcast and the Glance update, so
            // anything reading these preferences afterwards sees the new choice.
            view.setOnClickListener {
                saveCategoryId(activity, appWidgetId, node.data.categoryIndexId)
                saveCategoryTitle(activity, appWidgetId, node.data.title)
                activity.sendBroadcast(
                    Intent(activity, TodoAppWidget::class.java)
                        .setAction("com.selravel.frogtodo.widgets.todolist.TodoAppWidgetProvider.action.SELECT_CATEGORY")
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                )
                // The Glance to-do widgets load again, each with the category now saved for it.
                GlobalScope.launch { TodoGlanceWidget().updateAll(activity) }
                // The dialog closes right away, while the Glance update keeps running in its own
                // coroutine.
                activity.finish()
            }
        }
    }
}
