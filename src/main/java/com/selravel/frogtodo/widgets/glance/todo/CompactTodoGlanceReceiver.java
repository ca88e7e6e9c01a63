package com.selravel.frogtodo.widgets.glance.todo;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import com.selravel.frogtodo.widgets.glance.common.BaseGlanceReceiver;
import com.selravel.frogtodo.widgets.glance.common.BaseGlanceWidget;

/**
 * Compact ToDo Glance 小组件接收器
 * 
 * 继承自 BaseGlanceReceiver
 */
@StabilityInferred(parameters = 1)
public final class CompactTodoGlanceReceiver extends BaseGlanceReceiver {
    public static final int $stable = 0;
    
    /**
     * Returns a new CompactTodoGlanceWidget on every call; this receiver keeps no widget instance
     * of its own.
     */
    @NotNull
    @Override
    public BaseGlanceWidget createGlanceWidget() {
        return new CompactTodoGlanceWidget();
    }
}
