package com.fenbefen.cache.liver.recycle;

import com.fenbefen.cache.liver.LiverCache;

/**
 * Run as a thread body: run loops forever, calling execute after each sleep.
 */
public interface Reclaimer extends Runnable{

    /**
     * 添加一个清理对象
     * @param item 缓存对象
     */
    public void add(LiverCache<?, ?> item);

    /**
     * 执行一次删除过期元素的动作
     * @param currentTime 当前时间
     * @throws InterruptedException
     */
    public void execute(long currentTime) throws InterruptedException;

}
