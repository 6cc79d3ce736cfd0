/*
 * Provides a single shared function object that accepts a string and does nothing when called.
 */
package com.torletec.zhuozan.dadaabcstudent.account.widget

internal object NoOpSubmitClick : (String) -> Unit {
    override fun invoke(englishName: String) {
    }
}
