/*
 * Presents a list of ads as a swipeable banner in a frameless, transparent popup that is three
 * quarters of the screen wide. The list arrives in the fragment arguments under the key "ad" and
 * is read in onCreate. onViewCreated wires the banner, its indicator and the close icon, and
 * onStart sets the window size. Any tap on an ad or on the close icon dismisses the popup, and
 * dismissing it, like cancelling it, runs the optional cancel callback.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.main.home.widget.HomeBannerAdapter
import com.torletec.zhuozan.dadaabcstudent.model.Ad
import com.torletec.zhuozan.widget.banner.BannerIndicator
import com.torletec.zhuozan.widget.banner.BannerView
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment

/**
 * JvmOverloads also generates a no-argument constructor, which is used when the system recreates
 * the fragment; cancelCallBack is null in that case.
 */
class PopupAdDialogFragment @SuppressLint("ValidFragment") @JvmOverloads constructor(private var cancelCallBack: (() -> Unit)? = null) : BaseDialogFragment() {

    /**
     * Callers can read it, but it is only set from the arguments in onCreate, and it is null when
     * they carry no "ad" list.
     */
    var ads: List<Ad>? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.PopupAdDialogStyle)
        ads = arguments?.getParcelableArrayList<Ad>("ad")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_ad_fragment, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With a null or empty list, neither the adapter nor the indicator is wired, and only the
        // close icon gets a listener.
        ads?.let { ads ->
            if (ads.isNotEmpty()) {
                val adapter = HomeBannerAdapter(requireActivity(), ads)
                // Ads with a null or empty navigationUrl can still be tapped; they only close the
                // popup without navigating.
                adapter.bannerClickCallback = { _, it ->
                    if (!it.navigationUrl.isNullOrEmpty()) {
                        ActivityHolder.navigate(it.navigationUrl)
                    }
                    dismiss()
                }

                requireView().findViewById<BannerView>(R.id.popupAdBannerView).setAdapter(adapter)
                // The indicator is bound to the same BannerView that received the adapter, so it
                // tracks the ad pages.
                requireView().findViewById<BannerIndicator>(R.id.popupAdBannerIndicator).setViewPager(requireView().findViewById(R.id.popupAdBannerView))
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.popupAdCloseImageView).setOnClickListener { dismiss() }

    }

    override fun onStart() {
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        // Width is 75 percent of the display width, truncated: a screen 1080 pixels wide gives 810
        // pixels. Height wraps the content.
        dialog?.window?.setLayout((metrics.widthPixels * SCREEN_WIDTH_PROPORTION).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        super.onStart()
    }

    override fun dismiss() {
        // Ad taps and the close icon reach this too, so the callback runs before the popup is
        // removed.
        cancelCallBack?.invoke()
        super.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        // A cancel does not go through the dismiss override, so the callback is also invoked here.
        cancelCallBack?.invoke()
        super.onCancel(dialog)
    }

    companion object {
        private const val SCREEN_WIDTH_PROPORTION = 0.75
    }
}
