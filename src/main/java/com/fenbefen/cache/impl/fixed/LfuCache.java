/*
 * Fixed-size cache that evicts the least-read entry and zeroes all read counts every clearCount
 * puts.
 */
package com.fenbefen.cache.impl.fixed;

/**
 * 固定大小的Lfu缓存
 *
 * @param <K>
 * @param <V>
 */
public class LfuCache<K, V> extends BasicFixedCache<K, V> {

    public LfuCache() {
        this(defaultCacheSize);
    }

    public LfuCache(int cacheSize) {
        this(cacheSize, null);
    }

    public LfuCache(int cacheSize, Integer clearCount) {
        super(cacheSize);
        // A null, zero or negative clearCount keeps the default of 20, so needClearUserCount never
        // divides by zero.
        if (clearCount != null && clearCount > 0) {
            ((LfuStrategy) cacheStrategy).setClearCount(clearCount);
        }
    }

    @Override
    protected CacheStrategy initCacheStrategy() {
        return new LfuStrategy();
    }
}
