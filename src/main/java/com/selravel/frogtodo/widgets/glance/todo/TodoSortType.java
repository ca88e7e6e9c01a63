package com.selravel.frogtodo.widgets.glance.todo;

import com.selravel.frogtodo.ni6;
import com.selravel.frogtodo.p22;
import com.selravel.frogtodo.qz8;
import com.selravel.frogtodo.rt2;
import com.selravel.frogtodo.tt2;

/**
 * 排序类型枚举
 */
public enum TodoSortType {
    /**
     * The stored ints match the declaration order today but are set explicitly, so reordering
     * constants leaves getValue and fromInt unchanged. Keep each number unique.
     */
    PRIORITY(0),
    DUE_DATE(1),
    TITLE(2),
    CREATE_TIME(3);
    
    private static final rt2<TodoSortType> $ENTRIES = tt2.c(values());
    
    private final int value;
    
    @ni6
    public static final Companion Companion = new Companion(null);
    
    @ni6
    public static rt2<TodoSortType> getEntries() {
        return $ENTRIES;
    }
    
    private TodoSortType(int value) {
        this.value = value;
    }
    
    public final int getValue() {
        return value;
    }
    
    @qz8("SMAP\nTodoWidgetState.kt\nKotlin\n*S Kotlin\n*F\n+ 1 TodoWidgetState.kt\ncom/selravel/frogtodo/widgets/glance/todo/TodoSortType$Companion\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,336:1\n1#2:337\n*E\n")
    public static final class Companion {
        public Companion(p22 p) {
            this();
        }
        
        private Companion() {
        }
        
        /** 按数值查找排序类型，找不到时返回 PRIORITY */
        @ni6
        public final TodoSortType fromInt(int i) {
            TodoSortType todoSortType = null;
            // Scans all four constants in declaration order, so a duplicate value would resolve to
            // the earlier one.
            for (TodoSortType todoSortType2 : TodoSortType.values()) {
                if (todoSortType2.getValue() == i) {
                    todoSortType = todoSortType2;
                    break;
                }
            }
            // Any unknown input, for example -1 or 4, falls back to PRIORITY instead of throwing.
            return todoSortType == null ? TodoSortType.PRIORITY : todoSortType;
        }
    }
}
