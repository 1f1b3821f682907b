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

    @Test
    public void liveChannelPlaysTheStubStreamAndIsSavedAsRecent() {
        loadCatalog();
        GridItem news = new GridItem(10, "Notícias", "", "", 0);
        GridItem channel = new GridItem(102, "Canal Économia", "", "", 0);
        Intent it = new Intent(context(), ChannelPlayerLiveOnly.class)
                .putExtra("channelSelected", channel).putExtra("categorySelected", news).putExtra("position", 1)
                .putExtra("ListCategories", new Gson().toJson(new ArrayList<>(Arrays.asList(news))))
                .putExtra("ListChannels", new Gson().toJson(new ArrayList<>(Arrays.asList(new GridItem(101, "Jornal 24h", "", "", 0), channel))));
        Robolectric.buildActivity(ChannelPlayerLiveOnly.class, it).setup();
        assertTrue(idleUntil(() -> server.requests.contains("/live/demo/demo123/102.m3u8")));

        // The recents that the player saves are the ones LiveCategory shows.
        LiveCategory live = Robolectric.buildActivity(LiveCategory.class).setup().get();
        GridView cats = live.findViewById(R.id.grid_view_categories);
        GridView channels = live.findViewById(R.id.grid_view_channels);
        LiveTest.click(cats, 0);
        idleFor(200);
        assertEquals(102, LiveTest.item(channels, 0).getId());
        assertEquals("Canal Économia", LiveTest.item(channels, 0).getName());
    }

    @Test
    public void clapprPlayerPlaysThroughTheAppsExoPlayerPlayback() {
        loadCatalog();
        String url = server.url() + "/movie/demo/demo123/501.mp4";
        Intent it = new Intent(context(), ClapprPlayer.class).putExtra("url", url).putExtra("GridItem", new GridItem(501, "Cinema Estreia", url, "", 0));
        FragmentActivity a = Robolectric.buildActivity(ClapprPlayer.class, it).setup().get();
        assertTrue(idleUntil(() -> server.requests.contains("/movie/demo/demo123/501.mp4")));
        io.clappr.player.Player fragment = (io.clappr.player.Player) a.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(fragment.getView());

        // The same playback, asked for directly, plays the stub's placeholder media to its end.
        Loader.INSTANCE.register(ExoPlayerPlayback.Companion.getEntry());
        ExoPlayerPlayback playback = (ExoPlayerPlayback) Loader.INSTANCE.loadPlayback(new Options(server.url() + "/series/demo/demo123/7011.mp4", null, new java.util.HashMap<>()));
        playback.render(a);
        assertTrue(playback.play());
        assertTrue(idleUntil(() -> playback.getPlayer().getPlaybackState() == Player.STATE_ENDED));
        assertTrue(server.requests.contains("/series/demo/demo123/7011.mp4"));
        playback.release();
    }
}
