/*
 * Shows a bottom-sheet grid of share targets built from an array of integer codes and reports the
 * tapped code through a callback. The layout is set in the initializer so the views exist when
 * onCreate looks them up. onCreate wires the cancel button, sizes the grid, attaches the adapter
 * and handles item clicks. A click passes the code at that position to onPlatformSelect, then
 * posts a dismiss. The nested adapter maps each code to an icon and a label.
 */
package com.torletec.zhuozan.share

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.LinearLayout

import com.example.share.R

/**
 * The order of platforms is the order of the grid cells, and a clicked position indexes straight
 * back into this array.
 */
class SharePlatformDialog(context: Context, private val platforms: Array<Int>) :
    BottomSheetDialog(context) {

    init {
        setContentView(R.layout.layout_share_platform_dialog)
    }

    /**
     * Optional; when it is null a tap still closes the dialog, but no code is reported.
     */
    var onPlatformSelect: PlatformSelectCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<AppCompatButton>(R.id.shareCancelButton)!!.setOnClickListener {
            dismiss()
        }
        // With AUTO_FIT and a fixed column width, the grid fits as many share_board_size columns
        // as the width allows and stretches them to fill any leftover space.
        findViewById<GridView>(R.id.sharePlatformsGridView)!!.numColumns = GridView.AUTO_FIT
        findViewById<GridView>(R.id.sharePlatformsGridView)!!.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        findViewById<GridView>(R.id.sharePlatformsGridView)!!.columnWidth = context.resources.getDimensionPixelSize(R.dimen.share_board_size)
        findViewById<GridView>(R.id.sharePlatformsGridView)!!.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        findViewById<GridView>(R.id.sharePlatformsGridView)!!.adapter = SharePlatformsAdapter(context, platforms)
        findViewById<GridView>(R.id.sharePlatformsGridView)!!.setOnItemClickListener { _, _, position: Int, _ ->
            onPlatformSelect?.invoke(this.platforms[position])
            findViewById<GridView>(R.id.sharePlatformsGridView)!!.postDelayed({
                dismiss()
            }, 2)
        }

    }


    /**
     * The resource id is 0 because getView inflates its own row layout and never uses the default
     * one.
     */
    class SharePlatformsAdapter(context: Context, platforms: Array<Int>) : ArrayAdapter<Int>(context, 0, platforms) {

        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A new row is inflated on every call and convertView is ignored, which is why the
            // ViewHolder lint warning is suppressed.
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_share_platform, parent, false)
            val item = getItem(position)
            val iconImageView = itemView.findViewById<AppCompatImageView>(R.id.sharePlatformIconImageView)!!
            val nameTextView = itemView.findViewById<AppCompatTextView>(R.id.sharePlatformNameTextView)!!
            // Platform codes: 1 WeChat, 2 WeChat moments, 3 Weibo, 4 QQ, 5 QQ Zone
            when (item) {
                1 -> {
                    iconImageView.setBackgroundResource(R.mipmap.share_wechat_icon)
                    nameTextView.text = context.getText(R.string.share_text_weixin_key)
                }
                2 -> {
                    iconImageView.setBackgroundResource(R.mipmap.share_weixin_friend_circle_icon)
                    nameTextView.text = context.getText(R.string.share_text_weixin_circle_key)
                }
                3 -> {
                    iconImageView.setBackgroundResource(R.mipmap.share_weibo_icon)
                    nameTextView.text = context.getText(R.string.share_text_sina_key)
                }
                4 -> {
                    iconImageView.setBackgroundResource(R.mipmap.share_qq_icon)
                    nameTextView.text = context.getText(R.string.share_text_qq_key)
                }
                5 -> {
                    iconImageView.setBackgroundResource(R.mipmap.share_qq_zone_icon)
                    nameTextView.text = context.getText(R.string.share_text_qq_zone_key)
                }
            }
            return itemView
        }
    }

}
