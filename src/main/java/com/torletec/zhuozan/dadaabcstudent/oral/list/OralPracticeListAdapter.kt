/*
 * Turns each OralPracticeListViewModel into one list row. The adapter inflates the row layout and
 * passes the item at each position to its ViewHolder, which finds its child views once and fills
 * them on every bind. Bind loads the cover image with fixed options, then sets the text. It shows
 * or hides the subtitle, float title and progress row by whether those fields are null, so the
 * factory's nulls decide which parts of a row appear.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.list

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.widgets.OralProgressBar
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.util.inflate
import com.torletec.zhuozan.framwork.util.setVisible
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.recyclerview.holder.ItemHolder
import com.torletec.zhuozan.widget.banner.RatioImageView

class OralPracticeListAdapter : DaDaAdapter<OralPracticeListViewModel>() {

    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int): ItemHolder<OralPracticeListViewModel> {
        return ViewHolder(parent.inflate(R.layout.oral_item_oral_practice_list))
    }

    override fun onViewHolderBind(holder: ItemHolder<OralPracticeListViewModel>, position: Int) {
        // dataList is indexed directly, so position must lie within its bounds.
        holder.bind(dataList[position])
    }

    class ViewHolder(itemView: View) : ItemHolder<OralPracticeListViewModel>(itemView) {

        /**
         * Lookups run once per holder, and the !! makes a layout missing any of these ids fail
         * when the holder is built, not later on bind.
         */
        private val titleView = itemView.findViewById<TextView>(R.id.tvTitle)!!
        private val subTitleView = itemView.findViewById<TextView>(R.id.tvSubTitle)!!
        private val floatTitleView = itemView.findViewById<TextView>(R.id.tvFloatTitle)!!


        private val progressLayout = itemView.findViewById<LinearLayout>(R.id.layoutProgress)!!
        private val progressBar = itemView.findViewById<OralProgressBar>(R.id.progressBar)!!
        private val progressTextView = itemView.findViewById<TextView>(R.id.tvProgress)!!

        private val imageView = itemView.findViewById<RatioImageView>(R.id.imageView)!!

        override fun bind(itemData: OralPracticeListViewModel) {
            val imageUrl = itemData.imageUrl
            // The same placeholder drawable is shown both while loading and after a failed load.
            val placeholder = DrawableLoader.loadDadaPlaceHolder(context)
            val errorDrawable = DrawableLoader.loadDadaPlaceHolder(context)
            // The image is loaded with the app-wide context instead of the holder's own context.
            val appContext = CommonHelper.context
            val options = ImageOptions.Builder()
                    .setPlaceholder(placeholder)
                    .setError(errorDrawable)
                    .setBlurRadius(0)
                    .setRoundedCorners(false)
                    .build()
            // A null URL skips the load call entirely and leaves the image view as it is.
            if (imageUrl != null) {
                if (options == null) {
                    ImageLoader.load(appContext, imageUrl.realH5Url(), imageView)
                } else {
                    ImageLoader.load(appContext, imageUrl.realH5Url(), imageView, options)
                }
            }
            titleView.text = itemData.title
            // The text is assigned even when it is null, after visibility has been set from the
            // same null test.
            subTitleView.setVisible(itemData.subTitle != null)
            subTitleView.text = itemData.subTitle
            floatTitleView.setVisible(itemData.floatTitle != null)
            floatTitleView.text = itemData.floatTitle
            // Row visibility follows progressMax alone, while the bar and label are filled only
            // when progress is also present; for example, progress 3 with max 10 gives "3/10".
            progressLayout.setVisible(itemData.progressMax != null)
            itemData.progress?.let { progress ->
                itemData.progressMax?.let { max ->
                    progressBar.setMax(max)
                    progressBar.setProgress(progress)
                    progressTextView.text = String.format("%d/%d", progress, max)
                }

            }


        }
    }

}
