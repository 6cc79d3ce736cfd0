/*
 * Works out where follow-read recordings are stored: a per-user folder under the app root that is
 * created when it is missing, plus one file name per sentence.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate

import android.content.Context
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadData
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadParagraphs
import com.torletec.zhuozan.framwork.helper.FileHelper
import java.io.File

object FollowReadDetailsRecordPathFactory {

    fun createRootPath(context: Context, account: Account?): String {
        // With no account or no mobile, recordings go into the shared noUser folder.
        val mobile = account?.mobile ?: "noUser"
        val path = FileHelper.getRootDir(context) + "/FollowReadRecord/" + mobile + "/"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    fun createFileName(model: FollowReadData, itemData: FollowReadParagraphs): String {
        // For example, index 2 gives the encQid followed by "_2.wav".
        return model.encQid + "_" + itemData.index + ".wav"
    }

}
