package com.fenbefen.cache.liver;

import com.fenbefen.cache.Cache;

/**
 * 定期删除功能的缓存实现<br>
 * <p/>
 * 
 * 
 */
public interface LiverCache<K, V> extends Cache<K, V> {

    /**
     * 向缓存中添加对象<br>
     * 
     * @param key
     * @param value
     * @param timeOut
     *            超时时间
     * @return null 表示key所对应的value设置成功 非null表示put操作失败<b>(V)
     *         <b>个被替换的元素，null表达原缓存不存在key所对应的值 </b> </>
     */
    public V put(K key, V value, long timeOut);

    /**
     * 向缓存中添加对象，不覆盖已存在的元素<br>
     * 
     * @param key
     * @param value
     * @param timeOut
     *            超时时间
     * @return null 表示key所对应的value设置成功 非null表示put操作失败<b><code>(V)<b/>
     *         个被替换的元素，null表达原缓存不存在key所对应的值<code> </>
     */
    public V putIfAbsent(K key, V value, long timeOut);

    /**
     * 更新元素的存活时间
     * 
     * @parm K key
     * @return true 时间更新成功<br>
     *         false 没有相应的对象需要更新时间<br>
     */
    public boolean updateAliveTime(K key);

    /**
     * 手动设置超时时间<br>
     * 
     * @param key
     * @param timeOut
     *            超时时间
     */
    public void setTimeOut(K key, long timeOut);

    /**
     * 使元素失效 （只删除对象而不执行额外操作，如调用destory方法）<br>
     * 
     * @param key
     * @return V 被删除的Value
     */
    public V expire(K key);

    /**
     * 检查并删除过期元素<br>
     * 
     * @param currentTime
     *            当前时间
     */
    public void checkAlive(long currentTime);

}
