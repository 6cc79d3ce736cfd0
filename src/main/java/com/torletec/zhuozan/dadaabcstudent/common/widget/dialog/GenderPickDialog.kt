/*
 * Shows a wheel picker over a gender string array and hands the chosen entry to callback on
 * confirm. The caller presets currentgender in the same numbering that callback receives.
 * onViewCreated lowers that value by one to get a wheel index, and onChanged stores wheel indexes
 * from then on. On confirm the index is raised by one again, so a preset of 2 opens on wheel item
 * 1 and confirming it yields 2.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.widget.datepicker.adapters.AbstractWheelTextAdapter
import com.torletec.zhuozan.widget.datepicker.wheel.BaseWheelDialog
import com.torletec.zhuozan.widget.datepicker.wheel.WheelView
import kotlinx.android.synthetic.main.common_layout_gender_picker_fragment.*

class GenderPickDialog : BaseWheelDialog() {

    companion object

    // Item text comes from genders by index, and the wheel length is itemsCount as passed in, not
    // the array size.
    class GenderAdapter(context: Context, override val itemsCount: Int, private val genders: Array<String>) :
        AbstractWheelTextAdapter(context) {

        override fun getItemText(index: Int) = genders[index]
    }

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////

    var callback: DadaCallback1<Int, Unit>? = null
    private lateinit var genders: Array<String>
    // Starts at -1 when no value is preset, and holds a wheel index once the view exists.
    var currentgender: Int = -1
        set(value) {
            field = value
        }

    ///////////////////////////////////////////////////////////////////////////
    // LifeCycle
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_layout_gender_picker_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        genders = view.context.resources.getStringArray(R.array.common_genders)
        genderWheel.setViewAdapter(GenderAdapter(view.context, genders.size - 1, genders))
        // This listener is removed again in onDestroyView, so the wheel stops calling in once the
        // view is gone.
        genderWheel.addChangingListener(this)

        // The shift has to run before the clamp below: an unset -1 becomes -2, is then raised to
        // 0, and confirming that first item returns 1.
        translateDialogPos()
        if (currentgender <= -1) currentgender = 0

        genderWheel.setCurrentItem(currentgender, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        genderWheel.removeChangingListener(this)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Ui
    ///////////////////////////////////////////////////////////////////////////

    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        currentgender = newValue
    }

    override fun onEnsureClick() {
        // The callback runs before the base class handles the confirm click.
        callback?.invoke(translateApiPos())
        super.onEnsureClick()
    }

    private fun translateApiPos(): Int {
        return currentgender + 1
    }

    private fun translateDialogPos() {
        currentgender--
    }
}
