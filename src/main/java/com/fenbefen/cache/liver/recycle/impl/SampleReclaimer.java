/*
 * Reclaimer that sweeps every registered cache after each sleepTime pause, at any hour; it is
 * ReclaimerConfig's default class.
 */
package com.fenbefen.cache.liver.recycle.impl;

/**
 * 清理器的简单实现
 *
 */
public class SampleReclaimer extends BasicReclaimer {

    /**
     * 构造清理器<br>
     * 它会根据设置的sleepTime一直回收滞留在缓存中的过期数据
     * 
     * @param sleepTime
     *            垃圾回收器的休眠时间
     */
    public SampleReclaimer(long sleepTime) {
        super(sleepTime);
    }
}
