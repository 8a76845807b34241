/*
 * Checks three things: SpeedStats' speed calculation on hand-built segments, SpeedFormat's
 * byte-to-kilobyte conversion and decimal rules, and a real ping of localhost through PingHelper.
 */
package com.xt.wifi.intelligence.speed

import app.network.speedtest.PingHelper
import app.network.speedtest.SpeedFormat
import app.network.speedtest.SpeedStats
import com.xt.wifi.intelligence.endApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpeedCalcTest {

    @After
    fun tearDown() = endApp()

    /** One segment of one second at kbps KB/s. */
    private fun SpeedStats.seg(vararg kbps: Long) = kbps.forEach {
        // Each value becomes value × 1024 bytes over 1000 ms, so a segment's rate in KB/s equals
        // the value passed.
        byteCounts.add(it * 1024)
        durations.add(1000L)
    }

    @Test
    fun speedSkipsFirstThirdAndAverageTakesTenthLargestKeptSegment() {
        val stats = SpeedStats()
        stats.reset()
        assertEquals(-1, stats.computeSpeed())
        assertEquals(-1, stats.computeAvgSpeed())

        // 30 segments: the first 10 (101..110) are skipped by computeSpeed; the rest average 1955/20 = 97.
        stats.seg(*LongArray(10) { 101L + it })
        stats.seg(*LongArray(10) { 80L })
        stats.seg(*LongArray(10) { 111L + it })
        // The result is an integer: 1955 / 20 is 97.75, truncated to 97.
        assertEquals(97, stats.computeSpeed())
        // Kept: 101..120 (above 97, below 97 * 1.4); the 10th largest is 111.
        assertEquals(111, stats.computeAvgSpeed())
    }

    @Test
    fun averageFallsBackToSpeedWithTenOrFewerKeptSegments() {
        val stats = SpeedStats()
        stats.reset()
        // 500 KB/s overall after the skipped first segment; 1000 KB/s is too fast to be kept.
        stats.seg(1000, 500, 500)
        assertEquals(500, stats.computeSpeed())
        assertEquals(500, stats.computeAvgSpeed())
    }

    @Test
    fun formatGivesKilobytesWithTwoOrOneDecimals() {
        // toSpeedValue divides bytes by 1024, so 2048 gives 2.0 and 512 gives 0.5.
        assertEquals(2.0, SpeedFormat.toSpeedValue(2048).value, 0.0)
        assertEquals(0.5, SpeedFormat.toSpeedValue(512).value, 0.0)
        // Values below 100 keep two decimals, as 12.3456 rounds to 12.35, while 150.26 gets one.
        // Trailing zeros are dropped, so 2.0 prints as 2.
        assertEquals("12.35", SpeedFormat.format(12.3456))
        assertEquals("2", SpeedFormat.format(2.0))
        assertEquals("99.99", SpeedFormat.format(99.99))
        assertEquals("150.3", SpeedFormat.format(150.26))
    }

    @Test
    fun pingOfLocalhostParsesAverage() {
        PingHelper.pingHost = "127.0.0.1"
        // Runs a real ping against localhost; the parsed average must fall between 0 and 999 ms.
        val ms = PingHelper.measureLatency()
        assertTrue("latency $ms", ms in 0..999)
    }
}
