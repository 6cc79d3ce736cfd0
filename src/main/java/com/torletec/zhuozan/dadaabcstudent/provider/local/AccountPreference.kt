/*
 * Saves, reads and clears one Account as a Gson JSON string under a single key in the private
 * dada_account preferences file.
 */
package com.torletec.zhuozan.dadaabcstudent.provider.local

import android.content.Context
import android.content.SharedPreferences
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.google.gson.Gson

/**
 * The signed-in account, stored as JSON in SharedPreferences.
 */
class AccountPreference(context: Context) {

    private val preferences: SharedPreferences =
            context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    private val gson = Gson()

    fun loadAccount(): Account? {
        // A missing key and JSON that Gson cannot parse both return null, so callers treat a
        // corrupt entry as no stored account.
        val json = preferences.getString(KEY_ACCOUNT, null) ?: return null
        return try {
            gson.fromJson(json, Account::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun saveAccount(account: Account) {
        // apply writes to disk asynchronously, but loadAccount sees the new value at once.
        preferences.edit().putString(KEY_ACCOUNT, gson.toJson(account)).apply()
    }

    fun clear() {
        // This removes every key in the file, not only the account.
        preferences.edit().clear().apply()
    }

    companion object {
        private const val NAME = "dada_account"
        private const val KEY_ACCOUNT = "account"
    }
}
