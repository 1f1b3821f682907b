/*
 * Robolectric tests that walk the film and series screens from the catalog to playback against
 * Backend's server. Each test first runs loadCatalog, then builds screens with Robolectric and
 * picks categories and items by name through the LiveTest and KidsMatchTest helpers. It follows
 * the activity each screen starts with next and builds that activity from the started Intent.
 * Playback is checked on the media3 player inside the screen's player container and on the paths
 * the server logged. Favourites, recents, episode progress and the chosen season are checked by
 * opening or recreating the screens that read them.
 */
package com.callatec.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.callatec.p2p.ui.views.EpisodesActivity;
import com.callatec.p2p.ui.views.FilmCategory;
import com.callatec.p2p.ui.views.InfoFilmsFragment;
import com.callatec.p2p.ui.views.SearchFilmActivity;
import com.callatec.p2p.ui.views.SerieCategory;
import com.callatec.p2p.ui.views.SeriesPlay;
import com.callatec.p2p.ui.views.VodPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilmsSeriesTest extends Backend {

    /**
     * Waits up to idleUntil's 10 s for a start and then takes it; peek leaves the Intent in place,
     * so the get below returns the same one.
     */
    private static Intent next(Activity a, Class<?> expected) {
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), it.getComponent().getClassName());
        return it;
    }

    /** A finger's tap on the grid's cell: the grid's own item-click listener must hear it. */
    private static void tap(GridView g, int i) {
        // populateItems creates the cells and the fixed 900x600 layout places them; the child
        // index is the adapter position minus the first visible one.
        shadowOf(g).populateItems();
        g.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        g.layout(0, 0, 900, 600);
        HomeTest.tap(g, g.getChildAt(i - g.getFirstVisiblePosition()));
        // The grid posts its item click, so the looper must run before the caller looks for the
        // started activity.
        idleFor(300);
    }

    /** The player that the film and episode players put into their container. */
    private static androidx.media3.common.Player playerIn(Activity a) {
        // Relies on the PlayerView being the container's first child.
        return ((androidx.media3.ui.PlayerView) ((android.view.ViewGroup) a.findViewById(R.id.player_container_clappr)).getChildAt(0)).getPlayer();
    }

    @Test
    public void aFilmOpensItsDetailsAndPlaysTheStubStream() {
        loadCatalog();
        FilmCategory films = Robolectric.buildActivity(FilmCategory.class).setup().get();
        idleFor(300);
        GridView cats = films.findViewById(R.id.grid_view_categories_films);
        GridView grid = films.findViewById(R.id.grid_view_movies_films);
        LiveTest.click(cats, LiveTest.indexOf(cats, "Lançamentos 2025"));
        idleFor(300);
        tap(grid, LiveTest.indexOf(grid, "Cinema Estreia"));
        Intent details = next(films, InfoFilmsFragment.class);

        InfoFilmsFragment info = Robolectric.buildActivity(InfoFilmsFragment.class, details).setup().get();
        // Both must hold: the play button is enabled, and the details were requested with
        // get_vod_info.
        assertTrue(idleUntil(() -> info.findViewById(R.id.playButton).isEnabled() && server.requests.stream().anyMatch(r -> r.contains("get_vod_info"))));
        // The suggestions list the other films of its category, A Viagem among them.
        RecyclerView suggestions = info.findViewById(R.id.moviesList);
        // The opened film is 501, as the play URL below shows, so the first suggestion, 502, is
        // another film of the same category.
        assertTrue(idleUntil(() -> suggestions.getAdapter().getItemCount() > 0 && suggestions.getAdapter().getItemId(0) == 502));
        // A favourite made here is what FilmCategory's Favoritos lists.
        info.findViewById(R.id.addToFavButton).performClick();
        FilmCategory again = Robolectric.buildActivity(FilmCategory.class).setup().get();
        idleFor(300);
        GridView cats2 = again.findViewById(R.id.grid_view_categories_films);
        GridView grid2 = again.findViewById(R.id.grid_view_movies_films);
        LiveTest.click(cats2, LiveTest.indexOf(cats2, "Favoritos"));
        assertTrue(idleUntil(() -> grid2.getAdapter() != null && grid2.getCount() == 1));
        assertEquals("Cinema Estreia", LiveTest.item(grid2, 0).getName());

        info.findViewById(R.id.playButton).performClick();
        Intent play = next(info, VodPlayerActivity.class);
        // The stream URL is the host, then /movie/, the user, the password and the film id with
        // .mp4.
        assertEquals(server.url() + "/movie/demo/demo123/501.mp4", play.getStringExtra("url"));
        org.robolectric.android.controller.ActivityController<VodPlayerActivity> player = Robolectric.buildActivity(VodPlayerActivity.class, play).setup();
        androidx.media3.common.Player p = playerIn(player.get());
        // media3 reports C.TIME_UNSET, a negative value, until the media is known, so a positive
        // duration means the stream loaded.
        assertTrue(idleUntil(() -> p.getDuration() > 0));
        assertTrue(server.requests.contains("/movie/demo/demo123/501.mp4"));

        // The position saved on leaving the player is what FilmCategory's Recentes lists.
        p.seekTo(p.getDuration() / 2);
        // Seeking halfway and then pausing the activity, as leaving it would, makes the player
        // save a position that Recentes then lists.
        player.pause();
        FilmCategory later = Robolectric.buildActivity(FilmCategory.class).setup().get();
        idleFor(300);
        GridView cats3 = later.findViewById(R.id.grid_view_categories_films);
        GridView grid3 = later.findViewById(R.id.grid_view_movies_films);
        LiveTest.click(cats3, LiveTest.indexOf(cats3, "Recentes"));
        assertTrue(idleUntil(() -> grid3.getAdapter() != null && grid3.getCount() == 1));
        assertEquals("Cinema Estreia", LiveTest.item(grid3, 0).getName());
    }

    @Test
    public void filmAndSeriesSearchFindByNameAndSayWhenNothingMatches() {
        loadCatalog();
        search(Robolectric.buildActivity(SearchFilmActivity.class).setup().get(), "viagem", "A Viagem");
        search(Robolectric.buildActivity(com.callatec.p2p.ui.views.SearchSeriesActivity.class).setup().get(), "turma", "Turma Animada");
    }

    private static void search(Activity s, String query, String found) {
        idleFor(300);
        EditText q = s.findViewById(R.id.search_edit_text);
        GridView results = s.findViewById(R.id.search_results_grid);
        q.setText(query);
        s.findViewById(R.id.search_button).performClick();
        // The query must match exactly one title.
        assertTrue(idleUntil(() -> results.getAdapter() != null && results.getCount() == 1));
        assertEquals(found, LiveTest.item(results, 0).getName());
        // "zzz" matches no title, so the screen must show its no-results text.
        q.setText("zzz");
        s.findViewById(R.id.search_button).performClick();
        assertTrue(idleUntil(() -> s.findViewById(R.id.search_no_results_text).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aSeriesOpensItsEpisodesAndAnEpisodePlaysFromTheSeriesPath() {
        loadCatalog();
        SerieCategory series = Robolectric.buildActivity(SerieCategory.class).setup().get();
        idleFor(300);
        GridView cats = series.findViewById(R.id.grid_view_categories_series);
        GridView grid = series.findViewById(R.id.grid_view_series);
        LiveTest.click(cats, LiveTest.indexOf(cats, "Séries Drama"));
        idleFor(300);
        assertEquals("Cidade Grande", LiveTest.item(grid, 0).getName());
        LiveTest.click(grid, 0);
        Intent episodesIntent = next(series, EpisodesActivity.class);

        org.robolectric.android.controller.ActivityController<EpisodesActivity> episodesController = Robolectric.buildActivity(EpisodesActivity.class, episodesIntent).setup();
        EpisodesActivity episodes = episodesController.get();
        RecyclerView list = episodes.findViewById(R.id.episodesGridview);
        // Cidade Grande's first season holds two episodes.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        KidsMatchTest.holder(list, 0).itemView.performClick();
        Intent play = next(episodes, SeriesPlay.class);
        // Episodes play from /series/ with the episode id, here 7011.
        assertEquals(server.url() + "/series/demo/demo123/7011.mp4", play.getStringExtra("url"));
        // The list is paused and stopped as it would be behind the player, so that the restart
        // below brings it back as a return would.
        episodesController.pause().stop();
        org.robolectric.android.controller.ActivityController<SeriesPlay> seriesPlay = Robolectric.buildActivity(SeriesPlay.class, play).setup();
        androidx.media3.common.Player p = playerIn(seriesPlay.get());
        assertTrue(idleUntil(() -> p.getDuration() > 0));
        assertTrue(server.requests.contains("/series/demo/demo123/7011.mp4"));
        // When the episode ends, the next one plays.
        p.seekTo(p.getDuration() - 300);
        assertTrue(idleUntil(() -> server.requests.contains("/series/demo/demo123/7012.mp4")));

        // Back in the list, the first episode shows the progress that the player saved.
        seriesPlay.pause().stop();
        // Stopping the player saves its progress; the restarted list must then show it.
        episodesController.restart().resume();
        android.view.View row = KidsMatchTest.holder(list, 0).itemView;
        idleFor(300);
        android.widget.ProgressBar bar = row.findViewById(R.id.episodeProgress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The seek left the episode 300 ms from its end, so the bar must stand at 95 or more; on
        // failure the message shows the actual value.
        assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() >= 95);

        // A season picked before the screen is recreated, as on rotation, is the one shown after.
        KidsMatchTest.holder(episodes.findViewById(R.id.seasonsRecyclerview), 1).itemView.performClick();
        // Recreating the screen after the second season was picked, as a rotation would, must keep
        // that season.
        episodesController.recreate();
        RecyclerView seasons = episodesController.get().findViewById(R.id.seasonsRecyclerview);
        RecyclerView season2 = episodesController.get().findViewById(R.id.episodesGridview);
        // The second season holds one episode.
        assertTrue(idleUntil(() -> season2.getAdapter() != null && season2.getAdapter().getItemCount() == 1));
        // The season row must also be marked as selected.
        assertTrue(KidsMatchTest.holder(seasons, 1).itemView.isSelected());
    }
}
