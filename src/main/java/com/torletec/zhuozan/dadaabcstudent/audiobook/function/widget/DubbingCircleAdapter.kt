/*
 * Renders each dubbing-circle post in a list. The adapter creates one AudioBookHolder per row and,
 * on every bind, passes it the row's DubbingCircleContent and links the holder's inner callbacks
 * to its own public ones. The holder fills in the avatar, name, time, course card and read/like
 * counts. Liking runs through a throttled click stream that checks login first, then plays a
 * Lottie animation; when the animation ends, the item is marked liked locally. A delete click
 * reports the dub id and the row position outward, and several like outcomes refresh the whole
 * list through loginSuccessCallback.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookUtils
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListActivity
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.LoginHelper
import com.torletec.zhuozan.dadaabcstudent.common.format.PATTERN_NUMBER
import com.torletec.zhuozan.dadaabcstudent.common.format.formatCircleDubTime
import com.torletec.zhuozan.dadaabcstudent.common.format.realImageUrl
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.common.utils.numberFormatFont
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.model.DubbingCircleContent
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.framwork.helper.AppEnvironment
import com.torletec.zhuozan.framwork.helper.NetworkHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.recyclerview.holder.ItemHolder
import com.torletec.zhuozan.widget.toast.toast
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 配音圈
 */
class DubbingCircleAdapter: DaDaAdapter<DubbingCircleContent>() {

    /**
     * Called with (dubId, adapterPosition) when the holder's delete text is clicked, reached
     * through innerDubLikeCallback.
     */
    var unPublishDubCallback:((Int, Int)->Unit)? = null
    /**
     * Called with the dubId as soon as a like animation starts, reached through the holder's
     * innerUnPublishDubCallback.
     */
    var dubLikeCallback:((Int)->Unit)? = null

    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int): ItemHolder<DubbingCircleContent> {
        val view = ViewUtils.inflate(parent, R.layout.audio_book_item_dubbing_circle)
        return AudioBookHolder(view)
    }

    override fun onViewHolderBind(holder: ItemHolder<DubbingCircleContent>, position: Int) {
        // The listeners set up in bind read the holder's callback fields only when a click or
        // animation end fires, so assigning those fields after bind still takes effect.
        holder.bind(dataList[position])
        // This cast holds because onViewHolderCreate returns only AudioBookHolder instances.
        val audioBookHolder = holder as AudioBookHolder
        // adapterPosition is read at click time, so it reflects the row's position then, not at
        // bind.
        audioBookHolder.innerDubLikeCallback = {dubId: Int ->
            unPublishDubCallback?.invoke(dubId, audioBookHolder.adapterPosition)
        }
        // Rebinds every row, which redraws the like state from the data items.
        audioBookHolder.loginSuccessCallback = {
            notifyDataSetChanged()
        }
        audioBookHolder.innerUnPublishDubCallback = {dubId: Int ->
            dubLikeCallback?.invoke(dubId)
        }
    }

    class AudioBookHolder(itemView: View) : ItemHolder<DubbingCircleContent>(itemView) {


        /**
         * Blurred placeholder and error image for the course cover; the 2dp radius is converted to
         * pixels for the current screen density.
         */
        private val imageCircleConfig: ImageOptions = ImageOptions.Builder()
                .setErrorResId(R.mipmap.audio_book_ic_placeholder_circle_dubbing)
                .setPlaceholderResId(R.mipmap.audio_book_ic_placeholder_circle_dubbing)
                .setBlurRadius(DensityUtils.dpToPx(context, 2))
                .build()

        /**
         * Round-cornered options for the student avatar.
         */
        private val imageConfig: ImageOptions = ImageOptions.Builder()
                .setErrorResId(R.mipmap.audio_book_ic_profile_avatar)
                .setPlaceholderResId(R.mipmap.audio_book_ic_profile_avatar)
                .setRoundedCorners(true).build()

        private val headerImageView = itemView.findViewById<AppCompatImageView>(R.id.headerImageView)
        private val nameView = itemView.findViewById<AppCompatTextView>(R.id.nameTextView)
        private val dateView = itemView.findViewById<AppCompatTextView>(R.id.dateTextView)
        private val bookImageView = itemView.findViewById<AppCompatImageView>(R.id.bookImageView)
        private val bookContentView = itemView.findViewById<AppCompatTextView>(R.id.bookContent)
        private val readNumView = itemView.findViewById<AppCompatTextView>(R.id.readNum)
        private val likeNumView = itemView.findViewById<AppCompatTextView>(R.id.likeNum)
        private val likeIconView = itemView.findViewById<LottieAnimationView>(R.id.likeIcon)
        private val likeLayout = itemView.findViewById<LinearLayout>(R.id.likeLayout)
        private val bookLayout = itemView.findViewById<LinearLayout>(R.id.bookLayout)
        /**
         * False from the moment a like animation starts until it ends; a click seen while false is
         * ignored, so one like cannot start twice.
         */
        private var animatorEnd = true
        private val deleteDubItemTextView = itemView.findViewById<AppCompatTextView>(R.id.deleteDubItemTextView)

        var innerDubLikeCallback: ((Int) -> Unit)? = null

        var loginSuccessCallback: (()->Unit)? = null

        var innerUnPublishDubCallback :((Int) -> Unit)? = null

        init {
            // The animation is loaded once per holder; bind only changes its speed and progress.
            likeIconView.setAnimation("lottie/audio_book_like.json")
        }

        override fun bind(dubbingCircleContent: DubbingCircleContent) {
            super.bind(dubbingCircleContent)
            ImageLoader.load(dubbingCircleContent.studentLogo.realImageUrl(), headerImageView, imageConfig)
            nameView.text = dubbingCircleContent.studentShowName
            // createTime is in seconds and is turned into milliseconds. Converting to Long first
            // keeps the product from overflowing Int, e.g. 90 becomes 90000.
            dateView.text = formatCircleDubTime(dubbingCircleContent.createTime.toLong() * 1000L)
            val bookContentStr = String.format(context.getString(R.string.audio_book_circle_of_dubbing_book_content), dubbingCircleContent.studentShowName, dubbingCircleContent.courseShowName)
            val bookContentSpan = SpannableString(bookContentStr)
            if (AppEnvironment.getLocale() == "en_US") {
                // This assumes the formatted text ends with the course name. If the text were "Tom
                // dubbed Frozen" (17 chars) with course "Frozen" (6 chars), the italic span would
                // cover 11..17.
                bookContentSpan.setSpan(StyleSpan(Typeface.ITALIC), bookContentStr.length - dubbingCircleContent.courseShowName.length, bookContentStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            bookContentView.text = bookContentSpan
            ImageLoader.load(dubbingCircleContent.courseCover.realImageUrl(), bookImageView, imageCircleConfig)
            val readNumStr = String.format(context.getString(R.string.audio_book_dubbing_read_num), AudioBookUtils.processReadCount(itemView.context, dubbingCircleContent.readerNum))
            // 数字部分单独设置样式
            var numbers: ArrayList<String>? = null
            // Every match of PATTERN_NUMBER is collected. The list stays null when nothing
            // matches, and then the text is set without styling.
            if (!TextUtils.isEmpty(readNumStr)) {
                val matcher = PATTERN_NUMBER.matcher(readNumStr)
                while (matcher.find()) {
                    if (numbers == null) {
                        numbers = ArrayList()
                    }
                    numbers.add(matcher.group())
                }
            }
            if (numbers == null) {
                readNumView.text = readNumStr
            } else {
                val transaction = SpannableStringTransaction(readNumView).appendText(readNumStr)
                val numberSpan = SpannableStringTransaction.createTypeFaceSpan()
                // Each matched substring is given the typeface span by text; all of them are
                // applied together on commit.
                for (number in numbers) {
                    transaction.setTextSpans(number, numberSpan)
                }
                transaction.commit()
            }

            likeNumView.text = AudioBookUtils.processReadCount(itemView.context, dubbingCircleContent.likes)
            // A speed of 0 stops playback from moving on. setLiked then sets the progress to the
            // last frame (liked) or the first frame (not liked).
            likeIconView.speed = 0f
            setLiked(dubbingCircleContent.isLiked, dubbingCircleContent.likes)
            // A recycled holder may still carry the previous item's listener or a running
            // animation. Both are cleared so the end handler only ever updates this item.
            likeIconView.removeAllAnimatorListeners()
            likeIconView.cancelAnimation()

            likeIconView.addAnimatorListener(object: AnimatorListenerAdapter(){
                // Runs only after a like was started below. It refreshes the list, re-enables
                // clicks, adds one to the local count and shows the liked state; e.g. 12 likes
                // become 13.
                override fun onAnimationEnd(animation: Animator?) {
                    loginSuccessCallback?.invoke()
                    animatorEnd = true
                    dubbingCircleContent.isLiked = true
                    dubbingCircleContent.likes = dubbingCircleContent.likes + 1
                    setLiked(true, dubbingCircleContent.likes)
                }
            })

            // Clicks arriving within 1000 ms of an accepted click are dropped. Each accepted click
            // is mapped to the login check's Boolean result.
            RxView.clicks(likeLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .flatMap {
                        // The holder's context must be an Activity, or this cast throws.
                        LoginHelper().checkLogin(context as Activity, fromPage = "配音圈-点赞")
                    }.subscribe {logged: Boolean ->
                        if (logged) {
                            // A like is refused on the student's own dub, while an animation is
                            // still running, or when getAPNType reports -1. The list is still
                            // refreshed in each case.
                            if (AccountManager.accountId == dubbingCircleContent.studentId || !animatorEnd || NetworkHelper.getAPNType(context) == -1){
                                loginSuccessCallback?.invoke()
                                return@subscribe
                            }
                            // A repeat like only shows a toast and changes no counts.
                            if (dubbingCircleContent.isLiked) {
                                loginSuccessCallback?.invoke()
                                val noticeStr = context.getString(R.string.audio_book_already_give_like)
                                ToastHelper.toast(noticeStr)
                                return@subscribe
                            }
                            likeIconView.speed = 1.0f
                            likeIconView.playAnimation()
                            animatorEnd = false
                            // Reports the like outward right away, before the animation finishes
                            // and the local count changes.
                            innerUnPublishDubCallback?.invoke(dubbingCircleContent.dubId)
                        }
                    }

            // Only the author of the dub sees the delete text.
            ViewUtils.setVisible(deleteDubItemTextView, dubbingCircleContent.studentId == AccountManager.accountId)

            headerImageView.setOnClickListener {
                jumpToDubbingActivity(dubbingCircleContent.studentId)
            }

            nameView.setOnClickListener {
                jumpToDubbingActivity(dubbingCircleContent.studentId)
            }

            bookLayout.setOnClickListener {
                AudioBookDetailsActivity.navigateDub(context, dubbingCircleContent.dubId)
            }

            // Deletion is reported outward; this holder does not remove the row itself.
            deleteDubItemTextView.setOnClickListener {
                innerDubLikeCallback?.invoke(dubbingCircleContent.dubId)
            }
        }

        private fun jumpToDubbingActivity(studentId: Int) {
            DubbingListActivity.navigationThis(context, studentId)
        }

        private fun setLiked(like: Boolean, likeNum: Int) {
            likeIconView.progress = if (like) 1.0f else 0f
            // The count is styled over its first processReadCountLength(likeNum) characters. The
            // colour switches between primary and gray based on the like state.
            likeNumView.text = AudioBookUtils.processReadCount(itemView.context, likeNum).numberFormatFont(0, AudioBookUtils.processReadCountLength(likeNum))
            likeNumView.setTextColor(ContextCompat.getColor(context, if (like) R.color.common_colorPrimary else R.color.common_dada_gray_7))
        }


    }

}
