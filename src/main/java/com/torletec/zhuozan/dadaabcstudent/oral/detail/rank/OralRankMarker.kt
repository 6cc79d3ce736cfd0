/*
 * Declares no members, so it serves only as a type tag.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank

interface OralRankMarker
