/*
 * Holds a row that binds no data; its view is shown as given.
 */
package ru.galrivik.franchising.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VipProgressLoadVH(itemView: View) : RecyclerView.ViewHolder(itemView)
