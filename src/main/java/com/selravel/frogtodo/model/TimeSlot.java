package com.selravel.frogtodo.model;

/**
 * The time of one period: its 1-based number, and its start and end counted in 5-minute steps
 * after 06:00 (24 is 08:00).
 */
public class TimeSlot {
    private final int serialNo;
    private final long startTime;
    private final long endTime;

    public TimeSlot(int serialNo, long startTime, long endTime) {
        this.serialNo = serialNo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
