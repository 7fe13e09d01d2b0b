/*
 * Abstract liver cache that plugs BasicFixedCache's LruStrategy in as its size strategy, on top of
 * the timed expiry from BasicLiverCache. Its constructors only pass lifetime and size up, and
 * subclasses still supply afterRemove.
 */
package com.fenbefen.cache.liver.impl.fixed;

import com.fenbefen.cache.impl.fixed.BasicFixedCache;
import com.fenbefen.cache.liver.impl.BasicLiverCache;

/**
 * 
 * 使用lru（最近最久未使用）算法的缓存实现
 * 
 * 
 */
public abstract class LruLiverCache<K, V> extends BasicLiverCache<K, V> {

    /**
     * 默认存活期，默认缓存大小{@link Integer#MAX_VALUE}
     */
    public LruLiverCache() {
        // Lifetime 10000 ms and size Integer.MAX_VALUE, from BasicLiverCache's defaults.
        super();
    }

    /**
     * 构造缓存，指定存活期和缓存大小
     * 
     * @param timeOut
     * @param cacheSize
     */
    public LruLiverCache(long timeOut, int cacheSize) {
        super(timeOut, cacheSize);
    }

    /**
     * 默认缓存大小
     * 
     * @param timeOut
     */
    public LruLiverCache(long timeOut) {
        super(timeOut);
    }

    /**
     * 使用最近最久未使用策略
     */
    @Override
    protected BasicFixedCache.CacheStrategy initCacheStrategy() {
        return new BasicFixedCache.LruStrategy();
    }
}
