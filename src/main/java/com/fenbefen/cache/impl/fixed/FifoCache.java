/*
 * Fixed-size cache that evicts the entry put earliest, using FifoStrategy; the no-argument
 * constructor holds 100 entries.
 */
package com.fenbefen.cache.impl.fixed;

/**
 * 固定大小的Fifo缓存
 *
 * @param <K>
 * @param <V>
 */
public class FifoCache<K, V> extends BasicFixedCache<K, V> {

    public FifoCache() {
    }

    public FifoCache(int cacheSize) {
        super(cacheSize);
    }

    @Override
    protected CacheStrategy initCacheStrategy() {
        return new FifoStrategy();
    }
}
