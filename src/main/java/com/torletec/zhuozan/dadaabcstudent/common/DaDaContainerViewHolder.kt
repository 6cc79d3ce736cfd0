/*
 * A list item holder whose root view serves as containerView for LayoutContainer view lookups;
 * click handling is on by default.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import android.view.View
import com.torletec.zhuozan.recyclerview.holder.ItemHolder
import kotlinx.android.extensions.LayoutContainer

open class DaDaContainerViewHolder<T>(
        override val containerView: View,
        enableClick: Boolean = true
) : ItemHolder<T>(containerView, enableClick), LayoutContainer
