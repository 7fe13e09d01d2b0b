package com.fenbefen.dache.liver.impl.fixed;

import com.fenbefen.dache.liver.impl.BasicLiverDache;

/**
 * 利用先进先出为淘汰策略的缓存, 先进优先出
 * <p>
 * 能够自定义过期时间
 *
 * @param <K1>  第一个key值类型
 * @param <K2> 第二个key值类型
 * @param <V> value的类型
 */
public abstract class FifoLiverDache<K1, K2, V> extends BasicLiverDache<K1, K2, V> {
    /**
     * 生命周期为{@link #defaultTimeOut}毫秒, 长度为Integer.MAX_VALUE
     */
    public FifoLiverDache() {
        super();
    }

    /**
     * 指定缓存大小
     *
     * @param cacheSize 缓存大小
     * @param timeOut  生命周期, 毫秒为单位
     */
    public FifoLiverDache(long timeOut, int cacheSize) {
        super(timeOut, cacheSize);
    }

    /**
     * 缓存长度为Integer.MAX_VALUE
     *
     * @param timeOut 生命周期, 毫秒为单位
     */
    public FifoLiverDache(long timeOut) {
        super(timeOut);
    }

    /**
     * 缓存淘汰策略
     *
     * @return 缓存淘汰策略
     */
    @Override
    protected CacheStrategy initCacheStrategy() {
        // FIFO eviction for the size limit; expiry applies separately through checkAlive.
        return new FifoStrategy();
    }
}
