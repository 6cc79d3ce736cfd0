/*
 * Hosts a TabLayout tied to a ViewPager with three tabs of asked questions, each backed by a
 * MyProblemFragment. initData must run before initView, because the fragment count and the adapter
 * titles both come from the titles list.
 */
package com.torletec.zhuozan.dadaabcstudent.myProblem

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.widget.statusbar.StatusBarHelper
import com.google.android.material.tabs.TabLayout
import com.torletec.zhuozan.widget.tablayout.TabFragmentAdapter
import kotlinx.android.synthetic.main.activity_myproblem.*

/**
 * 我问过的问题activity
 */
class MyProblemActivity : BaseActivity() {

    //tab标题
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<MyProblemFragment>()
    private lateinit var adapter: TabFragmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets a transparent status bar color before the layout is inflated.
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, android.R.color.transparent), 0x42)
        setContentView(R.layout.activity_myproblem)
        initData()
        initView()
    }

    private fun initData() {
        //存放标题的集合
        titles.add(getString(R.string.myProblem_inprogress))
        titles.add(getString(R.string.myProblem_need_confirmed))
        titles.add(getString(R.string.myProblem_complete))
    }

    private fun initView(){

        // Builds one fragment per title with getInstance(index+1), so tabs 0, 1 and 2 get
        // arguments 1, 2 and 3, in the same order as the titles.
        var index = 0
        val count = titles.size
        //根据标签来创建Fragment
        while (index<count) {
            fragments.add(MyProblemFragment.getInstance(index+1))
            index+=1
        }

        // The adapter receives a new list and a new array, so later changes to fragments or titles
        // do not reach it.
        adapter = TabFragmentAdapter(supportFragmentManager, fragments.toList(), titles.toTypedArray())
        myProblemTab.tabGravity = TabLayout.GRAVITY_FILL
        myProblemPager.adapter = adapter
        // A limit equal to the tab count keeps every page alive while switching tabs, so no
        // fragment is rebuilt.
        myProblemPager.offscreenPageLimit = titles.size
        //设置关联
        myProblemTab.setupWithViewPager(myProblemPager)
        //设置默认页面
        myProblemPager.currentItem = 0

    }


}
