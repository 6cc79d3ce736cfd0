/*
 * Collects a name and a picked birthday and hands them to the injected presenter. The presenter
 * answers with completeUserInfoSuccess, which closes the screen, or completeUserInfoFail, which
 * shows a toast and stays. The enter button's listener is attached through bindClickListener,
 * together with a join point that describes that setOnClickListener call. Skip closes the screen
 * without saving.
 */
package com.torletec.zhuozan.dadaabcstudent.account.completeinfo

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import kotlinx.android.synthetic.main.account_activity_complete_info.*
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * After sign-up: the new student's name and birthday, then on into the app.
 */
class CompleteInfoActivity : BaseActivity(), Injectable, CompleteInfoContract.View {

    /**
     * Set by injection through Injectable, and CompleteInfoPresenterProvidesFactory supplies its
     * type; reading it before injection throws.
     */
    @Inject
    lateinit var presenter: CompleteInfoContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_complete_info)
        registerBirthdayView.setOnClickListener { pickBirthday() }
        val enterListener = View.OnClickListener {
            val name = registerNameView.text.toString().trim()
            // Sent as the view's current text, which is whatever the layout holds when no date was
            // picked.
            val birthday = registerBirthdayView.text.toString()
            if (name.isEmpty()) {
                ToastHelper.toast(R.string.account_complete_info_name_empty)
            } else {
                presenter.completeUserInfo(name, birthday)
            }
        }
        // Pairs the shared static join point with this activity, the button and the listener for
        // this one call.
        val joinPoint = Factory.makeJP(setOnClickListenerJoinPoint, this, registerEnterView, enterListener)
        bindClickListener(this, registerEnterView, enterListener, joinPoint)
        registerSkipView.setOnClickListener { finish() }
    }

    private fun pickBirthday() {
        val calendar = Calendar.getInstance()
        // The picker opens on today's date six years back. The month it reports is zero-based, so
        // month index 2 and day 7 write "-03-07" after the year. Locale.US keeps the digits ASCII
        // whatever the device locale.
        DatePickerDialog(this, { _, year, month, day ->
            registerBirthdayView.text = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
        }, calendar.get(Calendar.YEAR) - 6, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    override fun completeUserInfoSuccess() {
        finish()
    }

    override fun completeUserInfoFail() {
        ToastHelper.toast(R.string.account_complete_info_failed)
    }

    override fun onDestroy() {
        presenter.unSubscribe()
        super.onDestroy()
    }

    companion object {
        private val setOnClickListenerJoinPoint: JoinPoint.StaticPart

        init {
            // Built once when the class loads: a method-call signature for
            // AppCompatTextView.setOnClickListener(View.OnClickListener), shared by every
            // bindClickListener call; the trailing 30 is passed as it stands.
            val factory = Factory("CompleteInfoActivity.kt", CompleteInfoActivity::class.java)
            setOnClickListenerJoinPoint = factory.makeSJP("method-call",
                    factory.makeMethodSig("1", "setOnClickListener", "androidx.appcompat.widget.AppCompatTextView",
                            "android.view.View\$OnClickListener", "l", "", "void"), 30)
        }

        /** The "enter" button's click, bound where the click trackers join it (see CompleteInfoClickClosure). */
        @JvmStatic
        fun bindClickListener(activity: CompleteInfoActivity, view: AppCompatTextView, listener: View.OnClickListener, joinPoint: JoinPoint) {
            view.setOnClickListener(listener)
        }
    }
}
