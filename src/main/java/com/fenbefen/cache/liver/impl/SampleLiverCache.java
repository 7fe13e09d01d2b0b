/*
 * Abstract liver cache that stores its entries in a ConcurrentHashMap and leaves afterRemove to
 * subclasses.
 */
package com.fenbefen.cache.liver.impl;

import com.fenbefen.cache.impl.BasicCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 简单实现<br>
 * 
 * 
 */
public abstract class SampleLiverCache<K, V> extends BasicLiverCache<K, V> {

    public SampleLiverCache() {
    }

    public SampleLiverCache(long timeOut) {
        super(timeOut);
    }

    /**
     * 初始化缓存map
     * 
     * @param initCapacity
     *            初始容量
     * @return
     */
    @Override
    protected Map<K, BasicCache.Property<V>> initMap(int initCapacity) {
        // ConcurrentHashMap rejects null keys, so a null key throws NullPointerException.
        return new ConcurrentHashMap<K, BasicCache.Property<V>>(initCapacity);
    }
}
