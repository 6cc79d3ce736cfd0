package com.torletec.zhuozan.dadaabcstudent.account.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatEditText

class FixedEditText @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr:Int = R.attr.editTextStyle): AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Key for the saved state, built from the parent's class name and id,
     * this view's own id and its position within each ancestor.
     */
    private fun buildViewKey(): Any? {
        val parent = parent
        return if (parent is View) {
            val path = StringBuilder()
            var child: View = this
            var ancestor = child.parent
            while (ancestor is ViewGroup) {
                path.append("/").append(ancestor.indexOfChild(child))
                child = ancestor
                ancestor = child.parent
            }
            parent.javaClass.simpleName + "$" + parent.id + "$" + id + path
        } else {
            null
        }
    }

    /**
     * State is stored under the hash of the parent-based key, which also carries this view's
     * position in the hierarchy so that each field has its own slot.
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
