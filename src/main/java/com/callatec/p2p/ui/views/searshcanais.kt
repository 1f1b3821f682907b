/*
 * Searches the cached list of live channels without calling any API, then opens the chosen channel
 * in a player or toggles it as a favorite. onCreate sizes a five-column grid, wires the search
 * field and button, and loads the channel array into allLiveCache. It tries memory first, then the
 * primary cache file, then each alternate file. performSearch matches an accent-free, lowercase
 * form of the query against each channel name on a worker thread. Matches become GridItems whose
 * stream URLs are built from the stored credentials. lastSelectedPosition, set by the grid's
 * selection listener, lets the confirm keys open the highlighted channel.
 */
package com.callatec.p2p.ui.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.GridView
import androidx.appcompat.app.AppCompatActivity
import com.callatec.p2p.App
import com.callatec.p2p.GridItem
import com.callatec.p2p.R
import com.callatec.p2p.databinding.ActivitySearchCanaisBinding
import com.callatec.p2p.ui.adapters.AdapterCanais
import com.callatec.p2p.utils.Alert
import com.callatec.p2p.utils.CacheManager
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.text.Normalizer

/**
 * Tela de busca GLOBAL de canais ao vivo (sem filtrar por categoria)
 * com SELEÇÃO/FOCO persistente, abertura com DPAD/Enter e favoritos por long-press.
 *
 * LÊ O CACHE salvo pela tela de Canais/Categorias:
 *  1) App.getParsedData().liveStreams (memória)
 *  2) cache principal e caches alternativos (via CacheManager)
 */
class searshcanais : AppCompatActivity() {

    companion object {
        private const val TAG = "searshcanais"

        // Cache principal e alternativos
        private const val LIVE_STREAMS_PRIMARY = "cache_live_streams_full.json"
        /**
         * Tried in this order after the primary cache, and the first non-empty array wins.
         */
        private val ALT_LIVE_CACHE_KEYS = listOf(
            "cache_live_streams.json",
            "live_streams_full.json",
            "live_streams.json",
            "live_list.json",
            "canais.json"
        )

        // SharedPreferences de favoritos
        private const val FAV_SP_LIVE = "favorites_live"
        /**
         * Favorite entries are saved under this key in the FAV_SP_LIVE preferences, using the
         * stream id as a string.
         */
        private const val FAV_KEY_LIVE = "stream_ids"

        // Grid 5x5
        private const val GRID_COLUMNS = 5
        /**
         * Given in dp and converted with dp() before use, so a density of 2.0 gives 8 px.
         */
        private const val GRID_SPACING_DP = 4
    }

    private lateinit var binding: ActivitySearchCanaisBinding
    /**
     * Stays null until loadAllChannels finds a non-empty array, and performSearch refuses to run
     * while it is null. If no cache exists it never gets set, so every search shows the loading
     * alert.
     */
    private var allLiveCache: JsonArray? = null

    /**
     * Set by the grid's selection listener, where -1 means nothing is selected. The key handler
     * prefers it over grid.selectedItemPosition.
     */
    private var lastSelectedPosition: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchCanaisBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The grid is configured before loading, because loadAllChannels changes the grid's
        // visibility.
        setupGrid5x5()
        setupListeners()
        loadAllChannels()
    }

    private fun setupListeners() {
        binding.searchButton.setOnClickListener { performSearch() }
        // Only the IME search action is handled; returning false for other actions leaves them to
        // default handling.
        binding.searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { performSearch(); true } else false
        }
    }

    private fun setupGrid5x5() {
        val grid = binding.searchResultsGrid
        grid.numColumns = GRID_COLUMNS
        grid.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        grid.verticalSpacing = dp(GRID_SPACING_DP)
        grid.horizontalSpacing = dp(GRID_SPACING_DP)
        // Column width can only be computed once the grid has a real width. For example, width
        // 1000, padding 20 and spacing 8×4=32 leave 948, so each column is 189. The listener keeps
        // firing while the grid is hidden or not yet measured, and removes itself after the first
        // positive result.
        grid.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!grid.isShown) return
                val totalPadding = grid.paddingLeft + grid.paddingRight
                val totalSpacing = grid.horizontalSpacing * (GRID_COLUMNS - 1)
                val available = grid.width - totalPadding - totalSpacing
                if (available > 0) {
                    val col = available / GRID_COLUMNS
                    grid.columnWidth = col
                    grid.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * Sem forçar requisição à API — apenas lê o cache já existente.
     */
    private fun loadAllChannels() {
        // The search bar and grid are hidden while loading, and every exit path below calls
        // updateUiForLoading(false).
        updateUiForLoading(true)

        // 1) memória
        val fromMem = App.parsedData?.liveStreams
        // The memory copy is used only when it is non-empty; an empty array falls through to the
        // disk caches.
        if (fromMem != null && fromMem.size() > 0) {
            Log.d(TAG, "Canais carregados do CACHE de memória (App.getParsedData().liveStreams).")
            allLiveCache = fromMem
            updateUiForLoading(false)
            binding.searchEditText.requestFocus()
            return
        }

        // 2) cache principal
        CacheManager.loadData(this, LIVE_STREAMS_PRIMARY, object : TypeToken<JsonArray>() {})?.let { ja ->
            if (ja.size() > 0) {
                Log.d(TAG, "Canais carregados do cache ($LIVE_STREAMS_PRIMARY).")
                allLiveCache = ja
                updateUiForLoading(false)
                binding.searchEditText.requestFocus()
                return
            }
        }
        // 3) chaves alternativas
        for (key in ALT_LIVE_CACHE_KEYS) {
            // A missing or empty primary cache ends up here, where each alternate key is loaded
            // until one is non-empty.
            val ja = CacheManager.loadData(this, key, object : TypeToken<JsonArray>() {})
            if (ja != null && ja.size() > 0) {
                Log.d(TAG, "Canais carregados do cache alternativo ($key).")
                allLiveCache = ja
                updateUiForLoading(false)
                binding.searchEditText.requestFocus()
                return
            }
        }

        // Nada no cache
        updateUiForLoading(false)
        // Reached only when memory, the primary file and every alternate are null or empty, so
        // allLiveCache stays null.
        Alert.show(this, "Sem cache de canais encontrado. Abra a tela de Canais para sincronizar.")
    }

    private fun performSearch() {
        val query = binding.searchEditText.text.toString().trim()
        // Length is checked after trimming, so " a " is rejected.
        if (query.length < 2) {
            Alert.show(this, "Digite pelo menos 2 caracteres para pesquisar.")
            return
        }
        if (allLiveCache == null) {
            Alert.show(this, "A lista de canais ainda está carregando. Tente novamente em alguns segundos.")
            return
        }

        // The query is normalized the same way as names, so "sao" matches "São".
        val q = norm(query)
        // Filled on the worker thread and read in runOnUiThread only after the loop has finished.
        val filtered = JsonArray()

        // filtra numa thread (cache grande)
        Thread {
            // Elements that are not objects are skipped, and names match by substring.
            allLiveCache?.forEach { ch ->
                if (ch.isJsonObject) {
                    val jo = ch.asJsonObject
                    val name = bestName(jo)
                    if (norm(name).contains(q)) filtered.add(jo)
                }
            }
            runOnUiThread {
                if (filtered.size() > 0) {
                    // Conversion runs on the UI thread and drops entries with a duplicate id or a
                    // blank name.
                    val normalized = normalizeLiveStreamsToGrid(filtered)
                    setupAdapterResults(normalized)
                    binding.searchNoResultsText.visibility = View.GONE
                    binding.searchResultsGrid.visibility = View.VISIBLE
                } else {
                    // Removing the adapter clears the results of the previous search.
                    binding.searchResultsGrid.adapter = null
                    binding.searchResultsGrid.visibility = View.GONE
                    binding.searchNoResultsText.visibility = View.VISIBLE
                }
            }
        }.start()
    }

    /**
     * Seleção/foco persistentes + abertura via DPAD/OK/OnItemClick; long-press alterna favorito.
     */
    private fun setupAdapterResults(gridItems: ArrayList<GridItem>) {
        // A new adapter and new listeners are installed on every search.
        val adapter = AdapterCanais(this, gridItems, R.layout.item_busca)
        val grid = binding.searchResultsGrid

        grid.adapter = adapter

        // 1) clique OK (tap no controle/toque)
        grid.onItemClickListener = AdapterView.OnItemClickListener { parent, _, pos, _ ->
            val item = parent.getItemAtPosition(pos) as GridItem
            // The whole result list and the position are passed so the player can move between
            // results.
            goToLive(item, pos, gridItems)
        }

        // favoritar por longo-clique
        grid.setOnItemLongClickListener { parent, _, pos, _ ->
            val item = parent.getItemAtPosition(pos) as GridItem
            val id = item.id.toString()
            // toggle returns the new state, where true means the channel is now a favorite.
            val nowFav = LiveFavoritesManager.toggle(this, FAV_SP_LIVE, FAV_KEY_LIVE, id)
            Alert.show(this, if (nowFav) "Canal adicionado aos favoritos" else "Canal removido dos favoritos")
            // Returning true consumes the long press.
            true
        }

        // 2) foco/seleção persistentes
        grid.isFocusable = true
        grid.isFocusableInTouchMode = true
        grid.isClickable = true
        grid.isLongClickable = true

        // Focus moves to the grid so the D-pad navigates the results straight away.
        grid.requestFocus()
        grid.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                lastSelectedPosition = position
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                lastSelectedPosition = -1
            }
        })

        // 3) KeyListener para DPAD_CENTER / ENTER / PAD_ENTER / PAD_BUTTON_A
        grid.setOnKeyListener { _, keyCode, event ->
            val isConfirm = keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                    keyCode == KeyEvent.KEYCODE_BUTTON_A

            // Only key-down acts. The position comes from the tracked selection first, then from
            // the grid's own selection.
            if (isConfirm && event.action == KeyEvent.ACTION_DOWN) {
                val pos = when {
                    lastSelectedPosition != -1 -> lastSelectedPosition
                    grid.selectedItemPosition != -1 -> grid.selectedItemPosition
                    else -> -1
                }
                // The position must index gridItems. With 3 results, for example, position 5 is
                // ignored and the key is not consumed.
                if (pos != -1 && pos in 0 until gridItems.size) {
                    val item = gridItems[pos]
                    goToLive(item, pos, gridItems)
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    /**
     * INVISIBLE keeps the layout space during loading, and the no-results text is hidden in both
     * states.
     */
    private fun updateUiForLoading(isLoading: Boolean) {
        binding.searchProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.searchBarLayout.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.searchResultsGrid.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.searchNoResultsText.visibility = View.GONE
    }

    // ============ util/normalização ============

    private fun normalizeLiveStreamsToGrid(src: JsonArray): ArrayList<GridItem> {
        val out = ArrayList<GridItem>(src.size())
        val seen = HashSet<String>()
        // Read once per conversion; readCreds may also set the runtime host before the URLs are
        // built.
        val (user, pass) = readCreds()

        for (el in src) {
            if (!el.isJsonObject) continue
            val o = el.asJsonObject

            // stream_id is preferred, with id as fallback. A value whose asString throws becomes
            // empty and the entry is skipped.
            val sid = runCatching {
                o.get("stream_id")?.asString
                    ?: o.get("id")?.asString
            }.getOrNull()?.trim().orEmpty()
            // seen.add returns false for a repeated id, so only the first occurrence is kept.
            if (sid.isEmpty() || !seen.add(sid)) continue

            val name = bestName(o)
            if (name.isBlank()) continue

            // ícone: stream_icon ou chaves alternativas comuns
            var icon = runCatching { o.get("stream_icon")?.asString }.getOrDefault(null).orEmpty()
            if (icon.isBlank()) {
                icon = firstNonBlank(o, "logo", "logo_url", "icon", "icon_url", "image", "img", "thumbnail", "thumb", "poster", "cover", "cover_url")
            }
            // normalizar ícone
            icon = normalizeIconUrl(icon)

            // The playback URL is built from the user, the password and the stream id.
            val url = UrlRuntime.liveStreamUrl(user, pass, sid)
            // The numeric id comes from sid, so a non-numeric sid such as "abc" becomes 0.
            val item = GridItem(
                sid.toIntOrNull() ?: 0,
                name,
                url,
                icon,
                0
            )
            out.add(item)
        }
        return out
    }

    private fun readCreds(): Pair<String, String> {
        val sp = getSharedPreferences("info", MODE_PRIVATE)
        // The preference keys are themselves stored encrypted, and missing values are decrypted
        // from an empty string.
        val user = Crypt.decrypt(sp.getString(Crypt.encrypt("email"), "") ?: "")
        val pass = Crypt.decrypt(sp.getString(Crypt.encrypt("senha"), "") ?: "")
        val enc = sp.getString(Crypt.encrypt("host"), "") ?: ""
        // Applied only when a host is stored; a failure is ignored, leaving UrlRuntime's current
        // host.
        if (enc.isNotEmpty()) {
            try { UrlRuntime.setRuntimeHost(Crypt.decrypt(enc)) } catch (_: Throwable) {}
        }
        return user to pass
    }

    /**
     * The target activity comes from Crypt.getPlayer, and any unmatched value opens
     * ChannelPlayerLiveOnly.
     */
    private fun goToLive(channel: GridItem, position: Int, channels: ArrayList<GridItem>) {
        // O player escolhido em Minhaconta decide a tela de destino
        val target = when (Crypt.getPlayer(applicationContext)) {
            "Webview" -> PlayerLive::class.java
            "Cdn" -> GalvilorPlayer::class.java
            "Clappr" -> ClapprPlayerLive::class.java
            else -> ChannelPlayerLiveOnly::class.java
        }
        val gson = Gson()
        // A made-up category with id 0 stands for the search and is sent as the only entry of
        // ListCategories.
        val category = GridItem(0, "Busca de Canais", "", "", 0)

        val intent = Intent(this, target)
        intent.putExtra("channelSelected", channel)
        intent.putExtra("categorySelected", category)
        intent.putExtra("position", position)
        // The lists are sent as Gson JSON strings, while the single channel and category go
        // directly as extras.
        intent.putExtra("ListCategories", gson.toJson(ArrayList(listOf(category))))
        intent.putExtra("ListChannels", gson.toJson(channels))
        startActivity(intent)
    }

    // helpers

    private fun firstNonBlank(o: JsonObject, vararg keys: String): String {
        // Keys are checked in order. If asString throws for a non-primitive value, runCatching
        // catches it and the next key is tried. runCatching is inline, so return s exits
        // firstNonBlank.
        for (k in keys) {
            runCatching {
                if (o.has(k)) {
                    val v = o.get(k)
                    if (v != null && !v.isJsonNull) {
                        val s = v.asString
                        if (!s.isNullOrBlank()) return s
                    }
                }
            }
        }
        return ""
    }

    /**
     * Returns the first non-null key even if it is blank, unlike firstNonBlank; any exception
     * gives "".
     */
    private fun bestName(o: JsonObject): String =
        try {
            o.get("name")?.asString
                ?: o.get("title")?.asString
                ?: o.get("channel_name")?.asString
                ?: o.get("original_name")?.asString
                ?: o.get("display_name")?.asString
                ?: ""
        } catch (_: Throwable) {
            ""
        }

    private fun norm(s: String?): String {
        if (s.isNullOrBlank()) return ""
        // NFD splits accented letters into a base letter plus combining marks, which \p{M} strips,
        // so "Ação" becomes "acao".
        val nf = Normalizer.normalize(s, Normalizer.Form.NFD)
        return nf.replace("\\p{M}+".toRegex(), "").lowercase()
    }

    private fun normalizeIconUrl(src: String): String {
        if (src.isBlank()) return ""
        var c = src.trim()
        if (c.equals("null", true)) return ""
        // Protocol-relative URLs get https.
        if (c.startsWith("//")) c = "https:$c"
        // Only spaces are escaped here.
        c = c.replace(" ", "%20")
        return try {
            val u = Uri.parse(c)
            val scheme = u.scheme ?: "https"
            val host = u.host
            val port = u.port
            val path = u.encodedPath
            val query = u.encodedQuery
            if (!host.isNullOrBlank() && host.startsWith("www.")) {
                val hostNoWww = host.substring(4)
                val b = Uri.Builder()
                    .scheme(scheme)
                    .encodedAuthority(hostNoWww + (if (port != -1) ":$port" else ""))
                    .encodedPath(path)
                if (!query.isNullOrBlank()) b.encodedQuery(query)
                b.build().toString()
            } else c
        } catch (_: Throwable) { c }
    }

    private fun dp(value: Int): Int {
        val d = resources.displayMetrics.density
        // The result is truncated, so 4 dp at density 1.5 gives 6.
        return (value * d).toInt()
    }
}
