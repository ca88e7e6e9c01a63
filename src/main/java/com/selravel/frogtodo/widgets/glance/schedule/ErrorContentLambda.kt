/*
 * Wraps the error rows in a centered Column, so callers can use the whole error view as a single
 * no-argument composable.
 */
package com.selravel.frogtodo.widgets.glance.schedule

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.glance.layout.Column

/**
 * 错误状态的Lambda构造函数
 */
class ErrorContentLambda(
    private val context: Context,
    private val message: String
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The content is an ErrorColumnContent object rather than a lambda, and it gets the same
        // context and message.
        Column(
            horizontalAlignment = androidx.glance.layout.Alignment.CenterHorizontally,
            content = ErrorColumnContent(context, message)
        )
    }
}
