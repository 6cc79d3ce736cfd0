/*
 * AspectJ advice that runs before each execution of AccountManager.login. It first logs the
 * account id into Sensors Analytics as the login id, then sets a user profile built from the
 * account's fields.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before
import org.json.JSONObject

@Aspect
class UserTracker {

    @Before("execution(* com.torletec.zhuozan.dadaabcstudent.common.AccountManager.login(..))")
    fun login(joinPoint: JoinPoint) {
        val args = joinPoint.args
        // If the first argument is null or not an Account, the cast gives null, so the let block
        // skips both analytics calls.
        val account = args[0] as? Account
        val oneToOne: Int = 0
        account?.let {
            SensorsDataAPI.sharedInstance().login("${account.id}")
            val jsonObject = JSONObject()
            jsonObject.put("dada_user_id", "${account.id}")
            jsonObject.put("phonenumber", account.mobile)
            jsonObject.put("chinese_name", account.name ?: "")
            jsonObject.put("english_name", account.englishName ?: "")
            // Null optional fields fall back to defaults, such as -1 for gender and 0 for is_vip,
            // coins and one_to_one.
            jsonObject.put("gender", account.sex ?: -1)
            jsonObject.put("birthday", account.birthday ?: "")
            jsonObject.put("parents_name", account.parentsName ?: "")
            jsonObject.put("user_email", account.email ?: "")
            jsonObject.put("is_vip", account.isVip ?: 0)
            jsonObject.put("local", account.local ?: "")
            jsonObject.put("coins", account.coins ?: 0)
            jsonObject.put("one_to_one", account.oneToOne ?: oneToOne)
            SensorsDataAPI.sharedInstance().profileSet(jsonObject)
        }
    }
}
