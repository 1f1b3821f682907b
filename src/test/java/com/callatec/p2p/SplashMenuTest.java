/*
 * Robolectric tests of the splash and menu screens. splash() always builds SplashActivity with
 * "force_refresh" set to true. The splash tests check that a saved account loads the catalog into
 * App.getParsedData(), writes the cache files and starts MenuActivity with the user's name, and
 * that with the server stopped nothing is loaded. The menu test saves a preset avatar and opens
 * TelaHome.
 */
package com.callatec.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.GridView;
import android.widget.TextView;

import com.callatec.p2p.ui.views.TelaHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashMenuTest extends Backend {

    private SplashActivity splash() {
        Intent it = new Intent(context(), SplashActivity.class).putExtra("force_refresh", true);
        return Robolectric.buildActivity(SplashActivity.class, it).setup().get();
    }

    @Test
    public void splashLoadsTheCatalogWritesTheCachesAndOpensTheMenu() throws Exception {
        // The account is saved before the splash is built, so it is there when the splash starts
        // loading.
        saveAccount("demo", "demo123", "Maria");
        SplashActivity a = splash();
        assertTrue(idleUntil(a::isFinishing));
        // ParsedData(liveCategories, liveStreams, vodCategories, seriesCategories, vodStreams, seriesStreams)
        assertEquals(3, App.getParsedData().getLiveCategories().size());
        // These counts must match the catalog the server returns.
        assertEquals(5, App.getParsedData().getLiveStreams().size());
        assertEquals(2, App.getParsedData().getSeriesCategories().size());
        assertEquals(4, App.getParsedData().getVodStreams().size());
        assertEquals(2, App.getParsedData().getSeriesStreams().size());
        // The catalog survives Java serialization, as an intent extra would carry it.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // try-with-resources closes the stream and so flushes every byte before they are read
        // back. The equality check needs ParsedData's equals to compare contents.
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) { out.writeObject(App.getParsedData()); }
        assertEquals(App.getParsedData(), new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject());
        for (String f : new String[]{"cache_live_streams_full.json", "cache_vod_streams_full.json", "cache_series_streams.json"}) {
            // length() is 0 for a missing file, so a missing cache file fails like an empty one.
            assertTrue(f, new File(context().getCacheDir(), f).length() > 0);
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Maria", next.getStringExtra("nome_real"));
    }

    @Test
    public void splashWithTheServerDownSaysSoAndStays() {
        saveAccount("demo", "demo123", "Maria");
        // The server is stopped before the splash is built, so every request it makes fails.
        server.stop();
        SplashActivity a = splash();
        TextView status = a.findViewById(R.id.textViewStatus);
        assertTrue(idleUntil(() -> status.getText().toString().startsWith("Falha")));
        assertFalse(a.isFinishing());
        // The parsed catalog stays null, so a failed load leaves nothing half set.
        assertEquals(null, App.getParsedData());
    }

    @Test
    public void menuOpensHomeAndSavesAPresetAvatar() {
        MenuActivity m = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("nome_real", "Maria")).setup().get();
        // A long click opens the actions dialog. Its preset row then opens a second dialog holding
        // the preset grid.
        m.findViewById(R.id.imgUserAvatar).performLongClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        actions.findViewById(R.id.rowPreset).performClick();
        Dialog presets = ShadowDialog.getLatestDialog();
        GridView grid = presets.findViewById(R.id.gridPreset);
        shadowOf(grid).populateItems();
        // Children are populated first so getChildAt(2), the third preset, exists for the click.
        grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
        // The preference key is the Base64 of "user_icon_uri", with the same DEFAULT flags used
        // when decoding the stored value.
        String key = Base64.encodeToString("user_icon_uri".getBytes(), Base64.DEFAULT);
        String saved = new String(Base64.decode(info().getString(key, ""), Base64.DEFAULT));
        // The saved value must be an android.resource URI in the app's package.
        assertTrue(saved, saved.startsWith("android.resource://com.callatec.p2p/"));

        m.findViewById(R.id.imgUserAvatar).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // return it below.
        assertTrue(idleUntil(() -> shadowOf(m).peekNextStartedActivity() != null));
        assertEquals(TelaHome.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }
}
