/*
 * Checks the reclaimers that remove expired entries: the shared background one used by
 * SampleLiverCache, and PeriodOfTimeReclaimer, which sweeps only when the hour of the time it is
 * given lies in the window held in ReclaimerConfig. That window is static and shared by every
 * test, so an @After method restores the full 0 to 24 range after each one. The window tests call
 * execute directly with a time two days ahead, when an entry under the one-hour default has surely
 * expired, so only the hour decides whether it is removed.
 */
package com.fenbefen.cache.liver.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenbefen.cache.impl.BasicCache;
import com.fenbefen.cache.liver.impl.SampleLiverCache;
import com.fenbefen.cache.liver.recycle.impl.PeriodOfTimeReclaimer;

import java.util.Calendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * 清理器:后台线程删除过期元素,以及按时间段清理
 */
public class ReclaimerTest {

    private static final long HOUR = 3600 * 1000;

    /**
     * The cache has a one-hour default timeout, and the overridden afterRemove records each
     * removed key so a test can wait on it.
     */
    private static SampleLiverCache<String, String> newCache(final BlockingQueue<String> removed) {
        return new SampleLiverCache<String, String>(HOUR) {
            @Override
            protected void afterRemove(String key, BasicCache.Property<String> property) {
                removed.add(key);
            }
        };
    }

    @After
    public void resetPeriodOfTime() {
        ReclaimerConfig.setPeriodOfTime(0, 24);
    }

    @Test
    public void backgroundReclaimerRemovesExpiredEntries() throws InterruptedException {
        BlockingQueue<String> removed = new LinkedBlockingQueue<String>();
        SampleLiverCache<String, String> cache = newCache(removed);
        cache.put("short", "1", 50);
        cache.put("long", "2");
        // 共享清理器可能已用默认的3000ms间隔建立,最多等待几个间隔
        assertEquals("short", removed.poll(3 * ReclaimerConfig.defaultSleepTime + 1000, TimeUnit.MILLISECONDS));
        assertFalse(cache.containsKey("short"));
        assertTrue(cache.containsKey("long"));
    }

    /*
     * 用配置中的时间段创建清理器,在两天后的hour点执行一次清理,返回过期元素是否被删除
     */
    private static boolean sweepsAt(int hour) {
        SampleLiverCache<String, String> cache = newCache(new LinkedBlockingQueue<String>());
        cache.put("k", "v");
        PeriodOfTimeReclaimer reclaimer = new PeriodOfTimeReclaimer(HOUR);
        reclaimer.add(cache);
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, 2);
        time.set(Calendar.HOUR_OF_DAY, hour);
        // Two days ahead, k is long past its one-hour lifetime; only the hour set above can still
        // stop the sweep.
        reclaimer.execute(time.getTimeInMillis());
        return !cache.containsKey("k");
    }

    @Test
    public void periodOfTimeReclaimerSweepsOnlyInsideItsHours() {
        // The window includes its start hour and excludes its end hour: 8 is outside, 9 is inside
        // and 17 is outside.
        ReclaimerConfig.setPeriodOfTime(9, 17);
        assertFalse(sweepsAt(8));
        assertTrue(sweepsAt(9));
        assertFalse(sweepsAt(17));

        // A start after the end wraps past midnight: 23 and 3 are inside, while 12 and the end
        // hour 6 are outside.
        ReclaimerConfig.setPeriodOfTime(22, 6);
        assertFalse(sweepsAt(12));
        assertTrue(sweepsAt(23));
        assertTrue(sweepsAt(3));
        assertFalse(sweepsAt(6));
    }

    @Test
    public void outOfRangeHoursKeepThePreviousPeriod() {
        ReclaimerConfig.setPeriodOfTime(9, 17);
        // Neither this call nor the next one is accepted, so the window stays 9 to 17, as the
        // getters and the sweeps at 10 and 3 show.
        ReclaimerConfig.setPeriodOfTime(24, 6);
        ReclaimerConfig.setPeriodOfTime(3, 0);
        assertEquals(9, ReclaimerConfig.getStartHour());
        assertEquals(17, ReclaimerConfig.getEndHour());
        assertTrue(sweepsAt(10));
        assertFalse(sweepsAt(3));
    }
}
