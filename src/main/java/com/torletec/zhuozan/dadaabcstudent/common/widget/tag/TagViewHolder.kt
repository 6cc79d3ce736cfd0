/*
 * Holds a TagView as the item view for TagAdapter.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.tag

import androidx.recyclerview.widget.RecyclerView

class TagViewHolder(itemView: TagView) : RecyclerView.ViewHolder(itemView)
