package com.fenbefen.dache.impl;

import com.fenbefen.cache.impl.BasicCache;
import com.fenbefen.cache.impl.fixed.BasicFixedCache;
import com.fenbefen.dache.Dache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 这是一个基本的dache的实现类, 实现Dache
 *
 * @param <K1>  第一个key值类型
 * @param <K2> 第二个key值类型
 * @param <V>  value
 */
public abstract class BasicDache<K1, K2, V> extends BasicFixedCache<K1, V> implements Dache<K1, K2, V> {
    /**
     * 关联key
     */
    protected Map<K2, K1> associatedKeys = new ConcurrentHashMap<K2, K1>();

    /**
     * 默认大小为100
     */
    public BasicDache() {
        // Delegates so the default size of 100 is set in one place only.
        this(defaultCacheSize);
    }

    /**
     * 指定缓存大小
     *
     * @param cacheSize 缓存大小
     */
    public BasicDache(int cacheSize) {
        super(cacheSize);
    }

    /**
     * 存入一个关联缓存
     *
     * @param key1  第一个 key
     * @param key2 第二个 key
     * @param value 缓存数据
     * @return 旧的缓存数据
     */
    @Override
    public V put(K1 key1, K2 key2, V value) {
        // The counter value gives each stored entry a sequence number, and key2 is kept in the
        // property so remove can find it again from key1.
        BasicCache.Property<V> property = new BasicCache.Property<V>(this.counter.incrementAndGet(), value, key2);
        return this.put(key1, key2, property);
    }

    protected V put(K1 key1, K2 key2, BasicCache.Property<V> property) {
        // The map entry is written before the key2 index, so a reader may see key1 briefly with no
        // key2 mapping. The replaced entry's key2 is dropped from associatedKeys while it still
        // points to key1.
        property = map.put(key1, property);
        if (property != null && property.getExt() != null) {
            associatedKeys.remove(property.getExt(), key1);
        }
        associatedKeys.put(key2, key1);
        return property != null ? property.getExtra() : null;
    }

    /**
     * 放入一条数据， 如果本项已经存在， 则返回null
     *
     * @param key1  第一个 key
     * @param value 缓存数据
     * @return 旧的缓存数据, 如果没有旧数据， 则返回null
     */
    @Override
    public V putIfAbsent(K1 key1, V value) {
        return super.putIfAbsent(key1, value);
    }

    /**
     * 将缓存已经存在的key和新的key建立关联
     *
     * @param key1     已存在的 key
     * @param newKey2 新的 key
     * @return 是否建立关联
     */
    @Override
    public boolean associated(K1 key1, K2 newKey2) {
        boolean contains = false;
        // Only an existing key1 can be linked. The property's ext is overwritten with newKey2, so
        // the earlier key2 for key1 leaves associatedKeys.
        BasicCache.Property<V> property = map.get(key1);
        if (property != null) {
            contains = true;
            if (property.getExt() != null) {
                associatedKeys.remove(property.getExt(), key1);
            }
            property.setExt(newKey2);
            associatedKeys.put(newKey2, key1);
        }
        return contains;
    }

    /**
     * 更新关联缓存
     *
     * @param key2 第二个 key
     * @param value 缓存数据
     * @return 旧的缓存数据
     */
    @Override
    public V updateAssociated(K2 key2, V value) {
        // A key2 whose key1 has since left the map is forwarded to update, so the result then
        // depends on update's handling of an absent key.
        K1 key1 = associatedKeys.get(key2);
        if (key1 != null) {
            return this.update(key1, value);
        }
        return null;
    }

    /**
     * 用关联key获取数据实体
     *
     * @param key2 第二个 key
     * @return 缓存数据
     */
    @Override
    public V getAssociated(K2 key2) {
        K1 key1 = associatedKeys.get(key2);
        if (key1 != null) {
            return this.get(key1);
        }
        return null;
    }

    /**
     * 用关联key获取key值
     *
     * @param key2 第二个 key的值
     * @return 第一个key值
     */
    @Override
    public K1 getAssociatedKey(K2 key2) {
        return associatedKeys.get(key2);
    }

    /**
     * 用key获取关联key
     *
     * @param key1 第一个 key的值
     * @return 第二个key的值
     */
    @Override
    public K2 reverseAssociatedKey(K1 key1) {
        BasicCache.Property<V> property = map.get(key1);
        // The ext field is untyped, so this cast relies on only K2 values being stored there by
        // put and associated.
        @SuppressWarnings("unchecked")
        K2 key2 = null == property ? null : (K2) property.getExt();
        return key2;
    }

    /**
     * 是否存在key
     *
     * @param key2 第二个 key
     * @return 是否存在
     */
    @Override
    public boolean containsAssociated(K2 key2) {
        return associatedKeys.containsKey(key2);
    }

    /**
     * 删除关联的值实体
     *
     * @param key2 第二个 key
     * @return 被删除的缓存数据
     */
    @Override
    public V removeAssociated(K2 key2) {
        // The key2 index is dropped first, then super.remove is called directly, which skips this
        // class's remove and its second lookup of key2.
        K1 key1 = associatedKeys.remove(key2);
        V extra = null;
        if (key1 != null) {
            extra = super.remove(key1);
        }
        return extra;
    }

    @Override
    public V remove(K1 key1) {
        // Key2 must be read from the property before super.remove deletes it, or the key2 index
        // entry would be left behind.
        K2 key2 = this.reverseAssociatedKey(key1);
        if (key2 != null) {
            associatedKeys.remove(key2);
        }
        return super.remove(key1);
    }

    /**
     * 清理缓存
     */
    @Override
    public void clear() {
        super.clear();
        associatedKeys.clear();
    }
}
