package ru.galrivik.franchising.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.galrivik.franchising.R
import ru.galrivik.franchising.ui.ButtonFont

/**
 * Binds no item data. The button only forwards taps to onClick.
 */
class ErrorVH(itemView: View, onClick: () -> Unit) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.findViewById<ButtonFont>(R.id.btn).setOnClickListener {
            onClick()
        }

    }
}
