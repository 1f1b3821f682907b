/*
 * Installs, on every series row as it attaches, a click listener and a key listener that both turn
 * the row's current adapter position into a home.handleSeriesClick call.
 */
package com.callatec.p2p.ui.views

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Torna cada item da lista de séries clicável por toque e por tecla (D-pad/Enter)
class TelaHomeSeriesAttachListener(
    private val rvS: RecyclerView,
    private val home: TelaHome,
) : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
        view.isFocusable = true
        view.isClickable = true
        view.setOnClickListener {
            // The position is read when the click happens, because a recycled view can hold a
            // different item than when it attached.
            val pos = rvS.getChildAdapterPosition(view)
            if (pos != RecyclerView.NO_POSITION) {
                home.handleSeriesClick(pos)
            }
        }
        view.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                val pos = rvS.getChildAdapterPosition(v)
                if (pos != RecyclerView.NO_POSITION) {
                    home.handleSeriesClick(pos)
                    return@setOnKeyListener true
                }
            }
            // Unhandled keys return false, so the RecyclerView still moves focus.
            false
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {}
}
