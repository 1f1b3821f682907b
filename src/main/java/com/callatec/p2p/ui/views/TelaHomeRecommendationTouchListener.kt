/*
 * Intercepts touches on the recommendation list. When the given GestureDetector reports the event
 * as consumed over a child row, that row's adapter position goes to
 * home.handleRecommendationClick.
 */
package com.callatec.p2p.ui.views

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class TelaHomeRecommendationTouchListener(
    private val gestureDetector: GestureDetector,
    private val home: TelaHome,
) : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val childView = rv.findChildViewUnder(e.x, e.y)
        if (childView != null && gestureDetector.onTouchEvent(e)) {
            val position = rv.getChildAdapterPosition(childView)
            if (position != RecyclerView.NO_POSITION) {
                home.handleRecommendationClick(position)
                // Returning true claims the gesture, so later events go to the empty onTouchEvent
                // instead of the children.
                return true
            }
        }
        return false
    }

    override fun onTouchEvent(recyclerView: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
