/*
 * Keeps a saved position per course in a SharedPreferences file named from a fixed prefix plus the
 * tag; the companion helper deletes or clears every such file in shared_prefs, covering all tags
 * at once.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework.utils

import android.content.Context
import android.os.Build
import com.torletec.zhuozan.framwork.base.BasePreferenceRepository
import java.io.File

class HomeWorkPreference(context: Context, private val tag: String) : BasePreferenceRepository(context) {

    override val name: String
        get() {
            return "homeWorkProperties_$tag"
        }

    companion object {
        fun clearWithAllUser(context: Context) {//清除所有用户本地数据
            val dataDirPath = File(context.applicationInfo.dataDir, "shared_prefs")
            // listFiles() is null when the directory does not exist yet
            for (file in dataDirPath.listFiles() ?: return) {
                if (file.name.startsWith("homeWorkProperties_")) {
                    // Preference names exclude the .xml extension, so "homeWorkProperties_7.xml"
                    // becomes "homeWorkProperties_7".
                    val fileName = if (file.name.endsWith(".xml")) file.name.substring(0, file.name.length - ".xml".length) else file.name
                    // Deletion needs API 24; older devices only empty the file's contents.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        context.deleteSharedPreferences(fileName)
                    } else {
                        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply()
                    }
                }
            }
        }
    }

    fun savePosition(courseId: Int, position: Int) {
        sharedPreferences.edit().putInt("key_position_$courseId}", position).apply()
    }

    /**
     * Falls back to 0 when nothing was saved for the course.
     */
    fun loadPosition(courseId: Int) = sharedPreferences.getInt("key_position_$courseId}", 0)
}
