package com.torletec.zhuozan.dadaabcstudent.account.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatEditText

class FixedEditText @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr:Int = R.attr.editTextStyle): AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Key for the saved state, built from the parent's class name and id
     * instead of this view's own id.
     */
    private fun buildViewKey(): Any? {
        val parent = parent
        return if (parent is View) {
            parent.javaClass.simpleName + "$" + parent.id
        } else {
            null
        }
    }

    /**
     * State is stored under the hash of the parent-based key, so two of these fields under parents
     * with the same class and id share one slot.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        try {
            val key = buildViewKey()
            // Nothing is saved when the view has no View parent or saving is disabled on it.
            if (key != null && this.isSaveEnabled) {
                onSaveInstanceState()?.let {
                    container.put(key.hashCode(), it)
                }
            }
        }catch (e:Exception){
            super.dispatchSaveInstanceState(container)
            e.printStackTrace()
        }
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>){
        try {
            val key = buildViewKey()
            if (key != null) {
                // A missing entry leaves the current text and cursor as they are.
                val state = container.get(key.hashCode())
                if (state != null) {
                    onRestoreInstanceState(state)
                }
            }
        }catch (e:Exception){
            super.dispatchRestoreInstanceState(container)
            e.printStackTrace()
        }
    }
}
