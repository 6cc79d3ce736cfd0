/*
 * Lays out a horizontally scrolling row of introduction cards. The constructor creates one
 * horizontal LinearLayout as the scroll view's only child. setupIntroduces clears that child, then
 * inflates, fills and adds one HomeIntroduceItemView per item at a fixed 140dp width. A tap on a
 * card's play icon is reported through introduceClickCallback with the item's position and the
 * item itself.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback2
import com.torletec.zhuozan.dadaabcstudent.model.IntroduceItem
import com.torletec.zhuozan.widget.DensityUtils

/**
 * introduce : 首页教室介绍view
 */
class HomeIntroduceLayout : HorizontalScrollView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

        //初始化内容布局
        contentLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }

        //添加布局到 HorizontallyScrollView
        addView(contentLayout)
    }

    //内容布局
    private val contentLayout: LinearLayout

    /**
     * 内容点击事件
     * index:点击的位置
     * introduce: 点击的数据
     */
    var introduceClickCallback: DadaCallback2<Int, IntroduceItem, Unit>? = null

    fun setupIntroduces(introduces: List<IntroduceItem>) {
        // Clearing first makes each call replace the row rather than append to it; an empty list
        // leaves the row empty.
        contentLayout.removeAllViews()
        introduces.forEachIndexed { index, introduce ->
            val introduceView = LayoutInflater.from(context).inflate(R.layout.layout_introduce_item, this, false) as HomeIntroduceItemView
            introduceView.setupIntroduce(introduce)
            introduceView.findViewById<AppCompatImageView>(R.id.introducePlayView).apply {
                setOnClickListener {
                    // The callback is read at tap time, so it can also be assigned after
                    // setupIntroduces.
                    introduceClickCallback?.invoke(index, introduce)
                }
            }
            //获取宽
            val width = DensityUtils.dpToPxFloat(context, 140f).toInt()

            //定义参数
            val contentLayoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                //适配宽
                marginEnd = DensityUtils.dpToPxInt(context, if (index == introduces.size - 1) 20 else 0)
                // With three items the start and end margins in dp are 20/0, 12/0 and 12/20; a
                // single item gets 20 on both sides.
                marginStart = DensityUtils.dpToPxInt(context, if (index == 0) 20 else 12)
            }

            contentLayout.addView(introduceView, contentLayoutParams)
        }

    }
}
