/*
 * Declares an empty interface with no members, usable only as a type marker.
 */
package com.torletec.zhuozan.base.di

interface Injectable
