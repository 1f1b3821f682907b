/*
 * Robolectric tests of the player activities. ready() checks that the activity's PlayerView has a
 * player in STATE_READY, and LiveTest uses it too. The first test plays a live channel, zaps once
 * and then twice in quick succession, refuses a wrong PIN in the overlay, and then finds the
 * played channels as recents in LiveCategory. The second test plays a movie in ClapprPlayer, then
 * drives ExoPlayerPlayback directly through Clappr's Loader to the end of a media file.
 */
package com.callatec.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Player;

import com.callatec.p2p.ui.views.ChannelPlayerLiveOnly;
import com.callatec.p2p.ui.views.ClapprPlayer;
import com.callatec.p2p.ui.views.LiveCategory;
import com.callatec.p2p.utils.ExoPlayerPlayback;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import io.clappr.player.base.Options;
import io.clappr.player.plugin.Loader;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends Backend {

    static boolean ready(android.app.Activity a) {
        Player p = ((androidx.media3.ui.PlayerView) a.findViewById(R.id.player_view)).getPlayer();
        // ready() is false while no player is attached to the view.
        return p != null && p.getPlaybackState() == Player.STATE_READY;
    }

    @Test
    public void liveChannelPlaysZapsAndIsSavedAsRecentAndAWrongPinKeepsTheAdultCategoryClosed() {
        loadCatalog();
        GridItem news = new GridItem(10, "Notícias", "", "", 0);
        GridItem channel = new GridItem(102, "Canal Économia", "", "", 0);
        // Position 1 matches Canal Économia's index in ListChannels, where 101 is at 0 and 102 at
        // 1.
        Intent it = new Intent(context(), ChannelPlayerLiveOnly.class)
                .putExtra("channelSelected", channel).putExtra("categorySelected", news).putExtra("position", 1)
                .putExtra("ListCategories", new Gson().toJson(new ArrayList<>(Arrays.asList(news))))
                .putExtra("ListChannels", new Gson().toJson(new ArrayList<>(Arrays.asList(new GridItem(101, "Jornal 24h", "", "", 0), channel))));
        ChannelPlayerLiveOnly player = Robolectric.buildActivity(ChannelPlayerLiveOnly.class, it).setup().get();
        assertTrue(idleUntil(() -> server.requests.contains("/live/demo/demo123/102.m3u8") && ready(player)));

        // Down zaps to the next channel, which plays and shows its name.
        player.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_DOWN, null);
        // From 102, the last entry, Down lands on 101, the list's first entry, whose name must
        // then show.
        assertTrue(idleUntil(() -> server.requests.contains("/live/demo/demo123/101.m3u8") && ready(player)
                && ((android.widget.TextView) player.findViewById(R.id.textview_name_channel)).getText().toString().startsWith("Jornal 24h")));
        // A second zap while the first one still buffers is not dropped: the channel zapped to last plays.
        player.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_DOWN, null);
        // Two quick presses go 101 to 102 to 101, so the channel zapped to last is Jornal 24h.
        player.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_DOWN, null);
        // The title is checked with no idling, so the zap sets it at once while the stream still
        // buffers.
        assertEquals("Jornal 24h", player.getTitle().toString());
        assertTrue(idleUntil(() -> ready(player)));

        // The overlay's adult category asks the PIN; a wrong one leaves its channels closed.
        player.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_LEFT, null);
        // Left opens the overlay that holds these category and channel grids.
        GridView overlayCats = player.findViewById(R.id.gridView_categories_player);
        GridView overlayChannels = player.findViewById(R.id.gridView_channels_player);
        LiveTest.click(overlayCats, LiveTest.indexOf(overlayCats, "Adultos +18"));
        android.app.Dialog pin = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) pin.findViewById(R.id.pinEditText)).setText("9999");
        ((androidx.appcompat.app.AlertDialog) pin).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(200);
        // Every listed channel id must stay below 300. An empty grid also passes.
        for (int i = 0; i < overlayChannels.getCount(); i++) assertTrue(LiveTest.item(overlayChannels, i).getId() < 300);
        player.finish();

        // The recents that the player saves are the ones LiveCategory shows.
        LiveCategory live = Robolectric.buildActivity(LiveCategory.class).setup().get();
        GridView cats = live.findViewById(R.id.grid_view_categories);
        GridView channels = live.findViewById(R.id.grid_view_channels);
        // Category 0 lists 101 first and Économia second, so the most recently played channel
        // comes first.
        LiveTest.click(cats, 0);
        idleFor(200);
        assertEquals(101, LiveTest.item(channels, 0).getId());
        assertEquals("Canal Économia", LiveTest.item(channels, 1).getName());
    }

    @Test
    public void clapprPlayerPlaysThroughTheAppsExoPlayerPlayback() {
        loadCatalog();
        String url = server.url() + "/movie/demo/demo123/501.mp4";
        Intent it = new Intent(context(), ClapprPlayer.class).putExtra("url", url).putExtra("GridItem", new GridItem(501, "Cinema Estreia", url, "", 0));
        FragmentActivity a = Robolectric.buildActivity(ClapprPlayer.class, it).setup().get();
        assertTrue(idleUntil(() -> server.requests.contains("/movie/demo/demo123/501.mp4")));
        // The first fragment is expected to be Clappr's Player, and it must have built its view.
        io.clappr.player.Player fragment = (io.clappr.player.Player) a.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(fragment.getView());

        // The same playback, asked for directly, plays the stub's placeholder media to its end.
        Loader.INSTANCE.register(ExoPlayerPlayback.Companion.getEntry());
        ExoPlayerPlayback playback = (ExoPlayerPlayback) Loader.INSTANCE.loadPlayback(new Options(server.url() + "/series/demo/demo123/7011.mp4", null, new java.util.HashMap<>()));
        playback.render(a);
        assertTrue(playback.play());
        assertTrue(idleUntil(() -> playback.getPlayer().getDuration() > 0));
        // Seeking to 300 ms before the duration lets the media reach STATE_ENDED quickly.
        playback.getPlayer().seekTo(playback.getPlayer().getDuration() - 300);
        assertTrue(idleUntil(() -> playback.getPlayer().getPlaybackState() == Player.STATE_ENDED));
        assertTrue(server.requests.contains("/series/demo/demo123/7011.mp4"));
        // The playback is released by hand, since it was created outside the activity.
        playback.release();
    }
}
