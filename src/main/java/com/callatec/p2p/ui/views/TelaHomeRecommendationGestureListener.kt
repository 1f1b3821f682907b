package com.callatec.p2p.ui.views

import android.view.GestureDetector
import android.view.MotionEvent

// Reconhece toques simples para disparar o clique nos itens
class TelaHomeRecommendationGestureListener : GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true makes onTouchEvent report the finished single tap as handled.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }
}
