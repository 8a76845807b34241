/*
 * Sets a click listener that hands the clicked view to the block, cast to the receiver's own view
 * type.
 */
package app.ui.click

import android.view.View

inline fun <T : View> T.setOnClick(crossinline block: (T) -> Unit) =
        setOnClickListener { block.invoke(it as T) }
