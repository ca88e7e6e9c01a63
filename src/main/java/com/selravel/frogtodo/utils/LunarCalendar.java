package com.selravel.frogtodo.utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The Chinese lunar date of a day, from ICU's ChineseCalendar, with the festival that falls on it.
 */
public class LunarCalendar {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] TENS = {"初", "十", "廿"};

    /** Lunar festivals, as month (2 digits), day (2 digits), name. */
    private static final String[] LUNAR_FESTIVALS = {"0101春节", "0115元宵节", "0505端午节", "0707七夕",
            "0715中元节", "0815中秋节", "0909重阳节", "1208腊八节", "1223小年"};
    /** Festivals of the solar calendar, the same way. */
    private static final String[] SOLAR_FESTIVALS = {"0101元旦", "0214情人节", "0308妇女节", "0312植树节",
            "0401愚人节", "0501劳动节", "0504青年节", "0601儿童节", "0701建党节", "0801建军节", "0910教师节",
            "1001国庆节", "1224平安夜", "1225圣诞节"};

    public static class LunarDate {
        /** The lunar day ("初二", "廿三"), or the month on its first day ("正月", "闰四月"). */
        public final String lunarText;
        private final String festival;

        LunarDate(String lunarText, String festival) {
            this.lunarText = lunarText;
            this.festival = festival;
        }

        /** The festival of the day, lunar first, or "" if none. */
        public String getFestival() {
            return festival;
        }
    }

    public static LunarDate toLunar(Calendar date) {
        ChineseCalendar lunar = new ChineseCalendar(date.getTime());
        int month = lunar.get(ChineseCalendar.MONTH) + 1;
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;

        String lunarText = day == 1
                ? (leap ? "闰" : "") + MONTHS[month - 1] + "月"
                : day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十" : TENS[day / 10] + DIGITS[day % 10 - 1];

        String festival = "";
        if (!leap) {
            festival = find(LUNAR_FESTIVALS, month, day);
            if (festival.isEmpty() && month == 12 && day == lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) {
                festival = "除夕";
            }
        }
        if (festival.isEmpty()) {
            festival = find(SOLAR_FESTIVALS, date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        }
        return new LunarDate(lunarText, festival);
    }

    private static String find(String[] festivals, int month, int day) {
        String key = String.format("%02d%02d", month, day);
        for (String festival : festivals) {
            if (festival.startsWith(key)) {
                return festival.substring(4);
            }
        }
        return "";
    }
}
