/*
 * Base class for SharedPreferences stores. A subclass names the file and gets typed string and
 * boolean getters and setters over it; writes are saved asynchronously through apply.
 */
package com.torletec.zhuozan.framwork.base

import android.content.Context
import android.content.SharedPreferences

/**
 * A named SharedPreferences file; subclasses give the file name.
 */
abstract class BasePreferenceRepository(context: Context) {

    abstract val name: String

    /**
     * Keeping the application context means a store made from an activity does not keep that
     * activity alive.
     */
    private val appContext: Context = context.applicationContext ?: context

    /**
     * Lazy so that name, which the subclass sets after this constructor runs, is read only on
     * first use.
     */
    val sharedPreferences: SharedPreferences by lazy {
        appContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun setString(key: String, value: String) = sharedPreferences.edit().putString(key, value).apply()

    fun getString(key: String, defaultValue: String = ""): String = sharedPreferences.getString(key, defaultValue) ?: defaultValue

    fun setBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = sharedPreferences.getBoolean(key, defaultValue)
}
