/*
 * Declares AccountModule, an interface with no members.
 */
package com.torletec.zhuozan.dadaabcstudent.account.di.module

interface AccountModule
