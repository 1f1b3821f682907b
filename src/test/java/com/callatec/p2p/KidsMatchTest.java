/*
 * Robolectric tests for the kids grid and the match screen, built on Backend's catalog, server and
 * idling helpers. The kids test checks that the grid keeps only kids titles and that a click
 * starts InfoFilmsFragment. The match tests write both games API URLs into the "match_panel_cfg"
 * preferences before building MatchActivity, then follow tournaments, games and the channel dialog
 * through to the player. The fallback test points the first URL at a failing path and expects the
 * same Brasileiro game and score from the second API. holder() forces a layout pass so
 * RecyclerView rows exist before they are read.
 */
package com.callatec.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.callatec.p2p.ui.views.ChannelPlayerLiveOnly;
import com.callatec.p2p.ui.views.InfoFilmsFragment;
import com.callatec.p2p.ui.views.KidsActivity;
import com.callatec.p2p.ui.views.MatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KidsMatchTest extends Backend {

    @Test
    public void kidsGridHoldsKidsTitlesOnlyAndOpensAFilm() {
        // The catalog is loaded before setup(), which runs the activity's create, start and resume
        // in one call.
        loadCatalog();
        KidsActivity k = Robolectric.buildActivity(KidsActivity.class).setup().get();
        GridView grid = k.findViewById(R.id.gridViewKids);
        // The grid fills after setup returns, so the test idles until an adapter is set and has
        // rows rather than reading the grid at once.
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getCount() > 0));
        List<String> names = new ArrayList<>();
        // LiveTest.item casts each adapter entry to GridItem, so the grid must hold GridItem
        // objects.
        for (int i = 0; i < grid.getCount(); i++) names.add(LiveTest.item(grid, i).getName());
        // The whole name list is the failure message, so a failing run shows what the grid did
        // hold.
        assertTrue(names.toString(), names.contains("Os Bichinhos") && names.contains("Turma Animada"));
        assertFalse(names.toString(), names.contains("Noite Adulta") || names.contains("Cidade Grande"));
        int film = names.indexOf("Os Bichinhos");
        // LiveTest.click creates the grid's child views first, because performItemClick needs the
        // row view and an unlaid grid has none.
        LiveTest.click(grid, film);
        // getNextStartedActivity removes the intent it returns, so a second call would not see
        // this one again.
        Intent next = shadowOf(k).getNextStartedActivity();
        assertEquals(InfoFilmsFragment.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Only the first API path varies between tests; the second is always "/games/api2". commit()
     * writes synchronously, so the URLs are stored before setup() builds the activity, and mode 0
     * is MODE_PRIVATE.
     */
    private MatchActivity match(String api1) {
        loadCatalog();
        context().getSharedPreferences("match_panel_cfg", 0).edit()
                .putString("api1_url", server.url() + api1).putString("api2_url", server.url() + "/games/api2").commit();
        return Robolectric.buildActivity(MatchActivity.class).setup().get();
    }

    /** The row as the list shows it, after a layout pass of the whole screen. */
    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // The whole window is measured and laid out, not the list alone, so the list gets its real
        // size inside its parents. At 960 by 2000 the tall screen leaves room for the first rows
        // these tests read.
        android.view.View root = list.getRootView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(960, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 960, 2000);
        // This returns null for a position that was not laid out, and callers then fail on
        // itemView.
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void tournamentsAndGamesShowAndAGameChannelOpensThePlayer() {
        MatchActivity m = match("/games/api1");
        RecyclerView tournaments = m.findViewById(R.id.recyclerTorneios);
        RecyclerView games = m.findViewById(R.id.recyclerJogos);
        // The test waits for exactly two tournaments before it checks which games API was asked.
        assertTrue(idleUntil(() -> tournaments.getAdapter() != null && tournaments.getAdapter().getItemCount() == 2));
        assertTrue(server.requests.contains("/games/api1"));
        RecyclerView.ViewHolder live = brasileiroGame(tournaments, games);
        // Clicking the live game opens a dialog listing the channels that carry it.
        live.itemView.performClick();
        // The cast is to the platform AlertDialog, which is the type whose getListView the test
        // reads.
        AlertDialog channels = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = channels.getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Either channel is accepted below, so the test does not depend on the order of the
        // dialog's rows.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(ChannelPlayerLiveOnly.class.getName(), next.getComponent().getClassName());
        String name = ((GridItem) next.getSerializableExtra("channelSelected")).getName();
        assertTrue(name, name.equals("Esporte Total") || name.equals("Arena Futebol"));
    }

    /** Opens the Campeonato Brasileiro and finds Leões FC's game, whose score must read 2 - 1. */
    private static RecyclerView.ViewHolder brasileiroGame(RecyclerView tournaments, RecyclerView games) {
        List<String> names = new ArrayList<>();
        // Both tournament rows are read by name, because their order is not fixed. If "Campeonato
        // Brasileiro" is missing, indexOf gives -1, holder returns null and the next line throws.
        for (int i = 0; i < 2; i++) names.add(((TextView) holder(tournaments, i).itemView.findViewById(R.id.txtTorneio)).getText().toString());
        // No idling follows the click, so the games list must be refilled within the click itself.
        holder(tournaments, names.indexOf("Campeonato Brasileiro")).itemView.performClick();
        assertEquals(2, games.getAdapter().getItemCount());
        RecyclerView.ViewHolder live = null;
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder h = holder(games, i);
            // The last row whose first team is "Leões FC" wins. If none matches, live stays null
            // and the score check throws.
            if (((TextView) h.itemView.findViewById(R.id.mTvTeam1)).getText().toString().equals("Leões FC")) live = h;
        }
        // "x" becomes "-" and the text is trimmed, so "2 x 1 " and "2 - 1" both pass as "2 - 1".
        assertEquals("2 - 1", ((TextView) live.itemView.findViewById(R.id.mTvTimeOrScore)).getText().toString().replace("x", "-").trim());
        return live;
    }

    @Test
    public void whenTheFirstGamesApiFailsTheSecondIsUsedWithItsScores() {
        // The first API URL is a path expected to fail, so tournaments can only come from the
        // second API.
        MatchActivity m = match("/games/missing");
        RecyclerView tournaments = m.findViewById(R.id.recyclerTorneios);
        assertTrue(idleUntil(() -> tournaments.getAdapter() != null && tournaments.getAdapter().getItemCount() == 2));
        assertTrue(server.requests.contains("/games/missing"));
        // Both paths must have been requested. The order of the two requests is not checked.
        assertTrue(server.requests.contains("/games/api2"));
        // The shared check proves the second API yields the same tournament, game and "2 - 1"
        // score.
        brasileiroGame(tournaments, m.findViewById(R.id.recyclerJogos));
    }
}
