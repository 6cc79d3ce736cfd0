/*
 * Every method has an empty default body, so an implementing screen overrides only the states it
 * shows and the rest do nothing.
 */
package com.torletec.zhuozan.base.mvp

/**
 * The view side of an MVP contract: the loading, placeholder and error states every screen has.
 */
interface BaseView {

    fun showLoading(msg: String? = null) {}

    fun hideLoading() {}

    fun setRefresh(active: Boolean) {}

    fun showError() {}

    fun showEmpty() {}

    fun hidePlaceholder() {}

    fun toastError(error: Throwable?) {}
}
