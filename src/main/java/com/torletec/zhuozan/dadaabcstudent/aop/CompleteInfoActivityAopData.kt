/*
 * Builds a one-entry property map that stores the given birthday string under the key
 * baby_birthday.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

class CompleteInfoActivityAopData {
    companion object {

        fun createEnterDaDaClickAopData(
            birthday: String
        ) =
            mapOf(
                "baby_birthday" to birthday//baby_birthday    String 宝宝生日
            )

    }
}
