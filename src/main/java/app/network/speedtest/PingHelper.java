/*
 * Measures round-trip latency by running the system ping command with three probes against
 * pingHost and parsing the average from its summary line. measureLatency starts a PingTask on a
 * new thread, waits up to five seconds, then reads whatever latency the task has stored by then.
 * If the ping has not finished, or its output has no line containing "avg", the result is -1. The
 * caller is blocked for up to the join timeout.
 */
package app.network.speedtest;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/***
 * PingHelper:网络延迟 测量助手，通过 measureLatency() 同步测量并返回 ms 延迟
 */
public class PingHelper {
    /** Ping的主机地址 String*/
    public static String pingHost = "www.baidu.com";

    /**
     * 获取主机地址
     * @return 主机地址
     */
    public static String getPingHost() {
        return pingHost;
    }

    /**
     * 获取延迟（单位 ms）。内部会在后台线程执行 ping，并等待结果返回（阻塞最多约 5 秒）。
     * @return 延迟，失败时返回 -1
     */
    public static int measureLatency() {
        int result = -1;
        try {
            PingTask pingTask = new PingTask();
            Thread thread = new Thread(pingTask);
            thread.start();
            // join returns after 5000 ms even if the thread is still running; the thread is not
            // stopped, so the value read next may still be -1.
            thread.join(5 * 1000);
            result = pingTask.getLatency();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * PingTask：延迟测量 任务类，用于延迟测量
     */
    public static final class PingTask implements Runnable {
        /** 延迟时间 **/
        public int latency = -1;

        /**
         * 无参构造
         */
        public PingTask() {

        }

        /**
         * 获取延迟
         * @return 延迟（ms），未测得时为 -1
         */
        public int getLatency() {
            return latency;
        }

        @Override
        public void run() {
            Process process = null;
            try {
                // "-c 3" sends three echo requests, so the summary line only appears after all
                // three have been answered or have timed out.
                process = Runtime.getRuntime().exec("ping -c 3 " + PingHelper.getPingHost());
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                boolean found = false;

                String line;
                while((line = reader.readLine()) != null) {
                    // Only the first line containing "avg" is used; breaking here leaves line
                    // pointing at it.
                    if (line.contains("avg")) {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    // 取统计行中第一个数值之后、下一个小数点之前的整数部分
                    int index = line.indexOf("/", 20);
                    String value = line.substring(index + 1, line.indexOf(".", index));
                    this.latency = Integer.parseInt(value);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Ends ping if it still runs and closes its streams, the reader's one included.
                if (process != null) process.destroy();
            }

        }
    }
}
