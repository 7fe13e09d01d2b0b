package com.fenbefen.dache.liver;

import com.fenbefen.cache.liver.LiverCache;
import com.fenbefen.dache.Dache;

/**
 * 具有生成周期的缓存
 * <p>
 * 该接口结合Dache的双关联实现
 *
 * @param <K1>  第一个key值类型
 * @param <K2> 第二个key值类型
 * @param <V>  缓存数据类型
 */
public interface LiverDache<K1, K2, V> extends Dache<K1, K2, V>, LiverCache<K1, V> {
    /**
     * 存入一个双关联缓存
     *
     * @param key1   第一个 key
     * @param key2  第二个 key
     * @param value  缓存数据
     * @param timeOut 生命周期
     * @return 旧的缓存数据
     */
    V put(K1 key1, K2 key2, V value, long timeOut);

    /**
     * 用关联key更新缓存寿命， 恢复原始生命周期值（毫秒）
     *
     * @param key2 第二个 key
     */
    void updateAliveTimeAssociated(K2 key2);

    /**
     * 将缓存状态置为死亡
     *
     * @param key2 第二个 key
     * @return 缓存数据
     */
    V expireAssociated(K2 key2);
}
