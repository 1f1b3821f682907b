/*
 * Searches a locally cached list of TV series by name and opens the chosen series' episode screen.
 * On creation the activity configures a five-column grid and the search listeners, then fills
 * allSeriesCache from the parsed in-memory streams, then from a fixed list of disk cache keys,
 * then from a scan of JSON files in the app's directories; the list itself is never fetched over
 * the network. A search filters that array by a case-insensitive substring of "name", normalizes
 * the matches into id/name/cover_link/link objects, converts them with Crypt.serializableVod and
 * binds them to AdapterSerieItems. Picking an item by touch or by a confirm key resolves series
 * info from memory or a get_series_info request, then starts EpisodesActivity with that JSON as a
 * string extra.
 */
package com.callatec.p2p.ui.views

import android.content.Context
import android.content.Intent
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
import com.callatec.p2p.databinding.ActivitySearchSeriesBinding
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.ui.adapters.AdapterSerieItems
import com.callatec.p2p.utils.Alert
import com.callatec.p2p.utils.CacheManager
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.koushikdutta.async.future.Future
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.Serializable

class SearchSeriesActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySearchSeriesBinding
    /**
     * -1 means nothing is selected; the key listener reads this before falling back to
     * checkedItemPosition.
     */
    private var lastSelectedPosition = -1 // Última posição selecionada via D-pad
    /**
     * The whole series array that searches filter; it stays null until loadAllSeries finds a
     * non-empty source, and performSearch treats null as still loading. The memory path assigns
     * App.parsedData's array by reference.
     */
    private var allSeriesCache: JsonArray? = null

    companion object {
        /**
         * Used both for numColumns and as the divisor when the column width is computed in
         * setupGrid5x5.
         */
        private const val GRID_COLUMNS = 5
        /**
         * Gap between cells in dp, converted to pixels by dp(); at density 2.0, 4 dp becomes 8 px.
         */
        private const val GRID_SPACING_DP = 4
        private const val TAG = "SearchSeriesActivity"

        // Chaves de cache em disco tentadas em ordem
        private val ALT_SERIES_CACHE_KEYS = listOf(
            "cache_series_streams_all.json",
            "cache_series_streams_full.json",
            "series_streams_full.json",
            "cache_series_streams.json",
            "series_streams.json",
            "series_list.json",
            "series.json"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchSeriesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupGrid5x5()
        setupListeners()

        // Runs on the main thread, including the disk reads and the file scan, so onCreate returns
        // only after a source is found or every source fails.
        loadAllSeries()
    }

    private fun setupListeners() {
        binding.searchButton.setOnClickListener {
            performSearch()
        }
        // Only the IME search action triggers a search; returning false for other actions leaves
        // them to the default handling.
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

        // The length check runs after trimming, so " a " becomes "a" and shows the alert.
        if (query.length < 2) {
            Alert.show(this, "Digite pelo menos 2 caracteres para pesquisar.")
            return
        }

        if (allSeriesCache == null) {
            Alert.show(this, "A lista de séries ainda está carregando. Tente novamente em alguns segundos.")
            return
        }

        // Filtro em memória
        val results = JsonArray()
        allSeriesCache?.forEach { element ->
            if (element.isJsonObject) {
                val movie = element.asJsonObject
                // A missing or JSON-null name becomes an empty string, which can never contain a
                // query of two or more characters, so such entries never match.
                val name = movie.get("name")?.takeIf { !it.isJsonNull }?.asString ?: ""
                // Case-insensitive substring match, e.g. the query "lost" matches the name "The
                // Lost Room".
                if (name.contains(query, ignoreCase = true)) {
                    results.add(movie)
                }
            }
        }

        // Matches still pass through normalizeSeriesStreams, which drops entries without
        // series_id, so the grid can show fewer items than results.size().
        if (results.size() > 0) {
            binding.searchResultsGrid.visibility = View.VISIBLE
            binding.searchNoResultsText.visibility = View.GONE

            // === Normaliza campos para o adapter reconhecer (id, name, cover_link, link) ===
            val normalized = normalizeSeriesStreams(results)

            // === Converte para a lista serializável de GridItem ===
            val serializableVod: ArrayList<GridItem> = Crypt.serializableVod(normalized)

            // Adapter
            setupAdapterResults(serializableVod)
        } else {
            // Clearing the adapter drops the previous search's items before the grid is hidden.
            binding.searchResultsGrid.adapter = null
            binding.searchResultsGrid.visibility = View.GONE
            binding.searchNoResultsText.visibility = View.VISIBLE
        }
    }

    /**
     * Tries the sources in a fixed order and stops at the first non-empty array. Each success sets
     * allSeriesCache, hides the spinner and focuses the search box. If every source fails, the
     * loading state is cleared and the message tells the user how to fill the cache.
     */
    private fun loadAllSeries() {
        updateUiForLoading(true)

        // Preferir cache em memória já parseado
        val memSeries = App.parsedData?.seriesStreams
        if (memSeries != null && memSeries.size() > 0) {
            Log.d(TAG, "Séries carregadas do CACHE de memória (App.getParsedData().seriesStreams).")
            allSeriesCache = memSeries
            updateUiForLoading(false)
            binding.searchEditText.requestFocus()
            return
        }

        // Tentar carregar de cache em disco (chaves conhecidas)
        for (key in ALT_SERIES_CACHE_KEYS) {
            // An empty cached array counts as a miss, so the next key is tried.
            val cached = CacheManager.loadData(this, key, object : TypeToken<JsonArray>() {})
            if (cached != null && cached.size() > 0) {
                Log.d(TAG, "Séries carregadas do cache local ($key).")
                allSeriesCache = cached
                updateUiForLoading(false)
                binding.searchEditText.requestFocus()
                return
            }
        }

        // Varredura automática (wildcard) por arquivos que "cheirem" a séries
        val fromWildcard = tryLoadSeriesFromWildcard()
        if (fromWildcard != null && fromWildcard.size() > 0) {
            Log.d(TAG, "Séries carregadas via wildcard (varredura de arquivos JSON).")
            allSeriesCache = fromWildcard
            updateUiForLoading(false)
            binding.searchEditText.requestFocus()
            return
        }

        Log.w(TAG, "Nenhum cache de séries encontrado. Esta tela opera em modo só-cache; não faremos rede.")
        // updateUiForLoading(false) makes the grid visible, so the lines after it must stay in
        // this order to hide the grid again and show the message.
        updateUiForLoading(false)
        binding.searchResultsGrid.adapter = null
        binding.searchResultsGrid.visibility = View.GONE
        binding.searchNoResultsText.visibility = View.VISIBLE
        binding.searchNoResultsText.text = "Abra qualquer categoria de séries para preencher o cache e liberar a busca."
    }

    private fun onAllSeriesLoaded(e: Exception?, result: JsonArray?) {
        runOnUiThread { updateUiForLoading(false) }

        if (e != null || result == null) {
            Log.e(TAG, "Erro ao carregar todas as séries", e)
            runOnUiThread { Alert.show(this, "Falha ao carregar lista de séries.") }
            return
        }

        try {
            // Garante persistência local em caso de rede (não usada aqui)
            CacheManager.saveData(this, "cache_series_streams_all.json", result)
            allSeriesCache = result
            Log.d(TAG, "Lista global de séries carregada da rede e cacheada.")
            runOnUiThread { binding.searchEditText.requestFocus() }
        } catch (t: Throwable) {
            Log.e(TAG, "Falha ao processar a lista de séries", t)
        }
    }

    /**
     * Creates a new adapter for each search and reinstalls the touch, selection and key listeners
     * on the same grid, replacing the earlier ones.
     */
    private fun setupAdapterResults(listSeries: ArrayList<GridItem>) {
        val gridAdapter = AdapterSerieItems(applicationContext, listSeries)
        binding.searchResultsGrid.adapter = gridAdapter

        binding.searchResultsGrid.setOnItemClickListener { parent, _, position, _ ->
            val itemSelected = parent.getItemAtPosition(position) as GridItem
            goToInfoSerie(itemSelected)
        }

        // Foco/início de D-pad (Leanback)
        binding.searchResultsGrid.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
            isLongClickable = true
            // Moving focus to the grid lets a remote's D-pad navigate the results right after a
            // search.
            requestFocus()
        }

        // The selected position is kept here because confirm keys are handled by the key listener
        // below, which needs the current position.
        binding.searchResultsGrid.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                lastSelectedPosition = position
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                lastSelectedPosition = -1
            }
        }

        // D-pad center / Enter
        binding.searchResultsGrid.setOnKeyListener { _, keyCode, event ->
            val isConfirm = keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_BUTTON_A ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER

            // Only ACTION_DOWN is acted on, so the ACTION_UP of the same press does not open the
            // series a second time.
            if (isConfirm && event.action == KeyEvent.ACTION_DOWN) {
                val grid = binding.searchResultsGrid
                // The last D-pad selection wins, then the checked item. With no selection and no
                // choice mode, checkedItemPosition is -1, so nothing opens.
                val pos = when {
                    lastSelectedPosition != -1 -> lastSelectedPosition
                    grid.checkedItemPosition != -1 -> grid.checkedItemPosition
                    else -> -1
                }
                // The bounds check rejects a position left over from an earlier, longer result
                // list.
                if (pos != -1 && pos >= 0 && pos < grid.count) {
                    val itemSelected = grid.getItemAtPosition(pos) as GridItem
                    goToInfoSerie(itemSelected)
                    return@setOnKeyListener true
                }
            }
            // Unhandled keys return false, so the grid's own D-pad navigation keeps working.
            false
        }
    }

    /**
     * INVISIBLE, rather than GONE, keeps the space of the search bar and the grid in the layout
     * while the progress bar is shown.
     */
    private fun updateUiForLoading(isLoading: Boolean) {
        binding.searchProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.searchBarLayout.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.searchResultsGrid.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        // Mantém o No Results como está (controlado no performSearch)
    }

    // ===========================
    //  Normalização de séries
    // ===========================

    /**
     * Normaliza um JsonArray de séries para o formato esperado pelo AdapterSerieItems:
     * - "id" (int, 0 se series_id não for numérico)
     * - "name"
     * - "cover_link" (mapeado a partir de "cover")
     * - "link" (series_id)
     *
     * Itens sem series_id ou nome são ignorados.
     */
    private fun normalizeSeriesStreams(src: JsonArray): JsonArray {
        val out = JsonArray()
        for (el in src) {
            if (el == null || !el.isJsonObject) continue
            val o = el.asJsonObject

            val seriesId = o.get("series_id")?.takeIf { !it.isJsonNull }?.asString
            val name = o.get("name")?.takeIf { !it.isJsonNull }?.asString

            if (seriesId.isNullOrBlank() || name.isNullOrBlank()) continue

            // A missing cover becomes an empty cover_link instead of being left out.
            val cover = o.get("cover")?.takeIf { !it.isJsonNull }?.asString ?: ""
            val n = JsonObject()
            // A non-numeric series_id such as "abc" gives id 0 while link keeps "abc";
            // goToInfoSerie uses link only when it parses as an integer.
            val idInt = seriesId.toIntOrNull() ?: 0

            n.addProperty("id", idInt)
            n.addProperty("name", name)
            n.addProperty("cover_link", cover)
            n.addProperty("link", seriesId)
            out.add(n)
        }
        return out
    }

    // ===========================
    //  Navegação para detalhes
    // ===========================

    private fun goToInfoSerie(gridItem: GridItem) {
        // Credenciais salvas (criptografadas)
        val preferences = getSharedPreferences("info", Context.MODE_PRIVATE)
        // Keys are looked up in their Crypt.encrypt form and the stored values passed through
        // Crypt.decrypt; the results are used only to build the get_series_info URLs.
        val user = Crypt.decrypt(preferences.getString(Crypt.encrypt("email"), "") ?: "")
        val pass = Crypt.decrypt(preferences.getString(Crypt.encrypt("senha"), "") ?: "")

        // A numeric link wins over GridItem.id. For example, link "007" gives serieIdStr "7" and
        // serieId 7, while link "abc" falls back to gridItem.id.
        val serieIdStr = gridItem.link?.toIntOrNull()?.toString() ?: gridItem.id.toString()
        val serieId = gridItem.link?.toIntOrNull() ?: gridItem.id

        // Tentar CACHE EM MEMÓRIA primeiro
        try {
            // Lookup compares the stored series_id text with serieId.toString().
            val memoryJson: JsonObject? = findSeriesJsonInMemory(serieId)
            if (memoryJson != null) {
                // When episodes are already present, the memory object is passed on as is and no
                // request is made.
                if (hasEpisodes(memoryJson)) {
                    Log.d(TAG, "Abrindo série $serieId com episodes do CACHE de memória.")
                    val intent = Intent(this, EpisodesActivity::class.java)
                    intent.putExtra("GridItem", gridItem as Serializable)
                    intent.putExtra("SerieID", serieId)
                    intent.putExtra("InfoSeriesJson", memoryJson.toString())
                    startActivity(intent)
                    return
                } else {
                    Log.d(TAG, "Cache de memória para $serieId sem 'episodes'. Buscando get_series_info…")
                    val url2 = UrlRuntime.url(
                        "/player_api.php?username=%s&password=%s&action=get_series_info&series_id=%s",
                        user, pass, serieId.toString()
                    )
                    // The request is asynchronous. Either outcome starts EpisodesActivity: the
                    // response if it is non-empty, otherwise the memory object without episodes.
                    val futureFull: Future<JsonObject>? = RequestsService()
                        .executeRequestHTTP2(applicationContext, "GET", url2, JsonObject::class.java)

                    futureFull?.setCallback { e, result ->
                        if (e == null && result != null && result.size() > 0) {
                            val intent = Intent(this, EpisodesActivity::class.java)
                            intent.putExtra("GridItem", gridItem as Serializable)
                            intent.putExtra("SerieID", serieId)
                            intent.putExtra("InfoSeriesJson", result.toString())
                            startActivity(intent)
                        } else {
                            // fallback: abre com o que tem (memória)
                            Log.w(TAG, "Falha/sem dados no get_series_info; abrindo com cache parcial.")
                            val intent = Intent(this, EpisodesActivity::class.java)
                            intent.putExtra("GridItem", gridItem as Serializable)
                            intent.putExtra("SerieID", serieId)
                            intent.putExtra("InfoSeriesJson", memoryJson.toString())
                            startActivity(intent)
                        }
                    }
                    // Returning here stops the general network path below from sending a second
                    // request.
                    return
                }
            }
        } catch (t: Throwable) {
            // Any exception on the memory path is logged, and control falls through to a plain
            // network request.
            Log.w(TAG, "Falha ao consultar cache de memória p/ série $serieId: ${t.message}")
        }

        // Fallback à REDE via get_series_info
        val url = UrlRuntime.url(
            "/player_api.php?username=%s&password=%s&action=get_series_info&series_id=%s",
            user, pass, serieIdStr
        )
        // A URL contém as credenciais; registra só o id
        Log.d(TAG, "GET SERIES INFO -> série $serieId")

        // Reached when the series is not in memory or the memory lookup threw.
        val future: Future<JsonObject>? = RequestsService()
            .executeRequestHTTP2(applicationContext, "GET", url, JsonObject::class.java)

        future?.setCallback { e, result ->
            if (e != null || result == null) {
                Log.e(TAG, "Erro/rede ao carregar detalhes da série $serieId", e)
                // runOnUiThread puts the alert on the main thread, whatever thread runs the
                // callback.
                runOnUiThread { Alert.show(applicationContext, "Não foi possível carregar os detalhes.") }
                return@setCallback
            }
            try {
                val intent = Intent(this, EpisodesActivity::class.java)
                intent.putExtra("GridItem", gridItem as Serializable)
                intent.putExtra("SerieID", serieId)
                intent.putExtra("InfoSeriesJson", result.toString())
                startActivity(intent)
            } catch (t: Throwable) {
                Log.e(TAG, "Falha ao abrir EpisodesActivity", t)
            }
        }
    }

    // ===========================
    //  Grid / UI infra
    // ===========================

    private fun setupGrid5x5() {
        // Only the column count is fixed; the number of rows grows with the number of results.
        val grid: GridView = binding.searchResultsGrid
        grid.numColumns = GRID_COLUMNS
        grid.stretchMode = GridView.STRETCH_COLUMN_WIDTH

        val spacingPx = dp(GRID_SPACING_DP)
        grid.verticalSpacing = spacingPx
        grid.horizontalSpacing = spacingPx

        // Column width depends on the measured grid width, which is known only after layout. So it
        // is computed in a global-layout listener that removes itself after the first pass with
        // positive space.
        grid.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // While the grid is not shown, for example during loading, the listener keeps
                // waiting for a later layout pass.
                if (!grid.isShown) return
                // Example: a width of 1000 px, no padding and 8 px spacing give used 32, available
                // 968, and a column width of 193 px after integer division.
                val usedHorizontal = (grid.paddingLeft + grid.paddingRight) + (grid.horizontalSpacing * (GRID_COLUMNS - 1))
                val available = grid.width - usedHorizontal
                if (available > 0) {
                    grid.columnWidth = available / GRID_COLUMNS
                    grid.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    private fun dp(dp: Int): Int {
        val scale = resources.displayMetrics.density
        // The result is truncated toward zero; 4 dp gives 6 px at density 1.5 and 7 px at density
        // 1.75.
        return (dp * scale).toInt()
    }

    // ===========================
    //  Helpers de cache de séries
    // ===========================

    /**
     * Procura um objeto de série no cache já parseado (App.parsedData.seriesStreams)
     * por "series_id" == serieId.
     */
    private fun findSeriesJsonInMemory(serieId: Int): JsonObject? {
        // Returns null when the parsed data or its seriesStreams is absent.
        val streams = App.parsedData?.seriesStreams ?: return null
        for (el in streams) {
            if (!el.isJsonObject) continue
            val obj = el.asJsonObject
            // A JSON-null series_id makes asString throw; the caller's try/catch turns that into
            // the network path.
            val sid = obj.get("series_id")?.asString
            if (sid == serieId.toString()) return obj
        }
        return null
    }

    /**
     * Verifica se o JSON da série possui 'episodes' não vazios (objeto/array ou string JSON).
     */
    private fun hasEpisodes(obj: JsonObject): Boolean {
        // A missing key means no episodes.
        if (!obj.has("episodes")) return false
        val eps = obj.get("episodes")
        return when {
            eps.isJsonObject -> eps.asJsonObject.size() > 0 && run {
                // procura ao menos 1 entrada válida; objeto não vazio conta como válido
                for ((_, v) in eps.asJsonObject.entrySet()) {
                    if (v.isJsonArray && v.asJsonArray.size() > 0) return true
                    if (v.isJsonObject) return true
                    if (v.isJsonPrimitive && v.asJsonPrimitive.isString) return true
                }
                true
            }
            eps.isJsonArray -> eps.asJsonArray.size() > 0
            // A string value is parsed as JSON, so "[]" gives false, a non-empty object or array
            // gives true, and text that fails to parse gives false.
            eps.isJsonPrimitive && eps.asJsonPrimitive.isString -> try {
                val parsed = JsonParser.parseString(eps.asString)
                (parsed.isJsonObject && parsed.asJsonObject.size() > 0) ||
                        (parsed.isJsonArray && parsed.asJsonArray.size() > 0)
            } catch (_: Throwable) { false }
            else -> false
        }
    }

    // ===========================
    //  Wildcard loader
    // ===========================

    /** Varre diretórios comuns e tenta ler qualquer arquivo .json que “pareça” de séries. */
    private fun tryLoadSeriesFromWildcard(): JsonArray? {
        // distinct() removes a directory returned by two getters, and null directories are
        // skipped.
        val candidateDirs = mutableListOf<File>().apply {
            add(cacheDir)
            filesDir?.let { add(it) }
            externalCacheDir?.let { add(it) }
        }.distinct()

        // listFiles returns null for a missing or unreadable directory, which is treated as having
        // no files.
        val allJsonFiles = candidateDirs.flatMap { dir ->
            (dir.listFiles { f -> f.isFile && f.name.lowercase().endsWith(".json") }?.toList()
                ?: emptyList())
        }

        // Name filter: "series_full.json" and "tv_list.json" qualify, "movies.json" does not.
        val preferred = allJsonFiles.filter {
            val n = it.name.lowercase()
            n.contains("series") || n.contains("tv")
        }

        // Maiores primeiro
        val sortedBySize = preferred
            .sortedByDescending { it.length() }

        // The largest files are tried first, and each must pass a 60-item peek before it is read
        // in full.
        for (f in sortedBySize) {
            // A file whose root is not an array fails the peek and is skipped here, so it never
            // reaches parseJsonArrayFlexible.
            val peek = parseJsonArrayFirstNFromFile(f, 60) ?: continue
            if (!looksLikeSeriesStreams(peek)) continue

            // lê pelo CacheManager — usa o NOME do arquivo
            CacheManager.loadData(this, f.name, object : TypeToken<JsonArray>() {})
                ?.let { arr -> if (arr.size() > 0) return arr }

            // fallback direto (parser flexível)
            parseJsonArrayFlexible(f)?.let { arr -> if (arr.size() > 0) return arr }
        }
        // Null when no candidate yields a non-empty array.
        return null
    }

    /**
     * Heurística simples p/ validar que o JsonArray é mesmo de séries.
     * Conferimos ao menos 1 item com "series_id" e "name".
     */
    private fun looksLikeSeriesStreams(arr: JsonArray): Boolean {
        // At most 80 JSON objects are examined, and non-object elements are not counted. The
        // wildcard loop passes at most 60 items, so the limit is never reached from there.
        var checked = 0
        for (el in arr) {
            if (!el.isJsonObject) continue
            checked++
            val o = el.asJsonObject
            if (o.has("series_id") && o.has("name")) return true
            if (checked >= 80) break // amostra
        }
        return false
    }

    /** Lê apenas os primeiros N itens de um JsonArray (streaming). Retorna um JsonArray com esses N. */
    private fun parseJsonArrayFirstNFromFile(file: File, maxItems: Int): JsonArray? {
        // beginArray throws on an object root, and that failure is mapped to null.
        return try {
            val out = JsonArray()
            val stream = FileInputStream(file)
            // use closes the reader and, through it, the file stream.
            JsonReader(InputStreamReader(stream, Charsets.UTF_8)).use { reader ->
                reader.isLenient = true
                reader.beginArray()
                var count = 0
                // Reading stops after maxItems elements, leaving the rest of the file unread.
                while (reader.hasNext() && count < maxItems) {
                    val elem = JsonParser.parseReader(reader)
                    out.add(elem)
                    count++
                }
            }
            out
        } catch (_: Throwable) {
            Log.w(TAG, "Streaming N falhou em ${file.name}")
            null
        }
    }

    /** Tenta detectar o formato do arquivo (array puro ou objeto com chaves conhecidas). */
    private fun parseJsonArrayFlexible(file: File): JsonArray? {
        // Reads the whole file into a tree. An object root yields the array under the first listed
        // key that holds one; for example {"series":[...]} returns that array, and an object with
        // no such array returns null.
        return try {
            FileInputStream(file).use { fis ->
                InputStreamReader(fis, Charsets.UTF_8).use { isr ->
                    val element = JsonParser.parseReader(isr)
                    when {
                        element.isJsonArray -> element.asJsonArray
                        element.isJsonObject -> {
                            val obj = element.asJsonObject
                            // The list order sets the priority when several keys hold arrays.
                            val keys = listOf("data", "results", "items", "list", "streams", "series", "payload")
                            val key = keys.firstOrNull { obj.has(it) && obj.get(it).isJsonArray }
                            key?.let { obj.getAsJsonArray(it) }
                        }
                        else -> null
                    }
                }
            }
        } catch (t: Throwable) {
            // Any parse or IO failure is logged with the file name and returns null.
            Log.w(TAG, "Leitura flexível falhou: ${file.name} -> ${t.message}")
            null
        }
    }
}
