/*
 * Shows football tournaments and their games, and lets the user pick a live channel to watch a
 * game. On creation it reads two game-list URLs from a SharedPreferences cache. It then asks a
 * config endpoint for a fresh pair, which may be AES-encrypted, and loads games from the first
 * URL, falling back to the second. The JSON comes in one of two shapes and is grouped into
 * tournaments that are bound to two RecyclerViews. Tapping a game turns its channel text into
 * queries, fuzzy-scores them against an in-memory index built from App's parsed live streams, and
 * shows the matches ranked by score; choosing one reads stored credentials and starts
 * ChannelPlayerLiveOnly with an m3u8 URL.
 */
package com.callatec.p2p.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callatec.p2p.App;
import com.callatec.p2p.GridItem;
import com.callatec.p2p.R;
import com.callatec.p2p.futebol.Jogo;
import com.callatec.p2p.futebol.JogoAdapter;
import com.callatec.p2p.futebol.Torneio;
import com.callatec.p2p.futebol.TorneioAdapter;
import com.callatec.p2p.utils.Crypt;
import com.callatec.p2p.utils.UrlRuntime;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View references live only between onCreateView and onDestroyView. api1Url, api2Url and liveIndex
 * survive a view recreation, while the HTTP client is rebuilt on each onCreateView.
 */
public final class FragmentMatch extends Fragment {

    private static final String TAG = "Futebol";

    // ============================================================
    // PAINEL (jogos.php)
    // ============================================================
    private static final String PAINEL_URL = "https://panel.example/jogos.php";

    /**
     * Cache file and keys for the last good URL pair. They are written only by salvarNoCache,
     * after the panel has returned a fully valid pair.
     */
    private static final String PREFS = "match_panel_cfg";
    private static final String KEY_API1 = "api1_url";
    private static final String KEY_API2 = "api2_url";

    /**
     * These two are always replaced together, and only by a pair where both pass isValidUrl. They
     * stay null until the cache or the panel supplies one.
     */
    private String api1Url = null;
    private String api2Url = null;

    private View root;
    private RecyclerView rvTorneios, rvJogos;
    private TextView tvClassificacao, tvVideos, tvPartidas;
    private Torneio torneioAtual;

    /**
     * Set by bindTorneios even when the list is empty, so an empty result still counts as bound
     * and onResume will not reload it.
     */
    private boolean hasBoundTorneios = false;
    /**
     * Guards the load started in onCreateView. onDestroyView resets it, so a recreated view loads
     * again.
     */
    private boolean firstLoadTriggered = false;

    private View loadingContainer;
    private ImageView loadingAnim;
    private TextView loadingMsg;

    private OkHttpClient http;

    // ============================================================
    // LISTA DE CANAIS (cache em memória)
    // ============================================================
    private static final class LiveChannel {
        /**
         * Always a positive stream id, because ensureLiveIndex skips anything else. It is used
         * both to dedupe matches and to build the stream URL.
         */
        final int id;
        final String name;
        final String icon;
        /**
         * Normalized once with norm, so each query compares against a ready-made form instead of
         * renormalizing every channel name.
         */
        final String nameNorm;
        /**
         * Scratch value written by findChannelsForQuery for each channel that passes. The next
         * query overwrites it, so callers must copy it out before running another query.
         */
        int tempScore = 0;

        LiveChannel(int id, String name, String icon) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.nameNorm = norm(name);
        }
    }

    /**
     * null means the index has not been built yet. After ensureLiveIndex runs it is non-null even
     * if empty, so it is built at most once per fragment instance.
     */
    private ArrayList<LiveChannel> liveIndex = null;
    /**
     * Guards reading and assigning the liveIndex reference. Scoring then iterates a snapshot of
     * that reference outside the lock.
     */
    private final Object liveIndexLock = new Object();

    /**
     * Decrypted user and password returned by readCredsSafe. Either may be empty, and
     * reproduzirCanal checks for that.
     */
    private static final class PairCreds {
        final String user;
        final String pass;

        PairCreds(String u, String p) {
            this.user = u;
            this.pass = p;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_futebol_new_classificacao, container, false);

        rvTorneios = root.findViewById(R.id.recyclerTorneios);
        rvJogos = root.findViewById(R.id.recyclerJogos);
        tvClassificacao = root.findViewById(R.id.classificacao);
        tvVideos = root.findViewById(R.id.videos);
        tvPartidas = root.findViewById(R.id.partidas);

        // Loading overlay
        loadingContainer = root.findViewById(R.id.loadingContainer);
        loadingAnim = root.findViewById(R.id.loadingAnim);
        loadingMsg = root.findViewById(R.id.loadingMsg);
        // Starts the loading animation before the overlay is first shown.
        startWebpIfPossible();

        rvTorneios.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        rvJogos.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

        // The interceptor adds the same three headers to every request this client makes, panel
        // and game lists alike.
        http = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request req = chain.request().newBuilder()
                            .header("User-Agent", "AnubysApp/1.0")
                            .header("Accept", "application/json,text/plain,*/*")
                            .header("Cache-Control", "no-cache")
                            .build();
                    return chain.proceed(req);
                })
                .build();

        // exibe loading desde o início
        showLoading(true, "Carregando configuração…");

        // garante que a primeira carga rode sempre 1x
        if (!firstLoadTriggered) {
            firstLoadTriggered = true;
            // The cached pair is loaded first, so a failing panel request can still fall back to
            // the URLs that worked last time.
            carregarDoCacheSeExistir();
            carregarPainelEIniciarFluxo();
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // requireContext and requireActivity throw when the fragment is detached, so everything
        // below needs this guard.
        if (!isAdded()) return;
        // Reloads whenever nothing has been bound yet. This includes the first resume right after
        // onCreateView has already started a request. Each finished request calls bindTorneios,
        // which replaces the adapters.
        if (!hasBoundTorneios) {
            showLoading(true, "Carregando configuração…");
            carregarDoCacheSeExistir();
            carregarPainelEIniciarFluxo();
        }
    }

    // ============================================================
    // CACHE (SharedPreferences)
    // ============================================================
    private void carregarDoCacheSeExistir() {
        // Any failure, such as requireContext on a detached fragment, is ignored and leaves the
        // URL fields unchanged.
        try {
            SharedPreferences sp = requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String c1 = sp.getString(KEY_API1, null);
            String c2 = sp.getString(KEY_API2, null);
            // Both cached URLs must be valid; otherwise neither field is touched.
            if (isValidUrl(c1) && isValidUrl(c2)) {
                api1Url = c1;
                api2Url = c2;
            }
        } catch (Exception ignore) {
        }
    }

    private void salvarNoCache(String api1, String api2) {
        try {
            SharedPreferences sp = requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // apply writes in the background; the fields have already been set in memory by the
            // caller.
            sp.edit()
                    .putString(KEY_API1, api1)
                    .putString(KEY_API2, api2)
                    .apply();
        } catch (Exception ignore) {
        }
    }

    // ============================================================
    // FLUXO: PAINEL -> JOGOS (fallback api1/api2)
    // ============================================================
    private void carregarPainelEIniciarFluxo() {
        // The three outcomes of this request are a network failure, a non-2xx response and a body
        // without a usable pair. All three fall back to the current api1Url/api2Url when both are
        // valid; otherwise they bind an empty list with a toast.
        Request req = new Request.Builder().url(PAINEL_URL).build();
        http.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.w(TAG, "Painel falhou: " + e.getMessage());
                if (!isAdded()) return;

                // OkHttp runs callbacks off the main thread, so view and Toast work is posted to
                // the UI thread.
                requireActivity().runOnUiThread(() -> {
                    if (isValidUrl(api1Url) && isValidUrl(api2Url)) {
                        showLoading(true, "Carregando jogos…");
                        buscarJogosComFallback(0);
                    } else {
                        showLoading(false, null);
                        Toast.makeText(requireContext(), "Não foi possível carregar as URLs do painel.", Toast.LENGTH_LONG).show();
                        bindTorneios(new ArrayList<>());
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // try-with-resources closes the response on every return path, including the early
                // ones.
                try (Response res = response) {
                    if (!res.isSuccessful() || res.body() == null) {
                        if (!isAdded()) return;
                        requireActivity().runOnUiThread(() -> {
                            if (isValidUrl(api1Url) && isValidUrl(api2Url)) {
                                showLoading(true, "Carregando jogos…");
                                buscarJogosComFallback(0);
                            } else {
                                showLoading(false, null);
                                Toast.makeText(requireContext(), "Painel não retornou URLs válidas.", Toast.LENGTH_LONG).show();
                                bindTorneios(new ArrayList<>());
                            }
                        });
                        return;
                    }

                    String body = res.body().string().trim();

                    String p1 = null;
                    String p2 = null;

                    // First format tried is a JSON object. Each URL may sit under any of four
                    // keys; firstNonEmpty takes the first one present and decryptUrl turns it into
                    // a URL.
                    try {
                        JSONObject o = new JSONObject(body);

                        String encP1 = firstNonEmpty(
                                o.optString("api1", null),
                                o.optString("jogos1", null),
                                o.optString("url1", null),
                                o.optString("api_jogos_1", null)
                        );

                        String encP2 = firstNonEmpty(
                                o.optString("api2", null),
                                o.optString("jogos2", null),
                                o.optString("url2", null),
                                o.optString("api_jogos_2", null)
                        );

                        p1 = decryptUrl(encP1);
                        p2 = decryptUrl(encP2);

                    } catch (Exception ignore) {}

                    // Second format is a JSON array whose first two entries are the URLs. It is
                    // tried when the object parse threw or gave an invalid pair.
                    if (!isValidUrl(p1) || !isValidUrl(p2)) {
                        try {
                            JSONArray a = new JSONArray(body);
                            if (a.length() >= 2) {
                                p1 = decryptUrl(a.optString(0, null));
                                p2 = decryptUrl(a.optString(1, null));
                            }
                        } catch (Exception ignore) {}
                    }

                    // Effectively final copies so the lambda below can capture them.
                    String finalP1 = p1;
                    String finalP2 = p2;
                    if (!isAdded()) return;

                    requireActivity().runOnUiThread(() -> {
                        // An unusable pair is handled exactly like a failed request, so it never
                        // overwrites the working URLs.
                        if (!isValidUrl(finalP1) || !isValidUrl(finalP2)) {
                            if (isValidUrl(api1Url) && isValidUrl(api2Url)) {
                                showLoading(true, "Carregando jogos…");
                                buscarJogosComFallback(0);
                            } else {
                                showLoading(false, null);
                                Toast.makeText(requireContext(), "Painel não retornou api1/api2 válidas.", Toast.LENGTH_LONG).show();
                                bindTorneios(new ArrayList<>());
                            }
                            return;
                        }

                        // Only a fully valid pair reaches here; it replaces the fields and the
                        // cache before games are fetched.
                        api1Url = finalP1;
                        api2Url = finalP2;
                        salvarNoCache(api1Url, api2Url);

                        showLoading(true, "Carregando jogos…");
                        buscarJogosComFallback(0);
                    });
                }
            }
        });
    }

    /**
     * etapa picks the source: 1 uses api2Url and any other value uses api1Url. Each failure with
     * etapa below 2 retries with etapa+1, so the sequence is api1, api2, api1 before it gives up
     * with an empty list.
     */
    private void buscarJogosComFallback(int etapa) {
        // Reached when both the cache and the panel failed to supply a pair.
        if (!isValidUrl(api1Url) || !isValidUrl(api2Url)) {
            showLoading(false, null);
            Toast.makeText(requireContext(), "URLs de jogos não disponíveis (painel).", Toast.LENGTH_LONG).show();
            bindTorneios(new ArrayList<>());
            return;
        }

        String url = (etapa == 1) ? api2Url : api1Url;

        Request req = new Request.Builder().url(url).build();
        http.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() -> {
                    if (etapa < 2) buscarJogosComFallback(etapa + 1);
                    else {
                        showLoading(false, null);
                        Toast.makeText(requireContext(), "Sem jogos no momento.", Toast.LENGTH_SHORT).show();
                        bindTorneios(new ArrayList<>());
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try (Response res = response) {
                    // A non-2xx response moves to the next stage, the same as a network failure.
                    if (!res.isSuccessful() || res.body() == null) {
                        if (!isAdded()) return;
                        requireActivity().runOnUiThread(() -> {
                            if (etapa < 2) buscarJogosComFallback(etapa + 1);
                            else {
                                showLoading(false, null);
                                Toast.makeText(requireContext(), "Sem jogos no momento.", Toast.LENGTH_SHORT).show();
                                bindTorneios(new ArrayList<>());
                            }
                        });
                        return;
                    }

                    String body = res.body().string();
                    // Throws for a non-array body; the catch below treats that as a failed stage.
                    JSONArray arr = new JSONArray(body);

                    // An empty array counts as no data, so the next source is tried instead of
                    // binding nothing.
                    if (arr.length() == 0) {
                        if (!isAdded()) return;
                        requireActivity().runOnUiThread(() -> {
                            if (etapa < 2) buscarJogosComFallback(etapa + 1);
                            else {
                                showLoading(false, null);
                                Toast.makeText(requireContext(), "Sem jogos no momento.", Toast.LENGTH_SHORT).show();
                                bindTorneios(new ArrayList<>());
                            }
                        });
                        return;
                    }

                    // Parsing runs on the OkHttp thread; only binding is posted to the UI thread.
                    List<Torneio> torneios = parsearTorneiosDeApis(arr);
                    if (!isAdded()) return;
                    requireActivity().runOnUiThread(() -> bindTorneios(torneios));

                } catch (Exception e) {
                    // Catches JSON and parse errors from this stage and continues the same
                    // fallback chain.
                    if (!isAdded()) return;
                    requireActivity().runOnUiThread(() -> {
                        if (etapa < 2) buscarJogosComFallback(etapa + 1);
                        else {
                            showLoading(false, null);
                            Toast.makeText(requireContext(), "Falha ao carregar jogos.", Toast.LENGTH_SHORT).show();
                            bindTorneios(new ArrayList<>());
                        }
                    });
                }
            }
        });
    }

    // ============================================================
    // PARSE (API1 e API2)
    // ============================================================
    private List<Torneio> parsearTorneiosDeApis(JSONArray arr) throws Exception {
        // The shape is decided from the first element only. If it has competicao, time1 or time2,
        // the whole array is read as API1; otherwise every element goes through parseApi2.
        JSONObject first = arr.getJSONObject(0);
        if (first.has("competicao") || first.has("time1") || first.has("time2")) {
            return parseApi1(arr);
        }
        return parseApi2(arr);
    }

    /**
     * Returns the channel names as comma-joined text. Entries in "canais" may be objects with
     * "nome" or plain strings, e.g. [{"nome":"Canal A"},"Canal B"] gives "Canal A,Canal B".
     * abrirCanalDoJogo later splits this text on commas.
     */
    private String extrairCanais(JSONObject o) {
        String canal = null;
        JSONArray canaisArr = o.optJSONArray("canais");
        if (canaisArr != null && canaisArr.length() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < canaisArr.length(); j++) {
                JSONObject cObj = canaisArr.optJSONObject(j);
                String cName = (cObj != null) ? cObj.optString("nome", "") : canaisArr.optString(j, "");
                if (!TextUtils.isEmpty(cName)) {
                    if (sb.length() > 0) sb.append(",");
                    sb.append(cName.trim());
                }
            }
            // An empty array, or one with only blank names, yields "" and so falls through to the
            // single-value keys.
            canal = sb.toString();
        }
        // Fallback keys hold one channel value; the result is null when none of them is present.
        if (TextUtils.isEmpty(canal)) {
            canal = firstNonEmpty(
                    o.optString("canal", null),
                    o.optString("tv", null),
                    o.optString("transmissao", null),
                    o.optString("canal_tv", null)
            );
        }
        return canal;
    }

    /**
     * Parses the flat API1 records, one game per element, and groups them by competition name.
     */
    private List<Torneio> parseApi1(JSONArray arr) throws Exception {
        Map<Integer, Torneio> map = new LinkedHashMap<>();

        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);

            String comp = o.optString("competicao", "Campeonato");
            String compLogo = o.optString("img_competicao_url", null);
            // The id comes from the lowercased name, so names that differ only in case land in the
            // same tournament.
            int torneioId = stableIdFromString(comp);

            String casa = o.optString("time1", "Time A");
            String visitante = o.optString("time2", "Time B");
            String casaLogo = o.optString("img_time1_url", null);
            String visitanteLogo = o.optString("img_time2_url", null);

            String dataJogo = o.optString("data_jogo", "hoje");
            String horario = o.optString("horario", "00:00");
            long ts = epochSecondsFromAnyDate(dataJogo, horario);

            // Blank or non-numeric scores become null, which inferStatus reads as not started
            // unless the status text says otherwise.
            Integer s1 = parseNullableInt(o.optString("placar_time1", ""));
            Integer s2 = parseNullableInt(o.optString("placar_time2", ""));

            String statusTxt = o.optString("status", null);
            String canal = extrairCanais(o);

            int statusCode = inferStatus(statusTxt, s1, s2);
            String statusDesc = normalizeStatus(statusTxt, statusCode);

            // Without an "id", a synthetic id is derived from the tournament id and array index,
            // e.g. torneioId 7 at index 3 gives 7000003.
            int jogoId = o.optInt("id", 0);
            if (jogoId == 0) jogoId = torneioId * 1000000 + i;

            Jogo jogo = new Jogo(
                    jogoId, casa, visitante, ts, torneioId, comp, 0, 0,
                    statusCode, statusDesc, canal, s1, s2, casaLogo, visitanteLogo, null
            );

            // The LinkedHashMap keeps tournaments in first-seen order and games in array order. An
            // existing Torneio is replaced by a new one built from a copy of its games plus this
            // one, so the name and logo always come from the first game of that competition.
            Torneio existente = map.get(torneioId);
            if (existente != null) {
                List<Jogo> nova = new ArrayList<>(existente.getJogos());
                nova.add(jogo);
                map.put(torneioId, new Torneio(existente.getId(), existente.getNome(), existente.getLogoUrl(), nova));
            } else {
                List<Jogo> primeira = new ArrayList<>();
                primeira.add(jogo);
                map.put(torneioId, new Torneio(torneioId, comp, compLogo, primeira));
            }
        }

        return new ArrayList<>(map.values());
    }

    /**
     * Parses API2 records, which nest team names, logos and match info in sub-objects. Any missing
     * sub-object falls back to the same defaults API1 uses.
     */
    private List<Torneio> parseApi2(JSONArray arr) throws Exception {
        Map<Integer, Torneio> map = new LinkedHashMap<>();

        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);

            String comp = o.optString("campeonato", "Campeonato");
            String compLogo = o.optString("logo_campeonato", null);
            int torneioId = stableIdFromString(comp);

            JSONObject times = o.optJSONObject("times");
            JSONObject logos = o.optJSONObject("logos");
            JSONObject info = o.optJSONObject("info");

            String casa = (times != null) ? times.optString("casa", "Time A") : "Time A";
            String visitante = (times != null) ? times.optString("visitante", "Time B") : "Time B";

            String casaLogo = (logos != null) ? logos.optString("casa", null) : null;
            String visitanteLogo = (logos != null) ? logos.optString("visitante", null) : null;

            String dataIso = o.optString("data_iso", null);
            String inicio = (info != null) ? info.optString("inicio", "00:00") : "00:00";
            // A null data_iso matches no date pattern and so keeps today's date.
            long ts = epochSecondsFromAnyDate(dataIso, inicio);

            String placar = (info != null) ? info.optString("placar", "") : "";
            // placar holds both scores in one text such as "2 - 1"; see parseScorePair.
            Integer[] scores = parseScorePair(placar);

            String statusTxt = (info != null) ? info.optString("status", null) : null;
            String canal = extrairCanais(o);
            // Channel keys are looked up on the record first, then inside info.
            if (TextUtils.isEmpty(canal) && info != null) {
                canal = extrairCanais(info);
            }

            int statusCode = inferStatus(statusTxt, scores[0], scores[1]);
            String statusDesc = normalizeStatus(statusTxt, statusCode);

            int jogoId = o.optInt("id", 0);
            if (jogoId == 0) jogoId = torneioId * 1000000 + i;

            Jogo jogo = new Jogo(
                    jogoId, casa, visitante, ts, torneioId, comp, 0, 0,
                    statusCode, statusDesc, canal, scores[0], scores[1], casaLogo, visitanteLogo, null
            );

            Torneio existente = map.get(torneioId);
            if (existente != null) {
                List<Jogo> nova = new ArrayList<>(existente.getJogos());
                nova.add(jogo);
                map.put(torneioId, new Torneio(existente.getId(), existente.getNome(), existente.getLogoUrl(), nova));
            } else {
                List<Jogo> primeira = new ArrayList<>();
                primeira.add(jogo);
                map.put(torneioId, new Torneio(torneioId, comp, compLogo, primeira));
            }
        }

        return new ArrayList<>(map.values());
    }

    /**
     * Binds tournaments and shows the first one's games. It is called on the UI thread for every
     * loading outcome, empty list included, so it also hides the overlay and marks the list as
     * bound.
     */
    private void bindTorneios(List<Torneio> torneios) {
        // Views are nulled in onDestroyView, so a response that arrives after that does nothing
        // here.
        if (rvTorneios == null) return;
        hasBoundTorneios = true;
        showLoading(false, null);

        // The adapters take Kotlin function types, so these lambdas must return Unit.INSTANCE.
        // Tapping a tournament records it as current and swaps in its games.
        TorneioAdapter adapter = new TorneioAdapter(torneios, tor -> {
            torneioAtual = tor;
            rvJogos.setLayoutManager(new LinearLayoutManager(requireContext()));
            rvJogos.setAdapter(new JogoAdapter(tor.getJogos(), jogo -> {
                abrirCanalDoJogo(jogo);
                return Unit.INSTANCE;
            }));
            return Unit.INSTANCE;
        });

        rvTorneios.setAdapter(adapter);

        // The first tournament is selected automatically; an empty list clears both the games view
        // and torneioAtual.
        if (!torneios.isEmpty()) {
            torneioAtual = torneios.get(0);
            rvJogos.setLayoutManager(new LinearLayoutManager(requireContext()));
            rvJogos.setAdapter(new JogoAdapter(torneios.get(0).getJogos(), jogo -> {
                abrirCanalDoJogo(jogo);
                return Unit.INSTANCE;
            }));
        } else {
            torneioAtual = null;
            rvJogos.setAdapter(null);
        }

        // Listeners are reattached on each bind. The Partidas tab re-shows the current
        // tournament's games and does nothing when no tournament is current.
        tvPartidas.setOnClickListener(v -> {
            if (torneioAtual == null) return;
            rvTorneios.setVisibility(View.VISIBLE);
            rvJogos.setVisibility(View.VISIBLE);
            rvJogos.setLayoutManager(new LinearLayoutManager(requireContext()));
            rvJogos.setAdapter(new JogoAdapter(torneioAtual.getJogos(), jogo -> {
                abrirCanalDoJogo(jogo);
                return Unit.INSTANCE;
            }));
        });

        // The classification and videos tabs only show an "unavailable" toast.
        tvClassificacao.setOnClickListener(v -> Toast.makeText(requireContext(), "Indisponível", Toast.LENGTH_SHORT).show());
        tvVideos.setOnClickListener(v -> Toast.makeText(requireContext(), "Indisponível", Toast.LENGTH_SHORT).show());
    }

    // ============================================================
    // FUNÇÃO PRINCIPAL: ABRIR CANAL
    // ============================================================
    private void abrirCanalDoJogo(Jogo jogo) {
        try {
            // The channel index is built on the first game tap, on the UI thread; later taps reuse
            // it.
            ensureLiveIndex();

            // 1) Prepara as strings de busca
            List<String> targetsDeBusca = new ArrayList<>();
            String canalStr = safeTrim(jogo.getCanal());

            // Tenta usar a lista de canais que veio do servidor (Ex: "ESPN, SPORTV")
            // Se estiver vazio, usa Casa e Visitante como fallback.
            if (!TextUtils.isEmpty(canalStr)) {
                // Channel text is split on commas, e.g. "Canal A, Canal B" gives the queries
                // "Canal A" and "Canal B".
                String[] parts = canalStr.split(",");
                for (String p : parts) {
                    if (!TextUtils.isEmpty(p.trim())) targetsDeBusca.add(p.trim());
                }
            }
            // Without channel text, the two team names become the queries.
            if (targetsDeBusca.isEmpty()) {
                targetsDeBusca.add(jogo.getCasa());
                targetsDeBusca.add(jogo.getVisitante());
            }

            // 2) Busca canais na memória
            List<LiveChannel> canaisEncontrados = new ArrayList<>();
            Set<Integer> idsAdicionados = new HashSet<>(); // Para não duplicar
            // Keeps each channel's best score across all queries, because tempScore on the shared
            // object is overwritten by every query. A channel that scores 988 for the first query
            // and 300 for the second keeps 988 for sorting.
            Map<Integer, Integer> melhorScore = new HashMap<>();

            for (String target : targetsDeBusca) {
                // Retorna lista! Ex: Busca "ESPN" e retorna ESPN 1, ESPN 2, ESPN 3...
                List<LiveChannel> matches = findChannelsForQuery(target);

                for (LiveChannel hit : matches) {
                    melhorScore.merge(hit.id, hit.tempScore, Math::max);
                    // add returns false for an id already seen, so each channel appears once, in
                    // first-seen order until the sort.
                    if (idsAdicionados.add(hit.id)) {
                        canaisEncontrados.add(hit);
                    }
                }
            }

            // Ordena para mostrar o melhor match no topo
            canaisEncontrados.sort((a, b) -> Integer.compare(melhorScore.get(b.id), melhorScore.get(a.id)));

            // No query passed the score threshold for any channel in the index.
            if (canaisEncontrados.isEmpty()) {
                Toast.makeText(requireContext(), "Nenhum canal localizado na lista para: " + jogo.getCasa() + " x " + jogo.getVisitante(), Toast.LENGTH_LONG).show();
                return;
            }

            // 3) Monta o Dialog com os canais encontrados (Icones + Nome)
            ArrayAdapter<LiveChannel> adapter = new ArrayAdapter<LiveChannel>(
                    requireContext(),
                    android.R.layout.select_dialog_item,
                    canaisEncontrados
            ) {
                // Rows are built in code. Reuse relies on the image being child 0 and the text
                // child 1, exactly as created below.
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    // Reutiliza ou cria um layout horizontal (Imagem | Texto)
                    LinearLayout layout;
                    ImageView img;
                    TextView txt;

                    if (convertView == null) {
                        layout = new LinearLayout(getContext());
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setPadding(40, 30, 40, 30);
                        layout.setGravity(Gravity.CENTER_VERTICAL);

                        // ImageView
                        img = new ImageView(getContext());
                        // 40dp converted to pixels for the current screen density.
                        int size = (int) (40 * getContext().getResources().getDisplayMetrics().density);
                        LinearLayout.LayoutParams lpImg = new LinearLayout.LayoutParams(size, size);
                        img.setLayoutParams(lpImg);
                        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        layout.addView(img);

                        // TextView
                        txt = new TextView(getContext());
                        txt.setPadding((int) (16 * getContext().getResources().getDisplayMetrics().density), 0, 0, 0);
                        txt.setTextSize(16);
                        txt.setTextAppearance(getContext(), android.R.style.TextAppearance_DeviceDefault_Medium);
                        layout.addView(txt);
                    } else {
                        layout = (LinearLayout) convertView;
                        img = (ImageView) layout.getChildAt(0);
                        txt = (TextView) layout.getChildAt(1);
                    }

                    LiveChannel channel = getItem(position);
                    if (channel != null) {
                        txt.setText(channel.name);
                        // Ícone carregado via Picasso
                        if (!TextUtils.isEmpty(channel.icon)) {
                            // Picasso loads the icon asynchronously into the possibly reused
                            // ImageView.
                            Picasso.get().load(channel.icon).into(img);
                        } else {
                            // Cancels any pending load on a reused row, so an earlier channel's
                            // icon cannot land on a channel that has none.
                            Picasso.get().cancelRequest(img);
                            img.setImageDrawable(null);
                        }
                    }
                    return layout;
                }
            };

            new AlertDialog.Builder(requireContext())
                    .setTitle("\uD83D\uDCFA Onde assistir: " + jogo.getCasa() + " x " + jogo.getVisitante())
                    .setAdapter(adapter, (dialog, which) -> {
                        // which indexes the same list the adapter shows, in the same sorted order.
                        LiveChannel selecionado = canaisEncontrados.get(which);
                        reproduzirCanal(selecionado);
                    })
                    .setNegativeButton("Fechar", null)
                    .show();

        } catch (Throwable t) {
            // Catching Throwable turns any failure in index building, matching or the dialog into
            // a toast.
            Log.e(TAG, "abrirCanalDoJogo erro", t);
            Toast.makeText(requireContext(), "Falha ao abrir opções de canal.", Toast.LENGTH_SHORT).show();
        }
    }

    // Método auxiliar para montar o Intent e abrir o player
    private void reproduzirCanal(LiveChannel hit) {
        // readCredsSafe also pushes the stored host into UrlRuntime, and that happens before the
        // stream URL is built below.
        PairCreds creds = readCredsSafe();
        if (creds == null || TextUtils.isEmpty(creds.user) || TextUtils.isEmpty(creds.pass)) {
            Toast.makeText(requireContext(), "Credenciais não encontradas.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The stream id is passed as text, with "m3u8" as the format.
        String m3u8 = UrlRuntime.liveStreamUrl(creds.user, creds.pass, String.valueOf(hit.id), "m3u8");

        // A null icon is passed as "".
        GridItem channelSelected = new GridItem(hit.id, hit.name, m3u8, (hit.icon != null ? hit.icon : ""), 0);
        GridItem categorySelected = new GridItem(0, "Jogos", "", "", 0);

        ArrayList<GridItem> categories = new ArrayList<>();
        categories.add(categorySelected);

        ArrayList<GridItem> channels = new ArrayList<>();
        channels.add(channelSelected);

        // The player gets a single category and a single channel. The selected items go in as
        // extras, the lists as Gson JSON, and position 0 points at the only channel.
        Intent intent = new Intent(requireContext(), ChannelPlayerLiveOnly.class);

        Gson gson = new Gson();
        intent.putExtra("channelSelected", channelSelected);
        intent.putExtra("categorySelected", categorySelected);
        intent.putExtra("position", 0);
        intent.putExtra("ListCategories", gson.toJson(categories));
        intent.putExtra("ListChannels", gson.toJson(channels));

        startActivity(intent);
    }

    // Retorna todos os canais cujo score passa do limite
    private List<LiveChannel> findChannelsForQuery(String queryRaw) {
        // The query is normalized the same way as nameNorm, so both sides are compared in one
        // form.
        final String q = norm(queryRaw);
        List<LiveChannel> results = new ArrayList<>();

        if (TextUtils.isEmpty(q)) return results;

        final List<LiveChannel> list;
        // Only the reference is read under the lock; the loop runs on that snapshot.
        synchronized (liveIndexLock) {
            if (this.liveIndex == null || this.liveIndex.isEmpty()) return results;
            list = this.liveIndex;
        }

        final Set<String> qTokens = tokens(q);

        // The threshold of 180 rejects a lone shared word: "canal sul" against "canal norte"
        // scores 120 for the common token minus 2 for the length difference, which gives 118.
        for (LiveChannel c : list) {
            int s = score(q, qTokens, c.nameNorm);
            if (s > 180) { // Threshold para aceitar
                c.tempScore = s;
                results.add(c);
            }
        }

        // Retorna todos os que passaram do score
        return results;
    }

    /**
     * Scores by adding bonuses and subtracting a length penalty. "canal" against "canal 2":
     * contains +750, common token "canal" +120 ("2" is dropped for being one char), no query
     * digits, prefix +120, length diff −2, total 988. An exact match of "canal" scores
     * 1200+750+650+120+120, which is 2840.
     */
    private static int score(String qNorm, Set<String> qTokens, String cNorm) {
        if (TextUtils.isEmpty(cNorm)) return 0;

        int s = 0;

        // 1. Match Exato
        if (cNorm.equals(qNorm)) s += 1200;

        // 2. Contem (Ex: Busco "FOX", acho "FOX SPORTS")
        if (cNorm.contains(qNorm)) s += 750;

        // 3. Reverso (Ex: Busco "ESPN BRASIL", acho "ESPN")
        if (qNorm.contains(cNorm)) s += 650;

        // 4. Tokens
        Set<String> cTokens = tokens(cNorm);
        int common = 0;
        for (String t : qTokens) if (cTokens.contains(t)) common++;
        s += common * 120;

        // 5. Números
        String qNum = extractNumber(qNorm);
        String cNum = extractNumber(cNorm);
        // Digits are compared as one concatenated string, e.g. "canal 2" and "canal 2 hd" both
        // give "2" and earn +200. A query with no digits gets nothing here.
        if (!TextUtils.isEmpty(qNum) && qNum.equals(cNum)) s += 200;

        // 6. Similaridade simples
        if (cNorm.startsWith(qNorm) || qNorm.startsWith(cNorm)) s += 120;

        // The length penalty is capped at 60, so long names lose at most 60 points.
        int diff = Math.abs(cNorm.length() - qNorm.length());
        s -= Math.min(diff, 60);

        return s;
    }

    /**
     * Preference keys are the Crypt-encrypted field names and the values are encrypted too. Any
     * exception returns null, which the caller reports as missing credentials.
     */
    private PairCreds readCredsSafe() {
        try {
            SharedPreferences sp = requireContext().getSharedPreferences("info", Context.MODE_PRIVATE);
            // A missing key reads as "", which the caller rejects as empty credentials.
            String encUser = (sp.getString(Crypt.encrypt("email"), "") != null) ? sp.getString(Crypt.encrypt("email"), "") : "";
            String encPass = (sp.getString(Crypt.encrypt("senha"), "") != null) ? sp.getString(Crypt.encrypt("senha"), "") : "";
            String user = Crypt.decrypt(encUser);
            String pass = Crypt.decrypt(encPass);
            String encHost = (sp.getString(Crypt.encrypt("host"), "") != null) ? sp.getString(Crypt.encrypt("host"), "") : "";
            // The host is set only when stored, and a failure to set it is ignored.
            if (!TextUtils.isEmpty(encHost)) {
                try {
                    UrlRuntime.setRuntimeHost(Crypt.decrypt(encHost));
                } catch (Throwable ignore) {
                }
            }
            return new PairCreds(user, pass);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * liveIndex is assigned before loading, so an early return or exception leaves an empty list.
     * That list is not rebuilt for this fragment instance.
     */
    private void ensureLiveIndex() {
        synchronized (liveIndexLock) {
            if (liveIndex != null) return;
            liveIndex = new ArrayList<>();

            try {
                if (App.getParsedData() == null) return;
                if (App.getParsedData().getLiveStreams() == null) return;

                JsonArray streams = App.getParsedData().getLiveStreams();
                for (JsonElement el : streams) {
                    if (el == null || !el.isJsonObject()) continue;
                    JsonObject o = el.getAsJsonObject();

                    // Each field takes the first non-empty value among alternative keys. Records
                    // with a missing name, or an id that is non-numeric or not positive, are
                    // skipped.
                    String sid = getStringAny(o, "stream_id", "streamId", "id");
                    String name = getStringAny(o, "name", "channel_name", "title");

                    if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(name)) continue;

                    int id = 0;
                    try {
                        id = Integer.parseInt(sid.trim());
                    } catch (Throwable ignore) {
                    }
                    if (id <= 0) continue;

                    // Icon may be "", in which case the dialog row shows no image.
                    String icon = getStringAny(o,
                            "stream_icon", "logo", "logo_url", "icon", "icon_url",
                            "image", "img", "thumbnail", "thumb",
                            "poster", "cover", "cover_url"
                    );

                    liveIndex.add(new LiveChannel(id, name, icon));
                }

                Log.d(TAG, "liveIndex carregado: " + liveIndex.size() + " canais");

            } catch (Throwable t) {
                Log.e(TAG, "ensureLiveIndex erro", t);
            }
        }
    }

    // ============================================================
    // Helpers
    // ============================================================
    private static String decryptUrl(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) return encrypted;
        if (encrypted.startsWith("http")) return encrypted;
        try {
            String key = "YOUR_16BYTE_KEY!";
            String iv = "1234567890123456";
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] decoded = Base64.decode(encrypted, Base64.DEFAULT);
            byte[] decrypted = cipher.doFinal(decoded);
            return new String(decrypted, "UTF-8").trim();
        } catch (Exception e) {
            Log.e("Futebol", "Falha ao descriptografar URL", e);
            return null;
        }
    }

    /**
     * Joins all digits in order, e.g. "canal 2 4" gives "24"; null gives "".
     */
    private static String extractNumber(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch >= '0' && ch <= '9') b.append(ch);
        }
        return b.toString();
    }

    /**
     * Tokens shorter than 2 chars are dropped, so the single digits that norm splits off never
     * count as shared tokens.
     */
    private static Set<String> tokens(String norm) {
        HashSet<String> out = new HashSet<>();
        if (TextUtils.isEmpty(norm)) return out;
        String[] parts = norm.split("\\s+");
        for (String p : parts) if (p.length() >= 2) out.add(p);
        return out;
    }

    /**
     * Returns the first value that is neither empty nor "null". getAsString throws for an array or
     * object value; the catch then returns "" for the whole lookup, even if a later key holds a
     * value.
     */
    private static String getStringAny(JsonObject o, String... keys) {
        try {
            for (String k : keys) {
                if (o.has(k) && o.get(k) != null && !o.get(k).isJsonNull()) {
                    String s = o.get(k).getAsString();
                    if (!TextUtils.isEmpty(s) && !"null".equalsIgnoreCase(s)) return s;
                }
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    private static boolean isValidUrl(String s) {
        if (TextUtils.isEmpty(s)) return false;
        String t = s.trim();
        return (t.startsWith("http://") || t.startsWith("https://")) && t.length() > 10;
    }

    /**
     * Values are trimmed, and the literal text "null" in any case is skipped; the result is null
     * when nothing qualifies.
     */
    private static String firstNonEmpty(String... vals) {
        for (String v : vals) {
            if (!TextUtils.isEmpty(v) && !"null".equalsIgnoreCase(v.trim())) return v.trim();
        }
        return null;
    }

    /**
     * Lowercasing before hashCode makes names that differ only in case share an id, and the same
     * name gives the same id on every parse.
     */
    private static int stableIdFromString(String s) {
        if (s == null) return 0;
        return Math.abs(s.toLowerCase(Locale.ROOT).hashCode());
    }

    /**
     * Returns null for null, blank or non-numeric text, so a missing score stays distinct from 0.
     */
    private static Integer parseNullableInt(String s) {
        if (s == null) return null;
        String t = s.trim();
        if (t.isEmpty()) return null;
        try {
            return Integer.parseInt(t);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Splits on "-": "2 - 1" gives 2 and 1, "2x1" has no dash so both stay null, and "-1" gives
     * null and 1.
     */
    private static Integer[] parseScorePair(String placar) {
        Integer[] out = new Integer[]{null, null};
        if (placar == null) return out;
        String p = placar.replaceAll("\\s+", " ").trim();
        if (p.isEmpty()) return out;
        String[] parts = p.split("-");
        if (parts.length >= 2) {
            out[0] = parseNullableInt(parts[0]);
            out[1] = parseNullableInt(parts[1]);
        }
        return out;
    }

    /**
     * Returns 100 for finished, 1 for live and 0 for not started. Status text wins over scores,
     * matched as lowercase substrings, so "Finalizado" gives 100. Without matching text, any score
     * gives 1.
     */
    private static int inferStatus(String statusTxt, Integer s1, Integer s2) {
        String st = (statusTxt != null) ? statusTxt.trim().toLowerCase(Locale.ROOT) : "";
        if (st.contains("encerr") || st.contains("final") || st.contains("termin")) return 100;
        if (st.contains("ao vivo") || st.contains("andamento")) return 1;
        return (s1 == null && s2 == null) ? 0 : 1;
    }

    /**
     * Server text is kept as is; otherwise a label is derived from the code, and code 0 gives
     * null.
     */
    private static String normalizeStatus(String statusTxt, int code) {
        if (!TextUtils.isEmpty(statusTxt)) return statusTxt;
        return (code == 100) ? "Encerrado" : (code == 1) ? "Ao vivo" : null;
    }

    /**
     * Starts from now in the device time zone. "amanha" or "amanhã" adds one day; yyyy-MM-dd,
     * dd/MM/yyyy and dd/MM (current year) set the date; any other text, such as "hoje", keeps
     * today. The time is then set and seconds and milliseconds are zeroed.
     */
    private static long epochSecondsFromAnyDate(String dateStr, String hhmm) {
        try {
            Calendar c = Calendar.getInstance();
            String d = (dateStr == null) ? "" : dateStr.trim().toLowerCase(Locale.ROOT);
            String t = (hhmm == null || hhmm.trim().isEmpty()) ? "00:00" : hhmm.trim();
            if ("amanha".equals(d) || "amanhã".equals(d)) c.add(Calendar.DAY_OF_MONTH, 1);
            else if (d.matches("\\d{4}-\\d{2}-\\d{2}")) {
                String[] parts = d.split("-");
                c.set(Calendar.YEAR, Integer.parseInt(parts[0]));
                c.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
                c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));
            } else if (d.matches("\\d{2}/\\d{2}/\\d{4}")) {
                String[] parts = d.split("/");
                c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0]));
                c.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
                c.set(Calendar.YEAR, Integer.parseInt(parts[2]));
            } else if (d.matches("\\d{2}/\\d{2}")) {
                String[] parts = d.split("/");
                c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0]));
                c.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
            }
            // "21:30" gives 21 and 30, while "21" gives 21 and 0. A non-numeric part throws, and
            // the method returns the current time.
            String[] tm = t.split(":");
            int hh = (tm.length > 0) ? Integer.parseInt(tm[0]) : 0;
            int mm = (tm.length > 1) ? Integer.parseInt(tm[1]) : 0;
            c.set(Calendar.HOUR_OF_DAY, hh);
            c.set(Calendar.MINUTE, mm);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // Milliseconds are divided down to whole epoch seconds.
            return c.getTimeInMillis() / 1000;
        } catch (Exception e) {
            return System.currentTimeMillis() / 1000;
        }
    }

    /**
     * On API 28 and later the resource is decoded with ImageDecoder, and an animated result loops
     * forever. A static result is set as is. Earlier versions, or a decode failure, fall back to
     * setImageResource.
     */
    private static void startWebp(ImageView iv, Fragment f) {
        if (iv == null || f == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable d = ImageDecoder.decodeDrawable(
                        ImageDecoder.createSource(f.getResources(), R.drawable.ativando));
                if (d instanceof AnimatedImageDrawable) {
                    AnimatedImageDrawable a = (AnimatedImageDrawable) d;
                    a.setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE);
                    iv.setImageDrawable(a);
                    a.start();
                    return;
                }
                iv.setImageDrawable(d);
            } catch (Exception e) {
                iv.setImageResource(R.drawable.ativando);
            }
        } else {
            iv.setImageResource(R.drawable.ativando);
        }
    }

    private void startWebpIfPossible() {
        if (loadingAnim == null) return;
        startWebp(loadingAnim, this);
    }

    /**
     * A null message keeps the current text. The animation restarts on each show, and nothing
     * happens once the view is destroyed.
     */
    private void showLoading(boolean show, String msg) {
        if (loadingContainer == null) return;
        loadingContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (msg != null && loadingMsg != null) loadingMsg.setText(msg);
        if (show) startWebpIfPossible();
    }

    private static String safeTrim(String s) { return s == null ? "" : s.trim(); }

    /**
     * Strips accents, lowercases, turns non-alphanumeric runs into single spaces and separates
     * letters from digits, e.g. "São Paulo FC2" gives "sao paulo fc 2".
     */
    private static String norm(String s) {
        if (s == null) return "";
        String n = Normalizer.normalize(s, Normalizer.Form.NFD);
        n = n.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        n = n.toLowerCase(Locale.ROOT);
        n = n.replaceAll("[^a-z0-9]+", " ").trim().replaceAll("\\s+", " ");
        n = n.replaceAll("([a-z])([0-9])", "$1 $2").replaceAll("([0-9])([a-z])", "$1 $2");
        return n.replaceAll("\\s+", " ").trim();
    }

    /**
     * Clears view references and resets both flags, so a recreated view starts a fresh load. The
     * URL fields and liveIndex are kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        root = null;
        rvTorneios = null;
        rvJogos = null;
        tvClassificacao = null;
        tvVideos = null;
        tvPartidas = null;
        torneioAtual = null;
        loadingContainer = null;
        loadingAnim = null;
        loadingMsg = null;
        hasBoundTorneios = false;
        firstLoadTriggered = false;
    }
}
