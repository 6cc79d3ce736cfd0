/*
 * AspectJ advice that reports verification-code sends to SensorsTracker. Before each success
 * callback in LoginActivity and ForgetPasswordActivity runs, it uploads a page label and a channel
 * label, either SMS or voice.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker

import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

@Aspect
class VerificationCodeTracker {

    companion object

    /**
     * This one covers the login page over SMS; the other three methods change only these two label
     * arguments.
     */
    @Before("execution(* com.torletec.zhuozan.dadaabcstudent.account.accountlogin.LoginActivity.onSmsVerificationCodeSendSucceed(..))")
    fun loginSmsCode() {
        SensorsTracker.instance.verificationCodeClickUpload("登录", "短信")
    }

    @Before("execution(* com.torletec.zhuozan.dadaabcstudent.account.accountlogin.LoginActivity.onVoiceVerificationCodeSendSucceed(..))")
    fun loginVoiceCode() {
        SensorsTracker.instance.verificationCodeClickUpload("登录", "语音")
    }

    /**
     * The same pattern applies to the forgot-password page, first for SMS and then for voice.
     */
    @Before("execution(* com.torletec.zhuozan.dadaabcstudent.account.accountpassword.ForgetPasswordActivity.onSmsVerificationCodeSendSucceed(..))")
    fun forgetPasswordSmsCode() {
        SensorsTracker.instance.verificationCodeClickUpload("忘记密码", "短信")
    }

    @Before("execution(* com.torletec.zhuozan.dadaabcstudent.account.accountpassword.ForgetPasswordActivity.onVoiceVerificationCodeSendSucceed(..))")
    fun forgetPasswordVoiceCode() {
        SensorsTracker.instance.verificationCodeClickUpload("忘记密码", "语音")
    }

}
