/*
 * A mutable holder with no locking; add appends to avgList, which keeps every value in the order
 * it was added.
 */
package speedtest.sdk.lib.core.speed.model

/**
 * SpeedInfo:一次测速的记录，当前延迟、峰值速率及每次完成时的平均速率
 */
class SpeedInfo {
    var current: Int = 0
    var max: Int = 0
    val avgList = ArrayList<Int>()

    fun add(avg: Int) {
        avgList.add(avg)
    }
}
