/*
 * A bottom-sheet dialog shows one follow-read keyword's word and translation. Taps on the word or
 * its audio icon pass the pronunciation to a callback the caller supplies. Callers must set
 * readKeyWord and the listeners before show, because the view is filled only once, in
 * onViewCreated. playAnimation lets the caller start or reset the audio icon while sound plays.
 * Cancel, detach and the close button all go through dismiss, which clears the show flag before
 * onDisMissListener is told.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadKeyword
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 口语follow读 单词释义
 */
class WordParaphraseDialog : BottomSheetDialogFragment() {
    var readKeyWord: FollowReadKeyword? = null
    var onAudioPlayerClickListener: (String) -> Unit = {}
    var onDisMissListener: (WordParaphraseDialog) -> Unit = {}
    /**
     * Set before the transaction commits, so a second show call before the fragment attaches still
     * returns early. dismiss clears it.
     */
    private var isShow: Boolean = false

    fun show(manager: FragmentManager) {
        if (isAdded || isShow) {
            return
        }
        isShow = true
        // The fragment is added only when the manager holds no fragment under this class-name tag.
        if (manager.findFragmentByTag(javaClass.simpleName) == null) {
            val beginTransaction = manager.beginTransaction()
            beginTransaction.remove(this)
            beginTransaction.add(this, javaClass.simpleName)
            beginTransaction.commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.oral_transparentSheetDialog)

    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    override fun onDetach() {
        super.onDetach()
        dismiss()
    }

    /**
     * Clearing isShow here lets the same instance be shown again later.
     */
    override fun dismiss() {
        isShow = false
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        // When the fragment is not attached, this does nothing, so calls from onDetach or repeated
        // dismiss calls never reach the superclass.
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDisMissListener.invoke(this)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.oral_dialog_word_paraphrase, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a null keyword the layout's own texts stay, and only the close button is wired.
        readKeyWord?.let { keyword ->
            requireView().findViewById<TextView>(R.id.tvEn)!!.text = keyword.word
            requireView().findViewById<TextView>(R.id.tvCn)!!.text = keyword.translation
            requireView().findViewById<LottieAnimationView>(R.id.imgAudio)!!
                .setOnClickListener { onAudioPlayerClickListener.invoke(keyword.pronunciation ?: "") }
            requireView().findViewById<TextView>(R.id.tvEn)!!
                .setOnClickListener { onAudioPlayerClickListener.invoke(keyword.pronunciation ?: "") }
        }
        requireView().findViewById<ImageView>(R.id.imgClose)!!.setOnClickListener { dismiss() }
    }


    /**
     * requireView throws if the view does not exist yet or was destroyed. Stopping also resets
     * progress to 0, so the icon shows its first frame.
     */
    fun playAnimation(play: Boolean) {
        if (play) {
            requireView().findViewById<LottieAnimationView>(R.id.imgAudio)!!.playAnimation()
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.imgAudio)!!.cancelAnimation()
            requireView().findViewById<LottieAnimationView>(R.id.imgAudio)!!.progress = 0f
        }
    }

}
