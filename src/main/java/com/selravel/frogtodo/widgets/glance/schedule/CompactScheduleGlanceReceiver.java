/*
 * Supplies the widget for the compact schedule receiver. BaseGlanceReceiver calls
 * createGlanceWidget, and each call returns a new CompactScheduleGlanceWidget. The class holds no
 * state apart from the constant $stable.
 */
package com.selravel.frogtodo.widgets.glance.schedule;

import androidx.annotation.NonNull;
import androidx.compose.runtime.internal.StabilityInferred;

import com.selravel.frogtodo.widgets.glance.common.BaseGlanceReceiver;
import com.selravel.frogtodo.widgets.glance.common.BaseGlanceWidget;

/**
 * 紧凑型日程Widget接收器
 */
@StabilityInferred(parameters = 1)
public final class CompactScheduleGlanceReceiver extends BaseGlanceReceiver {
    public static final int $stable = 0;

    @Override
    @NonNull
    public BaseGlanceWidget createGlanceWidget() {
        return new CompactScheduleGlanceWidget();
    }
}
