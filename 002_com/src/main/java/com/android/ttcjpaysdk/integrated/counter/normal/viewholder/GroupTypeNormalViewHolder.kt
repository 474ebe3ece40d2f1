package com.android.ttcjpaysdk.integrated.counter.normal.viewholder

import android.view.View

import com.android.ttcjpaysdk.integrated.counter.viewholder.GroupTypeViewHolder

/** The normal look's row: GroupTypeViewHolder's own layout and binding, unchanged. */
class GroupTypeNormalViewHolder(itemView: View) : GroupTypeViewHolder(itemView)
