/*
 * Shows a full-style dialog that lists areas to choose from. When the arguments carry a
 * "popular_countries_regions" parcelable list, onCreate puts those entries at the front of the
 * area list before any view exists. onViewCreated then connects a RecyclerView adapter whose
 * selection passes the chosen Area to the optional callback and dismisses the dialog, and it sets
 * up the toolbar's back icon and title. Views are found through a per-id cache that onDestroyView
 * empties.
 */
package com.torletec.zhuozan.dadaabcstudent.account.widget

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.widget.area.BestChoiceAdapter
import com.torletec.zhuozan.dadaabcstudent.model.Area
import com.torletec.zhuozan.dadaabcstudent.model.SupportArea
import com.torletec.zhuozan.widget.DadaToolbar

class SupportAreaDialogFragment : DialogFragment() {
    
    /**
     * Built when the fragment is constructed and then changed in place by onCreate, so it must be
     * a mutable list.
     */
    private val areaList = SupportArea().getSupportAreaList()
    
    private var hottestAreas: ArrayList<Area>? = null
    
    private var areaChosenCallback: ((area: Area) -> Unit)? = null
    
    private var viewCache: HashMap<Int, View?>? = null
    
    // Looks up a view in the fragment's layout and caches it until the view is destroyed.
    fun <T : View> getViewById(@IdRes id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A cached null counts as a miss, so an id with no matching view is looked up again on
        // every call; while this.view is null nothing is cached.
        if (view == null) {
            view = this.view?.let {
                val findViewById = it.findViewById<View>(id)
                viewCache!![id] = findViewById
                findViewById
            }
        }
        // The generic cast is not checked here, so a wrong T only fails where the caller uses the
        // result.
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }
    
    fun clearViewCache() {
        viewCache?.clear()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_layout_support_area, container, false)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache stops views from a destroyed layout being returned after the view is
        // recreated.
        clearViewCache()
    }
    
    fun getAreaChosenCallback(): ((area: Area) -> Unit)? {
        return this.areaChosenCallback
    }
    
    fun setAreaChosenCallback(value: ((area: Area) -> Unit)?) {
        this.areaChosenCallback = value
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before the dialog is created later in the lifecycle.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PopupAdDialogTopInBottomOut)
        super.onCreate(savedInstanceState)
        hottestAreas = arguments?.getParcelableArrayList("popular_countries_regions")
        if (hottestAreas != null) {
            // Inserting at index 0 keeps the popular areas on top, for example 2 popular plus 50
            // supported gives 52 rows with the popular ones at positions 0 and 1. An area in both
            // lists appears twice.
            areaList.addAll(0, hottestAreas!!)
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an activity the list is left empty, but the toolbar is still set up.
        activity?.let { activity ->
            val supportAreaRecyclerView = getViewById<RecyclerView>(R.id.supportAreaRecyclerView)
            supportAreaRecyclerView!!.layoutManager = LinearLayoutManager(activity)
            val supportAreaAdapter = BestChoiceAdapter(activity, areaList)
            getViewById<RecyclerView>(R.id.supportAreaRecyclerView)!!.adapter = supportAreaAdapter
            // The callback is read when a selection happens, so one set after the view is created
            // still takes effect.
            supportAreaAdapter.setOnAreaChosenListener { area ->
                areaChosenCallback?.invoke(area)
                this.dismiss()
            }
        }
        getViewById<DadaToolbar>(R.id.dadaToolbar)!!.setNavigationIcon(R.mipmap.ic_area_return)
        getViewById<DadaToolbar>(R.id.dadaToolbar)!!.setNavigationOnClickListener {
            this@SupportAreaDialogFragment.dismiss()
        }
        getViewById<DadaToolbar>(R.id.dadaToolbar)!!.title = getString(R.string.login_chose_area)
        super.onViewCreated(view, savedInstanceState)
    }
    
    fun show(manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        transaction.add(this, "SupportAreaDialogFragment")
        // This lets show run after the state has been saved, but the dialog can then be lost if
        // the activity is restored.
        transaction.commitAllowingStateLoss()
    }
}
