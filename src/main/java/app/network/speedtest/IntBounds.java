package app.network.speedtest;

/***
 * IntBounds:上下限，保存一对整数上下限值
 */
public class IntBounds {
    /** high:上限 **/
    public int high;
    /** low:下限 初始-1 **/
    public int low = -1;

    /***
     * 获取上限
     * @return high 上限
     */
    public int getHigh() {
        return high;
    }

    /***
     * 获取下限
     * @return low 下限
     */
    public int getLow() {
        return low;
    }

    /***
     * 设置上限
     * @param high 上限
     */
    public void setHigh(int high) {
        // Neither setter checks the other bound, so low may end up above high.
        this.high = high;
    }

    /***
     * 设置下限
     * @param low 下限
     */
    public void setLow(int low) {
        this.low = low;
    }
}
