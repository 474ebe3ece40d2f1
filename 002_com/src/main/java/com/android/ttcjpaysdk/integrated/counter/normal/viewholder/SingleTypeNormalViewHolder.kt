package com.android.ttcjpaysdk.integrated.counter.normal.viewholder

import android.view.View

import com.android.ttcjpaysdk.integrated.counter.viewholder.SingleTypeViewHolder

/** The normal look's row: SingleTypeViewHolder's own layout and binding, unchanged. */
class SingleTypeNormalViewHolder(itemView: View) : SingleTypeViewHolder(itemView)
