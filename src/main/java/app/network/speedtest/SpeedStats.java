/*
 * Holds download throughput data: byte counts and durations for each segment, plus instantaneous
 * and average speed fields written by the downloading thread. computeSpeed sums the later two
 * thirds of the segments into one KB/s figure. computeAvgSpeed uses that figure as a floor, keeps
 * segment speeds just above it, and may raise the result to a high-ranking one. reset must run
 * before any segment is added, because the lists are only created there.
 */
package app.network.speedtest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***
 * SpeedStats:网络测速 统计类，保存各项速度参数并提供计算方法
 */
public class SpeedStats {
    /**
     * Both speed fields are volatile, so a thread polling them sees the latest write.
     */
    public volatile long speed = 0;
    public volatile long avgSpeed = 0;
    public long finishedBytes = 0;
    /** 各段下载耗时（ms） **/
    public List<Long> durations;
    /** 各段下载字节数 **/
    public List<Long> byteCounts;

    /**
     * 重置所有统计数据
     */
    public void reset() {
        speed = 0;
        avgSpeed = 0;
        finishedBytes = 0;
        durations = new ArrayList<>();
        byteCounts = new ArrayList<>();
    }

    /**
     * 计算并返回平均速度（KB/S）
     * @return 平均速度，无数据时返回 -1
     */
    public long computeAvgSpeed() {
        long overallSpeed = computeSpeed();
        if (overallSpeed == -1) {
            return -1;
        }
        List<Long> speeds = new ArrayList<>();

        for (int i = 0; i < durations.size(); ++i) {
            long duration = durations.get(i);
            long bytes = byteCounts.get(i);
            if (duration > 0L) {
                // Bytes per millisecond scaled to KB/s: 51200 bytes in 400 ms gives 51200000 /
                // 409600 = 125.
                long value = (bytes * 1000L) / (duration * 1024L);
                // Only segments strictly between the overall speed and 1.4 times it are kept; with
                // an overall speed of 100, values 101 to 139 are kept.
                if (value > overallSpeed && value < overallSpeed * 1.4D) {
                    speeds.add(value);
                }
            }
        }

        Collections.sort(speeds);
        int size = speeds.size();
        // With more than ten candidates, the tenth-largest replaces the overall speed; with ten or
        // fewer, the overall speed is returned.
        if (size > 10) {
            overallSpeed = speeds.get(size - 10);
        }

        return overallSpeed;
    }

    /**
     * 计算并返回速度（KB/S），忽略前三分之一的分段
     * @return 速度，无数据时返回 -1
     */
    public long computeSpeed() {
        long totalBytes = 0L;
        long totalDuration = 0L;
        // Integer division: with 7 segments start is 2 and the first two are skipped; with fewer
        // than 3 segments, none are skipped.
        int start = byteCounts.size() / 3;

        for (int i = start; i < byteCounts.size(); ++i) {
            long bytes = byteCounts.get(i);
            totalBytes += bytes;
        }

        // Durations are read from the same start index, so this depends on both lists growing in
        // pairs.
        for (; start < durations.size(); ++start) {
            totalDuration += durations.get(start);
        }

        // With empty lists, or no durations after start, there is nothing to divide by, so -1 is
        // returned.
        if (totalDuration == 0) {
            return -1;
        } else {
            return totalBytes * 1000L / (totalDuration * 1024L);
        }
    }

    /**
     * 获取网速
     * @return 即时速度（KB/S）
     */
    public long getSpeed() {
        return speed;
    }

    /**
     * 返回对象的状态
     * @return 状态描述字符串
     */
    @Override
    public String toString() {
        return "SpeedStats{"
                + "speed=" + speed
                + ", avgSpeed=" + avgSpeed
                + ", finishedBytes=" + finishedBytes
                + ", durations=" + durations
                + ", byteCounts=" + byteCounts + '}';
    }
}
