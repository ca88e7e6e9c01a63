/*
 * Puts the loading rows in a centered Column, so callers can use the whole loading view as one
 * no-argument composable.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.glance.layout.Column

/**
 * 加载状态的Lambda构造函数
 */
class LoadingContentLambda(
    private val context: Context
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Centering is horizontal only, so the vertical position depends on the parent.
        Column(
            horizontalAlignment = androidx.glance.layout.Alignment.CenterHorizontally,
            content = LoadingColumnContent(context)
        )
    }
}
