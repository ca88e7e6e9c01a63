package com.selravel.frogtodo.widgets.glance.todo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.text.Text
import com.selravel.frogtodo.widgets.glance.common.GlanceTheme

internal class LoadingContentBody(
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        Text(
            text = "加载中...",
            style = GlanceTheme.getBodyTextStyle(context)
        )
    }
}
