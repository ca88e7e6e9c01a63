/*
 * Lists the ways a schedule can be sorted, and pairs each constant with a stored integer from 0 to
 * 3. fromInt turns a stored integer back into a constant, and any unknown value falls back to
 * TIME, so stored input never causes a failure. getEntries returns a list built once from values()
 * when the class loads.
 */
package com.selravel.frogtodo.widgets.glance.schedule;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;

public enum ScheduleSortType {
    TIME(0),
    PRIORITY(1),
    TITLE(2),
    STATUS(3);

    private final int value;
    /**
     * Built once from values() at class load, so getEntries does not copy the array on every call
     * the way values() does.
     */
    private static final EnumEntries<ScheduleSortType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<ScheduleSortType> getEntries() {
        return $ENTRIES;
    }

    @NonNull
    public static final Companion Companion = new Companion(null);

    /**
     * Static shortcut that delegates to the Companion instance, so both call styles return
     * identical results.
     */
    @NonNull
    public static ScheduleSortType fromInt(int value) {
        return Companion.fromInt(value);
    }

    /** 伴生对象，提供 fromInt 方法 */
    @SourceDebugExtension({"SMAP\nScheduleWidgetState.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ScheduleWidgetState.kt\ncom/selravel/frogtodo/widgets/glance/schedule/ScheduleSortType$Companion\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,396:1\n1#2:397\n*E\n"})
    public static final class Companion {
        /** 伴生对象内的方法，根据整数值获取对应的枚举类型 */
        @NonNull
        public final ScheduleSortType fromInt(int value) {
            ScheduleSortType found;
            ScheduleSortType result;
            // A linear scan over values() that keeps the first constant whose value equals the
            // argument. Because the four values 0 to 3 are distinct, at most one can match.
            search: {
                ScheduleSortType[] types = ScheduleSortType.values();
                int index = 0;
                int length = types.length;

                // 遍历枚举值，找到第一个匹配的枚举值
                while (true) {
                    if (index >= length) {
                        found = null;
                        break search;
                    }
                    ScheduleSortType type = types[index];
                    if (type.getValue() == value) {
                        found = type;
                        break search;
                    }
                    ++index;
                }
            }

            // 如果没有找到匹配的枚举值，则返回默认值 TIME
            if (found == null) {
                // Any number outside 0 to 3, such as 7 or -1, ends here and yields TIME.
                // fromInt(2) instead finds TITLE in the loop.
                result = TIME;
            } else {
                result = found;
            }

            // 返回匹配的枚举值
            return result;
        }

        /** 私有构造方法，防止外部实例化 */
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

    }

    /**
     * The value is fixed per constant. Changing a number changes how previously stored integers
     * map back through fromInt.
     */
    ScheduleSortType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
