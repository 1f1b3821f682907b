/*
 * Searches the full movie list by title and shows the matches in a five-column grid that works by
 * touch or with a TV remote. On creation the grid is sized, the listeners are attached, and then
 * loadAllFilms fills allFilmsCache from memory, from cache files or from a server request.
 * performSearch filters that array by name on a worker thread, normalizes the matches and binds
 * them through setupAdapterResults. Touch clicks and confirm keys both end in goToInfoFilm, which
 * opens the detail screen with the chosen item. Searches are refused until allFilmsCache has been
 * set.
 */
package com.callatec.p2p.ui.views

import android.os.Bundle
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import com.callatec.p2p.App
import com.callatec.p2p.GridItem
import com.callatec.p2p.databinding.ActivitySearchFilmBinding
import com.callatec.p2p.model.ParsedData
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.ui.adapters.AdapterFilmItems
import com.callatec.p2p.utils.Alert
import com.callatec.p2p.utils.CacheManager
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class SearchFilmActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySearchFilmBinding

    /**
     * Holds the unfiltered movie array that every search scans. It stays null until loadAllFilms
     * assigns it, and performSearch treats null as "still loading".
     */
    private var allFilmsCache: JsonArray? = null

    /**
     * Cache file names are tried in order: the main key first, then each alternative in list
     * order.
     */
    companion object {
        private const val TAG = "SearchFilmActivity"

        // Cache principal da lista completa de filmes
        private const val VOD_STREAMS_CACHE_KEY = "cache_vod_streams_full.json"

        // Fallbacks (se o cache tiver sido salvo com outro nome)
        private val ALT_VOD_CACHE_KEYS = listOf(
            "cache_vod_streams.json",
            "vod_streams_full.json",
            "vod_streams.json",
            "vod_list.json",
            "movies.json"
        )

        // === Ajustes do grid 5x5 ===
        private const val GRID_COLUMNS = 5
        /**
         * Given in dp and turned into pixels by dp(). For example, 4 dp at density 2.0 becomes 8
         * px.
         */
        private const val GRID_SPACING_DP = 4
    }

    /**
     * Written by the grid's selection listener and read by its key listener, so a confirm key acts
     * on the item the D-pad last highlighted.
     */
    private var lastSelectedPosition: Int = AdapterView.INVALID_POSITION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchFilmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The binding must be inflated first because setupGrid5x5 and setupListeners read its
        // views. Loading starts last, after the listeners are in place.
        setupGrid5x5()
        setupListeners()
        loadAllFilms()
    }

    private fun setupListeners() {
        binding.searchButton.setOnClickListener { performSearch() }

        binding.searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                true
            } else {
                false
            }
        }
    }

    private fun performSearch() {
        val query = binding.searchEditText.text.toString().trim()

        // The query is trimmed first, so "  a " counts as one character and is rejected.
        if (query.length < 2) {
            Alert.show(this, "Digite pelo menos 2 caracteres para pesquisar.")
            return
        }

        if (allFilmsCache == null) {
            Alert.show(this, "A lista de filmes ainda está carregando. Tente novamente em alguns segundos.")
            return
        }

        val filteredResults = JsonArray()

        // The scan runs off the UI thread. All view changes are posted back with runOnUiThread.
        Thread {
            allFilmsCache?.forEach { element ->
                if (!element.isJsonObject) return@forEach
                val filmObject = element.asJsonObject
                // An item that is missing "name" or whose name can't be read as a string gets "",
                // which never contains a query of two or more characters.
                val name = try { filmObject.get("name")?.asString ?: "" } catch (_: Throwable) { "" }
                // This is a case-insensitive substring match, so "ma" matches "Matrix" and
                // "Cinema".
                if (name.contains(query, ignoreCase = true)) {
                    filteredResults.add(filmObject)
                }
            }

            runOnUiThread {
                if (filteredResults.size() > 0) {
                    binding.searchResultsGrid.visibility = View.VISIBLE
                    binding.searchNoResultsText.visibility = View.GONE
                    // Matches are first reduced by normalizeVodStreams, which can drop items with
                    // no id, no title or a repeated id. The result is then passed to
                    // Crypt.serializableVod to build the grid items.
                    val filmList: ArrayList<GridItem> = Crypt.serializableVod(normalizeVodStreams(filteredResults))
                    setupAdapterResults(filmList)
                } else {
                    // Clearing the adapter keeps stale results from a previous search from staying
                    // bound behind the "no results" text.
                    binding.searchResultsGrid.adapter = null
                    binding.searchResultsGrid.visibility = View.GONE
                    binding.searchNoResultsText.visibility = View.VISIBLE
                }
            }
        }.start()
    }

    /**
     * The first source that gives a non-empty array wins and ends the method early. An empty array
     * counts as missing and falls through to the next source. Only the network path finishes
     * asynchronously.
     */
    private fun loadAllFilms() {
        updateUiForLoading(true)

        // 1) Memória (App.parsedData)
        val parsed = App.parsedData
        val memVod = parsed?.vodStreams
        if (memVod != null && memVod.size() > 0) {
            Log.d(TAG, "Todos os filmes carregados do CACHE de memória (App.getParsedData().vodStreams).")
            allFilmsCache = memVod
            updateUiForLoading(false)
            binding.searchEditText.requestFocus()
            return
        }

        // 2) Cache principal
        val cachedVod = CacheManager.loadData(this, VOD_STREAMS_CACHE_KEY, object : TypeToken<JsonArray>() {})
        if (cachedVod != null && cachedVod.size() > 0) {
            Log.d(TAG, "Todos os filmes carregados do cache ($VOD_STREAMS_CACHE_KEY).")
            allFilmsCache = cachedVod
            updateUiForLoading(false)
            binding.searchEditText.requestFocus()
            return
        }

        // 3) Fallbacks (outros nomes possíveis)
        for (key in ALT_VOD_CACHE_KEYS) {
            val c = CacheManager.loadData(this, key, object : TypeToken<JsonArray>() {})
            if (c != null && c.size() > 0) {
                Log.d(TAG, "Todos os filmes carregados do cache alternativo ($key).")
                allFilmsCache = c
                updateUiForLoading(false)
                binding.searchEditText.requestFocus()
                return
            }
        }

        // 4) Último recurso (chamada ao servidor)
        val spUtils = getSharedPreferences("info", MODE_PRIVATE)
        // The stored values are read under encrypted key names and then decrypted. A missing entry
        // gives "" before decryption.
        val email = Crypt.decrypt(spUtils.getString(Crypt.encrypt("email"), "") ?: "")
        val password = Crypt.decrypt(spUtils.getString(Crypt.encrypt("senha"), "") ?: "")

        // The two %s placeholders are passed the decrypted email and password, in that order.
        val url = UrlRuntime.url(
            "/player_api.php?username=%s&password=%s&action=get_vod_streams",
            email,
            password
        )
        Log.d(TAG, "GET ALL FILMS -> action=get_vod_streams")

        val requestService = RequestsService()

        val future = requestService.executeRequestHTTP2(
            applicationContext,
            "GET",
            url,
            JsonArray::class.java
        )

        // The callback may run off the UI thread, so every view change inside it goes through
        // runOnUiThread. The loading state is cleared first, so both success and failure restore
        // the search bar.
        future?.setCallback { e, result ->
            runOnUiThread { updateUiForLoading(false) }

            if (e == null && result != null) {
                try {
                    // Salva no cache principal
                    CacheManager.saveData(this, VOD_STREAMS_CACHE_KEY, result)
                    // Atualiza memória para consultas subsequentes
                    try {
                        // The shared value is rebuilt from the current value's fields plus result.
                        // This happens only when App.parsedData is already non-null, and any
                        // failure is ignored so the list still becomes searchable.
                        App.parsedData?.let { current ->
                            val updated = ParsedData(
                                current.liveCategories,
                                current.liveStreams,
                                current.vodCategories,
                                current.seriesCategories,
                                result,
                                current.seriesStreams
                            )
                            App.parsedData = updated
                        }
                    } catch (_: Throwable) {
                    }

                    // Any non-null result is accepted here, even an empty array, unlike the cache
                    // steps.
                    allFilmsCache = result
                    Log.d(TAG, "Lista global de filmes carregada e cacheada.")

                    runOnUiThread { binding.searchEditText.requestFocus() }
                } catch (t: Throwable) {
                    Log.e(TAG, "Falha ao processar a lista de filmes", t)
                }
            } else {
                Log.e(TAG, "Erro ao carregar todos os filmes", e)
                runOnUiThread { Alert.show(this, "Falha ao carregar lista de filmes.") }
            }
        }
    }

    private fun setupAdapterResults(gridItems: ArrayList<GridItem>) {
        val customAdapter = AdapterFilmItems(applicationContext, gridItems, true)
        binding.searchResultsGrid.adapter = customAdapter
        customAdapter.notifyDataSetChanged()

        // A) Clique por toque
        binding.searchResultsGrid.setOnItemClickListener { _, _, position, _ ->
            val itemSelected = gridItems[position]
            goToInfoFilm(itemSelected)
        }

        // B) Controle do D-Pad em TV
        binding.searchResultsGrid.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
            isLongClickable = true
            requestFocus()

            setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    lastSelectedPosition = position
                }
                override fun onNothingSelected(parent: AdapterView<*>) {
                    lastSelectedPosition = AdapterView.INVALID_POSITION
                }
            })

            setOnKeyListener { _, keyCode, event ->
                val isConfirm = keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        keyCode == KeyEvent.KEYCODE_ENTER ||
                        keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                        keyCode == KeyEvent.KEYCODE_BUTTON_A

                if (isConfirm && event.action == KeyEvent.ACTION_DOWN) {
                    // This falls back to the checked position when the D-pad has not selected
                    // anything.
                    val pos = if (lastSelectedPosition != AdapterView.INVALID_POSITION) {
                        lastSelectedPosition
                    } else {
                        getCheckedItemPosition()
                    }

                    // The bounds check stops a stale or invalid position from indexing past the
                    // list. Returning true consumes the key; returning false lets the grid handle
                    // navigation keys itself.
                    if (pos != AdapterView.INVALID_POSITION && pos >= 0 && pos < gridItems.size) {
                        val gridItem = gridItems[pos]
                        goToInfoFilm(gridItem)
                        return@setOnKeyListener true
                    }
                }
                false
            }
        }
    }

    private fun updateUiForLoading(isLoading: Boolean) {
        binding.searchProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.searchBarLayout.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        // The grid is made visible again once loading ends, even before any adapter is bound.
        binding.searchResultsGrid.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Normaliza itens VOD para objetos com id, name, cover_link e link,
     * descartando itens sem id, sem nome ou com id repetido.
     */
    private fun normalizeVodStreams(src: JsonArray): JsonArray {
        val out = JsonArray()
        val seenIds = LinkedHashSet<String>()

        for (el in src) {
            if (el == null || !el.isJsonObject) continue
            val o = el.asJsonObject

            val streamId = try {
                o.get("stream_id")?.asString
                    ?: o.get("streamId")?.asString
                    ?: o.get("movie_id")?.asString
            } catch (_: Throwable) { null }

            if (streamId.isNullOrBlank()) continue
            if (!seenIds.add(streamId)) continue

            val title = try {
                o.get("name")?.asString
                    ?: o.get("title")?.asString
            } catch (_: Throwable) { null }
            if (title.isNullOrBlank()) continue

            val cover = try {
                o.get("stream_icon")?.asString
                    ?: o.get("streamIcon")?.asString
                    ?: o.get("cover")?.asString
                    ?: o.get("poster")?.asString
                    ?: ""
            } catch (_: Throwable) { "" }

            val item = JsonObject().apply {
                addProperty("id", streamId.toIntOrNull() ?: 0)
                addProperty("name", title)
                addProperty("cover_link", cover)
                addProperty("link", streamId)
            }
            out.add(item)
        }

        return out
    }

    private fun goToInfoFilm(gridItem: GridItem) {
        // The chosen item travels as the "GridItem" extra.
        val i = Intent(applicationContext, InfoFilmsFragment::class.java)
        i.putExtra("GridItem", gridItem)
        startActivity(i)
    }

    private fun setupGrid5x5() {
        val grid = binding.searchResultsGrid
        grid.numColumns = GRID_COLUMNS
        grid.verticalSpacing = GRID_SPACING_DP.dp()
        grid.horizontalSpacing = GRID_SPACING_DP.dp()
        grid.stretchMode = android.widget.GridView.STRETCH_COLUMN_WIDTH

        // Calcula a largura das colunas assim que o grid tiver largura definida
        val l = object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (grid.isShown) {
                    val total = grid.width - grid.paddingLeft - grid.paddingRight
                    val spacing = grid.horizontalSpacing * (GRID_COLUMNS - 1)
                    val available = total - spacing
                    if (available > 0) {
                        grid.columnWidth = available / GRID_COLUMNS
                        // The listener removes itself only after a positive width has been
                        // applied. Until then it keeps retrying on later layouts.
                        grid.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        }
        grid.viewTreeObserver.addOnGlobalLayoutListener(l)
    }

    /**
     * Converts dp to pixels and truncates toward zero. For example, 4 dp at density 2.625 gives
     * 10.5, which becomes 10 px.
     */
    private fun Int.dp(): Int = (this * resources.displayMetrics.density).toInt()


}
