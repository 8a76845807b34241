/*
 * Moves a collapsed cursor back to the end of the text whenever it lands elsewhere.
 */
package com.xt.wifi.intelligence.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 光标始终停在文字末尾的输入框
 */
class LastInputEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        val length = text?.length ?: return
        // Only a collapsed cursor is moved, so selecting a range still works. setSelection calls
        // this method again with selEnd equal to length, which ends the repeat.
        if (selStart == selEnd && selEnd != length) setSelection(length)
    }
}
