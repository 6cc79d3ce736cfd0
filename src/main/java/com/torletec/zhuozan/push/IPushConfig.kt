/*
 * appId is the one field every vendor's credentials share.
 */
package com.torletec.zhuozan.push

/**
 * One vendor's push credentials; an engine picks its own by class.
 */
interface IPushConfig {
    val appId: String
}
