/*
 * Holds one follow-read item that Gson fills from JSON and that Android components pass to each
 * other as a Parcelable. init flattens the nested paragraphs into sentenceList and gives each
 * sentence a running realIndex. getParagraph searches by that index, so its lookups depend on init
 * having run. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FollowReadData(
        @SerializedName("averageScore")
        val averageScore: Int,
        @SerializedName("keywords")
        val keywords: List<FollowReadKeyword>?,
        @SerializedName("paragraphs")
        val paragraphs: ArrayList<ArrayList<FollowReadParagraphs>>,

        @SerializedName("questionId")
        val questionId: String,

        @SerializedName("encQid")
        val encQid: String,

        @SerializedName("title")
        val title: String,

        @SerializedName("coverUrl")
        val coverUrl: String,

        var sentenceList: ArrayList<FollowReadParagraphs>?

) : Parcelable {

    // Numbers all sentences across paragraphs in order
    fun init() {
        // Example: paragraphs [[a, b], [c]] numbers a=0, b=1, c=2 and yields sentenceList [a, b,
        // c].
        val temp = ArrayList<FollowReadParagraphs>()
        var counter = 0
        paragraphs.forEach {
            it.forEach {
                it.realIndex = counter++
                temp.add(it)
            }
        }
        // Replaces any earlier list, so calling init again renumbers from 0.
        sentenceList = temp
    }

    //获取所有的句子数量
    fun getParagraphSize(): Int {
        // Counts sentences across all paragraphs, e.g. 3 for [[a, b], [c]], or 0 when paragraphs
        // is empty.
        var size : Int = 0
        paragraphs.forEach {
            size += it.size
        }
        return size
    }

    /**
     * Scans every sentence in order and returns the first whose realIndex equals index, or null
     * when none matches.
     */
    fun getParagraph(index : Int) : FollowReadParagraphs? {
        paragraphs.forEach {
            it.forEach {
                if(it.realIndex == index) return it
            }
        }
        return null
    }

    /**
     * Field order must mirror writeToParcel, and each readString()!! throws if a null string was
     * read.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.createTypedArrayList(FollowReadKeyword.CREATOR),
            ArrayList<ArrayList<FollowReadParagraphs>>().apply { source.readList(this as MutableList<Any?>, FollowReadParagraphs::class.java.classLoader) },
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.createTypedArrayList(FollowReadParagraphs.CREATOR)
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(averageScore)
        writeTypedList(keywords)
        writeList(paragraphs as List<Any?>)
        writeString(questionId)
        writeString(encQid)
        writeString(title)
        writeString(coverUrl)
        writeTypedList(sentenceList)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FollowReadData> = object : Parcelable.Creator<FollowReadData> {
            override fun createFromParcel(source: Parcel) = FollowReadData(source)
            override fun newArray(size: Int) = arrayOfNulls<FollowReadData>(size)
        }
    }
}
