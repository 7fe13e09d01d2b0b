package com.fenbefen.dache.liver.impl.fixed;

import com.fenbefen.dache.liver.impl.BasicLiverDache;

/**
 * 利用最低访问频率为丢弃策略的缓存, 频率越低， 则丢弃几率越大
 * @param <K1>  第一个key值类型
 * @param <K2> 第二个key值类型
 * @param <V> value的类型
 */
public abstract class LfuLiverDache<K1,K2,V> extends BasicLiverDache<K1,K2,V> {
    /**
     * 生命周期为100毫秒, 长度为100
     */
    public LfuLiverDache() {
        // This default is 100L milliseconds, not defaultTimeOut, and the size is 100.
        this(100L);
    }

    /**
     * 缓存长度为100
     *
     * @param timeOut  生命周期, 毫秒为单位
     */
    public LfuLiverDache(long timeOut) {
        this(timeOut, defaultCacheSize, null);
    }

    /**
     * 指定缓存长度
     *
     * @param timeOut  生命周期, 毫秒为单位
     * @param cacheSize 缓存大小
     */
    public LfuLiverDache(long timeOut, int cacheSize) {
        this(timeOut, cacheSize, null);
    }

    /**
     * 指定缓存长度
     *
     * @param timeOut 生命周期, 毫秒为单位
     * @param cacheSize 缓存大小
     * @param clearCount 大于0时生效
     */
    public LfuLiverDache(long timeOut, int cacheSize, Integer clearCount) {
        super(timeOut, cacheSize);
        // A null or non-positive clearCount leaves the strategy at its own default.
        if((null != clearCount) && (clearCount > 0)) {
            // The cast holds because initCacheStrategy always returns an LfuStrategy, which is
            // already set once super returns.
            ((LfuStrategy) this.cacheStrategy).setClearCount(clearCount);
        }
    }

    /**
     * 缓存淘汰策略
     *
     * @return 缓存淘汰策略
     */
    @Override
    protected CacheStrategy initCacheStrategy() {
        return new LfuStrategy();
    }
}
