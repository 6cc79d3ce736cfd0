/*
 * Builds the string maps of tracking properties for collection events; both helpers set the "name"
 * key, and only the first also sets "location_str".
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

class AudioBookCollectionAopData {
    companion object {
        fun createCollectionAopData(courseName: String, locationStr: String): Map<String, String> {
            return mapOf("name" to courseName, "location_str" to locationStr)
        }

        fun createCollectionTopicAopData(title: String): Map<String, String> {
            return mapOf("name" to title)
        }
    }
}
