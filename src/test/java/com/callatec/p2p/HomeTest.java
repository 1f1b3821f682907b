/*
 * Robolectric tests of the home screen. A tap on a movie row opens its details, the reload button
 * clears the cache and restarts the splash with a forced refresh, and the sidebar sends the user
 * to the account screen while the saved account is inactive. The tap and touch helpers deliver a
 * finger's down and up events, so touch listeners react and not only click listeners;
 * FilmsSeriesTest reuses tap.
 */
package com.callatec.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.callatec.p2p.ui.views.InfoFilmsFragment;
import com.callatec.p2p.ui.views.TelaHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Backend {

    /** A finger's tap on the child, as the list's touch listener hears it. */
    static void tap(android.view.ViewGroup list, android.view.View child) {
        // Left and top are relative to the list, which is where the list reads the event; a child
        // at left 200 with width 150 is hit at x 275.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events fall at the same point, 50 ms apart, so they read as a tap and not as a drag
        // or a long press.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's tap at the view's place on a 960x540 screen, delivered through the activity. */
    static void touch(android.app.Activity a, android.view.View v) {
        android.view.View root = a.getWindow().getDecorView();
        // An exact 960x540 layout gives every view its place, and getLocationInWindow gives the
        // window coordinates that the activity's dispatch expects.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(960, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(540, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 960, 540);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idleFor(100); // the view posts its click
    }

    @Test
    public void rowsFillFromTheCatalogAndATapOpensTheMovie() {
        loadCatalog();
        TelaHome home = Robolectric.buildActivity(TelaHome.class).setup().get();
        RecyclerView movies = home.findViewById(R.id.moviesList);
        assertTrue(idleUntil(() -> movies.getAdapter() != null && movies.getAdapter().getItemCount() > 0));
        // measure(0, 0) leaves both sides unspecified; the 900x300 layout then binds the holder
        // for position 0.
        movies.measure(0, 0);
        movies.layout(0, 0, 900, 300);
        tap(movies, movies.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoFilmsFragment.class.getName(), next.getComponent().getClassName());
        GridItem item = (GridItem) next.getSerializableExtra("GridItem");
        // The first film of the row is one of the catalog films, ids 501 to 504.
        assertTrue(item.getId() > 500 && item.getId() < 505);
    }

    @Test
    public void reloadClearsTheCacheAndRestartsTheSplash() {
        loadCatalog();
        TelaHome home = Robolectric.buildActivity(TelaHome.class).setup().get();
        home.findViewById(R.id.reloadContentButton).performClick();
        // Reload asks for confirmation first.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button_confirmar).performClick();
        assertTrue(idleUntil(home::isFinishing));
        // The cache file is gone and the splash gets force_refresh, so it fetches the catalog
        // instead of reusing what App holds.
        assertTrue(!new java.io.File(context().getCacheDir(), "cache_vod_streams_full.json").exists());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("force_refresh", false));
    }

    @Test
    public void sidebarChecksTheAccountBeforeOpeningAScreen() {
        loadCatalog();
        TelaHome home = Robolectric.buildActivity(TelaHome.class).setup().get();
        // With "ativo" at "1" the sidebar opens the chosen screen.
        info().edit().putString(com.callatec.p2p.utils.Crypt.encrypt("ativo"), com.callatec.p2p.utils.Crypt.encrypt("1")).commit();
        touch(home, home.findViewById(R.id.liveTVButton));
        assertEquals(com.callatec.p2p.ui.views.LiveCategory.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // At "0" the movies button leads to the account screen instead.
        info().edit().putString(com.callatec.p2p.utils.Crypt.encrypt("ativo"), com.callatec.p2p.utils.Crypt.encrypt("0")).commit();
        touch(home, home.findViewById(R.id.moviesButton));
        assertEquals(Minhaconta.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The kids button still opens MatchActivity, so it is not behind the account check.
        touch(home, home.findViewById(R.id.kidsButton));
        assertEquals(com.callatec.p2p.ui.views.MatchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
