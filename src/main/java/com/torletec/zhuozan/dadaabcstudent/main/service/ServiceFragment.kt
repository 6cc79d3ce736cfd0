/*
 * Shows the service tab by driving a ServicePresenter that is built with this fragment as its
 * view. On first visibility it wires the refresh, chat, badge and account-sync triggers, asks for
 * the local foundation, shows loading and fetches fresh data. The presenter then calls back into
 * showFoundation, showContent, showError and showErrorView. Every fetch goes through
 * fetchServiceInfo, so the VIP flag is read again each time.
 */
package com.torletec.zhuozan.dadaabcstudent.main.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torletec.zhuozan.dadaabcstudent.CustomerServiceHelper
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.main.LazyFragment
import com.torletec.zhuozan.dadaabcstudent.model.ServiceFoundation
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.framwork.util.ViewUtils
import kotlinx.android.synthetic.main.fragment_service.*

/**
 * The service tab: counsellor and class-assistant cards, service badges and the online chat.
 */
class ServiceFragment : LazyFragment(), ServiceContract.View {

    private val presenter: ServiceContract.Presenter = ServicePresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_service, container, false)
    }

    override fun onFragmentFirstVisible() {
        serviceRefreshLayout.setOnRefreshListener { fetchServiceInfo() }
        serviceChatView.setOnClickListener { CustomerServiceHelper.startChat(attachedActivity) }
        // A tapped badge loses its dot even when it has no url, and only a non-null url opens a
        // page.
        serviceBadgeLayout.badgeClickCallback = { info, _, badgeView ->
            badgeView.setDotViewVisible(false)
            info.url?.let { DaDaRouter.navigationToH5(attachedActivity, it, info.name) }
        }
        // Refetches when an account_sync event arrives, so a changed account or VIP state reaches
        // this tab.
        DadaEventHelper.register(this, "account_sync") { fetchServiceInfo() }
        presenter.loadLocalFoundation()
        showLoading(null)
        fetchServiceInfo()
    }

    private fun fetchServiceInfo() {
        // A missing account counts as non-VIP: a null account gives 0.
        presenter.getServiceInfo(if (AccountManager.account?.isVip == true) 1 else 0)
    }

    override fun showLocalFoundation(foundation: ServiceFoundation) {
        showFoundation(foundation)
        showContent()
    }

    override fun showFoundation(foundation: ServiceFoundation) {
        val counselor = foundation.counselor
        // Each card is hidden when its person is null and is filled only when present.
        ViewUtils.setVisible(serviceCounselorLayout, counselor != null)
        counselor?.let { serviceCounselorLayout.fillView(it, R.drawable.placeholder_circle_gray) }
        val assistant = foundation.assistant
        ViewUtils.setVisible(serviceAssistantLayout, assistant != null)
        assistant?.let { serviceAssistantLayout.fillView(it, R.drawable.placeholder_circle_gray) }
        serviceBadgeLayout.setupNavigationBadge(foundation.navList)
    }

    override fun showContent() {
        serviceRefreshLayout.isRefreshing = false
        servicePlaceholderLayout.hide()
    }

    // A failed request only stops the spinner and shows a toast; the placeholder error screen
    // comes only from showErrorView.
    override fun showError(e: RpcHttpException) {
        serviceRefreshLayout.isRefreshing = false
        toastError(e)
    }

    override fun showErrorView() {
        servicePlaceholderLayout.showError { fetchServiceInfo() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the presenter's subscriptions together with the view's life.
        presenter.unSubscribe()
    }
}
