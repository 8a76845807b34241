/*
 * Measures download speed by fetching a file over a raw socket with a hand-written HTTP/1.1 GET
 * and timing the reads. run resets stats and calls runDownload up to hadTryCount times, stopping
 * early once finished or stopRequested is set. runDownload groups reads into segments, records
 * each segment's bytes and duration in stats, updates the instantaneous speed, and writes the
 * average speed after the loop. Another thread can call setStopRequested to end the loop after the
 * next read returns, and can poll stats through getStats while the test runs.
 */
package app.network.speedtest;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/***
 * SpeedTestTask:测速 任务类，用于网络测速
 */
public class SpeedTestTask implements Runnable {

    /** stopRequested:中断请求 boolean变量 **/
    public volatile boolean stopRequested;
    /** finished:停止测速 boolean变量 **/
    public volatile boolean finished;
    /** hadTryCount:尝试次数 int变量 **/
    public int hadTryCount = 3;
    /** stats:下载速度统计 SpeedStats对象变量 **/
    public SpeedStats stats = new SpeedStats();
    /** downloadUrl:测速下载地址（可设置），端口取自地址 **/
    public static String downloadUrl = "http://static.iqiyi.com/ext/common/IQIYIsetup_appstore.exe";

    /***
     * 设置请求停止的标志
     * @param stopRequested 停止标志
     * @return 无返回
     */
    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    /***
     * 执行一次下载测速
     * @return 无返回
     */
    public final void runDownload() {

        /*
         * 本函数的功能    是下载一个文件，并记录下载的大小，时间，全程速度，即时速度
         */
        Socket socket = null;
        BufferedWriter writer = null;
        InputStream stream = null;

        try {
            String downloadUrl = SpeedTestTask.downloadUrl;

            URL url = new URL(downloadUrl);
            String host = url.getHost();
            // URL.getPort returns -1 when the address names no port, so plain HTTP port 80 is
            // used.
            int port = url.getPort() == -1 ? 80 : url.getPort();
            InetSocketAddress remoteAddr = new InetSocketAddress(host, port);
            socket = new Socket();
            socket.connect(remoteAddr, 5000);
            socket.setReceiveBufferSize(4096000);
            // Any read that waits more than 5 s throws SocketTimeoutException; the outer catch
            // handles it and the attempt ends.
            socket.setSoTimeout(5000);
            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            writer.write("GET " + downloadUrl + " HTTP/1.1\r\n");
            writer.write("Host: " + host + "\r\n");
            // With "Connection: close" the server ends the stream after the body, so read returns
            // -1 when the download completes.
            writer.write("Connection: close \r\n");
            writer.write("User-Agent: Mozilla/5.0 (Windows NT 6.3; rv:36.0) Gecko/20100101 Firefox/36.0 \r\n");
            writer.write("\r\n");
            writer.flush();
            stream = socket.getInputStream();
            long startTime = System.currentTimeMillis();
            byte[] buff = new byte[10240];
            // tmpTime marks the start of the current segment; readCount and tmpHadBytes count
            // reads and bytes within it.
            long tmpTime = startTime;
            int readCount = 0;
            long tmpHadBytes = 0;
            // Duration of the last segment that updated speed; much shorter segments after it are
            // recorded but do not change speed.
            long lastDuration = 0;

            boolean hadReach  = false;   // 字节>4MB
            while (true) {
                int read = stream.read(buff);
                // The flags are only checked after a read returns, so a stop request waits for
                // data, end of stream or the read timeout.
                if(read == -1 || this.stopRequested || this.finished) {
                    break;
                }
                long t2 = System.currentTimeMillis();
                ++readCount;
                tmpHadBytes += read;
                this.stats.finishedBytes += read;
                // A segment closes once it holds 100 KB or more than 20 reads. With full
                // 10240-byte reads, the 10th read reaches 102400 bytes and closes it.
                if (tmpHadBytes < 100 * 1024 && readCount <= 20) {
                } else {
                    long tmpDuration = t2 - tmpTime;
                    // Segments shorter than one millisecond are dropped, but their counters are
                    // still reset below.
                    if (tmpDuration > 0L) {
                        this.stats.byteCounts.add(tmpHadBytes);
                        this.stats.durations.add(tmpDuration);
                        // With a previous duration of 500 ms, a 40 ms segment is below 50 ms, so
                        // it is stored but leaves speed as it was.
                        if (lastDuration <= 0L || tmpDuration >= lastDuration / 10L) {
                            // 102400 bytes in 200 ms gives 102400000 / 204800 = 500 KB/s.
                            this.stats.speed = (tmpHadBytes * 1000L) / (tmpDuration * 1024L);
                            lastDuration = tmpDuration;
                        }
                    }

                    readCount = 0;
                    tmpHadBytes = 0;
                    tmpTime = t2;
                }

                // This check runs only once, when 4 MB is first passed. If more than 8 whole
                // seconds have elapsed (9000 ms or more), the test ends; otherwise hadReach stops
                // it from running again.
                if (!hadReach && this.stats.finishedBytes > 4 * 1024 * 1024) {
                    long tDuration = t2 - startTime;
                    long useTime = tDuration / 1000;
                    if (useTime > 8) {
                        // Setting finished also stops run from starting another attempt.
                        this.finished = true;
                        break;
                    }

                    hadReach = true;
                }

                // Caps a test at 100 MB in total; finishedBytes is never cleared between attempts.
                if (this.stats.finishedBytes > 100 * 1024 * 1024) {
                    this.finished = true;
                    break;
                }

                long tDuration = t2 - startTime;
                long useTime = tDuration / 1000;
                // Whole seconds are compared, so this stops once 11000 ms have passed since this
                // attempt began.
                if (useTime > 10) {
                    this.finished = true;
                    break;
                }

                if (this.stopRequested) {
                    break;
                }
            }

            long t4 = System.currentTimeMillis();
            // The average needs at least 1 KB in total. If computeAvgSpeed returns -1, the earlier
            // avgSpeed is kept.
            if (this.stats.finishedBytes >= 1024L) {
                if (t4 - startTime > 0L) {
                    long avg = this.stats.computeAvgSpeed();
                    if (avg != -1L) {
                        this.stats.avgSpeed = avg;
                    }
                }
            }

            try {
                if (stream != null) {
                    stream.close();
                }
                writer.close();
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases the stream, writer and socket even when connecting or writing throws; the
            // null checks skip any that were never created.
            try {
                if (stream != null) {
                    stream.close();
                }
                if (writer != null) {
                    writer.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 获取下载速度统计（返回的是原始对象，谨慎修改）
     * @return 下载速度统计
     */
    public SpeedStats getStats() {
        return stats;
    }

    /**
     * 线程入口：执行测速流程
     * @return 无返回
     */
    @Override
    public void run() {
        // All attempts share the lists created here, so segments from retries add up.
        stats.reset();
        stopRequested = false;
        finished = false;

        // Another attempt runs only if the previous one ended without finished or a stop request,
        // for example when the stream ended early or an exception occurred.
        for (int i = 0; i < hadTryCount; ++i) {
            if (stopRequested || finished) {
                break;
            }
            runDownload();
        }
    }
}
