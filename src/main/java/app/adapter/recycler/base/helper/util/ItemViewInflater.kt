/*
 * Inflates a layout resource into an item view that is not attached to this parent.
 */
package app.adapter.recycler.base.helper.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * ViewGroup的扩展函数：创建ItemView
 */
fun ViewGroup.getItemView(layoutResId: Int): View {
    // Passing this supplies the parent's layout params, while false leaves attaching the view to
    // the caller.
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
