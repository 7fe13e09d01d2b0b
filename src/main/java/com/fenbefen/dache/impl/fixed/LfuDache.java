package com.fenbefen.dache.impl.fixed;

import com.fenbefen.dache.impl.BasicDache;

/**
 * 利用最低访问频率为丢弃策略的缓存, 频率越低， 则丢弃几率越大
 *
 * @param <K1>  第一个key值类型
 * @param <K2> 第二个key值类型
 * @param <V> value的类型
 */
public class LfuDache<K1, K2, V> extends BasicDache<K1, K2, V> {
    /**
     * 默认长度为100
     */
    public LfuDache() {
        this(defaultCacheSize);
    }

    /**
     * 指定缓存长度
     *
     * @param cacheSize 缓存大小
     */
    public LfuDache(int cacheSize) {
        this(cacheSize, null);
    }

    /**
     * 指定清理counter字段的时间， 如果不指定， 该功能将不启用
     *
     * @param cacheSize 缓存大小
     * @param clearCount 大于0时生效
     */
    public LfuDache(int cacheSize, Integer clearCount) {
        super(cacheSize);
        // A null or non-positive clearCount leaves the LFU strategy at its own default.
        if ((null != clearCount) && (clearCount > 0)) {
            // The cast holds because this class's initCacheStrategy always returns an LfuStrategy,
            // and the strategy is already set once super returns.
            ((LfuStrategy) this.cacheStrategy).setClearCount(clearCount);
        }
    }

    /**
     * 缓存丢弃策略, 子类实现此类
     *
     * @return 缓存淘汰策略
     */
    @Override
    protected CacheStrategy initCacheStrategy() {
        return new LfuStrategy();
    }
}
