/*
 * Shows the supported areas as a full-screen list styled to enter from the top and leave from the
 * bottom, then reports the tapped area and closes. onCreate reads an optional list of popular
 * areas from the arguments and puts them at the front of the list. onViewCreated binds that
 * combined list to a RecyclerView adapter, and the toolbar's back icon also closes the dialog.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.area

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.dadaabcstudent.model.Area
import com.torletec.zhuozan.dadaabcstudent.model.SupportArea
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.common_layout_support_area.*

class SupportAreaDialogFragment : BaseDialogFragment() {

    // Optional; when it is unset, picking an area only closes the dialog.
    var areaChosenCallback: ((Area) -> Unit)? = null
    private var hottestAreas: ArrayList<Area>? = null

    private val areaList = SupportArea().getSupportAreaList()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Setting the style here puts it in place before the dialog is built later in the
        // lifecycle.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.common_PopupAdDialogTopInBottomOut)
        super.onCreate(savedInstanceState)
        //热门地区
        hottestAreas = arguments?.getParcelableArrayList("popular_countries_regions")
        hottestAreas?.let {
            // Inserting at index 0 keeps the popular areas above the full list, and nothing
            // removes entries that appear in both.
            areaList.addAll(0, it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_layout_support_area, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Without an attached activity, no layout manager or adapter is set.
        activity?.let { activity ->
            view.findViewById<RecyclerView>(R.id.supportAreaRecyclerView).apply {
                layoutManager = LinearLayoutManager(activity)
                BestChoiceAdapter(activity, areaList).let {
                    it.setOnAreaChosenListener { area ->
                        areaChosenCallback?.invoke(area)
                        // The callback runs first, so the listener sees the area while the
                        // fragment is still shown.
                        dismiss()
                    }
                    adapter = it
                }
            }
        }

        dadaToolbar.setNavigationIcon(R.mipmap.common_ic_area_return)
        dadaToolbar.setNavigationOnClickListener { dismiss() }
        dadaToolbar.setTitle(getString(R.string.common_chose_area))
        super.onViewCreated(view, savedInstanceState)
    }

}
