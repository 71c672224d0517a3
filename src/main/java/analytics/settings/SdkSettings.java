/*
 * Plain mutable settings bean for channel, version, launch count, active-user rate, distribution
 * URL, timeout and level. The fields are public, so code can read and write them directly or
 * through the accessors, and no value is checked.
 */
package analytics.settings;

/**
 * @describe 配置类(bean)
 */
public class SdkSettings {
    /**
     * 渠道号
     */
    public String channel;
    /**
     * 版本名称
     */
    public String version;
    /**
     * 启动次数
     */
    public int count;
    /**
     * 活跃用户比例
     */
    public int rate;
    /**
     * 分发地址
     */
    public String url;
    /**
     * No unit or range is enforced here; an unset value stays 0.
     */
    public int timeout;

    /**
     * Level is stored as given, with 0 when unset.
     */
    public int level;

    /**
     * Returns the field unchanged; writing the public field directly has the same effect as the
     * setter.
     */
    public int getRate() {
        return rate;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersion() {
        return version;
    }

    public int getCount() {
        return count;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLevel() {
        return level;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getUrl() {
        return url;
    }

    public String getChannel() {
        return channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
