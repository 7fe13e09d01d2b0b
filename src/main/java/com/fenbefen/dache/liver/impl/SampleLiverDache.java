package com.fenbefen.dache.liver.impl;

import com.fenbefen.cache.impl.BasicCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 这是一种空间无限制的缓存实现
 * <p>
 * 独有实体有关联key和独立key
 * <p>
 *
 * @param <K1>  第一个key值类型
 * @param <K2> 第二个key值类型
 * @param <V> value的类型
 */
public abstract class SampleLiverDache<K1, K2, V> extends BasicLiverDache<K1, K2, V> {
    /**
     * 生命周期为{@link #defaultTimeOut}毫秒
     */
    public SampleLiverDache() {
        super();
    }

    /**
     * @param timeOut 生命周期, 毫秒为单位
     */
    public SampleLiverDache(long timeOut) {
        super(timeOut);
    }


    /**
     * 创建一个初始化大小为initCapacity的缓存实体容器
     *
     * @param initCapacity 初始容量
     * @return 缓存实体容器
     */
    @Override
    protected Map<K1, BasicCache.Property<V>> initMap(int initCapacity) {
        // The container is a ConcurrentHashMap so the reclaimer thread can scan it while callers
        // write to it.
        return new ConcurrentHashMap<K1, BasicCache.Property<V>>(initCapacity);
    }
}
