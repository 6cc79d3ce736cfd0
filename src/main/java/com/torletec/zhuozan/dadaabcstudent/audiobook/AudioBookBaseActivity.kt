/*
 * Base activity for audio book screens that holds a typed presenter and unsubscribes it in
 * onDestroy.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook

import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity

open class AudioBookBaseActivity<P : BasePresenter> : BaseActivity(), Injectable {

    /**
     * Subclasses must assign this before the activity is destroyed, or onDestroy throws when it
     * reads the uninitialized property.
     */
    protected lateinit var presenter: P

    override fun onDestroy() {
        super.onDestroy()
        presenter.unSubscribe()
    }
}
