/*
 * Builds a vertical bar of four audiobook entry views that each start an activity when clicked.
 * The rankings and dubbing-circle entries open their screens right away. The picture-book and
 * dubbing-list entries first run a login check and open their screen only when that check emits
 * true.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListActivity
import com.torletec.zhuozan.dadaabcstudent.common.LoginHelper

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.audio_book_layout_audio_book_function.view.*

class AudioBookFunctionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Holds what inflate returns, which with attachToRoot set to true is this layout itself, not
    // the inflated child.
    private lateinit var functionView: View

    init {
        orientation = VERTICAL
        // Attaching to this layout is what lets the synthetic accessors below find audioListView
        // and the other entries as children of this view.
        functionView = LayoutInflater.from(context).inflate(R.layout.audio_book_layout_audio_book_function, this, true)

        audioListView.setOnClickListener {
            context.startActivity(Intent(context, DubbingRankingsActivity::class.java))
        }

        audioCircleView.setOnClickListener {
            context.startActivity(Intent(context, CircleOfDubbingActivity::class.java))
        }

        audioPictureView.setOnClickListener {
            // The entrance label goes to the login check as fromPage; a false result does nothing,
            // so the user stays on the current screen.
            requestLogin("有声绘本-我的绘本", Consumer { loginResult ->
                if (loginResult) {
                    PictureBookListActivity.navigate(context)
                }
            })
        }

        audioDubView.setOnClickListener {
            requestLogin("有声绘本-我的配音", Consumer { loginResult ->
                if (loginResult) {
                    DubbingListActivity.navigationThis(context)
                }
            })
        }
    }

    // The host context has to be an Activity, because the cast fails for any other context, for
    // example an application context.
    private fun requestLogin(entranceName: String, onNext: Consumer<Boolean>) {
        LoginHelper().checkLogin(context as Activity, fromPage = entranceName).subscribe(onNext)
    }

}
