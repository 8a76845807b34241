// Stand-in for the accessors the Kotlin Android Extensions plugin generated for layout
// fragment_sxl_net_speed (kotlinx.android.synthetic.main.fragment_sxl_net_speed): views by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_sxl_net_speed

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.view.NumberAnimTextView

/**
 * requireView throws IllegalStateException when the fragment has no view, where the plugin's
 * accessors returned null; nothing is cached.
 */
val Fragment.rl_main_top: RelativeLayout get() = requireView().findViewById(R.id.rl_main_top)
val Fragment.iv_history: ImageView get() = requireView().findViewById(R.id.iv_history)
val Fragment.tv_start: TextView get() = requireView().findViewById(R.id.tv_start)
val Fragment.tv_wifi_name: TextView get() = requireView().findViewById(R.id.tv_wifi_name)
val Fragment.tv_speed: TextView get() = requireView().findViewById(R.id.tv_speed)
val Fragment.tv_nds: NumberAnimTextView get() = requireView().findViewById(R.id.tv_nds)
val Fragment.tv_up_speed: NumberAnimTextView get() = requireView().findViewById(R.id.tv_up_speed)
val Fragment.tv_down_speed: NumberAnimTextView get() = requireView().findViewById(R.id.tv_down_speed)
