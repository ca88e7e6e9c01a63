package com.selravel.frogtodo.widgets.glance.todo;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 排序类型枚举
 */
public enum TodoSortType {
    /**
     * The stored ints are the app's flutter.todo_order_type values (1 by date, 2 by priority,
     * 3 oldest first, 4 by initial), set explicitly so that reordering constants leaves getValue
     * and fromInt unchanged. Keep each number unique.
     */
    PRIORITY(2),
    DUE_DATE(1),
    TITLE(4),
    CREATE_TIME(3);
    
    private static final EnumEntries<TodoSortType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    private final int value;
    
    @NotNull
    public static final Companion Companion = new Companion(null);
    
    @NotNull
    public static EnumEntries<TodoSortType> getEntries() {
        return $ENTRIES;
    }
    
    private TodoSortType(int value) {
        this.value = value;
    }
    
    public final int getValue() {
        return value;
    }

    /** The companion's fromInt, for Kotlin callers. */
    public static TodoSortType fromInt(int value) {
        return Companion.fromInt(value);
    }
    
    @SourceDebugExtension("SMAP\nTodoWidgetState.kt\nKotlin\n*S Kotlin\n*F\n+ 1 TodoWidgetState.kt\ncom/selravel/frogtodo/widgets/glance/todo/TodoSortType$Companion\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,336:1\n1#2:337\n*E\n")
    public static final class Companion {
        public Companion(DefaultConstructorMarker p) {
            this();
        }
        
        private Companion() {
        }
        
        /** 按数值查找排序类型，找不到时返回 CREATE_TIME */
        @NotNull
        public final TodoSortType fromInt(int value) {
            TodoSortType match = null;
            // Scans all four constants in declaration order, so a duplicate value would resolve to
            // the earlier one.
            for (TodoSortType type : TodoSortType.values()) {
                if (type.getValue() == value) {
                    match = type;
                    break;
                }
            }
            // Any other order of the app's (0 newest, 5 manual) keeps the order TodoDatabase fetched.
            return match == null ? TodoSortType.CREATE_TIME : match;
        }
    }
}
