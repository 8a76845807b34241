package app.network.speedtest;

import java.text.DecimalFormat;

/***
 * SpeedFormat:网速 格式化助手，格式化速度值为可读字符串
 */
public class SpeedFormat {

    /***
     * 转换为 SpeedValue（以 K 为单位），无单位后缀（用于后续 format）
     * @param bytesPerSec 每秒字节数
     * @return SpeedValue：带有值的速度类 SpeedValue
     */
    public static SpeedValue toSpeedValue(long bytesPerSec) {
        // Every nonzero branch divides by 1024, turning bytes/s into K/s. For example, 2048
        // becomes 2.0.
        if (bytesPerSec == 0) {
            return new SpeedValue(0);
        } else if (bytesPerSec < 1024L) {
            return new SpeedValue((double) bytesPerSec / 1024.0D);
        } else if (bytesPerSec < 1024L * 1024L) {
            return new SpeedValue((double) bytesPerSec / 1024.0D);
        } else {
            return new SpeedValue((double) bytesPerSec / 1024.0D);
        }
    }

    /***
     * 将速度值格式化为字符串，保留两位小数（不小于 100 时保留一位）
     * @param value 速度
     * @return 格式化后的字符串
     */
    public static String format(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        // The cast truncates, so 99.99 still gets two decimals and only values of 100 and above
        // get one. Trailing zeros are dropped: 2.0 prints as "2" and 12.3456 as "12.35".
        if ((double) ((int) value) >= 100) {
            decimalFormat = new DecimalFormat("##.#");
        }
        return decimalFormat.format(value);
    }

    // 内部结构体，用于保存数值并提供格式化输出
    public static class SpeedValue {
        /** value:速度值，final修饰保证初始化后不可变  */
        public final double value;

        /***
         * 构造器
         * @param value 速度值
         */
        public SpeedValue(double value) {
            this.value = value;
        }

        /***
         * 返回可读字符串
         * @return 可读字符串
         */
        @Override
        public String toString() {
            return format(value);
        }
    }
}
