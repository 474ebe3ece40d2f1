/*
 * Subclass of GroupTypeViewHolder that adds no members, so it behaves exactly like its parent.
 */
package com.android.ttcjpaysdk.integrated.counter.game.viewholder

import android.view.View

import com.android.ttcjpaysdk.integrated.counter.viewholder.GroupTypeViewHolder

class GroupTypeGameViewHolder(itemView: View):GroupTypeViewHolder(itemView) {
}
