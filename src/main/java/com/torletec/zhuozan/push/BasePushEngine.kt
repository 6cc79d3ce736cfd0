/*
 * Finds, for an engine subclass, the config object whose class is the subclass's type argument T,
 * read by reflection from its declared generic superclass.
 */
package com.torletec.zhuozan.push

import android.util.Log
import com.torletec.zhuozan.framwork.InitContentProvider
import java.lang.reflect.ParameterizedType

open class BasePushEngine<T> {

    @Suppress("UNCHECKED_CAST")
    protected fun getConfig(pushConfigs: List<IPushConfig>): T? {
        // Needs a direct subclass declared as BasePushEngine<SomeConfig>, or this cast fails.
        val genericSuperclass = javaClass.genericSuperclass as ParameterizedType
        val c = genericSuperclass.actualTypeArguments[0] as Class<*>

        // Matches the exact class only, and the first equal entry wins.
        val result = pushConfigs.find { it.javaClass == c }
        if(result == null) {
            if(InitContentProvider.isDebug) {
                throw NullPointerException("$result push config is null")
            }
            Log.e("push", "$result push config is null")
        }
        return result as T?
    }

}
