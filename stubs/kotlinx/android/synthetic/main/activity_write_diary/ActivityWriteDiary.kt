// Stands in for the view accessors the kotlin-android-extensions compiler plugin generated
// (kotlinx.android.synthetic) for layout activity_write_diary: each finds its view by id.
package kotlinx.android.synthetic.main.activity_write_diary

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xt.wifi.intelligence.R

/**
 * Each read calls findViewById again, whereas the plugin's accessors cache each view in a map kept
 * per activity.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_save: ImageView get() = findViewById(R.id.iv_save)
val Activity.tv_date: TextView get() = findViewById(R.id.tv_date)
val Activity.et_title: EditText get() = findViewById(R.id.et_title)
val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.ll_img: FrameLayout get() = findViewById(R.id.ll_img)
val Activity.ll_default: LinearLayout get() = findViewById(R.id.ll_default)
val Activity.iv_select: ImageView get() = findViewById(R.id.iv_select)
val Activity.ll_select_weather: LinearLayout get() = findViewById(R.id.ll_select_weather)
val Activity.iv_add_weather: ImageView get() = findViewById(R.id.iv_add_weather)
val Activity.tv_add_weather: TextView get() = findViewById(R.id.tv_add_weather)
val Activity.ll_select_feel: LinearLayout get() = findViewById(R.id.ll_select_feel)
val Activity.iv_add_feel: ImageView get() = findViewById(R.id.iv_add_feel)
val Activity.tv_add_feel: TextView get() = findViewById(R.id.tv_add_feel)
