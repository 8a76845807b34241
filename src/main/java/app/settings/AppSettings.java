package app.settings;

import com.xt.wifi.intelligence.util.MmkvUtil;

/***
 * AppSettings:应用设置 类，用于单例管理应用全局配置
 */
public class AppSettings {
    // 单例实例（volatile保证多线程可见性）
    public static volatile AppSettings instance;

    // 默认阈值
    public float threshold = 5.0f;
    // 标签，初始为 null（未设置）
    public String label;

    /**
     * 获取单例实例（双重检查锁定单例模式，线程安全）
     * @return 单例实例
     */
    public static AppSettings getInstance() {
        // The first check skips locking once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    /**
     * 是否人员推送
     * @return 是否开启
     */
    public boolean isPersonPush() {
        // Only this flag is stored through MmkvUtil. threshold and label are plain fields and
        // start again at 5.0 and null in a new process.
        return MmkvUtil.getBoolean("person_push");
    }

    /**
     * 获取阈值
     * @return 阈值
     */
    public float getThreshold() {
        return threshold;
    }

    /**
     * 获取标签。若未设置过，返回默认值“未知”
     * @return 标签
     */
    public String getLabel() {
        return label == null ? "未知" : label;
    }

    /**
     * 设置是否人员推送
     * @param personPush 参数 personPush
     */
    public void setPersonPush(boolean personPush) {
        MmkvUtil.set("person_push", personPush);
    }

    /**
     * 设置阈值
     * @param threshold 参数 threshold
     */
    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /**
     * 设置标签
     * @param label 参数 label
     */
    public void setLabel(String label) {
        this.label = label;
    }
}
