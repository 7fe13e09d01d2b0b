/*
 * Abstract liver cache that plugs BasicFixedCache's LfuStrategy in as its size strategy. Every
 * constructor funnels into the three-argument one, which may also tune the strategy's clear count.
 */
package com.fenbefen.cache.liver.impl.fixed;

import com.fenbefen.cache.impl.fixed.BasicFixedCache;
import com.fenbefen.cache.liver.impl.BasicLiverCache;

/**
 * 
 * 使用lfu（最近最不常用）算法的缓存实现
 * 
 * 
 */
public abstract class LfuLiverCache<K, V> extends BasicLiverCache<K, V> {

    /**
     * 存活时间100，缓存大小100
     */
    public LfuLiverCache() {
        this(100);
    }

    /**
     * 指定存活期，缓存大小100
     * 
     * @param timeOut
     */
    public LfuLiverCache(long timeOut) {
        // Unlike the FIFO and LRU variants, the size default here is defaultCacheSize, not
        // Integer.MAX_VALUE.
        this(timeOut, defaultCacheSize, null);
    }

    /**
     * 指定缓存大小，使用默认的清除部分元素时的系数
     * 
     * @param timeOut
     * @param cacheSize
     */
    public LfuLiverCache(long timeOut, int cacheSize) {
        this(timeOut, cacheSize, null);
    }

    /**
     * 构造缓存，指定存活期、缓存大小，部分元素时清楚的系数
     * 
     * @param timeOut
     * @param cacheSize
     * @param clearCount
     */
    public LfuLiverCache(long timeOut, int cacheSize, Integer clearCount) {
        super(timeOut, cacheSize);
        // A null or non-positive clearCount leaves the strategy's own default; the cast holds only
        // while initCacheStrategy returns an LfuStrategy.
        if (clearCount != null && clearCount > 0) {
            ((BasicFixedCache.LfuStrategy) cacheStrategy).setClearCount(clearCount);
        }
    }

    /**
     * 使用最近最不常用算法
     */
    @Override
    protected BasicFixedCache.CacheStrategy initCacheStrategy() {
        return new BasicFixedCache.LfuStrategy();
    }
}
