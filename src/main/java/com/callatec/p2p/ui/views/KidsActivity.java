/*
 * Builds a children's catalogue from the movie and series JSON cached in App.getParsedData() and
 * shows it in a grid with a title and synopsis side panel. loadFromCacheAndBind first collects
 * category ids whose names contain a kids keyword. It then keeps streams in those categories or,
 * when none matched, streams whose name or genre contains a keyword, and drops any entry isAdult
 * flags. The survivors are converted to GridItem, with _package 0 for movies and 1 for series.
 * setupGrid sends taps, D-pad confirm keys and selection changes to openItem and bindSidePanel,
 * which look series up again by numeric id in the unfiltered series array.
 */
package com.callatec.p2p.ui.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.callatec.p2p.App;
import com.callatec.p2p.GridItem;
import com.callatec.p2p.R;
import com.callatec.p2p.model.ParsedData;
import com.callatec.p2p.ui.adapters.AdapterFilmItems;
import com.callatec.p2p.utils.Alert;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class KidsActivity extends AppCompatActivity {

    private GridView gridKids;
    private TextView txtTitle, txtSynopsis;

    // Palavras-chave (PT) cruciais para detectar categorias/gêneros infantis
    private static final String[] CAT_KEYS = new String[]{
            // Infantil / Kids
            "kids","kid","infantil","criança","crianças","crianca","criancas",
            // Família
            "family","família","familia",
            // Animação / Desenho
            "animation","animação","animacao","cartoon","desenho","desenhos","gloob","nickelodeon",
            // Bandeiras/brands infantis comuns
            "disney","pixar","dreamworks"
    };

    // Palavras que, se aparecerem no título/gênero, reforçam o “Kids”
    private static final String[] ALLOW_KEYS = new String[]{
            "kids","kid","infantil","criança","crianças","crianca","criancas",
            "family","família","familia","animation","animação","animacao",
            "cartoon","desenho","desenhos","gloob","nickelodeon","disney","pixar","dreamworks"
    };

    // Bloqueio forte de adulto
    private static final String[] ADULT_KEYS = new String[]{
            "adult","adulto","adultos","xxx","xx","+18","18+","porn","porno","erótico","erotico","hentai"
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_1);

        gridKids = findViewById(R.id.gridViewKids);
        txtTitle = findViewById(R.id.kidsTitle);
        txtSynopsis = findViewById(R.id.kidsSynopsis);

        // Foco/Clique
        gridKids.setFocusable(true);
        // Making the grid focusable in touch mode keeps it selectable by D-pad even after touch
        // input, which the selection listener relies on.
        gridKids.setFocusableInTouchMode(true);
        gridKids.setClickable(true);

        loadFromCacheAndBind();
    }

    /** Lê TUDO do cache (App.getParsedData()). */
    private void loadFromCacheAndBind() {
        ParsedData parsed = App.getParsedData();

        JsonArray vodCategories = parsed != null ? parsed.getVodCategories() : null;
        JsonArray vodStreams    = parsed != null ? parsed.getVodStreams()    : null;

        JsonArray serCategories = parsed != null ? parsed.getSeriesCategories() : null;
        JsonArray serStreams    = parsed != null ? parsed.getSeriesStreams()    : null;

        // The screen stops only when both category arrays are missing or both stream arrays are
        // missing; otherwise each side that has streams is filtered, falling back to keywords when
        // its categories are absent.
        if ((vodCategories == null && serCategories == null) || (vodStreams == null && serStreams == null)) {
            Alert.INSTANCE.show(KidsActivity.this, "Sem cache disponível. Abra o app conectado para sincronizar.");
            // Removing the adapter leaves the grid empty rather than showing stale content.
            gridKids.setAdapter(null);
            return;
        }

        // Detecta categorias Kids/Animação/Família
        Set<String> vodKidsCatIds = vodCategories != null ? findKidsCategoryIds(vodCategories) : new HashSet<>();
        // An empty set, whether the categories are null or none matched, switches the matching
        // stream filter below to keyword search.
        Set<String> serKidsCatIds = serCategories != null ? findKidsCategoryIds(serCategories) : new HashSet<>();

        // VOD (filmes)
        JsonArray filteredMovies = new JsonArray();
        if (vodStreams != null) {
            // Category matching is used whenever at least one kids category was found and has no
            // size cap. The keyword fallback stops at 200 matches. Both paths reject entries that
            // isAdult flags.
            filteredMovies = !vodKidsCatIds.isEmpty()
                    ? filterStreamsByCategoryIds(vodStreams, vodKidsCatIds, false)
                    : filterKidsByKeywords(vodStreams, false);
        }

        // SÉRIES
        JsonArray filteredSeries = new JsonArray();
        if (serStreams != null) {
            filteredSeries = !serKidsCatIds.isEmpty()
                    ? filterStreamsByCategoryIds(serStreams, serKidsCatIds, true)
                    : filterKidsByKeywords(serStreams, true);
        }

        // Normaliza para o grid
        ArrayList<GridItem> items = new ArrayList<>();
        // Movies are added before series, so all movie tiles come first. Deduplication is per
        // list, so a movie and a series sharing an id both appear.
        items.addAll(normalizeMoviesToGrid(filteredMovies));
        items.addAll(normalizeSeriesToGrid(filteredSeries));

        // The list is also empty when every stream was filtered out or lacked an id or name.
        if (items.isEmpty()) {
            Alert.INSTANCE.show(KidsActivity.this, "Nenhum conteúdo Kids encontrado no cache.");
            gridKids.setAdapter(null);
            return;
        }

        // Reaproveita cache de séries para o painel lateral
        JsonArray finalSeriesStreamsCache = serStreams;
        // The unfiltered series array is passed on, so the synopsis and episode lookups see every
        // series field, not just the grid's fields.
        setupGrid(items, finalSeriesStreamsCache);
    }

    /** Configura grid: OK, click, seleção lateral */
    private void setupGrid(final ArrayList<GridItem> items, final JsonArray seriesStreamsCache) {
        AdapterFilmItems adapter = new AdapterFilmItems(getApplicationContext(), items, true);
        gridKids.setAdapter(adapter);

        gridKids.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the same list given to the adapter, so that list must not be
                // changed after setAdapter.
                GridItem it = items.get(position);
                openItem(it, seriesStreamsCache);
            }
        });

        gridKids.setOnKeyListener((v, keyCode, event) -> {
            // Only the key release is acted on, so one press opens one item. Returning true stops
            // the event from reaching the grid's own key handling. Key presses (ACTION_DOWN)
            // return false and still reach the grid.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_BUTTON_A
                    || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                    && event.getAction() == KeyEvent.ACTION_UP) {

                int pos = gridKids.getSelectedItemPosition();
                // The range check guards against a selected position that falls outside items.
                if (pos != AdapterView.INVALID_POSITION && pos >= 0 && pos < items.size()) {
                    openItem(items.get(pos), seriesStreamsCache);
                    return true;
                }
            }
            return false;
        });

        gridKids.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selection changes as D-pad focus moves, so the side panel follows the
                // highlighted tile.
                GridItem it = items.get(position);
                bindSidePanel(it, seriesStreamsCache);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                txtTitle.setText("");
                txtSynopsis.setText("");
            }
        });

        gridKids.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {}
            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
    }

    /** Abre o item correto conforme tipo (filme/série) */
    private void openItem(GridItem item, JsonArray seriesStreamsCache) {
        // Series are marked with _package 1 by normalizeSeriesToGrid, and any other value opens
        // the movie flow.
        if (item.get_package() == 1) {
            // The link holds the raw series_id string. If it is not numeric, the id set during
            // normalization is used, and that id is itself 0 when its own parse failed. For
            // example, a link of "abc" with id 0 gives serieId 0.
            int serieId = safeParseInt(item.getLink(), item.getId());
            JsonObject seriesInfo = findSeriesInfoFromCache(seriesStreamsCache, serieId);

            Intent it = new Intent(KidsActivity.this, EpisodesActivity.class);
            it.putExtra("GridItem", item);
            it.putExtra("SerieID", serieId);
            // InfoSeriesJson is added only when the cached lookup finds the series, so the
            // receiving screen must cope without it.
            if (seriesInfo != null) it.putExtra("InfoSeriesJson", seriesInfo.toString());
            startActivity(it);
        } else {
            // Fluxo de filme
            Intent it = new Intent(getApplicationContext(), InfoFilmsFragment.class);
            it.putExtra("GridItem", item);
            startActivity(it);
        }
    }

    /** Atualiza o painel lateral (title/synopsis) */
    private void bindSidePanel(GridItem item, JsonArray seriesStreamsCache) {
        txtTitle.setText(item.getName() == null ? "" : item.getName());

        if (item.get_package() == 1) {
            int serieId = safeParseInt(item.getLink(), item.getId());
            JsonObject seriesInfo = findSeriesInfoFromCache(seriesStreamsCache, serieId);
            String synopsis = extractSeriesSynopsis(seriesInfo);
            // Both a missing series entry and a missing plot show the fallback text.
            txtSynopsis.setText(!TextUtils.isEmpty(synopsis) ? synopsis : "Sem descrição disponível.");
        } else {
            txtSynopsis.setText("Selecione para detalhes do filme.");
        }
    }

    // ===================== Normalização GridItem =====================

    private ArrayList<GridItem> normalizeMoviesToGrid(JsonArray src) {
        ArrayList<GridItem> out = new ArrayList<>();
        HashSet<String> seenId = new HashSet<>();

        for (JsonElement el : src) {
            if (!el.isJsonObject()) continue;
            JsonObject o = el.getAsJsonObject();

            // Keys are tried in order and the first readable one wins. For example, an object with
            // only "id":"7" yields sid "7".
            String sid  = strAny(o, "stream_id", "streamId", "movie_id", "id");
            String name = strAny(o, "name", "title", "movie_name", "original_title");
            if (sid == null || name == null) continue;

            // HashSet.add returns false for a repeated id, so the first occurrence is kept and
            // later ones are skipped.
            if (!seenId.add(sid)) continue;

            String icon = strAny(o, "stream_icon", "streamIcon", "cover", "poster",
                    "image", "icon", "logo", "thumbnail");

            GridItem g = new GridItem();
            // A non-numeric id becomes 0, while the link keeps the original string for later
            // lookups.
            g.setId(safeParseInt(sid, 0));
            g.setName(name);
            g.setLink(sid);                 // filmes: link = stream_id
            // A missing cover is stored as an empty string rather than null.
            g.setCoverLink(icon == null ? "" : icon);
            g.set_package(0);               // FILME
            out.add(g);
        }
        return out;
    }

    private ArrayList<GridItem> normalizeSeriesToGrid(JsonArray src) {
        ArrayList<GridItem> out = new ArrayList<>();
        HashSet<String> seenId = new HashSet<>();

        for (JsonElement el : src) {
            if (!el.isJsonObject()) continue;
            JsonObject o = el.getAsJsonObject();

            // Series look at fewer id and name keys than movies do.
            String sid  = strAny(o, "series_id", "id");
            String name = strAny(o, "name", "title");
            if (sid == null || name == null) continue;

            if (!seenId.add(sid)) continue;

            String icon = strAny(o, "cover", "poster", "image", "icon", "logo", "thumbnail");

            GridItem g = new GridItem();
            g.setId(safeParseInt(sid, 0));
            g.setName(name);
            g.setLink(sid);                 // séries: link = series_id
            g.setCoverLink(icon == null ? "" : icon);
            g.set_package(1);               // SÉRIE
            out.add(g);
        }
        return out;
    }

    // ===================== Filtros Kids =====================

    /** Retorna category_ids cujo nome indica Kids/Animação/Família. */
    private Set<String> findKidsCategoryIds(JsonArray categories) {
        HashSet<String> ids = new HashSet<>();
        for (JsonElement el : categories) {
            if (!el.isJsonObject()) continue;
            JsonObject o = el.getAsJsonObject();
            String catId = strAny(o, "category_id", "categoryId");
            String name  = strAny(o, "category_name", "name");
            if (catId == null || name == null) continue;
            // Names are lowercased and stripped of accents before substring matching. For example,
            // "Desenhos Animados" becomes "desenhos animados", which contains "desenho".
            String n = norm(name);
            for (String k : CAT_KEYS) {
                // The loop breaks after the first matching key, so each category id is added once.
                if (n.contains(k)) { ids.add(catId); break; }
            }
        }
        return ids;
    }

    private JsonArray filterStreamsByCategoryIds(JsonArray streams, Set<String> catIds, boolean isSeries) {
        JsonArray out = new JsonArray();
        for (JsonElement el : streams) {
            if (!el.isJsonObject()) continue;
            JsonObject o = el.getAsJsonObject();
            // Ids are compared as strings. Gson turns a numeric 5 into "5", so it matches a
            // category listed as "5".
            String cid = strAny(o, "category_id", "categoryId", "category");
            if (cid == null) continue;
            if (!catIds.contains(cid)) continue;
            // Adult checks still apply inside matched kids categories.
            if (!isAdult(o, isSeries)) out.add(o);
        }
        return out;
    }

    private JsonArray filterKidsByKeywords(JsonArray streams, boolean isSeries) {
        JsonArray out = new JsonArray();
        for (JsonElement el : streams) {
            if (!el.isJsonObject()) continue;
            JsonObject o = el.getAsJsonObject();

            if (isAdult(o, isSeries)) continue;

            String name  = strAny(o, "name", "title", "movie_name", "original_title");
            String genre = strAny(o, "genre", "genres", "category");
            // Here the text is run through norm, which removes accents, whereas isAdult only
            // lowercases.
            String n = name != null ? norm(name) : "";
            String g = genre != null ? norm(genre) : "";

            boolean ok = false;
            for (String k : ALLOW_KEYS) {
                if (n.contains(k) || g.contains(k)) { ok = true; break; }
            }
            if (ok) out.add(o);
            // The loop stops once 200 entries are accepted, and later streams are not examined.
            if (out.size() >= 200) break; // guard-rail
        }
        return out;
    }

    private boolean isAdult(JsonObject o, boolean isSeries) {
        String name  = strAny(o, "name", "title", "movie_name", "original_title");
        String genre = strAny(o, "genre", "genres", "category");
        // The adult keys are matched as plain substrings of the lowercased text. For example, any
        // name containing "xx" or "porn" is rejected.
        String n = name == null ? "" : name.toLowerCase(Locale.getDefault());
        String g = genre == null ? "" : genre.toLowerCase(Locale.getDefault());

        for (String b : ADULT_KEYS) {
            if (n.contains(b) || g.contains(b)) return true;
        }

        String cid = strAny(o, "category_id", "categoryId", "category");
        if (cid != null) {
            String c = cid.toLowerCase(Locale.getDefault());
            // Category ids are checked by substring and by the exact value "18". So "18" is
            // blocked but "118" is not, because it neither contains "18+" nor equals "18".
            if (c.contains("adult") || c.contains("xxx") || c.contains("18+") || c.equals("18")) return true;
        }

        // For series only cover and poster are checked, while movies also check stream_icon first.
        // Only the first present image key is inspected.
        String icon = isSeries ? strAny(o, "cover", "poster") : strAny(o, "stream_icon", "cover", "poster");
        if (icon != null) {
            String low = icon.toLowerCase(Locale.getDefault());
            if (low.contains("adult") || low.contains("xxx") || low.contains("18+")) return true;
        }
        return false;
    }

    // ===================== Helpers de cache/parse =====================

    private JsonObject findSeriesInfoFromCache(JsonArray seriesStreamsCache, int serieId) {
        // The lookup is a linear scan, and it runs on every selection change.
        if (seriesStreamsCache == null || seriesStreamsCache.size() == 0) return null;
        for (JsonElement el : seriesStreamsCache) {
            if (!el.isJsonObject()) continue;
            JsonObject o = el.getAsJsonObject();
            String id = strAny(o, "series_id", "id");
            if (id == null) continue;
            // Ids are compared as numbers, so "007" matches 7. A non-numeric id becomes -1.
            if (safeParseInt(id, -1) == serieId) return o;
        }
        return null;
    }

    private String extractSeriesSynopsis(JsonObject seriesInfo) {
        if (seriesInfo == null) return null;
        // The first non-empty top-level key in this order wins, and the same keys are then tried
        // inside a nested "info" object.
        String[] keys = { "plot", "overview", "description", "sinopse", "desc", "about" };
        for (String k : keys) {
            if (seriesInfo.has(k) && !seriesInfo.get(k).isJsonNull()) {
                try {
                    // getAsString throws for objects and arrays. The exception is swallowed and
                    // the next key is tried.
                    String v = seriesInfo.get(k).getAsString();
                    if (!TextUtils.isEmpty(v)) return v;
                } catch (Exception ignore) {}
            }
        }
        if (seriesInfo.has("info") && seriesInfo.get("info").isJsonObject()) {
            JsonObject info = seriesInfo.get("info").getAsJsonObject();
            for (String k : keys) {
                if (info.has(k) && !info.get(k).isJsonNull()) {
                    try {
                        String v = info.get(k).getAsString();
                        if (!TextUtils.isEmpty(v)) return v;
                    } catch (Exception ignore) {}
                }
            }
        }
        return null;
    }

    private String strAny(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o.has(k) && !o.get(k).isJsonNull()) {
                // A value that cannot be read as a string is skipped in favour of the next key,
                // and null is returned when no key yields a value.
                try { return o.get(k).getAsString(); } catch (Exception ignore) {}
            }
        }
        return null;
    }

    private int safeParseInt(String s, int def) {
        // Null, non-numeric and out-of-range input all fall back to def, because Integer.parseInt
        // throws NumberFormatException for each.
        try { return Integer.parseInt(s); } catch (Exception e) { return def; }
    }

    private String norm(String s) {
        if (s == null) return "";
        // NFD splits accented letters into a base letter plus a combining mark, and the regex
        // removes the marks. For example, "Família" becomes "familia".
        String n = Normalizer.normalize(s, Normalizer.Form.NFD);
        n = n.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return n.toLowerCase(Locale.getDefault()).trim();
    }
}
