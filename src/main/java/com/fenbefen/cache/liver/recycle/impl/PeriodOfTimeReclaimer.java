/*
 * Reclaimer that sweeps caches only while the local hour of day lies in [start, end), which may
 * wrap past midnight. BasicReclaimer's sleep loop keeps running, and execute just skips sweeps
 * outside the window.
 */
package com.fenbefen.cache.liver.recycle.impl;

import com.fenbefen.cache.liver.recycle.ReclaimerConfig;

import java.util.Calendar;

/**
 * 清理器的可定制实现<br>
 * 支持自定义数据清理的时间段
 *
 */
public class PeriodOfTimeReclaimer extends BasicReclaimer {

    private final Calendar calendar;
    private final int start;
    private final int end;

    /**
     * 使用配置中的默认值创建
     * 
     * @param sleepTime
     */
    public PeriodOfTimeReclaimer(long sleepTime) {
        this(sleepTime, ReclaimerConfig.getStartHour(), ReclaimerConfig.getEndHour());
    }

    public PeriodOfTimeReclaimer(long sleepTime, int start, int end) {
        super(sleepTime);
        this.start = start;
        this.end = end;
        // Calendar.getInstance uses the default time zone, so the hours are local time.
        calendar = Calendar.getInstance();
    }

    protected boolean isPeriodOfTime(long currentTime) {
        calendar.setTimeInMillis(currentTime);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // For start 22 and end 6, hour 23 or hour 3 sweeps and hour 12 does not; equal start and
        // end never sweep.
        return start <= end ? (start <= currentHour && currentHour < end) : (start <= currentHour && currentHour < 24 || 0 <= currentHour && currentHour < end);
    }

    @Override
    public void execute(long currentTime) {
        if (isPeriodOfTime(currentTime))
            super.execute(currentTime);
    }
}
