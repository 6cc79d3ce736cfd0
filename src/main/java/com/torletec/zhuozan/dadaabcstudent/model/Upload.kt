/*
 * An upload answer in which both levels can be null, so check code before reading data.url.
 */
package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Answer of an upload: code "1" when stored, data.url the file's address.
 */
data class Upload(
        val code: String? = null,
        val message: String? = null,
        val data: UploadData? = null
)

data class UploadData(val url: String? = null)
