/*
 * Shows the detail screen for one VOD item passed in through the Intent and lets the user play it,
 * favorite it or open a suggested title. Stored credentials are read first, the header is filled
 * at once from any cached stream list, and then the vod info request is sent; its callback builds
 * the full view on the UI thread. Suggestions are built on a background thread from the same cache
 * lookup chain: memory, then fixed cache keys, then a scan of JSON files on disk. The results
 * reach the shared rvAdapter through runOnUiThread. Favorites live in their own SharedPreferences
 * set keyed by vod id.
 */
package com.callatec.p2p.ui.views

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callatec.p2p.App
import com.callatec.p2p.GridItem
import com.callatec.p2p.R
import com.callatec.p2p.databinding.FragmentInfoFilmsSeriesBinding
import com.callatec.p2p.model.InfoFilmsSeries
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.ui.adapters.AdapterFilmItems
import com.callatec.p2p.utils.Alert
import com.callatec.p2p.utils.CacheManager
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.koushikdutta.async.future.FutureCallback
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.lang.reflect.Field
import java.util.Locale

/**
 * Despite its name this is an Activity; it needs a "GridItem" extra and finishes immediately
 * without one.
 */
class InfoFilmsFragment : AppCompatActivity() {

    /**
     * Assigned in onCreate before any other method touches a view.
     */
    private lateinit var binding: FragmentInfoFilmsSeriesBinding
    /**
     * Assigned only in initView; loadSuggestions writes to it, so it must not run before initView
     * has created the adapter.
     */
    private lateinit var rvAdapter: AdapterFilmItems.RecyclerAdapter

    /**
     * The view must be inflated and set before focusPlayButtonHard, because that method reads
     * binding.playButton.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentInfoFilmsSeriesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Deixa o botão de play pronto pra receber foco ao abrir a tela.
        focusPlayButtonHard()

        initInfos()
    }

    //  Faz a tentativa de foco no play, repetindo alguns frames pra não perder foco no boot (render + layout).
    private fun focusPlayButtonHard() {
        // Each post runs after the current message-loop pass, so the nested posts give three
        // attempts on successive passes; requestFocusFromTouch also leaves touch mode so the focus
        // is visible.
        binding.playButton.isEnabled = true
        binding.playButton.isFocusable = true
        binding.playButton.isFocusableInTouchMode = true
        binding.playButton.post {
            binding.playButton.requestFocus()
            binding.playButton.requestFocusFromTouch()
            binding.playButton.post {
                binding.playButton.requestFocus()
                binding.playButton.post {
                    binding.playButton.requestFocusFromTouch()
                }
            }
        }
    }

    //  Quando a janela recupera foco, reforça o foco no botão play (evita ficar sem seleção visível)
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Runs each time the window regains focus, for example on returning from the player, so
        // play is selected again.
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) focusPlayButtonHard()
    }

    //  Lê o item do grid vindo por Intent (para compatibilidade ao API 33+)
    private fun getGridItemFromIntent(): GridItem? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The typed overload exists only from API 33; the older path uses as? so an extra of
            // another type yields null instead of throwing.
            intent.getSerializableExtra("GridItem", GridItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("GridItem") as? GridItem
        }

    private fun initInfos() {
        // Both the key names and the stored values go through Crypt; a missing entry defaults to
        // an empty string before decrypting.
        val sp = getSharedPreferences("info", MODE_PRIVATE)
        val email = sp.getString(Crypt.encrypt("email"), "") ?: ""
        val senha = sp.getString(Crypt.encrypt("senha"), "") ?: ""
        val item = getGridItemFromIntent()

        // Without an item there is no vod id, so the activity closes before any network work.
        if (item == null) {
            Log.e(TAG, "GridItem recebido via Intent é nulo. Finalizando a activity.")
            finish()
            return
        }

        val username = Crypt.decrypt(email)
        val password = Crypt.decrypt(senha)
        val vodId = item.id.toString()

        // Preenche algo na mão com cache.
        prefillFromCache(item, vodId)

        // The three placeholders are filled in order, so an item with id 123 produces
        // action=get_vod_info&vod_id=123 after the decrypted username and password.
        val finalUrlFull: String = UrlRuntime.url(
            "/player_api.php?username=%s&password=%s&action=get_vod_info&vod_id=%s",
            username, password, vodId
        )
        Log.d(TAG, "Buscando detalhes do filme vod_id=$vodId")

        // If executeRequestHTTP4 returns null no callback is registered, initView never runs and
        // the play button gets no click listener.
        RequestsService().executeRequestHTTP4(
            applicationContext, "GET", finalUrlFull
        )?.setCallback(FutureCallback { e, result ->
            if (e != null) {
                Log.e(TAG, "Erro ao buscar detalhes do filme.", e)
            }

            val itemInfo = result?.let { Crypt.serializableInfoMovie(it) }

            // The callback's thread is not assumed to be the main thread, so all view work is
            // posted to the UI thread.
            runOnUiThread {
                initView(itemInfo, item, username, password, vodId)
            }
        })
    }

    /**
     * Every read of result is null-tolerant, so a failed request still yields a usable screen with
     * placeholder texts and working buttons.
     */
    private fun initView(
        result: InfoFilmsSeries?,
        item: GridItem,
        username: String,
        password: String,
        vodId: String
    ) {

        val displayMetrics = resources.displayMetrics

        // Only the first backdrop entry is used, and either it or the fixed fallback path goes
        // through UrlRuntime.url; the image is scaled to the full screen and center-cropped.
        val backdropPath = result?.info?.backdrop_path?.firstOrNull() ?: "/fundofilmes.png"
        Picasso.get().load(UrlRuntime.url(backdropPath))
            .resize(displayMetrics.widthPixels, displayMetrics.heightPixels)
            .centerCrop().into(binding.movieBackdrop)

        // The title comes from the Intent item, not from the server response.
        binding.movieTitle.text = item.name ?: getString(R.string.app_name)

        // Description wins over plot; only when both are null is the localized placeholder used.
        val overview = result?.info?.description ?: result?.info?.plot ?: getString(R.string.no_description_available)
        binding.movieOverview.text = overview

        binding.featuredMovieGenre.text = pickGenre(result)
        binding.featuredMovieVoteAverage.text = pickVote(result)
        binding.featuredMovieRelease.text = pickRelease(result)

        // Reforça play habilitado e com foco
        binding.playButton.isEnabled = true
        // Focus is requested here at once; the later focusPlayButtonHard call repeats it after the
        // list has taken focus.
        binding.playButton.isFocusable = true
        binding.playButton.requestFocus()

        // Ação de play resolve a URL e inicia o player
        binding.playButton.setOnClickListener {
            // The URL is resolved at click time from the already loaded info, so a null result can
            // still play through the vodId or item link fallbacks.
            val url = resolveVodPlaybackUrl(result, item, username, password, vodId)
            if (url == null) {
                Alert.show(this, getString(R.string.unable_to_get_movie_link))
                return@setOnClickListener
            }
            Log.d(TAG, "Iniciando player para o filme: ${item.name}")
            startPlayer(url, item)
        }

        binding.addToFavButton.isEnabled = true
        // Label reflects the stored favorite state before any click.
        updateFavButtonState(vodId)
        binding.addToFavButton.setOnClickListener {
            // apply updates the in-memory preferences at once, so the following
            // updateFavButtonState already reads the toggled set.
            toggleFavorite(vodId)
            updateFavButtonState(vodId)
        }

        binding.moviesList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // The list starts empty and is filled by loadSuggestions; a clicked suggestion opens a
        // fresh instance of this activity and finishes this one, so the back stack does not grow.
        rvAdapter = AdapterFilmItems.RecyclerAdapter(this, ArrayList(), true)
            .setOnItemClickListener { item, position ->
                val movieIntent =
                    Intent(this@InfoFilmsFragment, InfoFilmsFragment::class.java)
                movieIntent.putExtra("GridItem", item)
                startActivity(movieIntent)
                finish()
            }

        val lst = binding.moviesList
        lst.adapter = rvAdapter

        // setHasFixedSize tells RecyclerView that adapter changes do not alter the list's own
        // size.
        lst.setHasFixedSize(true)
        lst.isFocusable = true
        lst.isFocusableInTouchMode = true

        // When the list itself gains focus with no focused row, focus is passed to the first
        // attached row on the next loop pass.
        lst.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus &&
                lst.focusedChild == null
            ) {
                lst.post { lst.getChildAt(0)?.requestFocus() }
            }
        }

        // Cada item anexado fica focável e clicável.
        lst.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            // Rows become focusable and clickable when attached, whatever their layout declares,
            // so DPAD navigation and performClick reach them.
            override fun onChildViewAttachedToWindow(view: View) {
                view.isFocusable = true
                view.isFocusableInTouchMode = true
                view.isClickable = true
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })

        // Suporte “mastigado” a DPAD_CENTER/ENTER
        lst.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                val focused = lst.focusedChild ?: lst.getChildAt(0)
                focused?.performClick() ?: false
            } else false
        }

        // Runs after layout; the focus listener then moves focus to the first row, and the later
        // focusPlayButtonHard pulls it back to play.
        lst.post {
            if (!lst.hasFocus()) {
                lst.requestFocus()
                // foco no 1º item a gente já garante no onFocusChangeListener
            }
        }

        // Called after rvAdapter is assigned above, which the background thread relies on.
        loadSuggestions(result, vodId)

        // Depois de montar a tela inteira, garante mais uma vez o foco no play
        focusPlayButtonHard()
    }

    private fun loadSuggestions(info: InfoFilmsSeries?, currentVodId: String) {
        // Runs on a plain thread because it may read and parse large cache files; each view change
        // goes back through runOnUiThread.
        Thread {
            try {
                val catId = info?.info?.movie_data?.category_id?.trim()
                // The year is kept only if it is exactly four digits; a value such as 12 or a full
                // date string is dropped.
                val year = info?.info?.let { getStringOrNumberField(it, "year") }?.takeIf { it.matches(Regex("\\d{4}")) }
                // The whole genre string, lowercased, becomes one keyword; an absent genre yields
                // an empty string, which is not added.
                val genre = info?.info?.let { getStringField(it, "genre") }?.lowercase(Locale.getDefault()).orEmpty()

                // distinct removes repeats, for example when the genre equals one of the fixed
                // words.
                val keywords = buildList {
                    addAll(listOf("cinema", "cine", "lançamento", "lancamento", "lançamentos", "lancamentos", "estreia", "premiere", "2025"))
                    if (genre.isNotBlank()) add(genre)
                    if (!year.isNullOrBlank()) add(year)
                }.distinct()

                val mainArray = getVodStreamsFromCaches()
                if (mainArray == null) {
                    Log.w(TAG, "Nenhum cache VOD encontrado para sugestões.")
                    runOnUiThread { binding.moviesList.visibility = View.GONE }
                    return@Thread
                }

                val pool = mutableListOf<JsonObject>()
                // Seeding with the current id keeps the open movie out of the suggestions, and add
                // returning false skips repeated ids.
                val seen = mutableSetOf<String>().apply { add(currentVodId) }

                for (el in mainArray) {
                    if (!el.isJsonObject) continue
                    val obj = el.asJsonObject

                    // Entries with neither stream_id nor streamId are skipped.
                    val id = obj["stream_id"]?.asString ?: obj["streamId"]?.asString ?: continue
                    if (!seen.add(id)) continue

                    // A category match is added regardless of name; otherwise the lowercased name
                    // must contain a keyword as a substring, so the keyword "drama" also matches
                    // "melodrama".
                    val catOk = !catId.isNullOrBlank() && (obj["category_id"]?.asString == catId)
                    if (catOk) { pool.add(obj); continue }

                    val name = obj["name"]?.asString?.lowercase(Locale.getDefault()).orEmpty()
                    val looksDaily = keywords.any { kw -> kw.isNotBlank() && name.contains(kw) }
                    if (looksDaily) pool.add(obj)
                }

                // Shuffling before take(20) gives a different random subset on each visit, or the
                // whole pool if it is smaller.
                pool.shuffle()
                val suggestions = pool.take(20)

                if (suggestions.isNotEmpty()) {
                    val out = JsonArray().apply { suggestions.forEach { add(it) } }
                    // Converted to the id/name/cover_link/link shape before Crypt.serializableVod;
                    // entries without a name are dropped, so fewer than 20 may be shown.
                    val moviesToShow = normalizeVodStreams(out)
                    val serializable = Crypt.serializableVod(moviesToShow)

                    runOnUiThread {
                        rvAdapter.setItems(serializable)
                        binding.moviesList.visibility = View.VISIBLE
                    }
                } else {
                    runOnUiThread { binding.moviesList.visibility = View.GONE }
                }

            } catch (t: Throwable) {
                Log.e(TAG, "Erro ao carregar sugestões", t)
                runOnUiThread { binding.moviesList.visibility = View.GONE }
            }
        }.start()
    }

    //  Tenta exibir imediatamente com dados do cache
    private fun prefillFromCache(item: GridItem, vodId: String) {
        // Runs on the UI thread, including the wildcard file scan; the first source holding a
        // matching id wins and later sources are not read.
        try {
            // If the in-memory list exists but has no match, the search falls through to the disk
            // caches.
            App.parsedData?.vodStreams?.let { arr ->
                val match = arr.firstOrNull { el ->
                    el.isJsonObject &&
                            (el.asJsonObject["stream_id"]?.asString == vodId ||
                                    el.asJsonObject["streamId"]?.asString == vodId)
                }?.asJsonObject
                if (match != null) { applyPrefillFromItem(match); return }
            }

            // Tenta chaves alternativas de cache.
            for (key in ALT_VOD_CACHE_KEYS) {
                // Missing or empty cached arrays are skipped.
                val arr = CacheManager.loadData(this, key, object : TypeToken<JsonArray>() {}) ?: continue
                if (arr.size() == 0) continue
                val match = arr.firstOrNull { el ->
                    el.isJsonObject &&
                            (el.asJsonObject["stream_id"]?.asString == vodId ||
                                    el.asJsonObject["streamId"]?.asString == vodId)
                }?.asJsonObject
                if (match != null) { applyPrefillFromItem(match); return }
            }

            // The wildcard result is the last source, so the method returns here whether or not it
            // matched.
            tryLoadVodFromWildcard()?.let { arr ->
                val match = arr.firstOrNull { el ->
                    el.isJsonObject &&
                            (el.asJsonObject["stream_id"]?.asString == vodId ||
                                    el.asJsonObject["streamId"]?.asString == vodId)
                }?.asJsonObject
                if (match != null) applyPrefillFromItem(match)
                return
            }
        } catch (t: Throwable) {
            // Prefill is optional; a failure is only logged and the network result still fills the
            // screen.
            Log.w(TAG, "prefillFromCache falhou: ${t.message}")
        }
    }

    // Aplica campos básicos já vindos do objeto em cache
    private fun applyPrefillFromItem(o: JsonObject) {
        // Only non-blank values overwrite the views, so the layout's defaults stay for missing
        // fields.
        try {
            (o["name"]?.asString)?.takeIf { it.isNotBlank() }?.let { binding.movieTitle.text = it }

            val rating = (o["rating"]?.asString ?: o["tmdb_rating"]?.asString)?.takeIf { it.isNotBlank() }
            val year = (o["year"]?.asString)?.takeIf { it.isNotBlank() }
            val genre = (o["genre"]?.asString ?: o["category_name"]?.asString)?.takeIf { it.isNotBlank() }

            if (!rating.isNullOrBlank()) binding.featuredMovieVoteAverage.text = rating
            if (!year.isNullOrBlank()) binding.featuredMovieRelease.text = year
            if (!genre.isNullOrBlank()) binding.featuredMovieGenre.text = genre

            val dm = resources.displayMetrics
            // The stream icon is shown as a temporary backdrop; initView later loads the real
            // backdrop into the same view.
            val icon = o["stream_icon"]?.asString ?: o["streamIcon"]?.asString
            if (!icon.isNullOrBlank()) {
                Picasso.get().load(UrlRuntime.url(icon))
                    .resize(dm.widthPixels, dm.heightPixels).centerCrop()
                    .into(binding.movieBackdrop)
            }
        } catch (_: Throwable) { /* não-fatal */ }
    }

    // ===== Helpers de campos (robustos) =====

    private fun pickGenre(info: InfoFilmsSeries?): String {
        // Checks genre, then category_name, then a genres list joined with ", ", so ["Action",
        // "Drama"] gives "Action, Drama".
        val src = info?.info ?: return getString(R.string.unknown)
        getStringField(src, "genre")?.takeIf(String::isNotBlank)?.let { return it }
        getStringField(src, "category_name")?.takeIf(String::isNotBlank)?.let { return it }
        getListOfStringField(src, "genres")?.takeIf { it.isNotEmpty() }?.let { return it.joinToString(", ") }
        return getString(R.string.unknown)
    }

    private fun pickVote(info: InfoFilmsSeries?): String {
        val src = info?.info ?: return "-"
        // Numeric ratings are turned into text, so a Double 7.5 is shown as "7.5".
        getStringOrNumberField(src, "rating")?.takeIf(String::isNotBlank)?.let { return it }
        getStringOrNumberField(src, "vote_average")?.takeIf(String::isNotBlank)?.let { return it }
        getStringOrNumberField(src, "tmdb_rating")?.takeIf(String::isNotBlank)?.let { return it }
        return "-"
    }

    private fun pickRelease(info: InfoFilmsSeries?): String {
        // Three spellings of the release date are tried before falling back to the year.
        val src = info?.info ?: return "-"
        getStringField(src, "releaseDate")?.takeIf(String::isNotBlank)?.let { return it }
        getStringField(src, "release_date")?.takeIf(String::isNotBlank)?.let { return it }
        getStringField(src, "releasedate")?.takeIf(String::isNotBlank)?.let { return it }
        getStringOrNumberField(src, "year")?.takeIf(String::isNotBlank)?.let { return it }
        return "-"
    }

    private fun resolveVodPlaybackUrl(
        info: InfoFilmsSeries?,
        item: GridItem,
        username: String,
        password: String,
        vodId: String
    ): String? {
        // 1) Caminho preferido: direct_source ou montar por stream_id/extens
        val movie = info?.info?.movie_data
        // A direct source that starts with http, in any case and so also https, is used as is;
        // anything else is treated as a relative path.
        val direct = movie?.direct_source?.trim().orEmpty()
        if (direct.isNotEmpty()) {
            return if (direct.startsWith("http", true)) direct else UrlRuntime.url(direct)
        }

        val streamIdFromInfo = movie?.stream_id?.toString()?.trim()
        // The extension defaults to mp4 when the info has none.
        val ext = movie?.container_extension?.takeIf { it.isNotBlank() } ?: "mp4"

        if (!streamIdFromInfo.isNullOrEmpty()) {
            return UrlRuntime.vodStreamUrl(username, password, streamIdFromInfo, ext)
        }

        // 2) Se vodId for numérico, dá pra compor com ele
        if (vodId.isNotBlank() && vodId.all { it.isDigit() }) {
            return UrlRuntime.vodStreamUrl(username, password, vodId, ext)
        }

        // 3) Cai pro link do item (dependendo da origem, pode já ser completo)
        val raw = item.link?.trim().orEmpty()
        if (raw.startsWith("http", true)) return raw
        return if (raw.isNotEmpty()) UrlRuntime.url(raw) else null
    }

    private fun startPlayer(streamUrl: String, item: GridItem) {
        // The player receives the URL, the item, its title and a flag marking the stream as not
        // live.
        val playerIntent = Intent(this, VodPlayerActivity::class.java).apply {
            putExtra("url", streamUrl)
            putExtra("GridItem", item)
            putExtra("title", item.name.orEmpty())
            putExtra("isLive", false)
        }
        startActivity(playerIntent)
    }

    // ===== Favoritos no filme =====

    private fun favPrefs() = getSharedPreferences(FAV_SP, MODE_PRIVATE)

    private fun getFavSet(): MutableSet<String> {
        // The returned set is copied, because the set from getStringSet must not be modified in
        // place.
        return favPrefs().getStringSet(FAV_KEY, emptySet())?.toMutableSet() ?: mutableSetOf()
    }

    private fun isFavorite(vodId: String): Boolean = getFavSet().contains(vodId)

    private fun toggleFavorite(vodId: String) {
        val set = getFavSet()
        // Toggling removes an existing id or adds a new one, and the flag picks which toast is
        // shown.
        val added = if (set.contains(vodId)) { set.remove(vodId); false } else { set.add(vodId); true }
        favPrefs().edit().putStringSet(FAV_KEY, set).apply()
        Toast.makeText(
            this,
            if (added) getString(R.string.added_to_favorites) else getString(R.string.removed_from_favorites),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun updateFavButtonState(vodId: String) {
        if (isFavorite(vodId)) {
            binding.addToFavButton.text = getString(R.string.remove_from_favorites)

        } else {
            binding.addToFavButton.text = getString(R.string.addToFavorites)
        }
    }

    /**
     * Builds the item shape the suggestion adapter reads; ids repeated within the input are
     * skipped after their first use.
     */
    private fun normalizeVodStreams(src: JsonArray): JsonArray {
        val out = JsonArray()
        val seen = mutableSetOf<String>()
        for (el in src) {
            if (el == null || !el.isJsonObject) continue
            val o = el.asJsonObject

            val streamId = o["stream_id"]?.asString ?: o["streamId"]?.asString
            if (streamId.isNullOrBlank() || !seen.add(streamId)) continue

            val name = o["name"]?.asString ?: continue
            if (name.isBlank()) continue

            val icon =
                o["stream_icon"]?.asString ?: o["streamIcon"]?.asString ?: ""

            val normalized = JsonObject().apply {
                // A non-numeric stream id gives id 0, while link keeps the original id string.
                addProperty("id", streamId.toIntOrNull() ?: 0)
                addProperty("name", name)
                addProperty("cover_link", icon)
                addProperty("link", streamId)
            }
            out.add(normalized)
        }
        return out
    }

    /**
     * getDeclaredField sees only one class's own fields, so the search walks up the superclasses
     * and stops before Any, returning null if none declares the name.
     */
    private fun findField(clazz: Class<*>, name: String): Field? {
        var c: Class<*>? = clazz
        while (c != null && c != Any::class.java) {
            try {
                return c.getDeclaredField(name)
            } catch (_: NoSuchFieldException) {
                c = c.superclass
            }
        }
        return null
    }

    /**
     * Reads a field by reflection; a missing field, a non-String value or any exception gives
     * null.
     */
    private fun getStringField(src: Any, name: String): String? = runCatching {
        val f = findField(src.javaClass, name); f?.isAccessible = true
        (f?.get(src) as? String)?.trim()
    }.getOrNull()

    /**
     * Accepts text or numbers, so an Int 8 becomes "8"; other types give null.
     */
    private fun getStringOrNumberField(src: Any, name: String): String? = runCatching {
        val f = findField(src.javaClass, name); f?.isAccessible = true
        when (val v = f?.get(src)) {
            is String -> v.trim()
            is Number -> v.toString()
            else -> null
        }
    }.getOrNull()

    /**
     * Accepts a List or an Array and drops null and blank elements.
     */
    private fun getListOfStringField(src: Any, name: String): List<String>? = runCatching {
        val f = findField(src.javaClass, name); f?.isAccessible = true
        when (val v = f?.get(src)) {
            is List<*> -> v.mapNotNull { it?.toString()?.takeIf(String::isNotBlank) }
            is Array<*> -> v.mapNotNull { it?.toString()?.takeIf(String::isNotBlank) }
            else -> null
        }
    }.getOrNull()

    /**
     * Searches memory first, then the fixed cache keys, then the wildcard scan, and skips empty
     * arrays at each stage.
     */
    private fun getVodStreamsFromCaches(): JsonArray? {
        // Memória
        App.parsedData?.vodStreams?.let { if (it.size() > 0) return it }

        // Chaves conhecidas
        for (key in ALT_VOD_CACHE_KEYS) {
            val arr = CacheManager.loadData(this, key, object : TypeToken<JsonArray>() {}) ?: continue
            if (arr.size() > 0) return arr
        }

        // Wildcard: procurar arquivos json com "vod/stream/movie" no nome e validar conteúdo
        return tryLoadVodFromWildcard()
    }

    private fun tryLoadVodFromWildcard(): JsonArray? {
        // Only the top level of each directory is listed; distinct avoids scanning a directory
        // twice.
        val roots = listOfNotNull(cacheDir, filesDir, externalCacheDir).distinct()
        val candidates = roots.flatMap { root ->
            root.listFiles { f ->
                f.isFile && f.name.lowercase(Locale.ROOT).endsWith(".json")
            }?.toList().orEmpty()
        }.filter { f ->
            val n = f.name.lowercase(Locale.ROOT)
            n.contains("vod") || n.contains("stream") || n.contains("movie")
        }.sortedByDescending { it.length() }

        for (f in candidates) {
            // Only the first 80 elements are parsed to test the file's shape before loading it
            // whole.
            val probe = parseJsonArrayFirstNFromFile(f, 80) ?: continue
            if (!looksLikeVodStreams(probe)) continue

            // Loads the file through CacheManager by its name, then falls back to parsing it
            // directly.
            val loaded = CacheManager.loadData(this, f.name, object : TypeToken<JsonArray>() {})
            if (loaded != null && loaded.size() > 0) return loaded
            parseJsonArrayFlexible(f)?.let { if (it.size() > 0) return it }
        }
        return null
    }

    // Validação de campos
    private fun looksLikeVodStreams(arr: JsonArray): Boolean {
        // Samples up to 60 object elements, counting ones that look like streams and ones that
        // look like categories.
        var hits = 0
        var categoriesShape = 0
        var total = 0
        for (el in arr) {
            if (!el.isJsonObject) continue
            total++
            val o = el.asJsonObject

            val hasId = o.has("stream_id") || o.has("streamId") || o.has("movie_id") || o.has("id")
            val hasName = o.has("name") || o.has("title") || o.has("movie_name") || o.has("original_title")
            if (hasId && hasName) hits++

            if ((o.has("category_id") || o.has("categoryId")) &&
                (o.has("category_name") || o.has("categoryName"))
            ) {
                categoriesShape++
            }

            if (total >= 60) break
        }
        // Category-shaped files are rejected: 60 objects with category fields and no id or name
        // give hits 0, so false; an object with both shapes counts in each, so 10 such objects
        // give 10 to 10 and pass.
        if (categoriesShape > hits && categoriesShape >= 3) return false
        return hits > 0
    }

    private fun parseJsonArrayFirstNFromFile(file: File, maxItems: Int): JsonArray? {
        return try {
            val out = JsonArray()
            JsonReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8)).use { reader ->
                reader.isLenient = true
                // beginArray throws when the top level is an object, so such files return null
                // here and are skipped as candidates.
                reader.beginArray()
                var count = 0
                // Reads whole elements up to maxItems and leaves the rest of the file unread; use
                // closes the reader.
                while (reader.hasNext() && count < maxItems) {
                    val el = JsonParser.parseReader(reader)
                    out.add(el)
                    count++
                }
            }
            out
        } catch (t: Throwable) {
            Log.w(TAG, "Streaming N falhou em ${file.name}")
            null
        }
    }

    /**
     * Parses the whole file; a top-level object is accepted when one of the listed wrapper keys
     * holds an array, checked in list order.
     */
    private fun parseJsonArrayFlexible(file: File): JsonArray? {
        return try {
            InputStreamReader(FileInputStream(file), Charsets.UTF_8).use { isr ->
                val el = JsonParser.parseReader(isr)
                when {
                    el.isJsonArray -> el.asJsonArray
                    el.isJsonObject -> {
                        val obj = el.asJsonObject
                        val candidates = listOf("data", "results", "items", "list", "streams", "payload")
                        candidates.firstOrNull { obj.has(it) && obj[it].isJsonArray }
                            ?.let { obj.getAsJsonArray(it) }
                    }
                    else -> null
                }
            }
        } catch (t: Throwable) {
            Log.w(TAG, "Leitura flexível falhou: ${file.name} -> ${t.message}")
            null
        }
    }


    companion object {
        private const val TAG = "InfoFilmsFragment"
        private const val VOD_STREAMS_CACHE_KEY = "cache_vod_streams_full.json"
        /**
         * Tried in this order by both the prefill and the suggestion lookups, starting with the
         * full-list key.
         */
        private val ALT_VOD_CACHE_KEYS = listOf(
            VOD_STREAMS_CACHE_KEY,
            "cache_vod_streams.json",
            "vod_streams_full.json",
            "vod_streams.json",
            "vod_list.json",
            "movies.json"
        )
        /**
         * Favorites are kept apart from the "info" preferences that hold the credentials.
         */
        private const val FAV_SP = "favorites"
        private const val FAV_KEY = "vod_ids"
    }
}
