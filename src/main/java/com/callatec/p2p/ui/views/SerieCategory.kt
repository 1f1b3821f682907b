/*
 * Drives a TV-style series browser with two grids, one for categories and one for series, each
 * navigated with the D-pad. Categories come from the in-memory App.parsedData when it has any, or
 * else from the player API. Two virtual entries are put in front of them: Recent (id -200) and
 * Favorites (id -100). Picking a category runs initGetSeries, which fills the series grid from the
 * recent list in preferences, from favorites matched against the cached streams, or from the
 * cached or fetched streams of that category. Clicking a series records it as recent and opens
 * EpisodesActivity. The focus and selection fields are shared between these paths, the posted UI
 * callbacks and onKeyDown.
 */
package com.callatec.p2p.ui.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import com.callatec.p2p.App
import com.callatec.p2p.GridItem
import com.callatec.p2p.R
import com.callatec.p2p.databinding.ActivitySerieCategoryBinding
import com.callatec.p2p.model.ParsedData
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.ui.adapters.AdapterItems
import com.callatec.p2p.ui.adapters.AdapterSerieItems
import com.callatec.p2p.utils.Alert
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.PinManager
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.koushikdutta.async.future.FutureCallback
import java.io.Serializable
import java.util.Locale

/**
 * Keeps its state in fields because network callbacks and posted view runnables finish after the
 * method that started them has returned, and they read and write the same selection and focus
 * flags.
 */
class SerieCategory : AppCompatActivity() {

    internal lateinit var binding: ActivitySerieCategoryBinding
    /**
     * True only while the series grid holds a non-empty adapter; onKeyDown checks it before
     * DPAD_RIGHT may move focus into that grid.
     */
    private var canSeriesRequestFocus = false
    internal var categoriesAdapter: AdapterItems? = null
    /**
     * Set when a category is clicked, so that the next fill of the series grid takes focus. It is
     * cleared by the runnable posted from setupAdapterSeries, or by moveFocusToSeriesGrid once
     * that finds items.
     */
    internal var wantSeriesFocus = false
    internal var lastSelectedCategoryId = -1
    /**
     * Last accepted category position; a failed PIN check puts the highlight back here instead of
     * on the rejected category.
     */
    internal var selectedCategoryPos = -1

    /**
     * Entry of the recent-series list, stored as JSON through Gson. The field names are the JSON
     * keys, so renaming them stops existing stored lists from being read back.
     */
    private data class RecentSeries(val id:Int,val name:String?,val cover:String?,val ts:Long)
    /**
     * RECENT_SERIES_SP and RECENT_SERIES_KEY name the preferences file and key that hold the
     * recent list, most recent first.
     */
    companion object { private const val TAG = "SerieCategory"; private const val RECENT_SERIES_SP = "series_recent"; private const val RECENT_SERIES_KEY = "list" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySerieCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before initSeriesCategories, because that method builds its request URL with
        // UrlRuntime.url and so needs the runtime host already set.
        ensureRuntimeHost()
        initSeriesCategories()
        binding.searchSideButton.setOnClickListener { val intent = Intent(this, SearchSeriesActivity::class.java); startActivity(intent) }
    }

    /**
     * Picks the stored server host, if one exists, and hands it to UrlRuntime; otherwise
     * UrlRuntime keeps whatever host it already reports.
     */
    private fun ensureRuntimeHost() {
        val sp = getSharedPreferences("info", Context.MODE_PRIVATE)

        // Prioridade: dns_runtime, depois dns, depois host/server.
        val saved = sp.getString("dns_runtime", null)
            ?: sp.getString("dns", null)
            ?: sp.getString(com.callatec.p2p.utils.Crypt.encrypt("host"), null)?.let { com.callatec.p2p.utils.Crypt.decrypt(it) }
            ?: sp.getString("server", null)

        // The elvis chain above only moves on when a value is null, so a stored but blank
        // "dns_runtime" ends the chain; this blank check then leaves the existing UrlRuntime host
        // in place.
        if (!saved.isNullOrBlank()) {
            UrlRuntime.setRuntimeHost(saved)
        } else {
            Log.d(TAG, "Nenhum host salvo encontrado, usando fallback: ${UrlRuntime.getRuntimeHost()}")
        }
    }

    // -----------------------------------------------------------------
    // SEÇÃO 1: CARREGAMENTO DE CATEGORIAS
    // -----------------------------------------------------------------

    private fun initSeriesCategories() {
        // Tenta pegar os dados da MEMÓRIA primeiro
        val parsed = App.parsedData
        // An empty seriesCategories array counts the same as a missing one, which sends the code
        // down the network path.
        if (parsed?.seriesCategories != null && parsed.seriesCategories.size() > 0) {
            // SUCESSO! Os dados (categorias de séries) já estão na memória.
            val seriesCats = normalizeVodCategories(parsed.seriesCategories)
            // Recent is added after Favorites, so it ends up first. Server categories [A, B]
            // become [Recent(-200), Favorites(-100), A, B], and firstServerCategoryIndex then
            // gives 2.
            val seriesWithFav = addFavoritesCategory(seriesCats)
            val seriesCatsFinal = addRecentlyCategory(seriesWithFav)
            val gridItems = Crypt.serializableVod(seriesCatsFinal)
            // Sorts the grid items back into the order of seriesCatsFinal, using link or id as the
            // key; it does not assume that Crypt.serializableVod keeps the order.
            val orderedSeriesGrid = orderCategoriesByServerOrder(gridItems, seriesCatsFinal)

            runOnUiThread { setupAdapterCategories(orderedSeriesGrid) }

            // Called from onCreate, runOnUiThread runs at once. The first server category (after
            // Recent and Favorites) is therefore loaded right away.
            runOnUiThread {
                val idx = firstServerCategoryIndex(orderedSeriesGrid)
                if (idx != null) {
                    try {
                        binding.gridViewCategoriesSeries.setSelection(idx)
                        selectedCategoryPos = idx
                        categoriesAdapter?.setSelectedPosition(idx)
                        lastSelectedCategoryId = orderedSeriesGrid[idx].id
                        initGetSeries(orderedSeriesGrid[idx])
                    } catch (_: Throwable) {}
                }
            }
            Log.d(TAG, "Categorias de séries carregadas do cache de memória.")
            return
        }

        // FALHA! Cache vazio, precisa buscar na rede (Fallback).
        val pref = getSharedPreferences("info", Context.MODE_PRIVATE)
        // The credential keys are looked up in encrypted form and their values decrypted; a
        // missing entry falls back to an empty string before decryption.
        val username = Crypt.decrypt(pref?.getString(Crypt.encrypt("email"), "") ?: "")
        val password = Crypt.decrypt(pref?.getString( Crypt.encrypt("senha"), "") ?: "")
        val url = UrlRuntime.url(
            "/player_api.php?username=%s&password=%s&action=get_series_categories",
            username, password
        )

        Log.d(TAG, "GET SERIES CATEGORIES")
        val requests = RequestsService()
        val future = requests.executeRequestHTTP2(
            applicationContext, "GET", url, JsonArray::class.java
        )

        // A null future means no request was started; the method returns without an alert, and the
        // category grid stays empty.
        if (future == null) return
        future.setCallback(FutureCallback<JsonArray> { error, result ->
            if (error == null && result != null) {
                try {
                    // Only the series categories slot is replaced with the network result; the
                    // other five ParsedData fields are carried over from the current cache, or
                    // left null if there is none.
                    val appData = App.parsedData
                    // Atualiza o cache de memória com os dados da rede
                    App.parsedData = ParsedData(
                        appData?.liveCategories,
                        appData?.liveStreams,
                        appData?.vodCategories,
                        result, // result contém as categorias de séries da rede
                        appData?.vodStreams,
                        appData?.seriesStreams
                    )
                    val seriesCatsRaw = normalizeVodCategories(result)
                    val seriesCatsWithFav = addFavoritesCategory(seriesCatsRaw)
                    val seriesCats = addRecentlyCategory(seriesCatsWithFav)
                    val gridItems = Crypt.serializableVod(seriesCats)
                    val orderedSeriesGrid = orderCategoriesByServerOrder(gridItems, seriesCats)

                    runOnUiThread { setupAdapterCategories(orderedSeriesGrid) }

                    runOnUiThread {
                        val idx = firstServerCategoryIndex(orderedSeriesGrid)
                        if (idx != null) {
                            try {
                                binding.gridViewCategoriesSeries.setSelection(idx)
                                selectedCategoryPos = idx
                                categoriesAdapter?.setSelectedPosition(idx)
                                lastSelectedCategoryId = orderedSeriesGrid[idx].id
                                initGetSeries(orderedSeriesGrid[idx])
                            } catch (_: Throwable) {}
                        }
                    }
                } catch (t: Throwable) {
                    Log.e(TAG, "Falha ao processar categorias de Séries", t)
                    runOnUiThread { Alert.show(applicationContext, "Falha ao processar categorias de Séries.") }
                }
            } else {
                Log.e(TAG, "Erro/rede ao carregar categorias de Séries", error)
                runOnUiThread { Alert.show(applicationContext, "Não foi possível carregar as categorias de Séries!") }
            }
        })
    }

    /**
     * Builds a new array with the Favorites entry first and the source elements after it. The
     * source array is not modified.
     */
    private fun addFavoritesCategory(src: JsonArray): JsonArray {
        val out = JsonArray()
        val favCat = JsonObject().apply {
            addProperty("id", -100)
            addProperty("name", "Favoritos")
            addProperty("cover_link", "")
            addProperty("link", "-100")
        }
        out.add(favCat)
        for (e in src) out.add(e)
        return out
    }
    /**
     * Same as addFavoritesCategory but for the Recent entry; its id -200 and link "-200" are what
     * initGetSeries and isVirtualCategory look for.
     */
    private fun addRecentlyCategory(src: JsonArray): JsonArray {
        val out = JsonArray()
        val recentCat = JsonObject().apply {
            addProperty("id", -200)
            addProperty("name", "Recém assistidos")
            addProperty("cover_link", "")
            addProperty("link", "-200")
        }
        out.add(recentCat)
        for (e in src) out.add(e)
        return out
    }

    /**
     * Sends the selection to one of three sources. Recent reads preferences, Favorites reads only
     * the memory cache, and every other category uses the memory cache first, then the network.
     */
    internal fun initGetSeries(categorySelected: GridItem) {
        changeTextChannels(categorySelected.name)

        // 1) RECENTES
        if (categorySelected.id == -200 || categorySelected.link == "-200") {
            val recent = buildRecentSeriesJsonArray()
            if (recent.size() > 0) {
                // The recent objects are built in the raw stream shape (series_id, name, cover),
                // so the same normalizer used for server data turns them into grid entries.
                val norm = normalizeSeriesStreams(recent)
                val gridItems = Crypt.serializableVod(norm)
                runOnUiThread { setupAdapterSeries(gridItems) }
            } else {
                runOnUiThread { Alert.show(this, "Nenhum item recente encontrado!"); binding.gridViewSeries.setAdapter(null) }
            }
            return
        }

        // 2) FAVORITOS (a partir do cache de memória)
        if (categorySelected.id == -100 || categorySelected.link == "-100") {
            // Favorite ids are stored as strings under "series_ids" and compared with each
            // stream's series_id as a string.
            val sp = getSharedPreferences("favorites", Context.MODE_PRIVATE)
            val favIds = sp.getStringSet("series_ids", emptySet()) ?: emptySet()
            if (favIds.isEmpty()) { runOnUiThread { Alert.show(this, "Nenhum favorito encontrado!"); binding.gridViewSeries.setAdapter(null) }; return }

            // Tenta pegar a lista completa de séries do CACHE DE MEMÓRIA.
            try {
                val parsed = App.parsedData
                val allStreams = parsed?.seriesStreams
                if (allStreams != null && allStreams.size() > 0) {
                    val filtered = JsonArray()
                    for (el in allStreams) {
                        if (el != null && el.isJsonObject) {
                            val o = el.asJsonObject
                            // Entries without a series_id are skipped; if that field holds JSON
                            // null instead, asString can throw, and the catch below logs it.
                            val seriesId = o.get("series_id")?.asString ?: continue
                            if (favIds.contains(seriesId)) filtered.add(o)
                        }
                    }

                    // If nothing matched, or the stream cache is empty, control reaches the return
                    // below and the series grid keeps its earlier content.
                    if (filtered.size() > 0) {
                        val norm = normalizeSeriesStreams(filtered)
                        val gridItems = Crypt.serializableVod(norm)
                        runOnUiThread { setupAdapterSeries(gridItems) }
                        return // Termina aqui se encontrou favoritos no cache
                    }
                }
            } catch (t: Throwable) {
                Log.e(TAG, "Erro ao ler favoritos do cache de memória", t)
            }
            // Se não encontrou nada no cache, não busca na rede.
            return
        }

        // 3) NORMAL (cache de memória com fallback de rede)
        val cachedData = App.parsedData
        // An empty stream array counts as missing, so the per-category network request is used.
        if (cachedData?.seriesStreams != null && cachedData.seriesStreams.size() > 0) {
            // Caminho rápido: Pega da memória.
            setupAdapterSeriesFromCache(categorySelected, cachedData.seriesStreams)
        } else {
            // Caminho de fallback: Cache está vazio, busca na rede.
            refreshSeriesFromNetwork(categorySelected)
        }
    }

    /**
     * Keeps only the elements whose category_id string equals the category's link, or its id when
     * link is null. For example, link "12" matches both "category_id":"12" and "category_id":12,
     * because asString of the number 12 is "12".
     */
    private fun setupAdapterSeriesFromCache(categorySelected: GridItem, allStreams: JsonArray) {
        try {
            val categoryId = categorySelected.link ?: categorySelected.id.toString()
            val filtered = JsonArray()
            for (el in allStreams) {
                if (el != null && el.isJsonObject) {
                    val o = el.asJsonObject
                    if (o.has("category_id") && !o.get("category_id").isJsonNull && o.get("category_id").asString == categoryId) {
                        filtered.add(o)
                    }
                }
            }

            // An empty list is still passed on, so setupAdapterSeries clears the grid instead of
            // leaving the previous category's series on screen.
            val gridItems = ArrayList<GridItem>()
            if (filtered.size() > 0) {
                Log.d(TAG, "Séries da categoria $categoryId carregadas do cache de memória.")
                val norm = normalizeSeriesStreams(filtered)
                gridItems.addAll(Crypt.serializableVod(norm))
            } else {
                Log.w(TAG, "Séries da categoria $categoryId não encontradas no cache de memória.")
            }
            runOnUiThread { setupAdapterSeries(gridItems) }
        } catch (t: Throwable) {
            Log.e(TAG, "Erro ao ler cache de séries da memória", t)
        }
    }

    /**
     * Asks the API for one category's series and sends the answer through the same filter and
     * normalizer as cached data.
     */
    private fun refreshSeriesFromNetwork(categorySelected: GridItem) {
        val pref = getSharedPreferences("info", Context.MODE_PRIVATE)!!
        val username = Crypt.decrypt(pref.getString(Crypt.encrypt("email"), "") ?: "")
        val password = Crypt.decrypt(pref.getString(Crypt.encrypt("senha"), "") ?: "")
        val categoryId = categorySelected.link ?: categorySelected.id.toString()
        val url = UrlRuntime.url(
            "/player_api.php?username=%s&password=%s&action=get_series&category_id=%s",
            username, password, categoryId
        )

        Log.d(TAG, "[REDE] Buscando séries da categoria $categoryId")
        val requests = RequestsService()
        val future = requests.executeRequestHTTP2(applicationContext, "GET", url, JsonArray::class.java)

        if (future == null) return
        future.setCallback(FutureCallback<JsonArray> { error, result ->
            if (error == null && result != null) {
                try {
                    // O resultado contém só esta categoria, então o cache global de streams é mantido
                    Log.d(TAG, "[REDE] Séries da categoria $categoryId recebidas da rede.")
                    // The response goes through the category_id filter again, so any returned
                    // element whose category_id differs from the requested one is dropped.
                    runOnUiThread { setupAdapterSeriesFromCache(categorySelected, result) }
                } catch (t: Throwable) { Log.e(TAG, "[REDE] Falha ao processar séries da categoria $categoryId", t) }
            } else { Log.e(TAG, "[REDE] Erro ao carregar séries da categoria $categoryId", error) }
        })
    }
    // -----------------------------------------------------------------
    // SEÇÃO 2: CONFIGURAÇÃO DA UI
    // -----------------------------------------------------------------

    private fun setupAdapterCategories(gridItems: ArrayList<GridItem>) {
        // The focus flags are switched to the category grid before the adapter is attached.
        categoriesAdapter = AdapterItems(applicationContext, gridItems)
        requestFocusListCategories()
        binding.gridViewCategoriesSeries.adapter = categoriesAdapter

        // Runnables posted to the same view run in the order they were posted. This one selects
        // and focuses row 0 after layout, so getChildAt(0) exists.
        binding.gridViewCategoriesSeries.post {
            binding.gridViewCategoriesSeries.setSelection(0)
            selectedCategoryPos = 0
            categoriesAdapter?.setSelectedPosition(0)
            binding.gridViewCategoriesSeries.getChildAt(0)?.requestFocus()
        }

        // Runs after the row-0 runnable and moves the selection to the first non-virtual category,
        // then loads it. With [Recent, Favorites, A] it selects index 2 and loads A.
        binding.gridViewCategoriesSeries.post {
            val idx = firstServerCategoryIndex(gridItems)
            if (idx != null) {
                try {
                    binding.gridViewCategoriesSeries.setSelection(idx)
                    selectedCategoryPos = idx
                    categoriesAdapter?.setSelectedPosition(idx)
                    lastSelectedCategoryId = gridItems[idx].id
                    initGetSeries(gridItems[idx])
                } catch (_: Throwable) {}
            }
        }

        // Looks up the position in the same list given to the adapter, so the two must stay in
        // sync.
        binding.gridViewCategoriesSeries.setOnItemClickListener { _, _, position, _ ->
            val selectedItem = gridItems[position]
            if (isAdultCategory(selectedItem.name)) {
                // Adult categories open only after PinManager reports success through the
                // callback; the selection state changes only inside that callback.
                PinManager.verifyPin(this) { isCorrect ->
                    if (isCorrect) {
                        selectedCategoryPos = position
                        lastSelectedCategoryId = selectedItem.id
                        categoriesAdapter?.setSelectedPosition(position)
                        initGetSeries(selectedItem)
                        wantSeriesFocus = true
                        moveFocusToSeriesGrid()
                    } else {
                        // On a wrong PIN, both the grid selection and the adapter highlight go
                        // back to the last accepted category.
                        binding.gridViewCategoriesSeries.setSelection(selectedCategoryPos)
                        categoriesAdapter?.setSelectedPosition(selectedCategoryPos)
                    }
                }
            } else {
                selectedCategoryPos = position
                lastSelectedCategoryId = selectedItem.id
                categoriesAdapter?.setSelectedPosition(position)
                initGetSeries(selectedItem)
                wantSeriesFocus = true
                moveFocusToSeriesGrid()
            }
        }
    }

    /**
     * With no items, the adapter is removed and canSeriesRequestFocus is cleared, so DPAD_RIGHT
     * from the categories does nothing.
     */
    private fun setupAdapterSeries(gridItems: ArrayList<GridItem>) {
        if (gridItems.isEmpty()) { binding.gridViewSeries.setAdapter(null); canSeriesRequestFocus = false; return }
        val customAdapter = AdapterSerieItems(applicationContext, gridItems)
        requestFocusListSeries()
        canSeriesRequestFocus = true
        binding.gridViewSeries.setAdapter(customAdapter)

        // Waits for layout so the first child exists. Focus is taken if a click asked for it, or
        // if the grid has none yet; otherwise the user's current focus in the grid is kept.
        binding.gridViewSeries.post {
            val count = binding.gridViewSeries.adapter?.count ?: 0
            if (count > 0) {
                if (wantSeriesFocus || !binding.gridViewSeries.hasFocus()) {
                    binding.gridViewSeries.setSelection(0)
                    binding.gridViewSeries.requestFocus()
                    binding.gridViewSeries.getChildAt(0)?.requestFocus()
                }
            }
            // Cleared even when the adapter turns out empty, so a later fill of the grid does not
            // take focus unless asked again.
            wantSeriesFocus = false
        }

        // Reads the item from the adapter view, not from the captured list, so it matches whatever
        // adapter is attached when the click happens.
        binding.gridViewSeries.onItemClickListener = AdapterView.OnItemClickListener { a, _, i, _ ->
            val selectedItem = a.getItemAtPosition(i) as GridItem
            goToInfoSerie(selectedItem)
        }
    }

    /**
     * Case-insensitive substring test on the category name. "Filmes XXX" becomes "filmes xxx",
     * which contains "xx", so it returns true. A null or blank name returns false.
     */
    private fun isAdultCategory(categoryName: String?): Boolean {
        if (categoryName.isNullOrBlank()) return false
        val lower = categoryName.lowercase(Locale.getDefault())
        return listOf("adult", "adultos", "xx", "xxx", "+18").any { lower.contains(it) }
    }

    /**
     * Only one grid is focusable at a time; requestFocusListCategories and requestFocusListSeries
     * are the only switches, used by the setup methods and onKeyDown.
     */
    private fun requestFocusListCategories() { binding.gridViewSeries.isFocusable = false; binding.gridViewCategoriesSeries.isFocusable = true }
    private fun requestFocusListSeries() { binding.gridViewSeries.isFocusable = true; binding.gridViewCategoriesSeries.isFocusable = false }
    /**
     * Fills the R.string.series format with the category name, using "..." when the name is null.
     */
    private fun changeTextChannels(text: String?) { binding.textViewSeries.text = String.format(getString(R.string.series), text ?: "...") }

    /**
     * Records the series as recent, then opens EpisodesActivity. It passes the matching cached
     * stream entry when there is one, or else the get_series_info response.
     */
    private fun goToInfoSerie(gridItem: GridItem) {
        // Recorded before any lookup, so the series appears in Recent even if the details request
        // then fails.
        addSeriesToRecentlyWatched(gridItem)
        val pref = getSharedPreferences("info", Context.MODE_PRIVATE)!!
        val username = Crypt.decrypt(pref.getString(Crypt.encrypt("email"), "") ?: "")
        val password = Crypt.decrypt(pref.getString(Crypt.encrypt("senha"), "") ?: "")
        // The numeric link is preferred over id. Link "345" gives 345; a non-numeric or null link
        // falls back to gridItem.id.
        val serieId = gridItem.link?.toIntOrNull() ?: gridItem.id

        try {
            val parsedData = App.parsedData
            val allStreams = parsedData?.seriesStreams
            // Linear search of the cached streams by series_id string. The match is the
            // stream-list entry itself, passed on as InfoSeriesJson.
            val seriesInfo = allStreams
                ?.firstOrNull { it.isJsonObject && it.asJsonObject.get("series_id")?.asString == serieId.toString() }
                ?.asJsonObject

            if (seriesInfo != null && seriesInfo.size() > 0) {
                Log.d(TAG, "Usando detalhes da série $serieId a partir do CACHE de memória.")
                val intent = Intent(this, EpisodesActivity::class.java).apply {
                    putExtra("GridItem", gridItem as Serializable)
                    putExtra("SerieID", serieId)
                    putExtra("InfoSeriesJson", seriesInfo.toString())
                }
                startActivity(intent)
                return
            }
        } catch (t: Throwable) {
            Log.w(TAG, "Falha ao ler detalhes da série do cache de memória: ${t.message}")
        }
        
        // Reached when the cache has no matching entry or reading it threw an exception.
        val url = UrlRuntime.url(
            "/player_api.php?username=%s&password=%s&action=get_series_info&series_id=%s",
            username, password, serieId.toString()
        )

        Log.d(TAG, "GET SERIES INFO -> série $serieId")
        val requests = RequestsService()
        val future = requests.executeRequestHTTP2(
            applicationContext, "GET", url, JsonObject::class.java
        )
        if (future == null) return
        future.setCallback(FutureCallback<JsonObject> { error, result ->
            if (error != null) {
                Log.e(TAG, "Erro de rede ao carregar detalhes da série $serieId", error)
                runOnUiThread { Alert.show(applicationContext, "Erro de conexão ao buscar detalhes.") }
                return@FutureCallback
            }
            // An empty JSON object is treated like a null result and shows the "no details" alert
            // instead of opening the episodes screen.
            if (result != null && !result.isJsonNull && result.isJsonObject && result.size() != 0) {
                try {
                    val intent = Intent(this, EpisodesActivity::class.java).apply {
                        putExtra("GridItem", gridItem as Serializable)
                        putExtra("SerieID", serieId)
                        putExtra("InfoSeriesJson", result.toString())
                    }
                    startActivity(intent)
                } catch (t: Throwable) {
                    Log.e(TAG, "Falha ao abrir EpisodesActivity com dados válidos", t)
                }
            } else {
                Log.e(TAG, "API retornou dados nulos ou vazios para a série $serieId")
                runOnUiThread { Alert.show(applicationContext, "Não foram encontrados detalhes para esta Série.") }
            }
        })
    }

    /**
     * Handles moving D-pad focus between the two grids; other keys, and keys not handled here, go
     * to the default handler.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when {
            // DPAD_RIGHT from the categories jumps to the first series, but only when the series
            // grid has items.
            binding.gridViewCategoriesSeries.hasFocus() -> if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && canSeriesRequestFocus) { requestFocusListSeries(); binding.gridViewSeries.setSelection(0); return true }
            // DPAD_LEFT returns to the categories only from the first column. With 4 columns,
            // position 8 gives 8 % 4 == 0 and moves focus; position 9 does not.
            binding.gridViewSeries.hasFocus() -> if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) { val index = binding.gridViewSeries.numColumns; if (binding.gridViewSeries.selectedItemPosition % index == 0) { requestFocusListCategories(); return true } }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Turns server categories into grid JSON. {"category_id":"12","category_name":"Drama"} becomes
     * {id:12, name:"Drama", cover_link:"", link:"12"}.
     */
    private fun normalizeVodCategories(src: JsonArray): JsonArray {
        val out = JsonArray()
        val seen = LinkedHashSet<String>()
        for (el in src) {
            if (el == null || !el.isJsonObject) continue
            val o = el.asJsonObject
            val id = o.get("category_id")?.asString.orEmpty()
            // Skips entries with a blank id and later duplicates of an id, keeping the first; seen
            // keeps insertion order but only serves as the duplicate check.
            if (id.isBlank() || !seen.add(id)) continue
            val name = o.get("category_name")?.asString.orEmpty()
            if (name.isBlank()) continue
            val n = JsonObject().apply {
                // A non-numeric category_id gives id 0, while link keeps the original string; link
                // is what later matching and ordering prefer.
                addProperty("id", id.toIntOrNull() ?: 0)
                addProperty("name", name)
                addProperty("cover_link", "")
                addProperty("link", id)
            }
            out.add(n)
        }
        return out
    }

    /**
     * Turns stream entries into grid JSON keyed by series_id. JSON nulls are treated as missing,
     * duplicates after the first and nameless entries are dropped, and a missing cover becomes "".
     */
    private fun normalizeSeriesStreams(src: JsonArray): JsonArray {
        val out = JsonArray()
        val seen = LinkedHashSet<String>()
        for (el in src) {
            if (el == null || !el.isJsonObject) continue
            val o = el.asJsonObject
            val seriesId = o.get("series_id")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
            if (seriesId.isBlank() || !seen.add(seriesId)) continue
            val name = o.get("name")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
            if (name.isBlank()) continue
            val cover = o.get("cover")?.takeIf { !it.isJsonNull }?.asString ?: ""
            val n = JsonObject().apply {
                addProperty("id", seriesId.toIntOrNull() ?: 0)
                addProperty("name", name)
                addProperty("cover_link", cover)
                addProperty("link", seriesId)
            }
            out.add(n)
        }
        return out
    }

    /**
     * Moves the series to the front of the stored list. With ids [5, 9, 3] stored, opening 9 gives
     * [9, 5, 3]. Unreadable stored JSON is replaced by a fresh list.
     */
    private fun addSeriesToRecentlyWatched(item: GridItem) {
        val sp = getSharedPreferences(RECENT_SERIES_SP, Context.MODE_PRIVATE)
        val gson = Gson()
        val type = object : TypeToken<List<RecentSeries>>() {}.type
        val json = sp.getString(RECENT_SERIES_KEY, "[]") ?: "[]"
        val current = runCatching { gson.fromJson<List<RecentSeries>>(json, type) }.getOrNull()
            ?.toMutableList() ?: mutableListOf()
        val id = item.link?.toIntOrNull() ?: item.id
        current.removeAll { it.id == id }
        current.add(0, RecentSeries(id, item.name, item.coverLink, System.currentTimeMillis()))
        // Caps the list at 50 entries by dropping the oldest, which sit at the end.
        if (current.size > 50) current.subList(50, current.size).clear()
        sp.edit().putString(RECENT_SERIES_KEY, gson.toJson(current)).apply()
    }

    /**
     * Reads the recent list in stored order, most recent first, and rebuilds the raw stream shape.
     * A missing name becomes "Série"; ts is not used here.
     */
    private fun buildRecentSeriesJsonArray(): JsonArray {
        val sp = getSharedPreferences(RECENT_SERIES_SP, Context.MODE_PRIVATE)
        val gson = Gson()
        val type = object : TypeToken<List<RecentSeries>>() {}.type
        val json = sp.getString(RECENT_SERIES_KEY, "[]") ?: "[]"
        val list = runCatching { gson.fromJson<List<RecentSeries>>(json, type) }.getOrNull()
            ?.toMutableList() ?: mutableListOf()
        val arr = JsonArray()
        for (rs in list) {
            arr.add(JsonObject().apply {
                addProperty("series_id", rs.id.toString())
                addProperty("name", rs.name ?: "Série")
                addProperty("cover", rs.cover ?: "")
            })
        }
        return arr
    }

    /**
     * Series may arrive later from the network, so the adapter can still be empty when this runs.
     * In that case wantSeriesFocus stays true, and the runnable posted by setupAdapterSeries takes
     * focus once items arrive.
     */
    internal fun moveFocusToSeriesGrid() {
        wantSeriesFocus = true
        binding.gridViewSeries.post {
            val count = binding.gridViewSeries.adapter?.count ?: 0
            if (count > 0) {
                requestFocusListSeries()
                binding.gridViewSeries.setSelection(0)
                binding.gridViewSeries.requestFocus()
                binding.gridViewSeries.getChildAt(0)?.requestFocus()
                wantSeriesFocus = false
            }
        }
    }

    /**
     * Returns the first index that is neither Recent nor Favorites, or null when the list has only
     * virtual entries or is empty.
     */
    private fun firstServerCategoryIndex(items: ArrayList<GridItem>): Int? {
        for (i in items.indices) if (!isVirtualCategory(items[i])) return i
        return null
    }

    private fun isVirtualCategory(item: GridItem): Boolean {
        val link = item.link ?: ""
        return item.id == -100 || item.id == -200 || link == "-100" || link == "-200"
    }

    /**
     * Builds a key-to-index map from the JSON order, using link or else the id as a string. Links
     * ["-200", "-100", "7", "3"] give {-200:0, -100:1, 7:2, 3:3}. An item whose key is absent
     * sorts last with Int.MAX_VALUE.
     */
    private fun orderCategoriesByServerOrder(items: ArrayList<GridItem>, serverOrderedJson: JsonArray): ArrayList<GridItem> {
        val pos = HashMap<String, Int>(serverOrderedJson.size())
        var idx = 0
        for (el in serverOrderedJson) {
            if (el != null && el.isJsonObject) {
                val o = el.asJsonObject
                val link = o.get("link")?.asString
                if (!link.isNullOrBlank()) pos[link] = idx else pos[o.get("id")?.asInt?.toString() ?: idx.toString()] = idx
            } else {
                pos[idx.toString()] = idx
            }
            idx++
        }
        // sortedWith is stable, so items with equal or missing keys keep their relative input
        // order.
        val ordered = items.sortedWith(compareBy { g ->
            val key = g.link ?: g.id.toString()
            pos[key] ?: Int.MAX_VALUE
        })
        return ArrayList(ordered)
    }
}
