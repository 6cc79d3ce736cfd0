/*
 * Formats reader counts for display, and reports how many digits the formatted count shows. The
 * en_US locale switches to the compact form from 1000, other locales from 10000.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook

import android.content.Context
import com.torletec.zhuozan.framwork.helper.AppEnvironment

object AudioBookUtils {
    /**
     * 处理阅读量单位，超过阈值时按一位小数格式化
     */
    fun processReadCount(context: Context, readerNum: Int) : String {
        val readerNumStr = if(AppEnvironment.getLocale() == "en_US"){
            if(readerNum < 1000){
                readerNum.toString()
            }else{
                // Counts are rounded up to one decimal when the tens digit is nonzero, and the
                // units digit is ignored. For example, 1234 becomes (12 + 1) / 10.0 = 1.3, while
                // 1205 becomes 1.2.
                context.getString(R.string.audio_book_read_num).format((readerNum / 100 + if(readerNum / 10 % 10 > 0) 1 else 0) / 10.0)
            }
        }else{
            if(readerNum < 10000) {
                readerNum.toString()
            }else{
                // Rounding here is decided by the hundreds digit, so 12345 becomes (12 + 1) / 10.0
                // = 1.3.
                context.getString(R.string.audio_book_read_num).format((readerNum / 1000 + if(readerNum / 100 % 10 > 0) 1 else 0) / 10.0)
            }
        }
        return readerNumStr
    }

    /**
     * 获取处理过的阅读量的数字长度，例如1234 -> 返回的是3
     */
    fun processReadCountLength(readerNum: Int) : Int {
        return if(AppEnvironment.getLocale() == "en_US"){
            if(readerNum < 1000){
                readerNum.toString().length
            }else{
                readerNum.toString().length - 1
            }
        }else{
            if(readerNum < 10000) {
                readerNum.toString().length
            }else{
                // For example, 12345 gives 5 - 2 = 3.
                readerNum.toString().length - 2
            }
        }
    }
}
