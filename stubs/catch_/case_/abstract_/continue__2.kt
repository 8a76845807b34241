// Stand-in for the status-bar helper the app names catch_.case_.abstract_.continue__2 (a wrapper of
// ImmersionBar): each member hands on to the served com.gyf.immersionbar.ImmersionBar.
// p = with, k = statusBarDarkFont, this__2 = statusBarColor (colour resource), protected__2 = init.
package catch_.case_.abstract_

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

class continue__2 private constructor(private val bar: ImmersionBar) {

    fun k(darkFont: Boolean): continue__2 = apply { bar.statusBarDarkFont(darkFont) }

    fun this__2(colorRes: Int): continue__2 = apply { bar.statusBarColor(colorRes) }

    fun protected__2() = bar.init()

    companion object {
        @JvmStatic
        fun p(activity: Activity): continue__2 = continue__2(ImmersionBar.with(activity))
    }
}
