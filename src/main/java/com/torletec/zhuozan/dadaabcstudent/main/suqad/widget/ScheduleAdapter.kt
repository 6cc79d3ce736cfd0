package com.torletec.zhuozan.dadaabcstudent.main.suqad.widget

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.formatClassRoomURL
import com.torletec.zhuozan.dadaabcstudent.common.format.formatPersonTime
import com.torletec.zhuozan.dadaabcstudent.common.format.formatTimestamp
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.format.toMillis
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.model.SquadClassBind
import com.torletec.zhuozan.dadaabcstudent.model.SquadLesson
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.AppCompatDrawableCenterButton
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DaDaPlaceholderDrawable
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper.JsBridgeHelper
import com.torletec.zhuozan.framwork.imageloader.ImageLoader
import com.torletec.zhuozan.framwork.imageloader.ImageLoaderConfig
import com.torletec.zhuozan.framwork.util.DensityUtils
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

class ScheduleAdapter : DaDaAdapter<SquadLesson>() {

    var bindCallback: DadaCallback1<String, Unit>? = null

    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int) = when (viewType) {
        0 -> ScheduleEmptyHolder(ViewUtils.inflate(parent, R.layout.layout_squad_empty_item))
        2 -> ScheduleBindHolder(
            ViewUtils.inflate(
                parent,
                R.layout.layout_squad_bind_item
            ), bindCallback
        )
        else -> {
            ScheduleHolder(ViewUtils.inflate(parent, R.layout.layout_squad_item))
        }
    }

    override fun onViewHolderBind(holder: ItemHolder<SquadLesson>, position: Int) {
        holder.bind(dataList[position])
    }

    override fun getItemViewTypes(position: Int) = dataList[position].type


    private var emptyView: SquadScheduleEmptyView? = null

    override fun createEmptyView(parent: ViewGroup): View {
        emptyView = ViewUtils.inflate(parent, R.layout.layout_schedule_empty) as SquadScheduleEmptyView
        return emptyView!!
    }

    fun setEmptyViewDesc(desc: String) {
        emptyView?.setDesc(desc)
        emptyView?.setContactViewVisible(false)
    }

    fun setContact(squadClassBind: SquadClassBind, callback: () -> Unit) {
        emptyView?.setDesc(squadClassBind.desc ?: "")
        emptyView?.showContact(squadClassBind.funcDesc, callback)
    }

    override fun createErrorView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.common_view_no_network_layout,
            parent,
            false
        )
        view.setBackgroundColor(Color.TRANSPARENT)
        val constraintLayout: ConstraintLayout = view as ConstraintLayout
        val imageView = constraintLayout.findViewById<View>(R.id.no_network_image)
        imageView.layoutParams = ConstraintLayout.LayoutParams(
            DensityUtils.dp2px(parent.context, 150),
            DensityUtils.dp2px(parent.context, 150)
        )

        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.setVisibility(imageView.id, 0)
        constraintSet.connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.setMargin(imageView.id, ConstraintSet.TOP, DensityUtils.dp2px(imageView.context, 30))
        constraintSet.applyTo(constraintLayout)
        constraintLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return constraintLayout
    }


    class ScheduleEmptyHolder(itemView: View) : ItemHolder<SquadLesson>(itemView)

    class ScheduleBindHolder(
        itemView: View,
        private val bindCallback: DadaCallback1<String, Unit>?
    ) : ItemHolder<SquadLesson>(itemView) {
        override fun bind(item: SquadLesson) {
            itemView.findViewById<AppCompatTextView>(R.id.descTextView).text =
                item.bindTip?.desc
            itemView.findViewById<AppCompatTextView>(R.id.bindingView).text =
                item.bindTip?.funcDesc
            itemView.findViewById<AppCompatTextView>(R.id.bindingView).setOnClickListener {
                item.bindTip?.jumpUrl?.let {
                    bindCallback?.call(it)
                }
            }
        }
    }

    class ScheduleHolder(itemView: View) : ItemHolder<SquadLesson>(itemView) {

        private val placeholderDrawable: DaDaPlaceholderDrawable =
            DrawableLoader.loadDadaPlaceHolder(context, color = 0x11122233)
        private val imageConfig: ImageLoaderConfig? = ImageLoaderConfig.Builder().setError(placeholderDrawable)
            .setPlaceholder(placeholderDrawable).setRoundedCorners(true).build()

        override fun bind(item: SquadLesson) {
            super.bind(item)
            ViewUtils.setVisible(itemView.findViewById(R.id.dateTextView), item.showDateTitle)
            itemView.findViewById<AppCompatTextView>(R.id.dateTextView).text =
                item.startTime?.let { formatPersonTime(it) }
            itemView.findViewById<AppCompatTextView>(R.id.timeTextView).text =
                item.startTime?.let { formatTimestamp(it, "") }
            itemView.findViewById<AppCompatTextView>(R.id.statusTextView).text =
                item.classStatusName

            //加载头像
            val avatarImageView = itemView.findViewById<AppCompatImageView>(R.id.avatarImageView)
            item.teacherAvatar?.let { avatar ->
                if (imageConfig == null) {
                    ImageLoader.load(context, avatar.realH5Url, avatarImageView)
                } else {
                    ImageLoader.load(context, avatar.realH5Url, avatarImageView, imageConfig)
                }
            }

            itemView.findViewById<AppCompatTextView>(R.id.nameTextView).text =
                item.teacherName
            itemView.findViewById<AppCompatTextView>(R.id.unitTextView).text =
                item.courseWareName

            itemView.findViewById<AppCompatTextView>(R.id.tipClassView).text =
                item.classTypeName

            //已扣课时时显示已扣课时view
            ViewUtils.setVisible(itemView.findViewById(R.id.tipDeductView), item.deductClassHour?.let { it < 0 }
                ?: false)

            if (item.canEnterClassRoom()) {
                ViewUtils.setVisible(itemView.findViewById(R.id.countDownView), true)
                ViewUtils.setVisible(itemView.findViewById(R.id.statusTextView), false)
                itemView.findViewById<CountDownView>(R.id.countDownView)
                    .setCountDownTime(item.startTime?.toMillis())
            } else {
                ViewUtils.setVisible(itemView.findViewById(R.id.countDownView), false)
                ViewUtils.setVisible(itemView.findViewById(R.id.statusTextView), true)
            }
            //应用阴影
            itemView.findViewById<ConstraintLayout>(R.id.shadowLayout)
                .let {
                    ShadowStyler.applyShadow(it)
                }

            ViewUtils.setVisible(itemView.findViewById(R.id.squadBadgeLayout), !item.badges.isNullOrEmpty())
            itemView.findViewById<SquadBadgeLayout>(R.id.squadBadgeLayout)
                .setupNavigationBadge(item.badges)

            itemView.findViewById<AppCompatDrawableCenterButton>(R.id.gotoClassroom).apply {
                ViewUtils.setVisible(this, item.canEnterClassRoom())
                setOnClickListener {
                    item.classroomUrl?.run {
                        JsBridgeHelper.gotoClassroomOrientation(
                            this@ScheduleHolder.context,
                            this.formatClassRoomURL(),
                            "1",
                            "{\"hasNavBar\":0,\"hasStatusBar\":0}"
                        )
                    }
                }
            }
            //缺课的情况，隐藏badge和教室按钮,显示右侧文案
            if (item.cancelStatus()) {
                ViewUtils.setVisible(itemView.findViewById(R.id.squadBadgeLayout), false)

                ViewUtils.setVisible(itemView.findViewById(R.id.gotoClassroom), false)

                //显示缺课状态
                ViewUtils.setVisible(itemView.findViewById(R.id.missTextView), true)
                //隐藏箭头指向
                ViewUtils.setVisible(itemView.findViewById(R.id.indicatorView), false)
                //日期时间不需要高亮
                itemView.findViewById<AppCompatTextView>(R.id.dateTextView)
                    .setTextColor(ContextCompat.getColor(context, R.color.dada_gray_3))
                itemView.findViewById<AppCompatTextView>(R.id.timeTextView)
                    .setTextColor(ContextCompat.getColor(context, R.color.dada_gray_3))
                changeStatus(item)
            } else {
                ViewUtils.setVisible(itemView.findViewById(R.id.missTextView), false)
                ViewUtils.setVisible(itemView.findViewById(R.id.statusImageView), false)

                //显示箭头指向
                ViewUtils.setVisible(itemView.findViewById(R.id.indicatorView), !item.classDetailUrl.isNullOrEmpty())
                //日期时间高亮
                itemView.findViewById<AppCompatTextView>(R.id.dateTextView).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.dada_black_1
                    )
                )
                itemView.findViewById<AppCompatTextView>(R.id.timeTextView).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.dada_black_1
                    )
                )
            }
        }

        private fun changeStatus(item: SquadLesson) {
            when (item.classStatus!!) {
                3 -> { //教师取消
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("", item.notNullDeductClassMsg())
                    itemView.findViewById<AppCompatImageView>(R.id.statusImageView)
                        .showSquadImage(R.mipmap.schedule_icon_teacher_cancel)
                }
                4 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("", item.notNullDeductClassMsg())
                    itemView.findViewById<AppCompatImageView>(R.id.statusImageView)
                        .showSquadImage(R.mipmap.schedule_icon_curriculum_adjustment)
                }
                5 -> { //学生请假
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("", item.notNullDeductClassMsg())
                    itemView.findViewById<AppCompatImageView>(R.id.statusImageView)
                        .showSquadImage(R.mipmap.schedule_icon_student_leave)
                }
                6 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("", item.notNullDeductClassMsg())
                    itemView.findViewById<AppCompatImageView>(R.id.statusImageView)
                        .showSquadImage(R.mipmap.schedule_icon_network_failure)
                }
                in 7..10 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("", item.notNullDeductClassMsg())
                    itemView.findViewById<AppCompatImageView>(R.id.statusImageView)
                        .showSquadImage(R.mipmap.schedule_icon_curriculum_adjustment)
                }
                11 -> { //学生失约
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("因学生失约，", item.notNullDeductClassMsg())
                    itemView.findViewById<AppCompatImageView>(R.id.statusImageView)
                        .showSquadImage(R.mipmap.schedule_icon_student_missed)
                }
                12 -> { //课程调整
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("", item.notNullDeductClassMsg())
                    itemView.findViewById<AppCompatImageView>(R.id.statusImageView)
                        .showSquadImage(R.mipmap.schedule_icon_curriculum_adjustment)
                }
                13 -> { //因学生失约，
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("因学生失约，", item.notNullDeductClassMsg())
                    itemView.findViewById<AppCompatImageView>(R.id.statusImageView)
                        .showSquadImage(R.mipmap.schedule_icon_student_missed)
                }
                15 -> { //课程调整
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("", item.notNullDeductClassMsg())
                    itemView.findViewById<AppCompatImageView>(R.id.statusImageView)
                        .showSquadImage(R.mipmap.schedule_icon_curriculum_adjustment)

                }
                16 -> { //教师取消
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("", item.notNullDeductClassMsg())
                    itemView.findViewById<AppCompatImageView>(R.id.statusImageView)
                        .showSquadImage(R.mipmap.schedule_icon_teacher_cancel)

                }
                in 17..24 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("", item.notNullDeductClassMsg())
                    itemView.findViewById<AppCompatImageView>(R.id.statusImageView)
                        .showSquadImage(R.mipmap.schedule_icon_curriculum_adjustment)
                }
                25 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("", item.notNullDeductClassMsg())
                    itemView.findViewById<AppCompatImageView>(R.id.statusImageView)
                        .showSquadImage(R.mipmap.schedule_icon_change_bind)

                }
                in 26..28 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("", item.notNullDeductClassMsg())
                    itemView.findViewById<AppCompatImageView>(R.id.statusImageView)
                        .showSquadImage(R.mipmap.schedule_icon_time_adjustment)
                }
                in 29..33 -> {
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("", item.notNullDeductClassMsg())
                    itemView.findViewById<AppCompatImageView>(R.id.statusImageView)
                        .showSquadImage(R.mipmap.schedule_icon_curriculum_adjustment)
                }
                else -> {
                    itemView.findViewById<AppCompatTextView>(R.id.missTextView)
                        .squadStatusText("", "")
                }
            }
        }
    }
}
