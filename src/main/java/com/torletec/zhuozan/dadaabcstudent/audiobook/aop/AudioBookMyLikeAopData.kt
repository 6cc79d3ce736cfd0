/*
 * Builds tracking parameter maps for favourites and recommendation clicks. The item-click builders
 * share the keys entrance, channel_name and name: the channel is always "DaDaAPP", name comes from
 * the model's courseName, and only the entrance label differs between them.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

import android.content.Context

import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListSelectModel
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListActivity
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookPictureRecommendModel

object AudioBookMyLikeAopData {


    /**
     * Used for the button click, while the next builder covers the refresh button and sets a
     * different location label.
     */
    fun createAudioBookLikeActivityBtnClickAopData(): Map<String, String> {
        return mapOf(
            "location_str" to "我的收藏"
        )
    }

    fun createAudioBookLikeActivityRefreshBtnClickAopData(): Map<String, String> {
        return mapOf(
            "location_str" to "我的收藏推荐"
        )
    }

    /**
     * Same keys as the picture-like builder below; only the entrance label tells the two list
     * sources apart.
     */
    fun createAudioBookMyLikeItemClickAopData(model: MyPictureLikesListSelectModel): Map<String, String> {
        return mapOf(
            "entrance" to "我的收藏列表页",
            "channel_name" to "DaDaAPP",
            "name" to model.courseName
        )
    }


    fun createAudioBookPictureRecommendItemClickAopData(
        context: Context,
        model: AudioBookPictureRecommendModel
    ): Map<String, String> {
        // The entrance label follows the runtime type of context, so any context other than these
        // two activities, such as an application context, gets the fallback label.
        val entrance = when (context) {
            is PictureBookListActivity -> "我的绘本推荐"
            is MyPictureLikesListActivity -> "我的收藏推荐"
            else -> "其他"
        }

        return mapOf(
            "entrance" to entrance,
            "channel_name" to "DaDaAPP",
            "name" to model.courseName
        )
    }

    fun createAudioBookMyPictureLikeItemClickAopData(model: MyPictureLikesListSelectModel): Map<String, String> {
        return mapOf(
            "entrance" to "我的绘本收藏模块",
            "channel_name" to "DaDaAPP",
            "name" to model.courseName
        )
    }
}
