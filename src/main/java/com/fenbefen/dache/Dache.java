package com.fenbefen.dache;

import com.fenbefen.cache.Cache;

/**
 * 这是一种双关联的缓存类型接口, 分别用key1和key2来获取缓存的数据实体(value对象)
 *
 * @param <K1>  第一个key值类型
 * @param <K2> 第二个key值类型
 * @param <V>  缓存的数据实体
 */
public interface Dache<K1, K2, V> extends Cache<K1, V> {
    /**
     * 存入一个关联缓存
     *
     * @param key1  第一个 key
     * @param key2 第二个 key
     * @param value 缓存数据
     * @return 旧的缓存数据
     */
    V put(K1 key1, K2 key2, V value);

    /**
     * 将缓存已经存在的key和新的key建立关联
     *
     * @param key1     第一个 key
     * @param newKey2 第二个 key
     * @return 是否建立关联
     */
    boolean associated(K1 key1, K2 newKey2);

    /**
     * 更新关联缓存
     *
     * @param key2 第二个 key
     * @param value 缓存数据
     * @return 旧的缓存数据
     */
    V updateAssociated(K2 key2, V value);

    /**
     * 用关联key获取数据实体
     *
     * @param key2 第二个 key
     * @return 缓存数据
     */
    V getAssociated(K2 key2);

    /**
     * 用关联key获取key值
     *
     * @param key2 第二个 key的值
     * @return 第一个key值
     */
    K1 getAssociatedKey(K2 key2);

    /**
     * 用key获取关联key
     *
     * @param key1 第一个 key的值
     * @return 第二个key的值
     */
    K2 reverseAssociatedKey(K1 key1);

    /**
     * 是否存在key
     *
     * @param key2 第二个 key
     * @return 是否存在
     */
    boolean containsAssociated(K2 key2);

    /**
     * 删除关联的值实体
     *
     * @param key2 第二个 key
     * @return 被删除的缓存数据
     */
    V removeAssociated(K2 key2);
}
