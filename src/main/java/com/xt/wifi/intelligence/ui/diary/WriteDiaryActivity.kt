/*
 * Shows one diary entry, with its title, content, weather, mood and background picture, so it can
 * be written, viewed or edited. The entry and a callback come in through static companion fields
 * that actionStart sets before starting the activity, so initData reads them rather than intent
 * extras. initData picks the mode: id 0 means a new entry with a fresh id, and any other id shows
 * a stored entry with its fields locked. Save either checks and stores the entry through
 * DiaryUtils or, for a stored entry, opens a dialog to delete it or unlock it; both paths call the
 * callback and finish.
 */
package com.xt.wifi.intelligence.ui.diary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.util.ObjectUtils
import com.xt.wifi.intelligence.util.RxUtils
import com.xt.wifi.intelligence.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_write_diary.*

class WriteDiaryActivity : BaseSXLActivity() {
    // Id written into the entry on save: a fresh one for a new entry, or the stored one when
    // viewing.
    var diaryId = 0
    // Date array from the entry, where index 1 is shown as the month and index 2 as the day, so it
    // needs at least three elements.
    private var time: IntArray? = null
    private var title: String? = ""
    private var content: String? = ""
    // Only the dialog's edit choice sets this to true; after that, save and back treat a stored
    // entry like a new one.
    var isEdit = false

    private var mWeatherBean: WeatherBean? = null
    private var mFeelBean: FeelBean? = null
    private var mImageBean: ImageBean? = null

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_write_top))
        StatusBarUtil.darkMode(this, true)
        iv_back.setOnClickListener {
            toDialog()
        }


        RxUtils.doubleClick(iv_save, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // && binds tighter than ||, so this reads (new entry) or isEdit; a null diaryBean
                // with isEdit false falls to the dialog branch.
                if (diaryBean != null && diaryBean!!.id == 0 || isEdit) {
                    // A blank title or blank content stops the save with a toast, and nothing is
                    // stored.
                    if (ObjectUtils.isEmpty(et_title.text.toString())) {
                        Toast.makeText(this@WriteDiaryActivity, "请编辑日记标题", Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (ObjectUtils.isEmpty(et_content.text.toString())) {
                        Toast.makeText(this@WriteDiaryActivity, "请编辑日记内容", Toast.LENGTH_SHORT).show()
                        return
                    }
                    toAddDiary()
                } else {
                    val dialog = EditDiaryDialog(this@WriteDiaryActivity)
                    dialog.setOnSelectClickListener(object : EditDiaryDialog.OnSelectClickListener {
                        override fun onDelete() {
                            if (diaryBean != null) {
                                // The callback still gets "delete" and the screen closes even when
                                // diaryBean is null.
                                DiaryUtils.deleteDiaryList(diaryBean!!)
                            }
                            editDiaryInterface?.edit("delete")
                            finish()
                        }

                        override fun onEdit() {
                            // Re-enables the fields that initData locked and switches the save
                            // icon; the next save click then checks the input and stores it
                            // through toAddDiary.
                            isEdit = true
                            iv_save.setImageResource(R.mipmap.ic_diaty_save)
                            et_title.setEnabled(true);
                            et_content.setEnabled(true);
                            ll_img.setEnabled(true);
                            ll_select_weather.setEnabled(true);
                            ll_select_feel.setEnabled(true);
                        }

                    })
                    dialog.show()
                }
            }

        })
        ll_img.setOnClickListener {
            val dialog = SelectBGDialog(this)
            dialog.setOnSelectClickListence(object : SelectBGDialog.OnSelectClickListence{
                override fun select(bean: ImageBean) {
                    // The choice is only kept in memory and drawn here; it reaches the entry only
                    // when toAddDiary runs.
                    mImageBean = bean
                    toSelectBg()
                }
            })
            dialog.show()
        }
        ll_select_weather.setOnClickListener {
            val dialog = AddWeatherDialog(this)
            dialog.setOnSelectClickListence(object : AddWeatherDialog.OnSelectClickListence{
                override fun select(bean: WeatherBean) {
                    mWeatherBean = bean
                    toSelectWeather()
                }

            })
            dialog.show()
        }
        ll_select_feel.setOnClickListener {
            val dialog = AddFeelDialog(this)
            dialog.setOnSelectClickListence(object : AddFeelDialog.OnSelectClickListence{
                override fun select(bean: FeelBean) {
                    mFeelBean = bean
                    toSelectFeel()
                }
            })
            dialog.show()
        }
    }

    fun toAddDiary() {
        // diaryId was set in initData, or taken from the diary being edited, before this runs. Only
        // a new diary moves the id counter on, so later ids never reuse a stored one.
        if (!isEdit) setDiaryId(diaryId)
        // Every write uses ?., so a null diaryBean stores nothing, yet the callback still gets
        // "add" and the activity closes.
        diaryBean?.id = diaryId
        diaryBean?.time = time
        diaryBean?.title = et_title.text.toString()
        diaryBean?.content = et_content.text.toString()
        diaryBean?.weatherBean = mWeatherBean
        diaryBean?.feelBean = mFeelBean
        diaryBean?.imageBean = mImageBean

        // An edited entry keeps its stored id and is passed to insertDiary the same way as a new
        // one.
        diaryBean?.let { DiaryUtils.insertDiary(it) }
        editDiaryInterface?.edit("add")

        finish()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_write_diary
    }

    override fun initData() {
        if (diaryBean != null && diaryBean!!.id == 0) {
            iv_save.setImageResource(R.mipmap.ic_diaty_save)
            // The first entry gets id 1; otherwise the id is one past what getDiaryId returns, so
            // 5 gives 6.
            diaryId = if (DiaryUtils.getDiaryList().size == 0) {
                1
            } else {
                getDiaryId() + 1
            }
            time = diaryBean?.time
        } else {
            // Viewing an existing diary: fill in its values and lock the fields until edit is chosen
            iv_save.setImageResource(R.mipmap.ic_diaty_save_red)
            diaryId = diaryBean?.id ?: 0
            time = diaryBean?.time
            title = diaryBean?.title
            content = diaryBean?.content

            // A missing weather, mood or picture falls back to a default so the view always shows
            // one; the default is saved if the entry is later edited.
            mWeatherBean = if (diaryBean?.weatherBean != null) diaryBean?.weatherBean else WeatherBean(R.mipmap.ic_weather_day, "晴天")
            mFeelBean = if (diaryBean?.feelBean != null) diaryBean?.feelBean else FeelBean(R.mipmap.ic_feel_happy, "幸福")
            mImageBean = if (diaryBean?.imageBean != null) diaryBean?.imageBean else ImageBean(R.mipmap.bg_diaty_one)
            et_title.setText(title)
            et_content.setText(content)

            toSelectWeather()
            toSelectFeel()
            toSelectBg()

            et_title.setEnabled(false);
            et_content.setEnabled(false);
            ll_img.setEnabled(false);
            ll_select_weather.setEnabled(false);
            ll_select_feel.setEnabled(false);
        }

        // With time[1] = 3 and time[2] = 15 this shows "3月15日"; a null time throws here.
        tv_date.text = time!!.get(1).toString() + "月" + time!!.get(2) + "日"
    }

    // The back key goes through the same exit check as the back arrow, and returning true stops
    // the default finish.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun toDialog() {
        // A new or edited entry closes silently if either field is blank, and otherwise asks for
        // confirmation; a viewed entry closes at once, as does a null diaryBean.
        if (diaryBean?.id == 0 || isEdit) {
            if (ObjectUtils.isEmpty(et_title.text.toString()) || ObjectUtils.isEmpty(et_content.text.toString())) {
                finish()
            } else {
                val dialog = DiaryOutDialog(this)
                dialog.setOnSelectClickListence(object : DiaryOutDialog.OnSelectClickListence{
                    override fun out() {
                        finish()
                    }
                })
                dialog.show()
            }
        } else {
            finish()
        }
    }

    fun toSelectBg() {
        if(mImageBean == null){
            return
        }
        // Clears the placeholder background and swaps the default layout for the chosen picture.
        ll_img.setBackgroundResource(0)
        ll_default.visibility = View.GONE
        iv_select.visibility = View.VISIBLE
        iv_select.setImageResource(mImageBean!!.iconId)
    }

    fun toSelectWeather() {
        if(mWeatherBean == null){
            return
        }
        // Styles the button and shows the chosen icon and name in white.
        ll_select_weather.setBackgroundResource(R.drawable.bg_search_edit)
        iv_add_weather.setImageResource(mWeatherBean!!.iconId)
        tv_add_weather.setText(mWeatherBean?.name)
        tv_add_weather.setTextColor(resources.getColor(R.color.white))
    }

    fun toSelectFeel() {
        if(mFeelBean == null){
            return
        }
        ll_select_feel.setBackgroundResource(R.drawable.bg_search_edit)
        iv_add_feel.setImageResource(mFeelBean!!.iconId)
        tv_add_feel.setText(mFeelBean?.name)
        tv_add_feel.setTextColor(resources.getColor(R.color.white))
    }

    companion object{
        /**
         * These statics outlive the activity until the next actionStart replaces them, and
         * toAddDiary changes the bean in place, so the caller's object sees the saved values.
         */
        var diaryBean : WriteRecordBean? = null
        var editDiaryInterface : EditDiaryInterface? = null

        /**
         * Opening this screen any other way leaves diaryBean unset, and initData needs it for the
         * date.
         */
        fun actionStart(activity: Activity, diaryBean: WriteRecordBean, _editDiaryInterface: EditDiaryInterface? = null) {
            this.diaryBean = diaryBean
            editDiaryInterface = _editDiaryInterface
            activity.startActivity(Intent(activity, WriteDiaryActivity::class.java))
        }
    }

}
