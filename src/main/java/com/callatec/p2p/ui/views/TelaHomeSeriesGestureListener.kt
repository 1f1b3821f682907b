/*
 * Treats every single tap-up as consumed, so GestureDetector.onTouchEvent reports it as true.
 */
package com.callatec.p2p.ui.views

import android.view.GestureDetector
import android.view.MotionEvent

class TelaHomeSeriesGestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }
}
