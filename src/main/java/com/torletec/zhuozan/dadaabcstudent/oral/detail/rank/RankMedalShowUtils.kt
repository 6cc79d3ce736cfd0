/*
 * Shows a ranking as either a medal image or text, never both. Ranks 1, 2 and 3 show their medal
 * drawable and hide the number, and any other rank hides the medal and shows the number.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank

import android.widget.ImageView
import android.widget.TextView
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.framwork.util.ViewUtils

object RankMedalShowUtils {
    fun showRankMedalView(
        ranking: Int,
        rankTextView: TextView,
        medalImageView: ImageView
    ) {
        when(ranking) {
            1 -> {
                ViewUtils.setVisible(medalImageView, true)
                ViewUtils.setVisible(rankTextView, false)
                medalImageView.setImageResource(R.mipmap.oral_ic_medal_no1)
            }
            2 -> {
                ViewUtils.setVisible(medalImageView, true)
                ViewUtils.setVisible(rankTextView, false)
                medalImageView.setImageResource(R.mipmap.oral_ic_medal_no2)
            }
            3 -> {
                ViewUtils.setVisible(medalImageView, true)
                ViewUtils.setVisible(rankTextView, false)
                medalImageView.setImageResource(R.mipmap.oral_ic_medal_no3)
            }
            else -> {
                ViewUtils.setVisible(medalImageView, false)
                ViewUtils.setVisible(rankTextView, true)
                rankTextView.text = "$ranking"
            }
        }
    }
}
