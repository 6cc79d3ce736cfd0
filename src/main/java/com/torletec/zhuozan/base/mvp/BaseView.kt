package com.torletec.zhuozan.base.mvp

/**
 * The view side of an MVP contract.
 */
interface BaseView
