/*
 * Lets the student pick or type an English name and save it through the presenter. Recommended
 * names load on start and again from the retry view, and tapping one fills the input. Each edit
 * asks verifyEnglishName and enables or disables the submit action in the options menu. Submit
 * calls doSaveEnglishName, the presenter answers with confirmEnglishName, and the dialog's
 * callback calls saveEnglishName. showGoldCoins ends the flow with a toast, RESULT_OK and finish.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.widget.TextView
import androidx.core.view.MenuItemCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.account.widget.SetUpEnNameDialog
import com.torletec.zhuozan.dadaabcstudent.account.widget.SetUpMenuActionProvider
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import kotlinx.android.synthetic.main.account_activity_set_up_english_name.*

@Route(path = "/account/setUpAccountEnglishName")
class SetUpAccountEnglishNameActivity : BaseActivity(), SetUpAccountEnglishNameContract.View {

    private val presenter: SetUpAccountEnglishNameContract.Presenter by lazy { SetUpAccountEnglishNamePresenterImpl(this) }
    // Null until onCreateOptionsMenu runs, and stays null if the menu item's provider is not a
    // SetUpMenuActionProvider. Every use is null-safe, so edits made before then change no submit
    // state.
    private var menuProvider: SetUpMenuActionProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_set_up_english_name)
        englishNameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                menuProvider?.enableSubmit(presenter.verifyEnglishName(s.toString()))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        englishNameRetry.setOnClickListener { presenter.loadRecommendEnNameList() }
        presenter.loadRecommendEnNameList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.account_menu_set_up_english_name, menu)
        menuProvider = MenuItemCompat.getActionProvider(menu.findItem(R.id.accountMenuSubmit)) as? SetUpMenuActionProvider
        menuProvider?.submitClick { submit() }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Brings the submit state in line with text already typed, since edits made while
        // menuProvider was null were not applied.
        menuProvider?.enableSubmit(presenter.verifyEnglishName(englishNameInput.text.toString()))
        return super.onPrepareOptionsMenu(menu)
    }

    private fun submit() {
        val name = englishNameInput.text.toString()
        // Checked again on submit, so an invalid name gets a toast and no save request.
        if (presenter.verifyEnglishName(name)) {
            presenter.doSaveEnglishName(name)
        } else {
            ToastHelper.toast(R.string.account_set_up_english_name_invalid)
        }
    }

    override fun context(): Context = this

    override fun showRecommendNames(names: List<String>) {
        englishNameRetry.setVisibility(android.view.View.GONE)
        // Cleared first, so a retry replaces the names instead of appending to them.
        englishNameRecommendList.removeAllViews()
        names.forEach { name ->
            val item = LayoutInflater.from(this).inflate(R.layout.account_item_english_name, englishNameRecommendList, false) as TextView
            item.text = name
            item.setOnClickListener {
                // setText fires the text watcher, so picking a name also updates the submit state;
                // the cursor is then moved to the end of the name.
                englishNameInput.setText(name)
                englishNameInput.setSelection(name.length)
            }
            englishNameRecommendList.addView(item)
        }
    }

    override fun showLoadFailed() {
        englishNameRetry.setVisibility(android.view.View.VISIBLE)
    }

    override fun confirmEnglishName(englishName: String) {
        SetUpEnNameDialog.create(englishName).showWithCallback(supportFragmentManager) {
            presenter.saveEnglishName(it)
        }
    }

    override fun showGoldCoins(coins: Int) {
        // Any count above zero is shown, e.g. 5 gives the gold-coin message with 5 in it; zero or
        // less shows the plain saved message. Both branches finish with RESULT_OK.
        if (coins > 0) {
            ToastHelper.toast(getString(R.string.account_set_up_english_name_gold_coins, coins))
        } else {
            ToastHelper.toast(R.string.account_set_up_english_name_saved)
        }
        setResult(RESULT_OK)
        finish()
    }

    override fun showMessage(message: String) {
        ToastHelper.toast(message)
    }

    override fun showSaveError(e: RpcHttpException?) {
        toastError(e)
    }

    override fun onDestroy() {
        presenter.unSubscribe()
        super.onDestroy()
    }
}
