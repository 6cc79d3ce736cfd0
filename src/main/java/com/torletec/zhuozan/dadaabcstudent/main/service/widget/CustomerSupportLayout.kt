/*
 * Shows a support contact card built from a CounselorOrAssistantInfo and wires up its two actions.
 * The init block inflates the layout and keeps the child views, so fillView only sets content.
 * Each fillView call loads the avatar, sets the title and name text, and replaces both click
 * listeners. Tapping the WeChat view copies the id to the clipboard. Tapping the phone view shows
 * a confirm dialog, and confirming asks for CALL_PHONE, then either dials or shows a settings
 * prompt.
 */
package com.torletec.zhuozan.dadaabcstudent.main.service.widget

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CommonDialogHelper
import com.torletec.zhuozan.dadaabcstudent.model.CounselorOrAssistantInfo
import com.torletec.zhuozan.framwork.helper.PermissionHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.toast.BaseToast

class CustomerSupportLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Filled in init and only used through ?., so an id missing from the layout leaves that part
     * blank instead of throwing.
     */
    private var titleView: TextView? = null
    private var avatarView: ImageView? = null
    private var nameView: TextView? = null
    private var weChatView: View? = null
    private var phoneView: View? = null


    init {
        // Inflates with this view as root and attaches the result, so the findViewById calls below
        // search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.layout_customer_support, this)

        titleView = findViewById(R.id.customerSupportTitle)
        avatarView = findViewById(R.id.customerSupportAvatar)
        nameView = findViewById(R.id.customerSupportName)
        phoneView = findViewById(R.id.customerSupportPhone)
        weChatView = findViewById(R.id.customerSupportWeChat)
    }

    /**
     * The lint check is silenced because the ACTION_CALL start below only runs after
     * PermissionHelper reports the permission as granted.
     */
    @SuppressLint("MissingPermission")
    fun fillView(
        supportInfo: CounselorOrAssistantInfo,
        defaultImage: Int
    ) {
        // The same gray circle is used while loading and on failure.
        val options = ImageOptions.Builder()
            .setErrorResId(R.drawable.placeholder_circle_gray)
            .setPlaceholderResId(R.drawable.placeholder_circle_gray)
            .build()
        avatarView?.apply {
            with (supportInfo) {
                // An empty avatar string loads defaultImage as a resource id; any other value is
                // passed through realH5Url before loading.
                if (avatar.isEmpty()) {
                    ImageLoader.loadResource(defaultImage, this@apply, options)
                } else {
                    ImageLoader.load(this@CustomerSupportLayout.context, avatar.realH5Url(), this@apply, options)
                }
            }
        }
        titleView?.text = supportInfo.title
        // Joined with one space, so an empty nameEn leaves a trailing space.
        nameView?.text = "${supportInfo.name} ${supportInfo.nameEn}"
        // Copies the WeChat id to the clipboard
        weChatView?.setOnClickListener {
            val clipboardManager: ClipboardManager? =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // The clip is set even when wechat is empty; only the toast text changes.
            val clipData = ClipData.newPlainText("Label", supportInfo.wechat)
            clipboardManager?.setPrimaryClip(clipData)
            if (supportInfo.wechat.isNotEmpty()) {
                ToastHelper.toast(
                    R.string.service_copy_wechat_succeed
                )
            } else {
                ToastHelper.toast(
                    R.string.service_no_wechat
                )
            }
        }
        phoneView?.setOnClickListener {
            // Only a FragmentActivity can host the dialog; with any other context the tap does
            // nothing.
            val activity = context as? FragmentActivity
            activity?.let {
                // Starts as a no-op and is reassigned inside apply once the dialog exists; the
                // confirm lambda calls dial() when clicked, so it runs this later version.
                var dial: () -> Unit = {}
                CommonDialogHelper.promptDialog(supportInfo.mobile, it.getString(R.string.service_call), 0) { dial() }.apply {
                    dial = {
                            PermissionHelper(activity)
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe {
                                    // Here it is the permission result, not the activity.
                                    if (it) {
                                        val toCall = Intent(
                                            Intent.ACTION_CALL,
                                            Uri.parse("tel:${supportInfo.mobile}")
                                        )
                                        activity.startActivity(toCall)
                                    } else {
                                        PermissionHelper.showGoSettingDialog(
                                            activity,
                                            activity.getString(R.string.permission_call_phone),
                                            false
                                        )
                                    }
                                }
                        }
                    // Shown only after dial has been assigned, so confirming can never reach the
                    // no-op.
                    show(activity.supportFragmentManager)
                }
            }
        }
    }

}
