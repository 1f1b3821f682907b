/*
 * Shows a two-grid movie browser driven by D-pad, gamepad and touch: a left grid of VOD categories
 * and a five-column grid of the movies in the selected category. initVods builds the category list
 * on a worker thread, taking it from the in-memory cache in App.parsedData or else from a
 * player_api request. It prepends the virtual Recentes and Favoritos entries and hands the result
 * to setupAdapterCategories on the UI thread. Choosing a category runs initGetMovies, which takes
 * the same cache-then-network path for streams, or builds the virtual lists from
 * SharedPreferences, and ends in setupAdapterMovies. Every list is rewritten by a normalizer into
 * {id, name, cover_link, link} objects, then passed through Crypt.serializableVod and
 * orderGridItemsByJsonOrder, so link is the key that ties grid items back to their IDs.
 */
package com.callatec.p2p.ui.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.GridView
import androidx.appcompat.app.AppCompatActivity
import com.callatec.p2p.App
import com.callatec.p2p.GridItem
import com.callatec.p2p.R
import com.callatec.p2p.databinding.ActivityFilmCategoryBinding
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.ui.adapters.AdapterFilmItems
import com.callatec.p2p.ui.adapters.AdapterItems
import com.callatec.p2p.utils.Alert
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.PinManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.koushikdutta.async.future.FutureCallback
import java.util.Locale

class FilmCategory : AppCompatActivity() {

    /**
     * Created only by setupAdapterCategories and null until categories load. While it is null, the
     * key handlers cannot read a category item and fall back to the default key handling.
     */
    internal var categoriesAdapter: AdapterItems? = null
    /**
     * Set true only when setupAdapterMovies installs a non-empty adapter, and set false when it
     * receives an empty list. onResume and the DPAD_RIGHT handler check it, so those paths never
     * move focus onto an empty movie grid.
     */
    private var canFilmsRequestFocus = false
    /**
     * Position of the last category whose movies were requested. It is -1 until the first load,
     * and the post in setupAdapterCategories sets it to 0. After a wrong PIN, the grid selection
     * is restored to this value so the highlight returns to the category still shown.
     */
    internal var selectedCategoryPos: Int = -1
    /**
     * Incremented on every category load; only the result of the latest load fills the movie grid.
     */
    private var moviesRequestSeq = 0
    /**
     * Inflated at the very start of onCreate. Every other method reaches the grids through it, so
     * nothing may touch it before that point.
     */
    lateinit var binding: ActivityFilmCategoryBinding

    /**
     * The virtual IDs travel as the link of their grid items and initGetMovies compares them as
     * strings, so they must never equal a real category_id. Their int forms only fill the id
     * field.
     */
    companion object {
        private const val TAG = "FilmCategory"

        // Categoria virtual de RECENTES
        private const val RECENTS_CAT_ID = "-2000"
        /**
         * Only the keys of this preferences file are read here, never the values. Any key with the
         * last_ prefix makes the virtual Recentes category appear, and the part after the prefix
         * is taken as a stream ID.
         */
        private const val RECENTS_SP = "recently_watched" // chaves "last_<stream_id>"
        
        // Categoria virtual de FAVORITOS
        private const val FAVORITES_CAT_ID = "-1000"
        private const val FAV_SP = "favorites"
        /**
         * The string set stored under this key holds stream IDs. Each ID is compared with the
         * stream_id or streamId of the cached streams, and an absent or empty set hides the
         * Favoritos category.
         */
        private const val FAV_KEY = "vod_ids"
    }



    /**
     * Setup order matters here. The binding must exist before any listener is attached. Input
     * modes and touch bridges go onto grids that are still empty. initVods runs last because it
     * ends in setupAdapterCategories, which installs the listeners that the bridges' simulated
     * clicks reach.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFilmCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Configurar botão de pesquisa
        binding.searchSideButton.setOnClickListener {
            // Opens the search screen with no extras. This activity stays underneath it, so
            // onResume restores focus when the user returns.
            val intent = Intent(this@FilmCategory, SearchFilmActivity::class.java)
            startActivity(intent)
        }
        
        //  Configuração de Interação por Toque
        configureInputModes()
        // A tap on a grid that has no children yields INVALID_POSITION and is ignored, so the
        // bridges do nothing until data arrives.
        installTouchClickBridge(binding.gridViewCategoriesFilms)
        installTouchClickBridge(binding.gridViewMoviesFilms)

        // Loga e aplica o host que o app está usando
        ensureRuntimeHost()

        // Define o listener de rolagem com logs
        setupListenersWithLogs()

        // Inicia o carregamento das listas
        initVods()
    }

    // -------------------------------------------------------------
    // Ciclo de Vida
    // -------------------------------------------------------------

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so both grids are focusable, clickable and five columns wide
        // before focus is requested below.
        configureInputModes()
        // Focus goes to the movie grid only while a non-empty movie list is shown. Right after
        // onCreate, or after a category came back empty, it goes to the category grid instead.
        if (canFilmsRequestFocus && binding.gridViewMoviesFilms.adapter != null && !binding.gridViewMoviesFilms.adapter.isEmpty) {
            requestFocusListFilms()
        } else {
            requestFocusListCategories()
        }
    }

    // Configura os modos de entrada (foco, clique, som, etc.) para as grades de categorias e filmes.
    // Esta função é chamada no onCreate e no onResume para garantir que a configuração seja mantida.
    private fun configureInputModes() {
        binding.gridViewCategoriesFilms.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
        }
        binding.gridViewMoviesFilms.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
        }
        // Turns on the framework click sound for both grids, which the touch bridge's
        // performItemClick calls can also produce.
        binding.gridViewCategoriesFilms.isSoundEffectsEnabled = true
        binding.gridViewMoviesFilms.isSoundEffectsEnabled = true
        // This 5 must match the pos % 5 column test in onKeyDown. Changing one without the other
        // breaks returning to the categories with DPAD_LEFT.
        binding.gridViewMoviesFilms.numColumns = 5
    }


    /**
     * The movie tile currently mid-animation. A new selection resets this tile's scale and
     * elevation before animating the next one, and the delayed callback clears it.
     */
    private var currentAnimatingView: View? = null

    // Anima a seleção de um item na grade de filmes.
    // A view selecionada aumenta e diminui de tamanho, e sua elevação muda para mais e menos.
    // Após a animação, executa o callback.
    // View selecionada da grade de filmes
    // Callback opcional a ser executado após a animação
    internal fun animateItemSelection(view: View, onComplete: (() -> Unit)? = null) {
        // Resetar estado anterior se houver
        currentAnimatingView?.apply {
            // A second selection inside the 350 ms window snaps the previous tile back to scale 1
            // and zero elevation before the new animation starts.
            clearAnimation()
            scaleX = 1f
            scaleY = 1f
            translationZ = 0f
        }
        
        currentAnimatingView = view

        // Each scale goes 1.0 → 1.15 → 1.0 over the shared 300 ms, so the tile is 15% larger at
        // the midpoint and ends at exactly its starting size. translationZ rises to 16 and returns
        // to 0 in step with it.
        val scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.15f, 1.0f)
        val scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.15f, 1.0f)
        val elevation = ObjectAnimator.ofFloat(view, "translationZ", 0f, 16f, 0f)

        val animatorSet = AnimatorSet().apply {
            playTogether(scaleUpX, scaleUpY, elevation)
            duration = 300
            interpolator = DecelerateInterpolator()
        }

        animatorSet.start()

        // The callback waits 350 ms, 50 ms longer than the 300 ms animation, so the next screen
        // opens only after the bounce is over. It runs on the UI thread, so the callback may start
        // activities directly.
        view.postDelayed({
            onComplete?.invoke()
            currentAnimatingView = null
        }, 350)
    }

    // -------------------------------------------------------------
    // Touch -> Cliques simulados
    // -------------------------------------------------------------
    private fun installTouchClickBridge(grid: GridView) {
        // Turns a confirmed single tap into an item click. pointToPosition maps the touch to an
        // adapter position, and subtracting firstVisiblePosition gives the child index. For
        // example, with item 20 first on screen, a tap on item 23 uses child 3.
        val detector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val pos = grid.pointToPosition(e.x.toInt(), e.y.toInt())
                if (pos == AdapterView.INVALID_POSITION) return false
                val child = grid.getChildAt(pos - grid.firstVisiblePosition)
                // performItemClick sends the tap to the grid's OnItemClickListener. Touch
                // therefore follows the same path as a click: the PIN check for categories, and
                // the animation followed by playback for movies.
                grid.performItemClick(child, pos, grid.getItemIdAtPosition(pos))
                return true
            }
        })
        // The detector receives every event, including the down events it needs in order to
        // recognise a tap later.
        grid.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            false // Retorna false para permitir que o evento continue sendo processado (scrolling)
        }
    }

    // -------------------------------------------------------------
    // RuntimeHost (log/diagnóstico)
    // -------------------------------------------------------------
    private fun ensureRuntimeHost() {
        val sp = getSharedPreferences("info", MODE_PRIVATE)
        // The elvis chain falls through only on null. A stored but blank dns_runtime therefore
        // stops the search and ends in the default branch, without trying dns, host or server.
        val saved =
            sp.getString("dns_runtime", null)
                ?: sp.getString("dns",     null)
                ?: sp.getString(com.callatec.p2p.utils.Crypt.encrypt("host"), null)?.let { com.callatec.p2p.utils.Crypt.decrypt(it) }
                ?: sp.getString("server",  null)
        if (!saved.isNullOrBlank()) {
            Log.d(TAG, "RuntimeHost (prefs): $saved")
            // The request URLs in initVods and initGetMovies are built by UrlRuntime.url, so this
            // call must come before initVods in onCreate.
            com.callatec.p2p.utils.UrlRuntime.setRuntimeHost(saved)
        } else {
            Log.d(TAG, "RuntimeHost (prefs): <padrão> (Usando fallback)")
        }
    }


    /**
     * Any exception while reading App.parsedData yields null, which sends initVods to the network
     * path.
     */
    private fun loadCachedVodCategories(): JsonArray? =
        try { App.parsedData?.vodCategories } catch (t: Throwable) {
            Log.w(TAG, "Falha ao ler cache de categorias VOD da memória: ${t.message}")
            null
        }

    /**
     * Returns null on any failure. initGetMovies then treats the cache as absent and requests the
     * category from the network.
     */
    private fun loadCachedVodStreamsAll(): JsonArray? =
        try { App.parsedData?.vodStreams } catch (t: Throwable) {
            Log.w(TAG, "Falha ao ler cache de streams VOD da memória: ${t.message}")
            null
        }

    /**
     * Keeps only objects whose category field equals the target. The field is read from
     * category_id, categoryId or category in that order, and a missing field counts as blank,
     * which never matches. Only the target is trimmed, so a target of " 12 " matches a stream
     * whose category_id is "12".
     */
    private fun filterStreamsByCategory(all: JsonArray, categoryId: String): JsonArray {
        val out = JsonArray()
        val catTarget = categoryId.trim()
        for (el in all) {
            if (!el.isJsonObject) continue
            val o = el.asJsonObject
            val cat = o.get("category_id")?.asString
                ?: o.get("categoryId")?.asString
                ?: o.get("category")?.asString
                ?: ""
            if (cat.isNotBlank() && cat == catTarget) out.add(o)
        }
        return out
    }

    // ---------- FAVORITOS (SharedPreferences -> VODs) ----------
    private fun favPrefs(): SharedPreferences =
        getSharedPreferences(FAV_SP, MODE_PRIVATE)

    /**
     * Returns an empty set when the key is absent, and callers treat an empty set as having no
     * favourites.
     */
    private fun getFavSet(): Set<String> =
        favPrefs().getStringSet(FAV_KEY, emptySet()) ?: emptySet()

    /** Adiciona categoria virtual FAVORITOS no topo (categoria normalizada). */
    private fun addFavoritesVirtual(normalized: JsonArray): JsonArray {
        // Favoritos is inserted at index 0 only when the set is non-empty. Because initVods calls
        // this after addRecentsVirtual, the final order is Favoritos, Recentes, then the real
        // categories. For example, [A, B] becomes [Recentes, A, B] and then [Favoritos, Recentes,
        // A, B].
        val fav = getFavSet()
        if (fav.isEmpty()) return normalized

        val obj = JsonObject().apply {
            // The int form fills id, while link keeps the string that initGetMovies compares.
            addProperty("id", FAVORITES_CAT_ID.toInt())
            addProperty("name", "Favoritos")
            addProperty("cover_link", "")
            addProperty("link", FAVORITES_CAT_ID) // usado no clique
        }
        return JsonArray().apply {
            add(obj)
            for (el in normalized) add(el)
        }
    }

    /** Carrega lista de filmes favoritados (a partir do cache de memória). */
    private fun loadFavoritesMoviesFromCache(): Boolean {
        // Runs off the UI thread and returns true at once. A result reaches the grid through
        // runOnUiThread(setupAdapterMovies), and each early exit shows an alert instead. Inside
        // the Thread lambda, this is still the activity.
        Thread {
            try {
                val favIds = getFavSet()
                if (favIds.isEmpty()) {
                    runOnUiThread { Alert.show(this, "Você ainda não adicionou favoritos.") }
                    return@Thread
                }

                // Favourites are resolved only from the in-memory stream cache. Unlike
                // initGetMovies, there is no network request here.
                val all = App.parsedData?.vodStreams
                if (all == null || all.size() == 0) {
                    runOnUiThread { Alert.show(this, "Sem cache de filmes. Reinicie o app para sincronizar.") }
                    return@Thread
                }

                val selected = JsonArray()
                for (el in all) {
                    if (!el.isJsonObject) continue
                    val o = el.asJsonObject
                    // A stream with neither ID field is skipped by continue, so it can never match
                    // a favourite.
                    val sid = o.get("stream_id")?.asString ?: o.get("streamId")?.asString ?: continue
                    if (favIds.contains(sid)) selected.add(o)
                }

                // Reached when none of the saved IDs appears in the cache. The message is the same
                // as for an empty set.
                if (selected.size() == 0) {
                    runOnUiThread { Alert.show(this, "Você ainda não adicionou favoritos.") }
                    return@Thread
                }

                val normalized = normalizeVodStreams(selected)
                val base = Crypt.serializableVod(normalized)
                // The normalized array is its own reference, so favourites appear in the order of
                // the cached stream list, not in any saved order.
                val ordered = orderGridItemsByJsonOrder(base, normalized)
                runOnUiThread { setupAdapterMovies(ordered) }
                Log.d(TAG, "Favoritos carregados do cache (${selected.size()}).")

            } catch (t: Throwable) {
                Log.e(TAG, "Erro em loadFavoritesMoviesFromCache", t)
            }
        }.start()

        // The returned value is always true whatever happens on the worker thread; failures are
        // only logged or alerted there.
        return true
    }


    /**
     * Works like addFavoritesVirtual, but any last_ key is enough to add the entry. If none of
     * those streams is still cached, selecting Recentes later shows an alert.
     */
    private fun addRecentsVirtual(normalized: JsonArray): JsonArray {
        val sp = getSharedPreferences(RECENTS_SP, MODE_PRIVATE)
        val hasAny = sp.all.keys.any { it.startsWith("last_") }
        if (!hasAny) return normalized
        val obj = JsonObject().apply {
            addProperty("id", RECENTS_CAT_ID.toString().toInt())
            addProperty("name", "Recentes")
            addProperty("cover_link", "")
            addProperty("link", RECENTS_CAT_ID)
        }
        return JsonArray().apply {
            add(obj)
            for (el in normalized) add(el)
        }
    }

    /**
     * Builds the Recentes list from the last_ keys. Each key without its prefix is a stream ID,
     * which is matched against the cached streams, and the order of the keys then decides the
     * order of the grid.
     */
    private fun loadRecentMoviesFromPrefs(): Boolean {
        Thread {
            try {
                val sp = getSharedPreferences(RECENTS_SP, MODE_PRIVATE)
                // A key that is only the prefix leaves a blank ID after removal and is dropped
                // here.
                val ids = sp.all.keys
                    .filter { it.startsWith("last_") }
                    .map { it.removePrefix("last_") }
                    .filter { it.isNotBlank() }

                if (ids.isEmpty()) {
                    runOnUiThread {
                        Alert.show(this@FilmCategory, "Você ainda não assistiu nenhum filme.")
                    }
                    return@Thread
                }

                val allStreams = App.parsedData?.vodStreams
                if (allStreams == null || allStreams.size() == 0) {
                    runOnUiThread {
                        Alert.show(this@FilmCategory, "Sem cache de filmes. Reinicie o app para sincronizar.")
                    }
                    return@Thread
                }

                val selected = JsonArray()
                // Using a set makes each membership test constant time during the single pass over
                // the whole cache.
                val idSet = ids.toSet()

                for (el in allStreams) {
                    if (!el.isJsonObject) continue
                    val o = el.asJsonObject
                    val sid = o.get("stream_id")?.asString
                        ?: o.get("streamId")?.asString
                        ?: continue
                    if (idSet.contains(sid)) selected.add(o)
                }

                if (selected.size() == 0) {
                    runOnUiThread {
                        Alert.show(this@FilmCategory, "Não foi possível localizar os itens recentes no cache.")
                    }
                    return@Thread
                }

                val normalized = normalizeVodStreams(selected)

                // recentRef holds only link fields, built from the IDs in the iteration order of
                // the preference keys. orderGridItemsByJsonOrder reads link first, so the grid
                // follows that order. Streams not in the list cannot appear, because selected was
                // already filtered.
                val recentRef = JsonArray().apply {
                    ids.forEach { sid ->
                        add(JsonObject().apply { addProperty("link", sid) })
                    }
                }

                val base = Crypt.serializableVod(normalized)
                val ordered = orderGridItemsByJsonOrder(base, recentRef)

                runOnUiThread { setupAdapterMovies(ordered) }

                // ordered.size can be smaller than selected.size() when normalization drops
                // duplicate or nameless streams.
                Log.d(TAG, "Recentes carregados do SharedPreferences (${ordered.size}).")

            } catch (t: Throwable) {
                Log.e(TAG, "Erro em loadRecentMoviesFromPrefs", t)
            }
        }.start()
        return true
    }

    /**
     * Loads the categories once per onCreate on a worker thread. A non-empty memory cache wins and
     * returns early; otherwise a single network request is started.
     */
    private fun initVods() {
        Thread {
            try {
                // 1) Memória
                val cachedCat = loadCachedVodCategories()
                // An empty cached array counts as no cache, so the network is tried.
                if (cachedCat != null && cachedCat.size() > 0) {
                    val normalized = normalizeVodCategories(cachedCat)
                    val withRecents = addRecentsVirtual(normalized)
                    val withFavs = addFavoritesVirtual(withRecents)
                    val base = Crypt.serializableVod(withFavs)
                    // withFavs is both the source and the reference. The virtual entries therefore
                    // stay on top, and the real categories keep the server order after
                    // deduplication.
                    val ordered = orderGridItemsByJsonOrder(base, withFavs)
                    runOnUiThread { setupAdapterCategories(ordered) }
                    Log.d(TAG, "Categorias VOD carregadas do cache de memória (${cachedCat.size()}).")
                    return@Thread
                }

                // 2) Rede
                val sp = getSharedPreferences("info", MODE_PRIVATE)
                // Both the key name and the stored value pass through Crypt, so these preferences
                // must be written with the same encrypt call on the key name.
                val email = Crypt.decrypt(sp.getString(Crypt.encrypt("email"), "") ?: "")
                val pass  = Crypt.decrypt(sp.getString(Crypt.encrypt("senha"), "") ?: "")

                // UrlRuntime.url fills the %s slots in order: username, then password.
                val URL = com.callatec.p2p.utils.UrlRuntime.url(
                    "/player_api.php?username=%s&password=%s&action=get_vod_categories",
                    email, pass
                )
                // A URL contém as credenciais, por isso não é registrada no log
                Log.d(TAG, "GET VOD CATEGORIES")

                // Because of ?., a null future from executeRequestHTTP produces neither a grid
                // update nor an alert. Every view change inside the callback goes through
                // runOnUiThread, so the code works whichever thread delivers the result.
                RequestsService().executeRequestHTTP(applicationContext, "GET", URL, email)
                    ?.setCallback(FutureCallback<JsonArray> { e, result ->
                        if (e == null && result != null) {
                            try {
                                val normalized = normalizeVodCategories(result)
                                val withRecents = addRecentsVirtual(normalized)
                                val withFavs = addFavoritesVirtual(withRecents)
                                val base = Crypt.serializableVod(withFavs)
                                val ordered = orderGridItemsByJsonOrder(base, withFavs)
                                runOnUiThread { setupAdapterCategories(ordered) }
                            } catch (t: Throwable) {
                                Log.e(TAG, "Falha ao processar categorias VOD da rede", t)
                            }
                        } else {
                            // An exception and a null body both end here. The alert uses the
                            // application context.
                            Log.e(TAG, "Erro ou resultado nulo ao carregar categorias VOD", e)
                            runOnUiThread {
                                Alert.show(applicationContext, "Não foi possível carregar as categorias de Filmes!")
                            }
                        }
                    })

            } catch (t: Throwable) {
                // Catches errors raised before the request starts, such as while reading the cache
                // or the preferences. Errors inside the callback are caught by its own try above.
                Log.e(TAG, "Erro fatal em initVods", t)
            }
        }.start()
    }

    /**
     * Every category choice comes through here: click, key, touch, a successful PIN and the
     * automatic first load. The key is link, falling back to the numeric id as text, so a category
     * whose ID is not numeric still loads by its string.
     */
    internal fun initGetMovies(categorySelected: GridItem) {
        val categoryId = categorySelected.link ?: categorySelected.id.toString()
        val requestSeq = ++moviesRequestSeq
        // The header text changes at once, before any movies arrive.
        changeTextChannels(categorySelected.name ?: "")

        // Virtual categories are recognised by their link string and served from preferences and
        // the cache only, so they never reach the network.
        if (categoryId == RECENTS_CAT_ID) {
            loadRecentMoviesFromPrefs()
            return
        }
        
        if (categoryId == FAVORITES_CAT_ID) {
            loadFavoritesMoviesFromCache()
            return
        }

        Thread {
            try {
                // 1) Memória
                val all = loadCachedVodStreamsAll()
                // A category present in the cache but with no matching streams falls through to
                // the network request below.
                if (all != null && all.size() > 0) {
                    val filtered = filterStreamsByCategory(all, categoryId)
                    if (filtered.size() > 0) {
                        val normalized = normalizeVodStreams(filtered)
                        val base = Crypt.serializableVod(normalized)
                        val ordered = orderGridItemsByJsonOrder(base, normalized)
                        runOnUiThread { if (requestSeq == moviesRequestSeq) setupAdapterMovies(ordered) }
                        Log.d(TAG, "Filmes por categoria ($categoryId) carregados do cache de memória (${filtered.size()}).")
                        return@Thread
                    }
                }

                // 2) Rede
                val sp = getSharedPreferences("info", MODE_PRIVATE)
                val email = Crypt.decrypt(sp.getString(Crypt.encrypt("email"), "") ?: "")
                val pass  = Crypt.decrypt(sp.getString(Crypt.encrypt("senha"), "") ?: "")
                // categoryId is sent exactly as it is stored in link. The early returns above keep
                // the virtual IDs out of this request.
                val URL = com.callatec.p2p.utils.UrlRuntime.url(
                    "/player_api.php?username=%s&password=%s&action=get_vod_streams&category_id=%s",
                    email, pass, categoryId
                )
                // A URL contém as credenciais, por isso não é registrada no log
                Log.d(TAG, "GET VOD LIST BY CAT ($categoryId)")

                // Same callback contract as in initVods: the result is normalized, sorted by its
                // own order and posted to the UI thread.
                RequestsService().executeRequestHTTP(applicationContext, "GET", URL, email)
                    ?.setCallback(FutureCallback<JsonArray> { e, result ->
                        if (e == null && result != null) {
                            try {
                                val normalized = normalizeVodStreams(result)
                                val base = Crypt.serializableVod(normalized)
                                val ordered = orderGridItemsByJsonOrder(base, normalized)
                                runOnUiThread { if (requestSeq == moviesRequestSeq) setupAdapterMovies(ordered) }
                            } catch (t: Throwable) {
                                Log.e(TAG, "Falha ao processar filmes da categoria $categoryId", t)
                            }
                        } else {
                            Log.e(TAG, "Erro ou resultado nulo ao carregar filmes da categoria $categoryId", e)
                            runOnUiThread {
                                Alert.show(applicationContext, "Não foi possível carregar os Filmes!")
                            }
                        }
                    })
            } catch (t: Throwable) {
                Log.e(TAG, "Erro fatal em initGetMovies", t)
            }
        }.start()
    }

    // -------------------------------------------------------------
    // UI 
    // -------------------------------------------------------------
    private fun setupAdapterCategories(gridItems: ArrayList<GridItem>) {
        // An empty list shows an alert and leaves any previous adapter and listeners in place.
        if (gridItems.isEmpty()) {
            Log.w(TAG, "A lista de categorias está vazia.")
            Alert.show(this, "Nenhuma categoria de filme encontrada.")
            return
        }
        // The adapter receives the same list that the listeners below capture, so grid positions
        // index gridItems directly.
        categoriesAdapter = AdapterItems(applicationContext, gridItems)
        binding.gridViewCategoriesFilms.adapter = categoriesAdapter
        binding.gridViewCategoriesFilms.choiceMode = AbsListView.CHOICE_MODE_SINGLE

        // Garante o foco já aqui
        requestFocusListCategories()

        // The click path, also used by the touch bridge. An adult name requires a correct PIN;
        // otherwise the position is stored, highlighted in the adapter and its movies are
        // requested. A wrong PIN leaves everything as it was.
        binding.gridViewCategoriesFilms.setOnItemClickListener { _, _, newPosition, _ ->
            val attemptedItem = gridItems[newPosition]
            if (isAdultCategory(attemptedItem.name)) {
                PinManager.verifyPin(this) { isPinCorrect ->
                    if (isPinCorrect) {
                        selectedCategoryPos = newPosition
                        categoriesAdapter?.setSelectedPosition(newPosition)
                        initGetMovies(attemptedItem)
                    }
                }
            } else {
                selectedCategoryPos = newPosition
                categoriesAdapter?.setSelectedPosition(newPosition)
                initGetMovies(attemptedItem)
            }
        }
        binding.gridViewCategoriesFilms.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Log.d(TAG, "Categoria selecionada: $position")
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Handles the confirm keys on release only. It returns true only when a valid position was
        // used, so other keys and the key-down events keep their default handling.
        binding.gridViewCategoriesFilms.setOnKeyListener { _, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                && event.action == KeyEvent.ACTION_UP) {
                val currentPos = binding.gridViewCategoriesFilms.selectedItemPosition
                // Checks for no selection, or a position outside the captured list, before
                // indexing it.
                if (currentPos != AdapterView.INVALID_POSITION && currentPos >= 0 && currentPos < gridItems.size) {
                    val attemptedItem = gridItems[currentPos]
                    if (isAdultCategory(attemptedItem.name)) {
                        PinManager.verifyPin(this) { isPinCorrect ->
                            if (isPinCorrect) {
                                selectedCategoryPos = currentPos
                                categoriesAdapter?.setSelectedPosition(currentPos)
                                initGetMovies(attemptedItem)
                            }
                        }
                    } else {
                        selectedCategoryPos = currentPos
                        categoriesAdapter?.setSelectedPosition(currentPos)
                        initGetMovies(attemptedItem)
                    }
                    true
                } else false
            } else false
        }
        // Posted so it runs after the grid has taken its new adapter. It selects and focuses item
        // 0 and, unless it is an adult category, loads its movies through initGetMovies; when favourites are
        // saved, item 0 is Favoritos. When those movies arrive, setupAdapterMovies moves focus to
        // the movie grid.
        if (gridItems.isNotEmpty()) {
            binding.gridViewCategoriesFilms.post {
                binding.gridViewCategoriesFilms.setSelection(0)
                selectedCategoryPos = 0
                binding.gridViewCategoriesFilms.requestFocus()
                if (!isAdultCategory(gridItems[0].name)) initGetMovies(gridItems[0])
            }
        }
    }

    private fun setupAdapterMovies(gridItems: ArrayList<GridItem>) {
        if (gridItems.isEmpty()) {
            // Clearing the adapter removes the previous category's movies. The false flag keeps
            // DPAD_RIGHT and onResume from focusing the now empty grid.
            binding.gridViewMoviesFilms.adapter = null
            Log.w(TAG, "A lista de filmes está vazia.")
            Alert.show(this, "Nenhum filme encontrado nesta categoria.")
            canFilmsRequestFocus = false
            return
        }

        val competePathAdapter = AdapterFilmItems(applicationContext, gridItems, true)
        binding.gridViewMoviesFilms.adapter = competePathAdapter
        // Every successful load sets the flag and takes focus, so choosing a category moves the
        // user straight into its movies.
        canFilmsRequestFocus = true

        // Foca imediatamente na grade de filmes após a atualização
        requestFocusListFilms()

        // On a tap or click, the tile bounces first and playback opens from the animation callback
        // about 350 ms later.
        binding.gridViewMoviesFilms.setOnItemClickListener { _, view, position, _ ->
            animateItemSelection(view) {
                goToPlayVod(gridItems[position])
            }
        }

        binding.gridViewMoviesFilms.setOnKeyListener { _, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                && event.action == KeyEvent.ACTION_UP) {
                val currentPos = binding.gridViewMoviesFilms.selectedItemPosition
                if (currentPos != AdapterView.INVALID_POSITION && currentPos >= 0 && currentPos < gridItems.size) {
                    val listView = binding.gridViewMoviesFilms
                    val firstVis = listView.firstVisiblePosition
                    // The selected item may be scrolled off screen and then has no child view; in
                    // that case playback starts at once, without the animation. For example, first
                    // visible 15 and selected 17 give child 2 when at least three children are
                    // laid out.
                    val view = if (currentPos - firstVis >= 0 && currentPos - firstVis < listView.childCount) {
                        listView.getChildAt(currentPos - firstVis)
                    } else null
                    
                    if (view != null) {
                        animateItemSelection(view) {
                            goToPlayVod(gridItems[currentPos])
                        }
                    } else {
                        goToPlayVod(gridItems[currentPos])
                    }
                    true
                } else false
            } else false
        }
    }

    // -------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------
    private fun isAdultCategory(categoryName: String?): Boolean {
        // Matches substrings of the lower-cased name, so any name containing one of the tokens
        // counts. For example, "Filmes XXX" becomes "filmes xxx", which contains "xx". A null or
        // blank name is never adult.
        if (categoryName.isNullOrBlank()) return false
        val lower = categoryName.lowercase(Locale.getDefault())
        return listOf("adult", "adultos", "xx", "xxx", "+18").any { lower.contains(it) }
    }

    /**
     * Both grids are kept focusable, and only the target grid requests focus, which moves focus
     * away from the other grid.
     */
    private fun requestFocusListCategories() {
        // Garante foco 
        binding.gridViewMoviesFilms.isFocusable = true
        binding.gridViewCategoriesFilms.isFocusable = true
        binding.gridViewCategoriesFilms.requestFocus()
    }
    private fun requestFocusListFilms() {
        // Garante foco 
        binding.gridViewCategoriesFilms.isFocusable = true
        binding.gridViewMoviesFilms.isFocusable = true
        binding.gridViewMoviesFilms.requestFocus()
    }

    private fun changeTextChannels(text: String) {
        // The category name fills the format argument of the films string resource; an item
        // without a name passes an empty string.
        binding.textViewFilms.text = String.format(getString(R.string.films), text)
    }

    /**
     * Opens InfoFilmsFragment as an activity, with the whole GridItem under the "GridItem" extra
     * key, which the receiving screen must read under that same key.
     */
    internal fun goToPlayVod(gridItem: GridItem) {
        val intent = Intent(applicationContext, com.callatec.p2p.ui.views.InfoFilmsFragment::class.java)
        // O objeto GridItem deve ser Serializable
        intent.putExtra("GridItem", gridItem as java.io.Serializable)
        startActivity(intent)
    }

    // -------------------------------------------------------------
    // Bridge do botão A do controle (ao soltar a tecla)
    // -------------------------------------------------------------
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Activity.dispatchKeyEvent sees the gamepad A release before any view does. Whenever a
        // GridItem is found, it handles the key here and returns true, so the grids' own key
        // listeners never see that event. Otherwise the event is dispatched as usual.
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BUTTON_A) {
            val moviesGrid = binding.gridViewMoviesFilms
            val categoriesGrid = binding.gridViewCategoriesFilms

            if (moviesGrid.hasFocus()) {
                val pos = moviesGrid.selectedItemPosition
                // No selection, or an item that is not a GridItem, leaves item null and falls
                // through to normal dispatch.
                val item = moviesGrid.adapter?.getItem(pos) as? GridItem
                if (item != null) {
                    val firstVis = moviesGrid.firstVisiblePosition
                    val view = if (pos - firstVis >= 0 && pos - firstVis < moviesGrid.childCount)
                        moviesGrid.getChildAt(pos - firstVis) else null
                    
                    if (view != null) {
                        animateItemSelection(view) {
                            goToPlayVod(item)
                        }
                    } else {
                        goToPlayVod(item)
                    }
                    return true
                }
            } else if (categoriesGrid.hasFocus()) {
                val pos = categoriesGrid.selectedItemPosition
                // Category items are read through categoriesAdapter, so this branch does nothing
                // until setupAdapterCategories has run.
                val item = categoriesAdapter?.getItem(pos) as? GridItem
                if (item != null) {
                    if (isAdultCategory(item.name)) {
                        PinManager.verifyPin(this) { isPinCorrect ->
                            if (isPinCorrect) {
                                selectedCategoryPos = pos
                                categoriesAdapter?.setSelectedPosition(pos)
                                initGetMovies(item)
                            } else {
                                // Se o PIN estiver incorreto, restaura a posição correta
                                categoriesGrid.setSelection(selectedCategoryPos)
                                categoriesAdapter?.setSelectedPosition(selectedCategoryPos)
                            }
                        }
                    } else {
                        selectedCategoryPos = pos
                        categoriesAdapter?.setSelectedPosition(pos)
                        initGetMovies(item)
                    }
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Activity.onKeyDown runs only for key-down events that the focused view did not consume. The
     * branch is chosen by which grid has focus, and keys not handled below go to the default
     * implementation.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.d(TAG, "onKeyDown: keyCode=${KeyEvent.keyCodeToString(keyCode)}, currentFocus=${currentFocus?.id}")

        val moviesGrid = binding.gridViewMoviesFilms
        val categoriesGrid = binding.gridViewCategoriesFilms

        // ====== Lista de CATEGORIAS tem foco ======
        if (categoriesGrid.hasFocus()) {
            val adapter = categoriesGrid.adapter ?: return super.onKeyDown(keyCode, event)
            // No selection counts as position 0, so pressing DOWN with nothing selected moves to
            // item 1.
            val current = categoriesGrid.selectedItemPosition.let { if (it == AdapterView.INVALID_POSITION) 0 else it }
            
            when (keyCode) {
                // UP and DOWN are consumed even at the ends of the list. With 10 categories, DOWN
                // at position 9 changes nothing and the event stops here.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (current > 0) {
                        categoriesGrid.setSelection(current - 1)
                    }
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (current < adapter.count - 1) {
                        categoriesGrid.setSelection(current + 1)
                    }
                    return true
                }
                // RIGHT is consumed even when no movies are shown, so focus stays on the
                // categories instead of moving by default.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (canFilmsRequestFocus) {
                        requestFocusListFilms()
                    }
                    return true
                }
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_BUTTON_A,
                KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    // Unlike the grid's key listener, this branch acts on key-down. The PIN rules
                    // are the same as on the click path.
                    if (keyCode == KeyEvent.KEYCODE_BUTTON_A) return true // A é tratado ao soltar em dispatchKeyEvent
                    val item = categoriesAdapter?.getItem(current) as? GridItem ?: return super.onKeyDown(keyCode, event)
                    if (isAdultCategory(item.name)) {
                        PinManager.verifyPin(this) { isPinCorrect ->
                            if (isPinCorrect) {
                                selectedCategoryPos = current
                                categoriesAdapter?.setSelectedPosition(current)
                                initGetMovies(item)
                            } else {
                                // Se o PIN estiver incorreto, restaura a posição correta
                                categoriesGrid.setSelection(selectedCategoryPos)
                                categoriesAdapter?.setSelectedPosition(selectedCategoryPos)
                            }
                        }
                    } else {
                        selectedCategoryPos = current
                        categoriesAdapter?.setSelectedPosition(current)
                        initGetMovies(item)
                    }
                    return true
                }
            }
        }
        // ====== Lista de FILMES tem foco ======
        else if (moviesGrid.hasFocus()) {
            // Checa se o usuário está na PRIMEIRA COLUNA ao apertar ESQUERDA para voltar ao menu de categorias
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // With five columns, positions 0, 5, 10 and so on form the first column. Position
                // 10 gives 10 % 5 = 0 and returns to the categories, while 7 gives 2 and LEFT gets
                // the default handling. No selection (-1) gives -1, not 0.
                val pos = moviesGrid.selectedItemPosition
                val colIndex = pos % 5 // tem 5 colunas na grid
                if (colIndex == 0) {
                    requestFocusListCategories() // volta pro grid de categorias
                    return true
                }
            }
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_BUTTON_A,
                KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    // Same animation-then-playback path as the click listener, with a direct start
                    // when the selected tile has no visible child.
                    val pos = moviesGrid.selectedItemPosition
                    if (keyCode == KeyEvent.KEYCODE_BUTTON_A) return true // A é tratado ao soltar em dispatchKeyEvent
                    val item = moviesGrid.adapter?.getItem(pos) as? GridItem ?: return super.onKeyDown(keyCode, event)
                    val firstVis = moviesGrid.firstVisiblePosition
                    val view = if (pos - firstVis >= 0 && pos - firstVis < moviesGrid.childCount)
                        moviesGrid.getChildAt(pos - firstVis) else null
                    
                    if (view != null) {
                        animateItemSelection(view) {
                            goToPlayVod(item)
                        }
                    } else {
                        goToPlayVod(item)
                    }
                    return true
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Attaches only a logger for scroll state changes; onScroll is left empty.
     */
    private fun setupListenersWithLogs() {
        binding.gridViewMoviesFilms.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                Log.d(TAG, "Scroll state: $scrollState")
            }

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}
        })
    }


    // ---- Normalizadores ----
    private fun normalizeVodCategories(src: JsonArray): JsonArray {
        // Rewrites raw categories into the shared {id, name, cover_link, link} shape, keeping the
        // source order and the first occurrence of each ID.
        val out = JsonArray()
        val seenIds = mutableSetOf<String>()

        for (el in src) {
            if (el == null || !el.isJsonObject) continue
            val o = el.asJsonObject

            val categoryId = o.get("category_id")?.asString 
                          ?: o.get("categoryId")?.asString
                          ?: continue // Pula se não houver ID da categoria

            // Verifica se o ID já foi processado para evitar duplicatas
            if (categoryId.isBlank() || !seenIds.add(categoryId)) {
                // seenIds.add returns false for a repeat, so a second "12" is logged and skipped.
                // Blank IDs are skipped without a log line.
                if (categoryId.isNotBlank()) {
                    Log.w(TAG, "Categoria VOD duplicada e pulada: ID $categoryId")
                }
                continue
            }

            // The name is read from category_name, then name. A category with neither gets an
            // empty name and is dropped below.
            val name = o.get("category_name")?.asString 
                    ?: o.get("name")?.asString
                    ?: ""
            
            // Adiciona apenas se o nome não estiver vazio
            if (name.isBlank()) {
                Log.w(TAG, "Categoria VOD pulada por não ter nome: $o")
                continue
            }

            // Converte o ID da categoria para um inteiro de forma segura para evitar crashes.
            val intId = categoryId.toIntOrNull() ?: 0
            
            val n = JsonObject().apply {
                // No JSON de categorias, o campo "id" é o "category_id".
                addProperty("id", intId)
                addProperty("name", name)
                addProperty("cover_link", "")
                // link keeps the source string, while id becomes 0 for a non-numeric ID such as
                // "abc". For that reason every lookup and comparison uses link.
                addProperty("link", categoryId)
            }
            out.add(n)
        }
        return out
    }

    /**
     * Does for streams what normalizeVodCategories does for categories: it deduplicates by stream
     * ID, drops nameless entries and keeps the source order.
     */
    private fun normalizeVodStreams(src: JsonArray): JsonArray {
        val out = JsonArray()
        val seenIds = mutableSetOf<String>()

        for (el in src) {
            if (el == null || !el.isJsonObject) continue
            val o = el.asJsonObject

            // 1. Extrai ID e NOME
            val streamId = o.get("stream_id")?.asString ?: o.get("streamId")?.asString ?: continue
            
            // Verifica se o ID já foi processado para evitar duplicatas
            if (streamId.isBlank() || !seenIds.add(streamId)) {
                if (streamId.isNotBlank()) {
                    Log.w(TAG, "Stream VOD duplicado e pulado: ID $streamId")
                }
                continue
            }
            
            val name = o.get("name")?.takeIf { !it.isJsonNull }?.asString
            
            // Adiciona apenas se o nome não estiver vazio
            if (name.isNullOrBlank()) {
                Log.w(TAG, "Stream VOD pulado por não ter nome: $o")
                continue
            }
            
            // 2. Garante que o Ícone/Poster (cover) seja extraído
            val cover = o.get("stream_icon")?.takeIf { !it.isJsonNull }?.asString 
                    ?: o.get("streamIcon")?.takeIf { !it.isJsonNull }?.asString 
                    ?: ""

            // 3. Converte o ID do stream para um inteiro de forma segura.
            val intId = streamId.toIntOrNull() ?: 0
            
            val n = JsonObject().apply {
                addProperty("id", intId)
                addProperty("name", name)
                // cover_link is an empty string when neither icon field exists. Categories always
                // get an empty cover.
                addProperty("cover_link", cover)
                // link recebe o stream_id
                addProperty("link", streamId)
            }
            out.add(n)
        }
        // For example, 5 received items with one duplicate and one nameless entry give 3
        // processed.
        Log.d(TAG, "Normalização de streams: ${src.size()} itens recebidos, ${out.size()} únicos processados.")
        return out
    }

    /**
     * Sorts items in place and returns the same list. The reference array decides the position of
     * each link.
     */
    private fun orderGridItemsByJsonOrder(
        items: ArrayList<GridItem>,
        reference: JsonArray
    ): ArrayList<GridItem> {
        // Pré-calcula o mapa link→índice uma única vez
        val indexMap = HashMap<String, Int>(reference.size() * 2)

        // Each reference object gives one key, taken from the first field present among link,
        // stream_id, streamId, category_id and categoryId. Normalized and raw arrays therefore
        // both work as references.
        for (i in 0 until reference.size()) {
            val el = reference[i]
            if (!el.isJsonObject) continue
            val obj = el.asJsonObject

            val k = when {
                obj.has("link")        -> obj.get("link").asString        // VOD categorias normalizadas
                obj.has("stream_id")   -> obj.get("stream_id").asString   // streams Xtream brutos
                obj.has("streamId")    -> obj.get("streamId").asString
                obj.has("category_id") -> obj.get("category_id").asString // categorias brutas
                obj.has("categoryId")  -> obj.get("categoryId").asString
                else -> null
            } ?: continue

            // Only the first index of each key is kept, so links ["-1000", "12", "12"] map "12" to
            // 1.
            if (k.isNotBlank() && !indexMap.containsKey(k)) indexMap[k] = i
        }

        // Ordena mantendo TODOS os itens; os sem correspondência no reference vão para o fim
        items.sortWith { a, b ->
            val ia = a.link?.let { indexMap[it] } ?: Int.MAX_VALUE
            // An item with no link, or with a link missing from the map, sorts as Int.MAX_VALUE.
            // sortWith is stable, so such items keep their incoming order among themselves at the
            // end.
            val ib = b.link?.let { indexMap[it] } ?: Int.MAX_VALUE
            ia.compareTo(ib)
        }
        return items
    }

}
