/*
 * Creates the guide's page fragments and passes each page's animation, texts and position through
 * the fragment's arguments Bundle, which the system restores when it recreates the fragment.
 * create is the only writer of these keys and UserGuideFragment.onViewCreated is the only reader.
 * A page made any other way has no arguments, so requireArguments throws. Each page starts its
 * Lottie animation when it resumes and cancels it when it pauses, so the animation runs only while
 * that page is resumed.
 */
package com.torletec.zhuozan.dadaabcstudent.userguide

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity

/**
 * Builds the pages of the animated first-run guide.
 */
object UserGuideFragmentFactory {

    /**
     * These keys are shared by create and onViewCreated, so a renamed key must change in both
     * places.
     */
    private const val KEY_ANIMATION = "key_animation"
    private const val KEY_TITLE = "key_title"
    private const val KEY_CONTENT = "key_content"
    private const val KEY_INDEX = "key_index"
    private const val KEY_COUNT = "key_count"

    fun create(@RawRes animation: Int, title: String, content: String, index: Int, count: Int): Fragment =
        UserGuideFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_ANIMATION, animation)
                putString(KEY_TITLE, title)
                putString(KEY_CONTENT, content)
                putInt(KEY_INDEX, index)
                putInt(KEY_COUNT, count)
            }
        }

    /**
     * One guide page: its animation plays while the page is shown; the last page has the start
     * button, which opens the main screen and closes the guide.
     */
    class UserGuideFragment : Fragment() {

        /**
         * Kept after onViewCreated so that onResume and onPause can reach the animation; it stays
         * null until the view exists.
         */
        private var lottieView: LottieAnimationView? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_user_guide, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val args = requireArguments()
            lottieView = view.findViewById<LottieAnimationView>(R.id.userGuideLottieView)!!.apply {
                setAnimation(args.getInt(KEY_ANIMATION))
            }
            view.findViewById<AppCompatTextView>(R.id.userGuideSlogan)!!.text = args.getString(KEY_TITLE)
            view.findViewById<AppCompatTextView>(R.id.userGuideContent)!!.text = args.getString(KEY_CONTENT)
            // index is zero-based, so with count 3 only the page with index 2 makes the start
            // button visible.
            if (args.getInt(KEY_INDEX) == args.getInt(KEY_COUNT) - 1) {
                view.findViewById<AppCompatButton>(R.id.userGuideStart)!!.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        startActivity(Intent(requireContext(), MainActivity::class.java))
                        // Finishing the guide's activity keeps the back key from returning to the
                        // guide once the main screen is open.
                        activity?.finish()
                    }
                }
            }
        }

        override fun onResume() {
            super.onResume()
            lottieView?.playAnimation()
        }

        override fun onPause() {
            super.onPause()
            lottieView?.cancelAnimation()
        }
    }
}
