/*
 * Default handling for collect and uncollect outcomes of a CollectionView: each outcome shows a
 * fixed toast, and both success paths also broadcast an action_thematic_collection_changed intent
 * through DadaEventHelper. The intent carries the lesson's course category id and its
 * isCollection() value, while failure paths only toast.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.widget

import android.content.Intent
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.model.IThematicLesson
import com.torletec.zhuozan.dadaabcstudent.reservation.R
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.widget.toast.BaseToast
import java.io.Serializable

/**
 * @Description : 处理收藏和取消收藏的回调默认实现
 */
class SimpleCollectionCallback : CollectionView.CollectionCallBack {

    override fun onCollectionSuccess(thematicLesson: IThematicLesson?) {
        ToastHelper.toast(R.string.reservation_collect_success)
        val intent = Intent()
        intent.action = "action_thematic_collection_changed"
        // With a null lesson both extras become null, yet the intent is still sent.
        intent.putExtra("key_thematic_collection", thematicLesson?.courseCategoryId() as Serializable?)
        // The status is whatever isCollection() reports when the callback runs; this method does
        // not set it.
        intent.putExtra("key_thematic_collection_status", thematicLesson?.isCollection() as Serializable?)
        DadaEventHelper.send(intent)

    }

    override fun onCollectionFail(thematicLesson: IThematicLesson?, it: RpcHttpException?) {
        ToastHelper.toast(R.string.reservation_collect_failed)
    }

    override fun onCancelCollectionSuccess(thematicLesson: IThematicLesson?) {
        ToastHelper.toast(R.string.reservation_uncollect_success)
        val intent = Intent()
        intent.action = "action_thematic_collection_changed"
        // Same action and extras as the collect path, so receivers can tell the two apart only by
        // the status extra.
        intent.putExtra("key_thematic_collection", thematicLesson?.courseCategoryId() as Serializable?)
        intent.putExtra("key_thematic_collection_status", thematicLesson?.isCollection() as Serializable?)
        DadaEventHelper.send(intent)
    }

    override fun onCancelCollectionFail(thematicLesson: IThematicLesson?, it: RpcHttpException?) {
        ToastHelper.toast(R.string.reservation_uncollect_failed)
    }

}
