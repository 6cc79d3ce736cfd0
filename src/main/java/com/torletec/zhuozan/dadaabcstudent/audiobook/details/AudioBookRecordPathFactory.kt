/*
 * Builds the per-account folder for audio book recordings under FileHelper's root, creating it if
 * it is missing, and names recording files after the course and sound ids.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.details

import android.content.Context
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDetailsModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDetailsModelData
import com.torletec.zhuozan.framwork.helper.FileHelper
import java.io.File

object AudioBookRecordPathFactory {

    fun createRootPath(context: Context, account: Account?) : String{
        // Uses the account's mobile as the folder name, or "noUser" when the account or its mobile
        // is null.
        val path = account?.mobile ?: "noUser"
        val rootPath = FileHelper.getRootPath(context) + "/audioBookRecord/$path/"
        val file = File(rootPath)
        // mkdirs creates any missing parent folders; its result is ignored, and the returned path
        // ends with "/".
        if (!file.exists()){
            file.mkdirs()
        }
        return rootPath
    }

    fun createFileName(model: AudioBookDetailsModel, itemData: AudioBookDetailsModelData) : String{
        // For example, courseId 12 and soundId 3 give "12_3.wav".
        return "${model.courseId}_${itemData.soundId}.wav"
    }
}
