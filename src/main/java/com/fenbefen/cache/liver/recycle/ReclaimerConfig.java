/*
 * Mutable static settings read when the shared reclaimer is built. ReclaimerFactory reads
 * defaultSleepTime and defaultReclaimerCls on its first call only, and PeriodOfTimeReclaimer's
 * one-argument constructor copies the start and end hours, so changes made after the first cache
 * is constructed do not reach those.
 */
package com.fenbefen.cache.liver.recycle;

import com.fenbefen.cache.liver.recycle.impl.BasicReclaimer;
import com.fenbefen.cache.liver.recycle.impl.SampleReclaimer;

import org.slf4j.LoggerFactory;

/**
 * 用于配置缓存中的{@link Reclaimer}组件
 *
 */
public class ReclaimerConfig {

    /**
     * 默认清理线程休眠时间
     */
    public static long defaultSleepTime = 3 * 1000;

    /**
     * 用户真正使用的清理器对象类
     */
    public static Class<? extends BasicReclaimer> defaultReclaimerCls = SampleReclaimer.class;

    /* 开始定期删除数据的钟点 */
    private static int startHour = 0;

    /* 停止定期删除数据的钟点 */
    private static int endHour = 24;

    /* 顺时针 true；逆时针 false */
    private static boolean order = false;

    /**
     * 设置定期删除数据的时间段<br>
     * 这指定的时间段可以是顺时针，也可以是逆时针，具体指的是当自然时间钟刚好转到这个时间段内才会执行数据定期删除操作
     * 
     * @param startHour
     *            开始的钟点 该数字是0-23之间（包括0和23）的整数
     * @param endHour
     *            结束的钟点 该数字是1-24之间（包括1和24）的整数
     */
    public static void setPeriodOfTime(int startHour, int endHour) {
        // Out-of-range hours keep the previous values; for example, (22, 6) is accepted with order
        // false, a window that wraps past midnight from 22:00 to 06:00.
        if (0 <= startHour && startHour < 24 && 0 < endHour && endHour <= 24) {
            ReclaimerConfig.startHour = startHour;
            ReclaimerConfig.endHour = endHour;
            order = startHour <= endHour;
        } else {
            LoggerFactory.getLogger("ReclaimerConfig").warn("User data start hour and end hour error, use default value!");
        }
    }

    public static int getStartHour() {
        return startHour;
    }

    public static int getEndHour() {
        return endHour;
    }

    public static boolean getOrder() {
        return order;
    }

}
