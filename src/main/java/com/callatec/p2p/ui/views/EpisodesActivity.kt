/*
 * Shows the seasons and episodes of one series and starts playback of a chosen episode.
 * setupDataAndUI looks for series JSON with an "episodes" entry in the launching intent, then in
 * App.parsedData, then in a disk cache, and finally asks the server's get_series_info action.
 * parseEpisodes turns that JSON into a season-to-episodes map, which feeds a horizontal seasons
 * list and, through updateEpisodesList, a horizontal episodes list. Per-episode watch progress is
 * read from the "recently_watched" preferences, cached in memory, and painted onto the visible
 * rows on scroll, on adapter changes, or when a listener registered between onStart and onStop
 * sees a "last_" key change. Favorites are kept as a string set in separate preferences.
 */
package com.callatec.p2p.ui.views

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callatec.p2p.App
import com.callatec.p2p.GridItem
import com.callatec.p2p.R
import com.callatec.p2p.databinding.ActivityEpisodesBinding
import com.callatec.p2p.model.InfoFilmsSeries
import com.callatec.p2p.ui.adapters.EpisodesAdapter
import com.callatec.p2p.ui.adapters.SeasonsAdapter
import com.callatec.p2p.utils.CacheManager
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.koushikdutta.ion.Ion
import com.squareup.picasso.Picasso

class EpisodesActivity : AppCompatActivity() {
    private lateinit var binding: ActivityEpisodesBinding

    /**
     * Maps a season key as it appears in the JSON (for example "1") to that season's episode
     * elements. Each parseEpisodes call replaces it whole; it is empty before parsing and after a
     * parse failure.
     */
    private var episodesBySeason: Map<String, JsonArray> = emptyMap()
    /**
     * Season whose episodes are shown. It is restored from saved state, set by the seasons adapter
     * and updateEpisodesList, and written out in onSaveInstanceState.
     */
    private var currentSeasonSelected: String? = null
    /**
     * Last episodes adapter installed. onResume and the preference listener use it when the
     * RecyclerView's adapter cannot be cast to EpisodesAdapter.
     */
    private var episodesAdapterRef: EpisodesAdapter? = null
    /**
     * Layout manager scroll state, set from the saved bundle or in onStop and consumed in
     * onResume. updateEpisodesList also applies it while it is still pending.
     */
    private var rvState: Parcelable? = null
    /**
     * Holds the installed adapter's items in the same order, so an adapter position indexes
     * straight into it for progress lookups and for the list handed to the player.
     */
    private var currentEpisodeList: List<GridItem> = emptyList()

    /**
     * Registered on each episodes adapter that updateEpisodesList builds, so any data change
     * repaints the progress bars of the visible rows.
     */
    private val adapterObserver = object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
        override fun onChanged() { updateVisibleEpisodeProgress() }
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { updateVisibleEpisodeProgress() }
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { updateVisibleEpisodeProgress() }
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { updateVisibleEpisodeProgress() }
    }

    /**
     * Kept in a field so that onStop can unregister the same instance that onStart registered.
     */
    private var prefsListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    private val progressPrefsName = "recently_watched"
    /**
     * Maps episode id to watched percent. readProgressPercentFor fills it lazily; the preference
     * listener clears single ids or all of it, and onResume clears all of it.
     */
    private val progressMemCache = HashMap<Int, Int>(256)

    companion object {
        private const val TAG = "EpisodesActivity"
        private const val STATE_RV = "state_rv"
        private const val STATE_SEASON = "state_season"
        private const val FAV_SP = "favorites"
        private const val FAV_KEY = "series_ids"
        private const val GET = "GET"
    }

    // Helpers de leitura de JSON que devolvem null/fallback em vez de lançar exceção
    private fun JsonElement?.asStringOrNull(): String? = if (this == null || this.isJsonNull) null else try { this.asString } catch (_: Throwable) { null }
    /**
     * A missing key, JSON null, or a value with no string form, such as an object, all give null.
     */
    private fun JsonObject.optStringOrNull(key: String): String? = if (this.has(key)) this.get(key).asStringOrNull() else null
    private fun JsonObject.optString(key: String, fallback: String = ""): String = this.optStringOrNull(key) ?: fallback
    /**
     * Accepts numbers and numeric strings: "12" gives 12, while "abc", null, a missing key or any
     * conversion error gives the fallback.
     */
    private fun JsonObject.optInt(key: String, fallback: Int = 0): Int {
        if (!this.has(key)) return fallback
        val el = this.get(key); if (el == null || el.isJsonNull) return fallback
        return try {
            when {
                el.isJsonPrimitive && el.asJsonPrimitive.isNumber -> el.asInt
                else -> el.asStringOrNull()?.toIntOrNull() ?: fallback
            }
        } catch (_: Throwable) { fallback }
    }
    /**
     * Returns null when the key is absent or holds anything but an object, such as an array or a
     * string of JSON.
     */
    private fun JsonObject.optObject(key: String): JsonObject? = if (this.has(key) && this.get(key).isJsonObject) this.getAsJsonObject(key) else null

    /**
     * Each "last_<id>" entry holds a JSON object with position and duration. The percent is
     * position over duration, clamped to 0–100 and truncated: 1,200,000 of 2,400,000 gives 50. A
     * missing entry, unparsable JSON or a non-positive value gives 0.
     */
    private fun computeProgressFromPrefs(epId: Int): Int {
        val prefs = getSharedPreferences(progressPrefsName, MODE_PRIVATE)
        val json = prefs.getString("last_$epId", null) ?: return 0
        val map = try {
            Gson().fromJson(json, Map::class.java) as? Map<String, Any?>
        } catch (_: Throwable) { null } ?: return 0
        val posMs = anyToDouble(map["position"])
        val durMs = anyToDouble(map["duration"])
        if (posMs <= 0 || durMs <= 0) return 0
        return ((posMs / durMs) * 100.0).coerceIn(0.0, 100.0).toInt()
    }
    /**
     * Gson reads JSON numbers in an untyped map as Double, but numeric strings are accepted too;
     * anything else counts as 0.
     */
    private fun anyToDouble(v: Any?): Double = when (v) {
        is Number -> v.toDouble()
        is String -> v.toDoubleOrNull() ?: 0.0
        else -> 0.0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEpisodesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These are read before setupDataAndUI builds the lists, so the saved season is the one
        // shown. rvState set here is applied in onResume.
        currentSeasonSelected = savedInstanceState?.getString(STATE_SEASON)
        rvState = savedInstanceState?.getParcelable(STATE_RV)

        // Installs a layout manager and an empty adapter first, so the scroll and focus code below
        // always has both, even when setupDataAndUI finishes the activity early.
        ensureAdaptersAttached()
        setupDataAndUI()

        // A fixed size tells RecyclerView that adapter changes do not resize it. With no item
        // animator, notifyDataSetChanged redraws rows without animation.
        binding.episodesGridview.setHasFixedSize(true)
        binding.episodesGridview.setItemAnimator(null)
        binding.episodesGridview.setItemViewCacheSize(20)
        (binding.episodesGridview.layoutManager as? LinearLayoutManager)?.setInitialPrefetchItemCount(8)

        // Progress is refreshed after each scroll step and again when scrolling stops. Posting
        // defers the work until the newly shown children are laid out.
        binding.episodesGridview.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                rv.post { updateVisibleEpisodeProgress() }
            }
            override fun onScrollStateChanged(rv: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    rv.post { updateVisibleEpisodeProgress() }
                }
            }
        })

        focusEpisodesHard()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) focusEpisodesHard()
    }

    /**
     * Gives focus to the list and then, after a posted layout pass, to its first child. If no
     * child exists yet, it waits for one more posted turn and then does nothing if the list is
     * still empty.
     */
    private fun focusEpisodesHard() {
        val rv = binding.episodesGridview
        rv.isFocusable = true
        rv.isFocusableInTouchMode = true

        rv.requestFocus()
        rv.requestFocusFromTouch()

        rv.post {
            rv.requestFocus()
            rv.requestFocusFromTouch()
            rv.getChildAt(0)?.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            } ?: rv.post {
                rv.getChildAt(0)?.apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
            }
        }
    }

    /**
     * Saves the season key and scroll state that onCreate reads back before it builds the lists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_SEASON, currentSeasonSelected)
        binding.episodesGridview.layoutManager?.let { outState.putParcelable(STATE_RV, it.onSaveInstanceState()) }
    }

    override fun onResume() {
        super.onResume()
        // What the player saved while this list was stopped reached no listener.
        progressMemCache.clear()
        // Restoration is posted so it runs after the adapter has laid out. Clearing rvState
        // prevents a second restore.
        rvState?.let { state ->
            binding.episodesGridview.post { binding.episodesGridview.layoutManager?.onRestoreInstanceState(state) }
            rvState = null
        }
        // Rebinds all rows so they reflect the just-cleared cache, then repaints the visible
        // progress.
        binding.episodesGridview.post {
            (binding.episodesGridview.adapter as? EpisodesAdapter)?.notifyDataSetChanged()
                ?: episodesAdapterRef?.notifyDataSetChanged()
            updateVisibleEpisodeProgress()
        }
    }

    override fun onStart() {
        super.onStart()
        val prefs = getSharedPreferences(progressPrefsName, MODE_PRIVATE)
        // Only "last_<id>" keys are progress entries. A numeric id evicts just that episode, any
        // other suffix empties the whole cache, and the repaint is posted to the list's message
        // queue.
        prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == null || !key.startsWith("last_")) return@OnSharedPreferenceChangeListener
            val id = key.removePrefix("last_").toIntOrNull()
            if (id != null) progressMemCache.remove(id) else progressMemCache.clear()
            binding.episodesGridview.post {
                (binding.episodesGridview.adapter as? EpisodesAdapter)?.notifyDataSetChanged()
                    ?: episodesAdapterRef?.notifyDataSetChanged()
                updateVisibleEpisodeProgress()
            }
        }
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    override fun onStop() {
        super.onStop()
        val prefs = getSharedPreferences(progressPrefsName, MODE_PRIVATE)
        prefsListener?.let { prefs.unregisterOnSharedPreferenceChangeListener(it) }
        prefsListener = null
        // Captured here so onResume can return to the same scroll position when the activity comes
        // back.
        rvState = binding.episodesGridview.layoutManager?.onSaveInstanceState()
    }

    /**
     * The memory and disk lookups run only while the current candidate fails containsEpisodes.
     * Whatever they find replaces the candidate without a further check, and the network is tried
     * only once parseEpisodes yields no seasons.
     */
    private fun setupDataAndUI() {
        val seriesItem = intent.getSerializableExtra("GridItem") as? GridItem
        val passedJson: String? = intent.getStringExtra("InfoSeriesJson")

        // Without the series item there is no id to look up, so the screen closes.
        if (seriesItem == null) {
            Toast.makeText(this, "Erro ao carregar os dados da série.", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "GridItem ausente. Finalizando.")
            finish(); return
        }

        var infoSeriesJson: String? = passedJson
        if (!passedJson.isNullOrBlank()) {
            if (!containsEpisodes(passedJson)) Log.d(TAG, "InfoSeriesJson recebido sem episodes; complementando…")
        }

        // Both caches are looked up by the item's link, falling back to its numeric id.
        if (infoSeriesJson.isNullOrBlank() || !containsEpisodes(infoSeriesJson!!)) {
            findSeriesJsonInMemory(seriesItem)?.let {
                infoSeriesJson = it
                Log.d(TAG, "Usando detalhes da série ${seriesItem.id} a partir do CACHE de memória.")
            }
        }

        // The cached array of series entries is matched on series_id, or on id when series_id is
        // missing or empty. A load failure counts as no match.
        if (infoSeriesJson.isNullOrBlank() || !containsEpisodes(infoSeriesJson!!)) {
            val cachedArray = try {
                CacheManager.loadData(this, "cache_series_streams.json", object : TypeToken<JsonArray>() {}) as? JsonArray
            } catch (_: Throwable) { null }
            val fromDisk = cachedArray?.firstOrNull { jsonElement ->
                val obj = jsonElement.asJsonObject
                val sid = obj.optString("series_id").ifEmpty { obj.optString("id") }
                sid == (seriesItem.link ?: seriesItem.id.toString())
            }?.toString()
            if (fromDisk != null) {
                infoSeriesJson = fromDisk
                Log.d(TAG, "InfoSeriesJson recuperado do cache local (SERIES_STREAMS).")
            }
        }

        // Only a null or empty string ends the screen here. Non-empty JSON without episodes still
        // goes on to parsing and the network fallback.
        if (infoSeriesJson.isNullOrEmpty()) {
            Toast.makeText(this, "Erro ao carregar os dados da série.", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "Dados da série não recebidos. Finalizando.")
            finish(); return
        }

        // Header fields tolerate JSON that lacks an info block, so any source that got this far
        // can fill them.
        populateHeader(seriesItem, infoSeriesJson!!)
        parseEpisodes(infoSeriesJson!!)

        // The request is asynchronous, so the code below runs first with an empty map and only
        // logs. onOk later rebuilds the header, seasons and episodes from the fresh JSON.
        if (episodesBySeason.isEmpty()) {
            Log.w(TAG, "Nenhuma temporada encontrada no JSON atual; buscando get_series_info…")
            fetchSeriesInfoFromNetwork(seriesItem.link ?: seriesItem.id.toString(), onOk = { freshJson ->
                populateHeader(seriesItem, freshJson)
                parseEpisodes(freshJson)
                val freshSeasonKeys = episodesBySeason.keys.sortedBy { it.toIntOrNull() ?: Int.MAX_VALUE }
                if (freshSeasonKeys.isNotEmpty()) {
                    setupSeasonsAdapter(freshSeasonKeys)
                    val season = currentSeasonSelected ?: freshSeasonKeys.first()
                    updateEpisodesList(season)
                } else Log.w(TAG, "Nenhuma temporada encontrada mesmo após fetch da rede.")
            }, onErr = { err -> Log.e(TAG, "Falha ao buscar get_series_info: $err") })
        }

        // Seasons sort numerically with non-numeric keys last: "10", "2", "1", "S" becomes 1, 2,
        // 10, S. A restored season is used if set, otherwise the first one.
        val seasonNumbers = episodesBySeason.keys.sortedBy { it.toIntOrNull() ?: Int.MAX_VALUE }
        if (seasonNumbers.isNotEmpty()) {
            setupSeasonsAdapter(seasonNumbers)
            val season = currentSeasonSelected ?: seasonNumbers.first()
            updateEpisodesList(season)
        } else {
            Log.w(TAG, "Nenhuma temporada encontrada para esta série.")
        }

        // Favorites are keyed by the numeric id as a string, unlike the cache lookups, which
        // prefer link.
        updateFavButtonState(seriesItem.id.toString())
        binding.addToFavButton.setOnClickListener {
            toggleFavorite(seriesItem.id.toString())
            updateFavButtonState(seriesItem.id.toString())
        }
    }

    /**
     * A Gson failure leaves infoSeries null, and each field then shows its placeholder. The title
     * always comes from the grid item.
     */
    private fun populateHeader(seriesItem: GridItem, jsonData: String) {
        val infoSeries: InfoFilmsSeries? = try {
            Gson().fromJson(jsonData, InfoFilmsSeries::class.java)
        } catch (_: Throwable) { null }

        binding.textviewNameSerie.text = seriesItem.name
        binding.textviewDescriptionSerie.text = infoSeries?.info?.plot ?: "Sem descrição."
        binding.seriesGenre.text = infoSeries?.info?.genre ?: getString(R.string.unknown)
        binding.seriesRating.text = infoSeries?.info?.rating?.toString() ?: "-"

        // Uses the first non-blank of the model's date spellings, ending with year, else "-".
        val releasedate: String = listOf(
            infoSeries?.info?.releasedate,
            infoSeries?.info?.releaseDate,
            infoSeries?.info?.release_date,
            infoSeries?.info?.year
        ).firstOrNull { !it.isNullOrBlank() } ?: "-"
        binding.seriesRelease.text = releasedate

        // Only the first backdrop path is used. With none, the placeholder is set directly, and a
        // failed load falls back to the same drawable.
        val backdrop = infoSeries?.info?.backdrop_path?.firstOrNull()
        if (!backdrop.isNullOrEmpty()) {
            Picasso.get().load(UrlRuntime.url(backdrop)).fit().centerCrop().noFade()
                .error(R.drawable.backdrop_placeholder)
                .into(binding.seriesBackdrop)
        } else binding.seriesBackdrop.setImageResource(R.drawable.backdrop_placeholder)
    }

    /**
     * Looks for the episodes object at the top level, then anywhere nested, then as a JSON string
     * under "episodes". If all three fail, or on any exception, the map becomes empty.
     */
    private fun parseEpisodes(json: String) {
        try {
            val status = JsonParser.parseString(json)
            if (!status.isJsonObject) return
            val root = status.asJsonObject

            var episodesObject: JsonObject? = root.optObject("episodes")
            if (episodesObject == null) episodesObject = findEpisodesDeep(root)
            if (episodesObject == null) {
                val epsStr = root.optStringOrNull("episodes")
                if (!epsStr.isNullOrBlank()) {
                    episodesObject = try {
                        val s = JsonParser.parseString(epsStr)
                        if (s.isJsonObject) s.asJsonObject else null
                    } catch (_: Throwable) { null }
                }
            }

            // A season value that is not an array is wrapped in a one-element array, so
            // {"2":{...}} gives season "2" with one element. updateEpisodesList later skips
            // non-object elements.
            episodesBySeason = episodesObject?.entrySet()?.associate {
                val arr = if (it.value.isJsonArray) it.value.asJsonArray else JsonArray().apply { add(it.value) }
                it.key to arr
            } ?: emptyMap()
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao parsear episódios do JSON", e)
            episodesBySeason = emptyMap()
        }
    }

    private fun setupSeasonsAdapter(seasonNumbers: List<String>) {
        // Preselects the current season's index. indexOf gives -1 for null or an unknown key,
        // which coerces to the first season. A tap stores the season and rebuilds the episodes
        // list.
        val adapter = SeasonsAdapter(this, seasonNumbers, seasonNumbers.indexOf(currentSeasonSelected).coerceAtLeast(0)) { seasonNumber, _ ->
            currentSeasonSelected = seasonNumber
            updateEpisodesList(seasonNumber)
        }
        binding.seasonsRecyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.seasonsRecyclerview.adapter = adapter
    }

    /**
     * Builds a fresh adapter and layout manager for each season. A key absent from
     * episodesBySeason gives an empty list.
     */
    private fun updateEpisodesList(seasonNumber: String) {
        currentSeasonSelected = seasonNumber
        val episodes = episodesBySeason[seasonNumber]

        val episodeItems = episodes?.mapNotNull { element ->
            if (element == null || !element.isJsonObject) return@mapNotNull null
            val ep = element.asJsonObject
            GridItem().apply {
                // Set to 0 when missing; readProgressPercentFor treats ids of 0 or less as having
                // no progress.
                this.id = ep.optInt("id", 0)
                this.name = ep.optString("title", "Episódio")

                // The extension comes from the first non-empty of three key spellings, defaulting
                // to mp4.
                val ext = ep.optString("container_extension").ifEmpty {
                    ep.optString("containerExtension").ifEmpty {
                        ep.optString("ext").ifEmpty { "mp4" }
                    }
                }
                // For episodes, link holds the container extension, which playEpisode passes to
                // seriesEpisodeUrl.
                this.link = ext

                // The cover prefers info.movie_image, then cover, poster and backdrop_path on the
                // episode itself, else an empty string.
                val info = ep.optObject("info")
                this.coverLink = info?.optStringOrNull("movie_image")
                    ?: ep.optStringOrNull("cover")
                            ?: ep.optStringOrNull("poster")
                            ?: ep.optStringOrNull("backdrop_path")
                            ?: ""
            }
        } ?: emptyList()

        val adapter = EpisodesAdapter(episodeItems)
        binding.episodesGridview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false).apply {
            setInitialPrefetchItemCount(8)
        }
        binding.episodesGridview.setItemViewCacheSize(20)
        binding.episodesGridview.adapter = adapter

        // These two must change together, because progress lookups index currentEpisodeList by
        // adapter position.
        episodesAdapterRef = adapter
        currentEpisodeList = episodeItems

        // The try swallows the IllegalStateException that Android's Observable throws when an
        // observer is registered twice on the same adapter.
        try { adapter.registerAdapterDataObserver(adapterObserver) } catch (_: Throwable) {}

        // Scroll state still pending from a recreation is applied after layout; it stays set until
        // onResume clears it.
        rvState?.let { state ->
            binding.episodesGridview.post {
                binding.episodesGridview.layoutManager?.onRestoreInstanceState(state)
            }
        }

        adapter.setOnItemClickListener { clickedEpisode, _ -> playEpisode(clickedEpisode) }

        try {
            // Warms Picasso's cache with the first 12 covers. fetch loads them without a target
            // view, and errors are ignored.
            for (ep in currentEpisodeList.take(12)) {
                val url = ep.coverLink.orEmpty()
                if (url.isNotBlank()) Picasso.get().load(UrlRuntime.url(url)).fetch()
            }
        } catch (_: Throwable) { }

        binding.episodesGridview.post { updateVisibleEpisodeProgress() }

        focusEpisodesHard()
    }

    /**
     * Builds the stream URL from the stored values read through Crypt plus the episode's id and
     * extension. It then hands the player the whole season as JSON and the tapped episode's index,
     * which is 0 when the episode is not found.
     */
    private fun playEpisode(episode: GridItem) {
        val sharedPref = getSharedPreferences("info", MODE_PRIVATE)
        val username = Crypt.decrypt(sharedPref.getString(Crypt.encrypt("email"), "") ?: "")
        val password = Crypt.decrypt(sharedPref.getString(Crypt.encrypt("senha"), "") ?: "")
        val streamId = episode.id.toString()
        val extension = episode.link ?: "mp4"

        val url = UrlRuntime.seriesEpisodeUrl(
            username,
            password,
            streamId,
            extension
        )

        Log.d(TAG, "Iniciando player para o episódio: ${episode.name}")

        val intent = Intent(this, SeriesPlay::class.java).apply {
            putExtra("url", url)
            putExtra("GridItem", episode)
            try {
                val gson = Gson()
                putExtra("ListEpisodes", gson.toJson(currentEpisodeList))
                val startIndex = currentEpisodeList.indexOfFirst { it.id == episode.id }.coerceAtLeast(0)
                putExtra("position", startIndex)
            } catch (_: Throwable) {}
        }
        startActivity(intent)
    }

    private fun favPrefs() = getSharedPreferences(FAV_SP, MODE_PRIVATE)
    /**
     * Copies the stored set because Android requires that the instance getStringSet returns is not
     * modified. toggleFavorite writes the copy back whole.
     */
    private fun getFavSet(): MutableSet<String> =
        favPrefs().getStringSet(FAV_KEY, emptySet())?.toMutableSet() ?: mutableSetOf()

    private fun isFavorite(serieId: String): Boolean = getFavSet().contains(serieId)

    private fun toggleFavorite(serieId: String) {
        val set = getFavSet()
        // Flips membership and returns the new state for the toast.
        val nowFav = if (set.contains(serieId)) { set.remove(serieId); false } else { set.add(serieId); true }
        favPrefs().edit().putStringSet(FAV_KEY, set).apply()
        Toast.makeText(
            this,
            if (nowFav) getString(R.string.added_to_favorites)
            else getString(R.string.removed_from_favorites),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun updateFavButtonState(serieId: String) {
        val fav = isFavorite(serieId)
        binding.addToFavButton.text =
            if (fav) getString(R.string.remove_from_favorites)
            else getString(R.string.addToFavorites)
    }

    /**
     * Memoised per episode id. Ids of 0 or less skip the lookup and read as 0.
     */
    private fun readProgressPercentFor(epId: Int): Int {
        if (epId <= 0) return 0
        progressMemCache[epId]?.let { return it }
        val pct = computeProgressFromPrefs(epId)
        progressMemCache[epId] = pct
        return pct
    }

    /**
     * Walks only the attached children, maps each one to its episode by adapter position, and
     * paints its percent. If RecyclerView is mid-layout, the method reposts itself for the next
     * message instead of touching child views.
     */
    private fun updateVisibleEpisodeProgress() {
        val rv = binding.episodesGridview
        rv.layoutManager ?: return
        rv.adapter ?: return
        if (rv.isComputingLayout) { rv.post { updateVisibleEpisodeProgress() }; return }

        val childCount = rv.childCount
        for (i in 0 until childCount) {
            val child = rv.getChildAt(i) ?: continue
            val pos = rv.getChildAdapterPosition(child)
            if (pos == androidx.recyclerview.widget.RecyclerView.NO_POSITION) continue

            val ep = currentEpisodeList.getOrNull(pos) ?: continue
            val percent = readProgressPercentFor(ep.id)

            val pb = child.findViewById<ProgressBar>(R.id.episodeProgress)
            if (pb != null) {
                pb.visibility = View.VISIBLE
                // Values are written only when they differ, which avoids redundant invalidation
                // during frequent scroll calls.
                if (pb.max != 100) pb.max = 100
                if (pb.progress != percent) pb.progress = percent
            } else {
                child.findViewById<View>(R.id.episodeProgress)?.apply {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    private fun ensureAdaptersAttached() {
        // Returns early for any call that comes before binding is initialised.
        if (!bindingInitialized()) return
        if (binding.episodesGridview.layoutManager == null) {
            binding.episodesGridview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        }
        if (binding.episodesGridview.adapter == null) {
            val a = EpisodesAdapter(emptyList())
            binding.episodesGridview.adapter = a
            episodesAdapterRef = a
        }
    }
    private fun bindingInitialized(): Boolean = this::binding.isInitialized

    /**
     * Accepts an object, an array or a JSON string under "episodes", the forms parseEpisodes can
     * try. JSON null, a number, a missing key or unparsable input give false.
     */
    private fun containsEpisodes(json: String): Boolean {
        return try {
            val st = JsonParser.parseString(json)
            if (!st.isJsonObject) return false
            val o = st.asJsonObject
            if (!o.has("episodes")) return false
            val e = o.get("episodes")
            e.isJsonObject || e.isJsonArray || (e.isJsonPrimitive && e.asJsonPrimitive.isString)
        } catch (_: Throwable) { false }
    }

    /**
     * Scans the in-memory series streams for an entry whose series_id, or id when that is missing
     * or empty, equals the item's link or numeric id, and returns it serialised. Returns null when
     * the data or a match is missing.
     */
    private fun findSeriesJsonInMemory(gridItem: GridItem): String? {
        val arr = App.parsedData?.seriesStreams ?: return null
        val targetId = gridItem.link ?: gridItem.id.toString()
        for (el in arr) {
            if (!el.isJsonObject) continue
            val o = el.asJsonObject
            val sid = o.optString("series_id").ifEmpty { o.optString("id") }
            if (sid == targetId) return o.toString()
        }
        return null
    }

    // Busca em largura por um objeto "episodes", inclusive dentro de strings que contêm JSON
    private fun findEpisodesDeep(root: JsonObject): JsonObject? {
        // Strings that parse to an object or array are queued like nested values. Only an
        // object-valued "episodes" ends the search.
        val stack = ArrayDeque<JsonElement>()
        stack.add(root)
        while (stack.isNotEmpty()) {
            val cur = stack.removeFirst()
            if (cur.isJsonObject) {
                val obj = cur.asJsonObject
                if (obj.has("episodes") && obj.get("episodes").isJsonObject) {
                    return obj.getAsJsonObject("episodes")
                }
                for ((_, v) in obj.entrySet()) {
                    if (v.isJsonObject || v.isJsonArray) stack.add(v)
                    if (v.isJsonPrimitive && v.asJsonPrimitive.isString) {
                        try {
                            val s = JsonParser.parseString(v.asString)
                            if (s.isJsonObject || s.isJsonArray) stack.add(s)
                        } catch (_: Throwable) {}
                    }
                }
            } else if (cur.isJsonArray) {
                for (el in cur.asJsonArray) if (el.isJsonObject || el.isJsonArray) stack.add(el)
            }
        }
        return null
    }

    /**
     * Requests get_series_info for one series. Each query value goes through Uri.encode so special
     * characters survive, and a blank host fails before any request is made.
     */
    private fun fetchSeriesInfoFromNetwork(
        seriesId: String,
        onOk: (String) -> Unit,
        onErr: (String) -> Unit
    ) {
        val prefs = getSharedPreferences("info", MODE_PRIVATE)
        val u = Crypt.decrypt(prefs.getString(Crypt.encrypt("email"), "") ?: "")
        val p = Crypt.decrypt(prefs.getString(Crypt.encrypt("senha"), "") ?: "")
        val host = UrlRuntime.getRuntimeHost()
        if (host.isNullOrBlank()) { onErr("Host inválido"); return }

        val url = "$host/player_api.php" +
                "?username=${Uri.encode(u)}" +
                "&password=${Uri.encode(p)}" +
                "&action=get_series_info" +
                "&series_id=${Uri.encode(seriesId)}"

        Ion.with(applicationContext)
            .load(url)
            .asString()
            .setCallback { e, result ->
                if (e != null || result.isNullOrBlank()) {
                    onErr(e?.message ?: "Resposta vazia")
                } else onOk(result)
            }
    }
}
