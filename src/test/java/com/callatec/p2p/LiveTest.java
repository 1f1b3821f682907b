/*
 * Robolectric tests of the live TV screens: categories and favourites, the adult PIN, the player
 * chosen in settings, the web, CDN and Clappr players, and channel search. The static helpers
 * item, indexOf and click read and click GridView rows, and KidsMatchTest and PlayerTest use them
 * too. live() loads the catalog and builds LiveCategory, then idles so its grids can fill.
 */
package com.callatec.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.callatec.p2p.ui.views.ChannelPlayerLiveOnly;
import com.callatec.p2p.ui.views.ClapprPlayerLive;
import com.callatec.p2p.ui.views.GalvilorPlayer;
import com.callatec.p2p.ui.views.LiveCategory;
import com.callatec.p2p.ui.views.PlayerLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveTest extends Backend {

    private LiveCategory live() {
        loadCatalog();
        LiveCategory a = Robolectric.buildActivity(LiveCategory.class).setup().get();
        // A fixed 300 ms idle gives the categories grid time to fill before the tests read it.
        idleFor(300);
        return a;
    }

    /**
     * Throws ClassCastException if the adapter holds anything other than GridItem.
     */
    static GridItem item(GridView g, int i) {
        return (GridItem) g.getItemAtPosition(i);
    }

    static int indexOf(GridView g, String name) {
        // name.equals keeps a null row name from throwing. A missing name fails the test with that
        // name instead of returning -1.
        for (int i = 0; i < g.getCount(); i++) if (name.equals(item(g, i).getName())) return i;
        throw new AssertionError(name + " not in the grid");
    }

    static void click(GridView g, int i) {
        shadowOf(g).populateItems();
        // Grid children start at the first visible position, so the child index is offset. For
        // example, position 5 with first visible 3 is child 2.
        g.performItemClick(g.getChildAt(i - g.getFirstVisiblePosition()), i, g.getItemIdAtPosition(i));
    }

    @Test
    public void categoriesListChannelsAndAFavouriteShowsInFavoritos() {
        LiveCategory a = live();
        GridView cats = a.findViewById(R.id.grid_view_categories);
        GridView channels = a.findViewById(R.id.grid_view_channels);
        // The first category entry is expected to carry id -1000.
        assertEquals(-1000, item(cats, 0).getId());
        click(cats, indexOf(cats, "Esportes"));
        idleFor(200);
        assertEquals(2, channels.getCount());
        int arena = indexOf(channels, "Arena Futebol");
        // Children are populated so getChildAt returns a row view for the long-click listener,
        // which is called directly with id 0.
        shadowOf(channels).populateItems();
        channels.getOnItemLongClickListener().onItemLongClick(channels, channels.getChildAt(arena), arena, 0);
        click(cats, indexOf(cats, "Favoritos"));
        idleFor(200);
        // After the long click, Favoritos holds only the Arena channel, id 202.
        assertEquals(1, channels.getCount());
        assertEquals(202, item(channels, 0).getId());
    }

    @Test
    public void wrongPinKeepsTheAdultCategoryClosed() {
        LiveCategory a = live();
        GridView cats = a.findViewById(R.id.grid_view_categories);
        GridView channels = a.findViewById(R.id.grid_view_channels);
        // Notícias is opened first so the channel grid has known contents before the adult
        // category is tried.
        click(cats, indexOf(cats, "Notícias"));
        idleFor(200);
        click(cats, indexOf(cats, "Adultos +18"));
        // The adult category shows a PIN dialog; "9999" is entered as a wrong PIN and confirmed
        // with the positive button.
        android.app.Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.pinEditText)).setText("9999");
        ((androidx.appcompat.app.AlertDialog) pin).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(200);
        // The grid still shows Notícias' two channels, so the rejected PIN left the previous list
        // in place.
        assertEquals(2, channels.getCount());
        assertEquals("Jornal 24h", item(channels, 0).getName());
    }

    /**
     * Rows run in order and each non-null value overwrites the stored "Player" setting, so the
     * null row must come first to see the value the login left. An empty value expects
     * ChannelPlayerLiveOnly.
     */
    @Test
    public void theChosenPlayerOpensTheChannelAndAFreshLoginChoosesTheCdnPlayer() {
        // null: no choice made, as after a fresh login.
        String[][] choices = {{null, GalvilorPlayer.class.getName()}, {"Webview", PlayerLive.class.getName()},
                {"Cdn", GalvilorPlayer.class.getName()}, {"Clappr", ClapprPlayerLive.class.getName()}, {"", ChannelPlayerLiveOnly.class.getName()}};
        MainActivity login = LoginTest.login("demo", "demo123");
        // The test waits for the login screen to finish so its settings are saved before
        // LiveCategory is built.
        assertTrue(idleUntil(login::isFinishing));
        LiveCategory a = live();
        GridView cats = a.findViewById(R.id.grid_view_categories);
        GridView channels = a.findViewById(R.id.grid_view_channels);
        click(cats, indexOf(cats, "Notícias"));
        idleFor(200);
        for (String[] c : choices) {
            // commit() stores the choice synchronously before the clicks below read it.
            if (c[0] != null) info().edit().putString("Player", c[0]).commit();
            click(channels, 0); // preview
            click(channels, 0); // open
            // Each round pops its own started intent, so later rounds never see an earlier round's
            // intent.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(c[1], next.getComponent().getClassName());
            // Every round opens channel 101, the first channel in Notícias.
            assertEquals(101, ((GridItem) next.getSerializableExtra("channelSelected")).getId());
        }
    }

    @Test
    public void theWebCdnAndClapprPlayersPlayTheChannelFromTheAppsHost() {
        loadCatalog();
        GridItem news = new GridItem(10, "Notícias", "", "", 0);
        GridItem channel = new GridItem(101, "Jornal 24h", "", server.url() + "/images/live_101.png", 0);
        GridItem economia = new GridItem(102, "Canal Économia", "", server.url() + "/images/live_102.png", 0);
        // Builds the same extras for any player class. The category and channel lists travel as
        // Gson JSON strings, and "position" 0 is the channel's index in ListChannels.
        java.util.function.Function<Class<? extends android.app.Activity>, Intent> intent = c -> new Intent(context(), c)
                .putExtra("channelSelected", channel).putExtra("categorySelected", news).putExtra("position", 0)
                .putExtra("ListCategories", new com.google.gson.Gson().toJson(new java.util.ArrayList<>(java.util.Arrays.asList(news))))
                .putExtra("ListChannels", new com.google.gson.Gson().toJson(new java.util.ArrayList<>(java.util.Arrays.asList(channel, economia))));

        PlayerLive web = Robolectric.buildActivity(PlayerLive.class, intent.apply(PlayerLive.class)).setup().get();
        android.webkit.WebView view = web.findViewById(R.id.webview);
        // The web player must load the play page on the server URL and make a request to
        // /api/checa.php.
        assertTrue(idleUntil(() -> shadowOf(view).getLastLoadedUrl() != null && shadowOf(view).getLastLoadedUrl().startsWith(server.url() + "/play/index.php?link=")));
        assertTrue(server.requests.contains("/api/checa.php"));

        GalvilorPlayer cdn = Robolectric.buildActivity(GalvilorPlayer.class, intent.apply(GalvilorPlayer.class)).setup().get();
        // The CDN player requests a token and then a path starting with channel 101's live stream.
        assertTrue(idleUntil(() -> server.requests.contains("/api/token.php") && server.requests.stream().anyMatch(r -> r.startsWith("/live/demo/demo123/101"))));
        // The P2P engine fetched the stream over HTTP and its listener counted the bytes.
        assertTrue(idleUntil(() -> cdn.getTotalHttpDownloaded() > 0 && PlayerTest.ready(cdn)));

        idleFor(500);
        // Playlist requests are counted after a 500 ms settle, so only Clappr's own new request
        // can raise the count above `before`.
        long before = server.requests.stream().filter(r -> r.equals("/live/demo/demo123/101.m3u8")).count();
        ClapprPlayerLive clappr = Robolectric.buildActivity(ClapprPlayerLive.class, intent.apply(ClapprPlayerLive.class)).setup().get();
        assertTrue(idleUntil(() -> server.requests.stream().filter(r -> r.equals("/live/demo/demo123/101.m3u8")).count() > before));
        // Two touches on the video: the first shows the details, the second the channel grid.
        GridView grid = clappr.findViewById(R.id.grid_view_channels_onPlayer);
        for (int i = 0; i < 2; i++) HomeTest.touch(clappr, clappr.findViewById(R.id.player_container_clappr));
        idleFor(100);
        assertEquals(android.view.View.VISIBLE, grid.getVisibility());
        // Beside it, the categories list shows the one category (a RecyclerView lays out rows only with a layout manager).
        androidx.recyclerview.widget.RecyclerView categories = clappr.findViewById(R.id.grid_view_categories_onPlayer);
        // holder forces a layout pass; a non-null row 0 proves the list has a layout manager and
        // laid out rows.
        assertNotNull(KidsMatchTest.holder(categories, 0));
        assertEquals(1, categories.getChildCount());
        // Position 1 is Canal Économia, so the player must request its 102 playlist.
        click(grid, 1);
        assertTrue(idleUntil(() -> server.requests.contains("/live/demo/demo123/102.m3u8")));
        // The new channel's programme is asked for, not the previous channel's kept.
        assertTrue(idleUntil(() -> server.requests.stream().anyMatch(r -> r.contains("get_short_epg&stream_id=102"))));

        // A zap within the server's start delay plays the new channel, not the one that was waiting.
        long asked = server.requests.stream().filter(r -> r.startsWith("/api/startserver.php?link=101")).count();
        // A fresh CDN player starts 101 again. The test waits for its new startserver request,
        // then presses Down 300 ms later while that start is pending.
        GalvilorPlayer zapped = Robolectric.buildActivity(GalvilorPlayer.class, intent.apply(GalvilorPlayer.class)).setup().get();
        assertTrue(idleUntil(() -> server.requests.stream().filter(r -> r.startsWith("/api/startserver.php?link=101")).count() > asked));
        idleFor(300);
        // KeyEvent(0, code) is an ACTION_DOWN event for the D-pad down key.
        zapped.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_DOWN, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_DPAD_DOWN));
        androidx.media3.ui.PlayerView zappedView = zapped.findViewById(R.id.player_view);
        // The player's current media item must end in /102.m3u8, the channel zapped to, not 101.
        assertTrue(idleUntil(() -> zappedView.getPlayer() != null && zappedView.getPlayer().getCurrentMediaItem().localConfiguration.uri.getPath().endsWith("/102.m3u8")));
    }

    @Test
    public void channelSearchIgnoresAccentsAndCaseOpensTheResultAndSaysWhenNothingMatches() {
        loadCatalog();
        com.callatec.p2p.ui.views.searshcanais s = Robolectric.buildActivity(com.callatec.p2p.ui.views.searshcanais.class).setup().get();
        idleFor(300);
        EditText q = s.findViewById(R.id.searchEditText);
        GridView results = s.findViewById(R.id.searchResultsGrid);
        // "ECONOMIA" in capitals without the accent must still find "Canal Économia", id 102.
        q.setText("ECONOMIA");
        s.findViewById(R.id.searchButton).performClick();
        assertTrue(idleUntil(() -> results.getAdapter() != null && results.getCount() == 1));
        assertEquals(102, item(results, 0).getId());
        click(results, 0);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(ChannelPlayerLiveOnly.class.getName(), next.getComponent().getClassName());
        assertEquals(102, ((GridItem) next.getSerializableExtra("channelSelected")).getId());

        // A query matching no channel must make the no-results text visible.
        q.setText("zzz");
        s.findViewById(R.id.searchButton).performClick();
        assertTrue(idleUntil(() -> s.findViewById(R.id.searchNoResultsText).getVisibility() == android.view.View.VISIBLE));
    }
}
