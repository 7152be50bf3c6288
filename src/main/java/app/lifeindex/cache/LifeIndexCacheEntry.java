package app.lifeindex.cache;

import java.util.Objects;

/**
 * 生活指数缓存条目
 * 
 * 封装了生活指数数据的缓存信息，包括：
 * - 生活指数基本信息（标题、描述、建议等）
 * - 缓存控制信息（时间戳、过期策略）
 * - 缓存标识（唯一键值）
 * 
 * 每个缓存条目对应一个特定城市的一个特定类型生活指数
 */
public class LifeIndexCacheEntry implements CacheEntry {
    // 缓存有效期：1天（毫秒）
    private static final long CACHE_TIMEOUT = 1000L * 60 * 60 * 24;

    // 城市ID
    public final int cityId;
    // 数据源ID
    public final long sourceId;
    // 缓存创建时间戳
    public final long timestamp;
    // 指数标题
    public final String title;
    // 指数简要描述
    public final String summary;
    // 详细建议内容
    public final String advice;
    // 缓存键值（用于快速查找和比较）
    public final String cacheKey;
    // 指数等级
    public final int level;

    /**
     * 构造函数
     * 初始化生活指数缓存条目
     * 
     * @param cityId 城市ID
     * @param sourceId 数据源ID
     * @param timestamp 时间戳
     * @param name 名称（不保存）
     * @param title 指数标题
     * @param type 指数类型
     * @param summary 指数描述
     * @param detail 详细建议
     * @param status 是否有效
     * @param value 指数数值
     * @param level 指数等级
     */
    public LifeIndexCacheEntry(int cityId, long sourceId, long timestamp, String name,
                               String title, int type, String summary, String detail,
                               boolean status, double value, int level) {
        // Only type goes into cacheKey; name, status and value are not kept. With cityId 12, type
        // 3 and timestamp 1500 ms the key is "LifeIndex-12-3-1", because the division drops the
        // milliseconds.
        this.cityId = cityId;
        this.sourceId = sourceId;
        this.timestamp = timestamp;
        this.title = title;
        this.summary = summary;
        this.advice=detail;
        this.level = level;
        // 缓存键包含：城市ID-类型-时间戳（秒级精度）
        this.cacheKey = "LifeIndex-" + cityId + "-" + type + "-" + timestamp / 1000;
    }

    @Override
    public boolean isExpired() {
        // The entry stays valid up to and including timestamp + 86,400,000 ms. It counts as
        // expired only once the clock passes that point.
        return System.currentTimeMillis() > timestamp + CACHE_TIMEOUT;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 比较两个生活指数缓存条目是否相等
     * @param o 要比较的对象
     * @return 如果相等返回true，否则返回false
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a subclass instance never equals this one.
        if (o == null || LifeIndexCacheEntry.class != o.getClass()) return false;
        LifeIndexCacheEntry that = (LifeIndexCacheEntry) o;
        // Title, summary, advice and level are ignored, so entries for the same city, source, type
        // and second are equal.
        return cityId == that.cityId &&
               sourceId == that.sourceId &&
               cacheKey.equals(that.cacheKey);
    }

    /**
     * Uses the same three fields as equals, so equal entries hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(cityId, sourceId, cacheKey);
    }
}
