/*
 * Supplies one month page per pager position and reuses month views that the pager has removed.
 * instantiateItem takes a queued view or creates a new one, fills it with the month worked out
 * from the position and the start date in attrsBean, records it in activeViews and attaches it.
 * destroyItem reverses these steps and queues the view for reuse. setAttrsBean must be called
 * before the pager builds any page, because instantiateItem reads attrsBean without a null check.
 */
package app.calendar.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.xt.wifi.intelligence.calcore.bean.CalendarAttrs;
import com.xt.wifi.intelligence.calcore.utils.CalendarUtils;

import com.xt.wifi.intelligence.calcore.view.MonthView;

import java.util.LinkedList;

public class MonthViewRecycler extends PagerAdapter {
    /**
     * Views detached by destroyItem that wait for reuse: they are taken from the front and
     * returned to the back.
     */
    public LinkedList<MonthView> recycledViews = new LinkedList<>();
    /**
     * Pages currently attached, keyed by pager position, and reachable through getActiveViews.
     */
    public SparseArray<MonthView> activeViews = new SparseArray<>();
    public CalendarAttrs attrsBean;
    /** 总数 **/
    public int count;

    /***
     * 构造器
     * @param count 总数
     */
    public MonthViewRecycler(int count) {
        this.count = count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the MonthView itself, so comparing identity is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MonthView monthView = (MonthView) object;
        // The view is removed from the container before it is queued, so a reused view has no
        // parent when instantiateItem adds it again.
        container.removeView(monthView);
        recycledViews.addLast(monthView);
        activeViews.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MonthView monthView;
        if (!recycledViews.isEmpty()) {
            monthView = recycledViews.removeFirst();
        } else {
            monthView = new MonthView(container.getContext());
        }
        // 由位置换算出该页对应的月份
        int[] ints = CalendarUtils.positionToDate(position, attrsBean.getStartDate()[0], attrsBean.getStartDate()[1]);
        // A recycled view still shows its previous month, so attributes and dates are set on every
        // call, not only when the view is created.
        monthView.setAttrsBean(attrsBean);
        monthView.setDates(CalendarUtils.getMonthDates(ints[0], ints[1], attrsBean.getWeekStart()), CalendarUtils.getMonthInfo(ints[0], ints[1]));
        // A position that is already present is overwritten.
        activeViews.put(position, monthView);
        container.addView(monthView);
        return monthView;
    }

    /***
     * 返回活动视图
     * @return 活动视图
     */
    public SparseArray<MonthView> getActiveViews() {
        return activeViews;
    }

    /***
     * 设置日历属性
     * @param attrsBean 日历属性
     */
    public void setAttrsBean(CalendarAttrs attrsBean) {
        this.attrsBean = attrsBean;
    }
}
