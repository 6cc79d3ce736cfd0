/*
 * Formats phone-number input into groups of 3-4-4 separated by spaces, while keeping the cursor in
 * place. beforeTextChanged records the old length and space count. onTextChanged copies the new
 * text into buffer and decides whether to reformat. afterTextChanged strips spaces, reinserts them
 * and writes the result back with setText. That write fires this watcher again, and the isChanged
 * toggle makes the nested pass skip formatting.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountsignup

import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.widget.EditText

/**
 * @Description 手机号输入框监听
 */
class MobilePhoneWatcher(private val editText: EditText) : TextWatcher {
    private var beforeTextLength = 0
    private var onTextLength = 0
    private var isChanged = false
    private val buffer = StringBuffer()

    private var location = 0 // 保存光标的位置
    private var spacesBefore = 0 // 改变之前的空格数量

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // 输入改变前的长度
        beforeTextLength = s.length
        if (buffer.isNotEmpty()) {
            buffer.setLength(0)
        }
        // 记录空格数量
        spacesBefore = 0
        s.forEach {
            if (it == ' ') {
                spacesBefore++
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        onTextLength = s.length
        buffer.append(s.toString())
        // 长度发生变化且超过2位时，标记为需要格式化，在afterTextChanged里统一处理；
        // 已经处于标记状态时则重置标记
        if (onTextLength != beforeTextLength && onTextLength > 2 && !isChanged) {
            isChanged = true
        } else {
            isChanged = false
        }
    }

    override fun afterTextChanged(s: Editable) {
        if (isChanged) {
            // 记录当前光标的位置
            location = editText.selectionEnd
            var index = 0
            while (index < buffer.length) {
                // 去掉空格
                if (buffer[index] == ' ') {
                    buffer.deleteCharAt(index)
                } else
                    index++
            }

            var offset = 0
            index = 0
            // After the spaces are stripped, inserting at indexes 3 and 8 turns "13812345678" into
            // "138 1234 5678". Incrementing past an inserted space moves on to the digit it
            // displaced.
            while (index < buffer.length) {
                // 第4位，第9位的位置插入空格
                if (index == 3 || index == 8) {
                    buffer.insert(index, ' ')
                    // 光标之前插入的空格计入偏移量
                    if (location >= index) {
                        offset++
                    }
                }
                index++
            }
            // 插入的空格多于原有空格时，光标相应后移
            if (offset > spacesBefore) {
                location += (offset - spacesBefore)
            }

            val chars = CharArray(buffer.length)
            buffer.getChars(0, buffer.length, chars, 0)
            val str = buffer.toString()
            // Keeps the cursor within the rebuilt text, which can be shorter than the old cursor
            // index.
            if (location > str.length)
                location = str.length
            else if (location < 0) {
                location = 0
            }

            editText.setText(str)
            try {
                Selection.setSelection(editText.text as Spannable, location)
            } catch (ex: Exception) {

            }
            isChanged = false

        }
    }

}
