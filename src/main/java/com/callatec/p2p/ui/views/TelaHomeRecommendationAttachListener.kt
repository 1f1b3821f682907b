/*
 * Makes each recommendation row focusable and clickable as RecyclerView attaches it. Taps and
 * D-pad center or Enter key releases both go to home.handleRecommendationClick with the row's
 * adapter position.
 */
package com.callatec.p2p.ui.views

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TelaHomeRecommendationAttachListener(
    private val rv: RecyclerView,
    private val home: TelaHome,
) : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
        view.isFocusable = true
        view.isClickable = true
        view.setOnClickListener {
            val pos = rv.getChildAdapterPosition(view)
            // NO_POSITION appears while the view is being removed or before the adapter catches
            // up; such clicks are dropped.
            if (pos != RecyclerView.NO_POSITION) {
                home.handleRecommendationClick(pos)
            }
        }
        view.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                val pos = rv.getChildAdapterPosition(v)
                if (pos != RecyclerView.NO_POSITION) {
                    home.handleRecommendationClick(pos)
                    return@setOnKeyListener true
                }
            }
            // Key downs and other keys return false, so focus movement keeps working.
            false
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {}
}
