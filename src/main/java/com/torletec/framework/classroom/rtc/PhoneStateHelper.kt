/*
 * Turns telephony call-state changes into PhoneAction callbacks. startListen stores the callback
 * and registers the inner listener for call-state events, and stopListen clears the callback and
 * unregisters it. The inner listener keeps the previous state, so some actions depend on the
 * transition rather than on one state: RINGING reports RING, OFFHOOK reached from RINGING reports
 * ANSWER, and IDLE reached from OFFHOOK reports HANGUP.
 */
package com.torletec.framework.classroom.rtc

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

class PhoneStateHelper(context:Context) {

    private val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    private val phoneStateListener = DadaPhoneStateListener()

    /**
     * Null until startListen and again after stopListen, so any event arriving then is dropped by
     * the safe calls.
     */
    private var listener:((PhoneAction) -> Unit )? = null

    fun startListen(listener:(PhoneAction) -> Unit){
        Log.i(TAG,"startListen")
        this.listener = listener
        manager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE)
    }

    fun stopListen(){
        Log.i(TAG,"stopListen")
        listener = null
        manager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE)
    }


    companion object{
        private const val TAG = "RTC==>PhoneStateHelper"
    }


    inner class DadaPhoneStateListener : PhoneStateListener(){

        /**
         * Starts as neither OFFHOOK nor RINGING, so the first callback cannot report ANSWER or
         * HANGUP.
         */
        private var lastState = -100
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)

            when (state){
                TelephonyManager.CALL_STATE_IDLE -> {
                    Log.i(TAG,"CALL_STATE_IDLE")
                    if (lastState == TelephonyManager.CALL_STATE_OFFHOOK){
                        Log.i(TAG,"state switch from offhook to idle, will invoke listener ")
                        listener?.invoke(PhoneAction.HANGUP) // 电话挂断通知
                    }
                }
                TelephonyManager.CALL_STATE_RINGING -> {
                    Log.i(TAG,"CALL_STATE_RINGING")
                    listener?.invoke(PhoneAction.RING)
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    Log.i(TAG,"CALL_STATE_OFFHOOK")
                    // The sequence RINGING, OFFHOOK, IDLE gives RING, ANSWER, HANGUP, while IDLE,
                    // OFFHOOK, IDLE gives only HANGUP.
                    if (lastState == TelephonyManager.CALL_STATE_RINGING){
                        listener?.invoke(PhoneAction.ANSWER)
                    }
                }else -> {
                    Log.i(TAG,"Telephony state Unknown = $state")
                }
            }
            // Updated only after dispatch, so the when above compares against the previous state.
            if (lastState != state){
                lastState = state
            }
        }
    }

    /**
     * Only actionId is kept as a property, and the action text is a plain constructor parameter.
     */
    enum class PhoneAction(val actionId:Int,action:String){
        /**
         * 没有电话
         */
        IDLE(0,""),
        /**
         * 电话来电
         */
        RING(1,"电话来电"),

        /**
         * 电话接通
         */
        ANSWER(2,"电话接通"),

        /**
         * 电话挂断
         */
        HANGUP(3,"电话挂断")
    }
}
