package com.fenbefen.cache;

import java.util.Collection;
import java.util.Map;

/**
 * Cache接口定义了获取/存储/更新/清除/大小取得等基本的缓存操作
 *
 * @param <K> key类型,需重载hashCode与equals
 * @param <V> value类型
 */
public interface Cache<K, V> {
    /**
     * get操作,若不存在返回null
     *
     * @param key 缓存键
     * @return 缓存值
     */
    V get(K key);

    /**
     * set或put操作
     * 将key对应的value加入到缓存中,如果该key对应的value已经存在就替换成新值
     *
     * @param key   缓存键
     * @param value 缓存值
     * @return 该key原有的value
     */
    V put(K key, V value);

    /**
     * 并发环境下的set或put,若key存在返回原有的value
     *
     * @param key   缓存键
     * @param value 缓存值
     * @return 该key原有的value
     */
    V putIfAbsent(K key, V value);

    /**
     * update操作,更新存在的缓存值
     *
     * @param key   缓存键
     * @param value 缓存值
     * @return 该key原有的value
     */
    V update(K key, V value);

    /**
     * 判断缓存中是否存在key
     *
     * @param key 缓存键
     * @return true 存在 false 不存在
     */
    boolean containsKey(K key);

    /**
     * remove操作
     *
     * @param key 缓存键
     * @return 该key对应的value
     */
    V remove(K key);

    /**
     * 清空缓存
     */
    void clear();

    /**
     * 返回当前缓存的元素总数
     */
    int size();

    /**
     * 返回最大缓存数
     */
    int maxSize();

    /**
     * 获取所有KEY/VALUE,返回一个新集合
     *
     * @return 新集合
     */
    Collection<Map.Entry<K, V>> getAll();
}
