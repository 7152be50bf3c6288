package app.lifeindex.cache;

/**
 * 缓存条目接口
 * 定义缓存系统中所有数据条目的基础行为
 */
public interface CacheEntry {
    /**
     * 检查缓存条目是否已过期
     * @return 如果已过期返回 true，否则返回 false
     */
    boolean isExpired();

    /**
     * 获取缓存条目的时间戳
     * @return 缓存时间戳（毫秒）
     */
    long getTimestamp();
}
