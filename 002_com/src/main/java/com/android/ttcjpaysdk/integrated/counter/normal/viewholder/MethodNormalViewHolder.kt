package com.android.ttcjpaysdk.integrated.counter.normal.viewholder

import android.view.View

import com.android.ttcjpaysdk.integrated.counter.viewholder.MethodViewHolder

/** The normal look's row: MethodViewHolder's own layout and binding, unchanged. */
class MethodNormalViewHolder(itemView: View) : MethodViewHolder(itemView)
