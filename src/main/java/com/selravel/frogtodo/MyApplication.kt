package com.selravel.frogtodo

import android.app.Application
import android.content.Context

/**
 * The application named in the manifest. The widgets' data layer takes its context from here.
 */
class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext
    }

    companion object {
        lateinit var instance: Context
        lateinit var appContext: Context

        /** The last results of TodoDatabase's week and category queries. */
        var weekTodoCache: Map<String, List<TodoNode>> = emptyMap()
        var categoryTodoCache: Map<String, List<TodoNode>> = emptyMap()
    }
}
