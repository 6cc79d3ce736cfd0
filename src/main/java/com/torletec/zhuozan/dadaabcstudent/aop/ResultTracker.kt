/*
 * AspectJ advice runs before the login and registration callbacks of the two login activities and
 * sends each outcome to SensorsTracker as JSON. Each advice casts the join point's target to the
 * expected activity and looks up an entrance name through TrackerUtil. If either of those is null,
 * nothing is tracked. Login outcomes become a LoginEvent under "login", with the login way fixed
 * by which activity and callback matched. A registration becomes a SignUpEvent under "signUp". The
 * aspect keeps no state, so each advice works only from its own join point.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

import com.torletec.zhuozan.dadaabcstudent.account.accountlogin.LoginActivity
import com.torletec.zhuozan.dadaabcstudent.account.accountlogin.PwdLoginActivity
import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackerUtil
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

@Aspect
class ResultTracker {

    /**
     * Matches onPasswordLoginSucceed with any parameter list and records a successful password
     * login with an empty failure reason.
     */
    @Before("execution(* com.torletec.zhuozan.dadaabcstudent.account.accountlogin.PwdLoginActivity.onPasswordLoginSucceed(..))")
    fun pwdLoginSuccess(joinPoint: JoinPoint) {
        (joinPoint.target as? PwdLoginActivity)?.let { activity ->
            TrackerUtil.getEntranceName(activity)?.let {
                // The event is built and serialized only after an entrance name is found, so an
                // unknown entrance produces no event at all.
                TrackerUtil.getGSON2().toJson(
                    LoginEvent(
                        entranceName = it,
                        way = "密码登录",
                        result = true,
                        failureReason = ""
                    )
                ).also { json ->
                    SensorsTracker.instance.track2(
                        event = "login",
                        propertiesJson = json
                    )
                }
            }
        }
    }

    /**
     * The first argument of onRequestError supplies the failure reason, and the event records a
     * failed password login.
     */
    @Before("execution(* com.torletec.zhuozan.dadaabcstudent.account.accountlogin.PwdLoginActivity.onRequestError(..))")
    fun pwdLoginError(joinPoint: JoinPoint) {
        // This guard is needed before args[0] is read: with no arguments there is nothing to
        // report, and reading it would throw.
        if (joinPoint.args.isEmpty()) {
            return
        }
        (joinPoint.target as? PwdLoginActivity)?.let { activity ->
            (joinPoint.args[0] as? RpcHttpException).toString().let { errorString ->
                TrackerUtil
                    .getEntranceName(activity)
                    ?.let {
                        // failureReason is args[0] safely cast to RpcHttpException and turned into
                        // a string. Any other argument type casts to null, and null.toString()
                        // gives the literal "null", which is still sent.
                        TrackerUtil
                            .getGSON2()
                            .toJson(
                                LoginEvent(
                                    entranceName = it,
                                    way = "密码登录",
                                    result = false,
                                    failureReason = errorString
                                )
                            )
                            .also { json ->
                                SensorsTracker.instance.track2(
                                    event = "login",
                                    propertiesJson = json
                                )
                            }
                    }
            }
        }
    }

    /**
     * Same flow as the password success advice, but on LoginActivity's verification-code path, so
     * way carries the verification-code label.
     */
    @Before("execution(* com.torletec.zhuozan.dadaabcstudent.account.accountlogin.LoginActivity.onVerificationCodeLoginSucceed(..))")
    fun verificationCodeLoginResultSuccess(joinPoint: JoinPoint) {
        (joinPoint.target as? LoginActivity)?.let { activity ->
            TrackerUtil.getEntranceName(activity)?.let {
                TrackerUtil.getGSON2().toJson(
                    LoginEvent(
                        entranceName = it,
                        way = "验证码登录",
                        result = true,
                        failureReason = ""
                    )
                ).also { json ->
                    SensorsTracker.instance.track2(
                        event = "login",
                        propertiesJson = json
                    )
                }
            }
        }
    }

    /**
     * Each onRequestError on LoginActivity is reported as a failed verification-code login, with
     * the reason taken from args[0] as in pwdLoginError.
     */
    @Before("execution(* com.torletec.zhuozan.dadaabcstudent.account.accountlogin.LoginActivity.onRequestError(..))")
    fun verificationCodeLoginResultError(joinPoint: JoinPoint) {
        // Same empty-args guard as in pwdLoginError, required before args[0] is accessed.
        if (joinPoint.args.isEmpty()) {
            return
        }
        (joinPoint.target as? LoginActivity)?.let { activity ->
            (joinPoint.args[0] as? RpcHttpException).toString().let { errorString ->
                TrackerUtil
                    .getEntranceName(activity)
                    ?.let {
                        TrackerUtil
                            .getGSON2()
                            .toJson(
                                LoginEvent(
                                    entranceName = it,
                                    way = "验证码登录",
                                    result = false,
                                    failureReason = errorString
                                )
                            )
                            .also { json ->
                                SensorsTracker.instance.track2(
                                    event = "login",
                                    propertiesJson = json
                                )
                            }
                    }
            }
        }
    }

    /**
     * Registration is recorded when onNewRegister runs. SignUpEvent carries only the entrance name
     * and is sent under "signUp", not "login".
     */
    @Before("execution(* com.torletec.zhuozan.dadaabcstudent.account.accountlogin.LoginActivity.onNewRegister(..))")
    fun registerResultSuccess(joinPoint: JoinPoint) {
        (joinPoint.target as? LoginActivity)?.let { activity ->
            TrackerUtil.getEntranceName(activity)?.let { entrance ->
                TrackerUtil.getGSON2().toJson(
                    SignUpEvent(
                        entranceName = entrance
                    )
                ).also { json ->
                    SensorsTracker.instance.track2(
                        event = "signUp",
                        propertiesJson = json
                    )
                }
            }
        }
    }
}
