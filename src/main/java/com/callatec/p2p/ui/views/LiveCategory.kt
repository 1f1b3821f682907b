/*
 * Shows live TV as a category grid beside a channel grid, builds each channel's stream URL from
 * stored credentials, and plays a muted, looping preview with a short now/next guide for the
 * channel in focus. On create it takes the cached playlist from App.parsedData, normalizes and
 * deduplicates the categories, puts the synthetic Recentes and Favoritos entries with negative ids
 * first, and binds the category grid. Picking a category fills the channel grid from the raw
 * stream JSON, from the saved recents or from the stored favorite ids. Focusing or clicking a
 * channel starts the preview through safeUpdatePreview and records lastPreviewChannelId, and a
 * later click on that same channel opens the full player chosen by Crypt.getPlayer. Names that
 * match the adult keywords go through a PIN check, and the one ExoPlayer is stopped on pause and
 * stop and released on destroy.
 */
package com.callatec.p2p.ui.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView

import com.callatec.p2p.App
import com.callatec.p2p.GridItem
import com.callatec.p2p.R
import com.callatec.p2p.SplashActivity
import com.callatec.p2p.databinding.ActivityLiveCategoryBinding
import com.callatec.p2p.model.EpgModel
import com.callatec.p2p.model.ItemsEpg
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.ui.adapters.AdapterCanais
import com.callatec.p2p.ui.adapters.AdapterItems
import com.callatec.p2p.utils.Alert
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.PinManager
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

/**
 * All screen state lives in mutable fields shared by click listeners, player callbacks and
 * lifecycle methods. EPG panel writes go through runOnUiThread, so they work on whichever thread
 * delivers the request callback.
 */
class LiveCategory : AppCompatActivity() {

    /**
     * Assigned first thing in onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityLiveCategoryBinding

    // Preview player
    private var previewPlayer: ExoPlayer? = null
    private var previewPlayerView: PlayerView? = null
    /**
     * Kept as a field so onDestroy can remove this exact listener instance before releasing the
     * player.
     */
    private var previewStateListener: Player.Listener? = null

    // Estado do preview
    var lastPreviewChannelId: Int? = null
    /**
     * Id of the channel whose media was last handed to the player. The READY listener and the EPG
     * callback compare against it so that results for a channel the user has already left are
     * ignored.
     */
    private var pendingPreviewChannelId: Int? = null
    /**
     * Reset to 0 at the start of each preview, then stamped with the wall-clock time when READY
     * arrives for the channel still pending.
     */
    private var previewReadyAt: Long = 0L
    /**
     * Set each time a preview is started from focus, click or an approved PIN.
     */
    var lastPreviewStartTime: Long = 0L
    private val PREVIEW_MIN_DURATION_MS = 3_000L

    // Seleção atual
    var selectedCategoryPos: Int = 0

    // Recentes
    private val RECENTS_PREF = "recent"
    private val RECENTS_KEY = "recent_list"
    private val RECENTS_MAX = 50
    /**
     * Negative sentinel id. Category clicks, onResume and setupGetChannelsFromCache test for it to
     * load saved recents instead of filtering streams.
     */
    private val RECENTS_CATEGORY_ID = -1000

    // Favoritos (LIVE)
    private val FAV_SP_LIVE = "favorites_live"
    /**
     * SharedPreferences file and key that every LiveFavoritesManager call here passes, so the star
     * button, long-press and the Favoritos list all share one stored id set.
     */
    private val FAV_KEY_LIVE = "stream_ids"
    /**
     * Sentinel id for the synthetic Favoritos category, routed the same way as the recents id.
     */
    private val FAVORITES_CATEGORY_ID = -2000
    private val FAVORITES_CATEGORY_NAME = "Favoritos"

    // Dados locais
    private var allLiveStreams: JsonArray? = null
    /**
     * Final ordered category list, with the synthetic entries first. onResume indexes it with
     * selectedCategoryPos, and it stays empty when the cache is missing.
     */
    private var allLiveCategories: ArrayList<GridItem> = ArrayList()
    /**
     * False until the first channel adapter is bound. onKeyDown checks it so D-pad right cannot
     * move focus into a channel grid that has no adapter yet.
     */
    private var canChannelRequestFocus = false

    // EPG
    private var epgNow: ItemsEpg? = null
    /**
     * First and second entries of the latest short-EPG response accepted for the pending channel.
     */
    private var epgNext: ItemsEpg? = null

    // Conteúdo adulto (exige PIN)
    private val allowedAdultKeywords = listOf("adult","adultos","xx","xxx","+18")
    /**
     * Case-insensitive substring test against the keyword list, using the default locale; null or
     * blank gives false. For example, "Filmes XXX" lowercases to "filmes xxx", which contains
     * "xx", so the result is true.
     */
    private fun isAdultCategory(name: String?): Boolean {
        if (name.isNullOrBlank()) return false
        val n = name.lowercase(Locale.getDefault())
        return allowedAdultKeywords.any { n.contains(it) }
    }
    /**
     * Same keyword test applied to channel names: focus previews skip a match, clicks ask for the
     * PIN first, and the recents list drops matches.
     */
    private fun isAdultName(name: String?): Boolean {
        if (name.isNullOrBlank()) return false
        val n = name.lowercase(Locale.getDefault())
        return allowedAdultKeywords.any { n.contains(it) }
    }

    /**
     * Has the public single-View signature that an android:onClick layout attribute needs, and
     * opens searshcanais just as the search box listener does.
     */
    fun openSearchCanais(v: View) {
        startActivity(Intent(this, searshcanais::class.java))
    }

    /**
     * The order matters here. The binding must exist before the player view is read, and the
     * player is built before any category loads so a channel focused right away can preview.
     * setupGetLivesFromCache runs last because it may finish the activity and redirect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLiveCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        previewPlayerView = binding.previewPlayerView
        initPreviewPlayer()
        setupButtonClickListeners()

        // Foco inicial amigável na TV
        try {
            // D-pad from the search box goes right to the channels and down to the categories; any
            // failure is ignored.
            binding.searchEditText.setNextFocusRightId(R.id.grid_view_channels)
            binding.searchEditText.setNextFocusDownId(R.id.grid_view_categories)
        } catch (_: Throwable) {}

        try {
            // Both grids start focusable; requestFocusListChannels and requestFocusListCategories
            // later switch one of them off.
            binding.gridViewCategories.isFocusable = true
            binding.gridViewCategories.isFocusableInTouchMode = true
            binding.gridViewChannels.isFocusable = true
            binding.gridViewChannels.isFocusableInTouchMode = true
        } catch (_: Throwable) {}

        setupGetLivesFromCache()
    }

    private fun setupButtonClickListeners() {
        // Caixa de pesquisa
        binding.searchEditText.setOnClickListener {
            startActivity(Intent(this, searshcanais::class.java))
        }

        // ESTRELA FIXA: favoritar/desfavoritar o canal atual (último selecionado no preview)
        binding.btnFav.setOnClickListener {
            // lastPreviewChannelId is set by focus, by click and by PIN-approved previews, so the
            // star acts on the channel shown in the preview. It is null until the first preview.
            val channelId = lastPreviewChannelId
            if (channelId != null) {
                val streamId = channelId.toString()
                // Alterna e informa o estado final
                val isFav = LiveFavoritesManager.toggle(this, FAV_SP_LIVE, FAV_KEY_LIVE, streamId)
                val message = if (isFav) "Canal adicionado aos favoritos" else "Canal removido dos favoritos"
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Selecione um canal para favoritar", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Stopping and clearing the media halts the muted stream while the screen is hidden, but the
     * player object stays for reuse. onResume does not restart it, so the preview stays empty
     * until the next focus or click.
     */
    override fun onPause() {
        super.onPause()
        previewPlayer?.stop()
        previewPlayer?.clearMediaItems()
    }

    override fun onStop() {
        super.onStop()
        previewPlayer?.stop()
        previewPlayer?.clearMediaItems()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The stored recents are reset to an empty JSON array whenever this activity is destroyed.
        try { clearAllRecentsPref() } catch (_: Throwable) {}
        // The listener is removed and the view detached before release so neither refers to the
        // released player. Nulling the field turns later previewPlayer?. calls into no-ops.
        try {
            previewStateListener?.let { previewPlayer?.removeListener(it) }
            previewPlayerView?.player = null
            previewPlayer?.release()
            previewPlayer = null
        } catch (_: Throwable) {}
    }

    /**
     * Preference keys are passed through Crypt.encrypt and the stored values through
     * Crypt.decrypt, so they must have been written the same way; a missing entry becomes ""
     * before decryption. As a side effect it installs the stored host in UrlRuntime, and each URL
     * built after this call in the class uses that host.
     */
    private fun readCreds(): Pair<String, String> {
        val sp = getSharedPreferences("info", MODE_PRIVATE)
        val u = sp.getString(Crypt.encrypt("email"), "") ?: ""
        val p = sp.getString(Crypt.encrypt("senha"), "") ?: ""
        val user = Crypt.decrypt(u)
        val pass = Crypt.decrypt(p)
        // Host runtime
        val host = sp.getString(Crypt.encrypt("host"), "")
        if (!host.isNullOrEmpty()) {
            // If the host fails to decrypt, the error is swallowed and UrlRuntime keeps whatever
            // host it already had.
            try { UrlRuntime.setRuntimeHost(Crypt.decrypt(host)) } catch (_: Throwable) {}
        }
        return user to pass
    }

    /**
     * Example of the pipeline: a cached category with category_id "5" and category_name "News"
     * becomes an object with id 5, name "News", an empty cover_link and link "5". Recentes is then
     * prepended and Favoritos inserted, so News ends up third.
     */
    private fun setupGetLivesFromCache() {
        val parsed = App.parsedData
        if (parsed == null || parsed.liveCategories == null || parsed.liveStreams == null) {
            Log.e("LiveCategory", "Dados da playlist não encontrados. Indo para Splash.")
            val intent = Intent(this, SplashActivity::class.java)
            // The clear-task flags drop this activity's task, so Back from the splash does not
            // return to an empty screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Returning here keeps the rest of the method from dereferencing the missing playlist
            // data.
            startActivity(intent); finish(); return
        }

        // Guarda streams crus
        allLiveStreams = parsed.liveStreams

        // Normaliza categorias vindas do cache
        val normalized = normalizeLiveCategories(parsed.liveCategories)

        // Injeta "Recentes" e depois "Favoritos"
        val withRecent = addRecentCategory(normalized)
        val withFavs = addFavoritesCategory(withRecent)

        // After conversion by Crypt.serializableVod, the items are sorted by link against the JSON
        // array, so the grid follows the JSON order whatever order the conversion returns.
        val modelCategories = Crypt.serializableVod(withFavs)
        val ordered = orderGridItemsByJsonOrder(modelCategories, withFavs)
        allLiveCategories = ordered

        setupAdapterCategories(allLiveCategories)
    }

    /**
     * The id goes through a string and toIntOrNull before it is compared with the sentinels. Other
     * categories produce GridItems with id, name, stream URL, icon and view type 0.
     */
    fun setupGetChannelsFromCache(categorySelected: GridItem, categories: ArrayList<GridItem>) {
        val catIdStr = categorySelected.id.toString()
        changeTextChannels(categorySelected.name)

        // RECENTES
        if (catIdStr.toIntOrNull() == RECENTS_CATEGORY_ID) {
            setupRecentChannels(categories)
            return
        }

        // FAVORITOS
        if (catIdStr.toIntOrNull() == FAVORITES_CATEGORY_ID) {
            setupFavoriteChannels(categories)
            return
        }

        // NORMAL por categoria
        val filtered = filterLiveStreamsByCategory(allLiveStreams, catIdStr)
        val channels = ArrayList<GridItem>()

        if (filtered != null) {
            val (u, p) = readCreds()
            for (el in filtered) {
                val o = el.asJsonObject
                // A missing stream_id becomes "0", and a non-numeric id gives GridItem id 0 while
                // the URL still uses the raw string.
                val id = o["stream_id"]?.asString ?: "0"
                val name = o["name"]?.asString ?: ""
                // stream_icon wins when it is not blank; otherwise the first non-blank value among
                // the alternative keys is used, in the listed order.
                val rawIcon = (o["stream_icon"]?.asString ?: "").ifBlank {
                    firstNonBlank(
                        o, "logo", "logo_url",
                        "icon", "icon_url",
                        "image", "img",
                        "thumbnail", "thumb",
                        "poster", "cover", "cover_url"
                    )
                }
                val icon = normalizeIconUrl(rawIcon)
                // The stream URL is built from the credentials and host loaded by readCreds just
                // before the loop.
                val link = UrlRuntime.liveStreamUrl(u, p, id)
                channels.add(GridItem(id.toIntOrNull() ?: 0, name, link, icon, 0))
            }
        }

        setupAdapterChannels(channels, categories, categorySelected)
    }

    /**
     * The category id is read from category_id, then categoryId, then category, and compared as an
     * exact string, so "05" does not match "5" and a blank id never matches. The result is null
     * only when the input is null; no match gives an empty array.
     */
    private fun filterLiveStreamsByCategory(all: JsonArray?, categoryId: String): JsonArray? {
        if (all == null) return null
        val filtered = JsonArray()
        for (el in all) {
            if (!el.isJsonObject) continue
            val o = el.asJsonObject
            val catId =
                when {
                    o.get("category_id") != null -> o.get("category_id").asString
                    o.get("categoryId") != null -> o.get("categoryId").asString
                    o.get("category") != null -> o.get("category").asString
                    else -> ""
                }
            if (catId.isNotBlank() && catId == categoryId) filtered.add(o)
        }
        return filtered
    }

    /**
     * Each branch updates selectedCategoryPos and the adapter highlight before loading channels,
     * so onResume can later reload the same special category.
     */
    private fun setupAdapterCategories(categories: ArrayList<GridItem>) {
        val adapter = AdapterItems(applicationContext, categories)
        val gv = binding.gridViewCategories

        gv.adapter = adapter
        gv.setOnItemClickListener { _, _, position, _ ->
            val itemSelected = gv.getItemAtPosition(position) as GridItem

            // RECENTES
            if (itemSelected.id == RECENTS_CATEGORY_ID) {
                // Recentes and Favoritos are handled here directly instead of through
                // setupGetChannelsFromCache, which would route them the same way.
                selectedCategoryPos = position
                (gv.adapter as? AdapterItems)?.setSelectedPosition(position)
                changeTextChannels("Recentes")
                setupRecentChannels(categories)
                return@setOnItemClickListener
            }

            // FAVORITOS
            if (itemSelected.id == FAVORITES_CATEGORY_ID) {
                selectedCategoryPos = position
                (gv.adapter as? AdapterItems)?.setSelectedPosition(position)
                changeTextChannels(FAVORITES_CATEGORY_NAME)
                setupFavoriteChannels(categories)
                return@setOnItemClickListener
            }

            // Categoria adulta: exige PIN
            if (isAdultCategory(itemSelected.name)) {
                // Selection is committed only inside the callback when ok is true. On refusal, the
                // grid selection and the highlight go back to the previously selected position.
                PinManager.verifyPin(this@LiveCategory) { ok ->
                    if (ok) {
                        selectedCategoryPos = position
                        (gv.adapter as? AdapterItems)?.setSelectedPosition(position)
                        changeTextChannels(itemSelected.name)
                        setupGetChannelsFromCache(itemSelected, categories)
                    } else {
                        gv.setSelection(selectedCategoryPos)
                        (gv.adapter as? AdapterItems)?.setSelectedPosition(selectedCategoryPos)
                    }
                }
            } else {
                // Seleção padrão
                selectedCategoryPos = position
                (gv.adapter as? AdapterItems)?.setSelectedPosition(position)
                changeTextChannels(itemSelected.name)
                setupGetChannelsFromCache(itemSelected, categories)
            }
        }
    }

    /**
     * Each call replaces the adapter and all three listeners, so the listeners of the earlier
     * category are dropped. The channels list captured here is what goToLive sends on.
     */
    private fun setupAdapterChannels(
        channels: ArrayList<GridItem>,
        categories: ArrayList<GridItem>,
        categorySelected: GridItem
    ) {
        val adapter = AdapterCanais(applicationContext, channels, R.layout.item_channels)
        val gv = binding.gridViewChannels

        gv.adapter = adapter
        // From this point D-pad right in onKeyDown may move focus into the channel grid.
        canChannelRequestFocus = true

        // Seleção normal: se já houve um 1º preview desse canal, abre player
        gv.setOnItemClickListener { _, _, position, _ ->
            val channelSelected = gv.getItemAtPosition(position) as GridItem

            // A click on the channel that is already the last previewed one opens the full player.
            // Any other click starts the muted preview instead. Because focus changes also set
            // lastPreviewChannelId, focusing a channel with the D-pad and then pressing OK on it
            // reaches goToLive directly; an adult channel's focus starts no preview, so OK asks
            // the PIN first.
            if (lastPreviewChannelId != null && lastPreviewChannelId == channelSelected.id) {
                // Abre o player (ChannelPlayerLiveOnly)
                goToLive(channelSelected, categorySelected, position, categories, channels)
            } else if (isAdultName(channelSelected.name)) {
                // Canal adulto: exige PIN
                PinManager.verifyPin(this@LiveCategory) { ok ->
                    if (ok) {
                        // Marking the channel after the PIN passes means a second click opens the
                        // player without asking for the PIN again.
                        safeUpdatePreview(channelSelected)
                        lastPreviewChannelId = channelSelected.id
                        lastPreviewStartTime = System.currentTimeMillis()
                    }
                }
            } else {
                // The first click on a non-adult channel only starts the preview; a click on the
                // same channel afterwards reaches goToLive.
                safeUpdatePreview(channelSelected)
                lastPreviewChannelId = channelSelected.id
                lastPreviewStartTime = System.currentTimeMillis()
            }
        }

        // LONG-PRESS: favoritar/desfavoritar canal LIVE
        gv.setOnItemLongClickListener { parent, _, pos, _ ->
            try {
                // Returning true consumes the long-press, so the item click does not also fire;
                // returning false after an error leaves normal handling in place.
                val gi = parent.getItemAtPosition(pos) as GridItem
                val streamId = gi.id.toString()
                val nowFav = LiveFavoritesManager.toggle(this, FAV_SP_LIVE, FAV_KEY_LIVE, streamId)
                Alert.show(this, if (nowFav) "Canal adicionado aos favoritos" else "Canal removido dos favoritos")
                true
            } catch (t: Throwable) {
                Log.e("LiveCategory", "Erro favorito", t)
                false
            }
        }

        // Seleção por foco (1º preview silencioso)
        gv.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Fires as D-pad focus moves, so each move swaps the preview stream. Adult names
            // return before anything plays, so they never preview without a PIN.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = parent?.getItemAtPosition(position) as? GridItem ?: return
                if (isAdultName(item.name)) return
                safeUpdatePreview(item)
                lastPreviewChannelId = item.id
                lastPreviewStartTime = System.currentTimeMillis()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Only one grid stays focusable at a time; onKeyDown calls these before requestFocus so focus
     * lands in the intended grid.
     */
    private fun requestFocusListChannels() {
        binding.gridViewCategories.isFocusable = false
        binding.gridViewChannels.isFocusable = true
    }

    private fun requestFocusListCategories() {
        binding.gridViewCategories.isFocusable = true
        binding.gridViewChannels.isFocusable = false
    }

    /**
     * The text is inserted into the R.string.channels format string, and null shows "...".
     */
    fun changeTextChannels(text: String?) {
        binding.textViewChannels.setText(
            String.format(getString(R.string.channels), text ?: "...")
        )
    }

    /**
     * Reads the stored list, drops adult names, keeps at most RECENTS_MAX items and writes the
     * cleaned list back. For example, 60 stored items with 3 adult ones leave 57, of which the
     * first 50 are kept and saved.
     */
    private fun setupRecentChannels(categories: ArrayList<GridItem>) {
        val sp = getSharedPreferences(RECENTS_PREF, MODE_PRIVATE)
        val json = sp.getString(RECENTS_KEY, "[]") ?: "[]"
        val type = object : TypeToken<ArrayList<GridItem>>() {}.type
        val list = runCatching { Gson().fromJson<ArrayList<GridItem>>(json, type) }.getOrElse { ArrayList() }
        // Lista vazia com JSON não vazio: tenta o parse tolerante
        val raw = if (list.isEmpty() && json.length > 2) loadRecentsFromPrefs() else list
        val clean = raw.filterNot { isAdultName(it.name) }.take(RECENTS_MAX)
        saveRecents(clean)

        val channels = ArrayList(clean)
        // Synthetic category item that goToLive passes on as categorySelected when a recent
        // channel is opened.
        val recentCat = GridItem(RECENTS_CATEGORY_ID, "Recentes", "", "", 0)
        setupAdapterChannels(channels, categories, recentCat)
    }

    // Monta lista de Favoritos (LIVE)
    private fun setupFavoriteChannels(categories: ArrayList<GridItem>) {
        try {
            val favIds = LiveFavoritesManager.get(this, FAV_SP_LIVE, FAV_KEY_LIVE)
            if (favIds.isEmpty()) {
                Alert.show(this, "Você ainda não adicionou canais aos favoritos.")
                val catFav = GridItem(FAVORITES_CATEGORY_ID, FAVORITES_CATEGORY_NAME, "", "", 0)
                setupAdapterChannels(ArrayList(), categories, catFav)
                return
            }
            val all = allLiveStreams
            if (all == null || all.size() == 0) {
                Alert.show(this, "Sem cache de canais. Reinicie o app.")
                val catFav = GridItem(FAVORITES_CATEGORY_ID, FAVORITES_CATEGORY_NAME, "", "", 0)
                setupAdapterChannels(ArrayList(), categories, catFav)
                return
            }

            val (u, p) = readCreds()
            val favSet = favIds.toSet()
            val channels = ArrayList<GridItem>()

            // The loop walks the stream cache, not the favorite ids. Channels therefore come in
            // playlist order, ids missing from the playlist are dropped, and a stream listed twice
            // appears twice.
            for (el in all) {
                if (!el.isJsonObject) continue
                val o = el.asJsonObject
                // A stream without stream_id is skipped here, whereas the per-category loop turns
                // it into "0".
                val id = o["stream_id"]?.asString ?: continue
                if (!favSet.contains(id)) continue

                val name = o["name"]?.asString ?: ""
                val rawIcon = (o["stream_icon"]?.asString ?: "").ifBlank {
                    firstNonBlank(
                        o, "logo", "logo_url",
                        "icon", "icon_url",
                        "image", "img",
                        "thumbnail", "thumb",
                        "poster", "cover", "cover_url"
                    )
                }
                val icon = normalizeIconUrl(rawIcon)
                val link = UrlRuntime.liveStreamUrl(u, p, id)

                channels.add(GridItem(id.toIntOrNull() ?: 0, name, link, icon, 0))
            }

            val catFav = GridItem(FAVORITES_CATEGORY_ID, FAVORITES_CATEGORY_NAME, "", "", 0)
            setupAdapterChannels(channels, categories, catFav)
        } catch (t: Throwable) {
            Log.e("LiveCategory", "Erro ao montar Favoritos", t)
            val catFav = GridItem(FAVORITES_CATEGORY_ID, FAVORITES_CATEGORY_NAME, "", "", 0)
            setupAdapterChannels(ArrayList(), categories, catFav)
        }
    }

    /**
     * Tries strict Gson first, then a tolerant pass that accepts alternative key names, such as
     * title for name, url for link and cover_link or icon for the cover. A non-numeric id or
     * viewType becomes 0, and any other failure returns an empty list.
     */
    private fun loadRecentsFromPrefs(): ArrayList<GridItem> {
        val sp = getSharedPreferences(RECENTS_PREF, MODE_PRIVATE)
        val json = sp.getString(RECENTS_KEY, "[]") ?: "[]"
        val type = object : TypeToken<ArrayList<GridItem>>() {}.type
        try { Gson().fromJson<ArrayList<GridItem>>(json, type)?.let { return it } } catch (_: Throwable) {}
        return try {
            val arr = JsonParser.parseString(json).asJsonArray
            val out = ArrayList<GridItem>(arr.size())
            for (el in arr) {
                if (!el.isJsonObject) continue
                val o = el.asJsonObject
                val id   = runCatching { o["id"]?.asInt ?: 0 }.getOrDefault(0)
                // A key that is present but whose value can't be read as a string throws into the
                // outer catch, which drops the whole list.
                val name = if (o.has("name")) o["name"].asString else if (o.has("title")) o["title"].asString else ""
                val link = if (o.has("link")) o["link"].asString else if (o.has("url")) o["url"].asString else ""
                val cover = when {
                    o.has("coverLink") -> o["coverLink"].asString
                    o.has("cover_link") -> o["cover_link"].asString
                    o.has("icon") -> o["icon"].asString
                    else -> ""
                }
                val vt   = runCatching { o["viewType"]?.asInt ?: 0 }.getOrDefault(0)
                out.add(GridItem(id, name, link, cover, vt))
            }
            out
        } catch (_: Throwable) { ArrayList() }
    }

    /**
     * Left moves from channels back to categories; right moves from categories to channels only
     * after a channel grid exists. All other keys keep the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (binding.gridViewChannels.hasFocus()) {
                requestFocusListCategories()
                binding.gridViewCategories.requestFocus()
                return true
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (binding.gridViewCategories.hasFocus() && canChannelRequestFocus) {
                requestFocusListChannels()
                binding.gridViewChannels.requestFocus()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * An unknown or null result from Crypt.getPlayer falls through to ChannelPlayerLiveOnly.
     */
    private fun goToLive(
        channelSelected: GridItem,
        categorySelected: GridItem,
        position: Int,
        categories: ArrayList<GridItem>,
        channels: ArrayList<GridItem>
    ) {
        // O player escolhido em Minhaconta decide a tela de destino
        val target = when (Crypt.getPlayer(applicationContext)) {
            "Webview" -> PlayerLive::class.java
            "Cdn" -> GalvilorPlayer::class.java
            "Clappr" -> ClapprPlayerLive::class.java
            else -> ChannelPlayerLiveOnly::class.java
        }
        val gson = Gson()
        val it = Intent(this, target)
        // The two GridItems travel as Serializable extras, while both lists go as Gson JSON
        // strings that the receiver has to parse back.
        it.putExtra("channelSelected", channelSelected as Serializable)
        it.putExtra("categorySelected", categorySelected as Serializable)
        it.putExtra("position", position)
        // The categories list passed here still includes the synthetic Recentes and Favoritos
        // entries.
        it.putExtra("ListCategories", gson.toJson(categories))
        it.putExtra("ListChannels", gson.toJson(channels))
        startActivity(it)
    }

    /**
     * Only the two special categories are rebuilt, since both are read from SharedPreferences that
     * may have changed while another screen was on top. An empty category list returns at once.
     */
    override fun onResume() {
        super.onResume()
        try {
            val current = allLiveCategories.getOrNull(selectedCategoryPos) ?: return
            if (current.id == RECENTS_CATEGORY_ID) {
                changeTextChannels("Recentes")
                setupRecentChannels(allLiveCategories)
            } else if (current.id == FAVORITES_CATEGORY_ID) {
                changeTextChannels(FAVORITES_CATEGORY_NAME)
                setupFavoriteChannels(allLiveCategories)
            }
        } catch (_: Throwable) {}
    }

    // === Helpers ===
    private fun normalizeLiveCategories(src: JsonArray): JsonArray {
        // Turns each category into an object with id, name, an empty cover_link and link set to
        // the raw id string. Blank or repeated ids are dropped, keeping the first, and entries
        // without a name are skipped. Two entries with id "7", named "A" and "B", leave a single
        // object with id 7 and name "A". A non-numeric id gives id 0, while link keeps the string
        // used for filtering.
        val out = JsonArray()
        val seen = LinkedHashSet<String>()
        for (el in src) {
            if (el == null || !el.isJsonObject) continue
            val o = el.asJsonObject
            val catId = when {
                o["category_id"] != null -> o["category_id"].asString
                o["categoryId"] != null  -> o["categoryId"].asString
                else -> null
            } ?: continue
            if (catId.isBlank() || !seen.add(catId)) continue
            val name = o["category_name"]?.asString ?: o["name"]?.asString ?: continue

            val n = JsonObject()
            n.addProperty("id", catId.toIntOrNull() ?: 0)
            n.addProperty("name", name)
            n.addProperty("cover_link", "")
            n.addProperty("link", catId)
            out.add(n)
        }
        return out
    }

    /**
     * Returns a new array with Recentes at index 0, followed by the source elements in order.
     */
    private fun addRecentCategory(src: JsonArray): JsonArray {
        val out = JsonArray()
        val recObj = JsonObject().apply {
            addProperty("id", RECENTS_CATEGORY_ID)
            addProperty("name", "Recentes")
            addProperty("cover_link", "")
            addProperty("link", RECENTS_CATEGORY_ID.toString())
        }
        out.add(recObj)
        for (el in src) out.add(el)
        return out
    }

    // "Favoritos" entre recentes e o resto
    private fun addFavoritesCategory(src: JsonArray): JsonArray {
        // Favoritos goes right after a leading Recentes entry, or at the front when there is none.
        // For example, Recentes, News, Sports becomes Recentes, Favoritos, News, Sports, and News
        // alone becomes Favoritos, News.
        val out = JsonArray()
        var hasRec = false
        if (src.size() > 0 && src[0].isJsonObject) {
            val o = src[0].asJsonObject
            hasRec = (o.get("id")?.asInt ?: 0) == RECENTS_CATEGORY_ID
        }
        if (hasRec) out.add(src[0])

        val favObj = JsonObject().apply {
            addProperty("id", FAVORITES_CATEGORY_ID)
            addProperty("name", FAVORITES_CATEGORY_NAME)
            addProperty("cover_link", "")
            addProperty("link", FAVORITES_CATEGORY_ID.toString())
        }
        out.add(favObj)

        val start = if (hasRec) 1 else 0
        for (i in start until src.size()) out.add(src[i])
        return out
    }

    /**
     * Maps each reference link, or the category id when there is no link, to its first index, then
     * sorts the items in place by the index of their link, falling back to the id string. Items
     * with no match get Int.MAX_VALUE and go last. sortWith on a list is stable, so ties keep
     * their order. With reference links "-1000", "-2000" and "5", an item linked "5" sorts at 2
     * and one linked "9" sorts last.
     */
    private fun orderGridItemsByJsonOrder(items: ArrayList<GridItem>, reference: JsonArray): ArrayList<GridItem> {
        val indexMap = HashMap<String, Int>(reference.size() * 2)
        for (i in 0 until reference.size()) {
            val ref = reference[i]
            if (!ref.isJsonObject) continue
            val o = ref.asJsonObject
            val link = when {
                o.has("link") -> o.get("link").asString
                o.has("category_id") -> o.get("category_id").asString
                o.has("categoryId") -> o.get("categoryId").asString
                else -> null
            }
            if (!link.isNullOrBlank() && !indexMap.containsKey(link)) indexMap[link] = i
        }
        items.sortWith(Comparator { a, b ->
            val la = a.link ?: a.id.toString()
            val lb = b.link ?: b.id.toString()
            val ia = indexMap[la] ?: Int.MAX_VALUE
            val ib = indexMap[lb] ?: Int.MAX_VALUE
            ia.compareTo(ib)
        })
        return items
    }

    // ====== LOGO / ICON HELPERS ======
    private fun firstNonBlank(o: JsonObject, vararg keys: String): String {
        // Returns the first key whose value is non-null and non-blank. A value that can't be read
        // as a string throws and is skipped by the per-key catch, and the result is "" when
        // nothing qualifies.
        for (k in keys) {
            try {
                if (o.has(k)) {
                    val v = o.get(k)
                    if (!(v == null || v.isJsonNull)) {
                        val s = v.asString
                        if (!s.isNullOrBlank()) return s
                    }
                }
            } catch (_: Throwable) {}
        }
        return ""
    }

    private fun normalizeIconUrl(src: String): String {
        if (src.isBlank()) return ""
        var s = src.trim()
        if (s.equals("null", ignoreCase = true)) return ""
        if (s.startsWith("//")) s = "https:$s"   // protocol-relative
        s = s.replace(" ", "%20")
        return try {
            val u = Uri.parse(s)
            val scheme = u.scheme ?: "https"
            val host = u.host
            val port = u.port
            val path = u.encodedPath
            val query = u.encodedQuery
            if (!host.isNullOrBlank() && host.startsWith("www.")) {
                val fixedHost = host.substring(4)
                val b = Uri.Builder().scheme(scheme)
                    .encodedAuthority(fixedHost + (if (port != -1) ":$port" else ""))
                    .encodedPath(path)
                if (!query.isNullOrBlank()) b.encodedQuery(query)
                b.build().toString()
            } else {
                s
            }
        } catch (_: Throwable) {
            s
        }
    }

    // ===== Recentes helpers =====
    private fun saveRecents(items: List<GridItem>) {
        // Overwrites the whole stored list with its Gson JSON; apply writes asynchronously, and
        // failures are ignored.
        try {
            val sp = getSharedPreferences(RECENTS_PREF, MODE_PRIVATE)
            val json = Gson().toJson(items)
            sp.edit().putString(RECENTS_KEY, json).apply()
        } catch (_: Throwable) {}
    }
    /**
     * Writes an empty array instead of removing the key, so later reads still find valid JSON.
     */
    private fun clearAllRecentsPref() {
        try {
            val sp = getSharedPreferences(RECENTS_PREF, MODE_PRIVATE)
            sp.edit().putString(RECENTS_KEY, "[]").apply()
        } catch (_: Throwable) {}
    }

    // ========= Preview Player =========
    private fun initPreviewPlayer() {
        // The player autoplays, loops and has zero volume, and the view's controls are hidden. If
        // building fails, previewPlayer stays null and every later previewPlayer?. call does
        // nothing.
        try {
            previewPlayer = ExoPlayer.Builder(this)
                .setMediaSourceFactory(DefaultMediaSourceFactory(createHttpFactory()))
                .build().apply {
                    playWhenReady = true
                    repeatMode = Player.REPEAT_MODE_ALL
                    volume = 0f
                }
            previewPlayerView?.player = previewPlayer
            previewPlayerView?.useController = false

            // The READY time is stamped only while the pending id matches lastPreviewChannelId, so
            // a late READY from a stream already replaced is not recorded.
            previewStateListener = object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    if (state == Player.STATE_READY) {
                        val curId = pendingPreviewChannelId
                        if (curId != null && curId == lastPreviewChannelId) {
                            previewReadyAt = System.currentTimeMillis()
                            Log.d("LiveCategory", "Preview READY para canal=$curId em $previewReadyAt")
                        }
                    }
                }
                override fun onPlayerError(error: PlaybackException) {
                    try {
                        val curItem = lastPreviewChannelId
                        // The retry URL comes from the link of the grid's selected item. Without a
                        // selected GridItem, or when tsVariant returns null for a link that
                        // doesn't end in .m3u8, nothing is retried.
                        val last = (binding.gridViewChannels.selectedItem as? GridItem)?.link ?: return
                        // Falha no HLS: tenta a variante .ts do mesmo stream
                        tsVariant(last)?.takeIf { it.isNotBlank() }?.let { ts ->
                            val ms = ProgressiveMediaSource.Factory(createHttpFactory())
                                .createMediaSource(MediaItem.fromUri(ts))
                            // Passing true resets the position so the retried stream starts
                            // cleanly in place of the failed one.
                            previewPlayer?.setMediaSource(ms, true)
                            previewPlayer?.prepare()
                            previewPlayer?.play()
                            pendingPreviewChannelId = curItem
                        }
                    } catch (_: Throwable) {}
                }
            }
            previewPlayer?.addListener(previewStateListener!!)
        } catch (t: Throwable) { Log.e("LiveCategory", "Erro init preview player", t) }
    }

    /**
     * A new factory is built on each call, so header preferences are re-read each time; connecting
     * may take up to 10 s and each read up to 30 s. Redirects between http and https are followed.
     */
    private fun createHttpFactory(): DefaultHttpDataSource.Factory =
        DefaultHttpDataSource.Factory()
            .setUserAgent("Mozilla/5.0 (Android) ExoPlayer")
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(10_000)
            .setReadTimeoutMs(30_000)
            .setDefaultRequestProperties(getStreamHeaders())

    /**
     * These keys are read as plain strings, unlike the encrypted keys in readCreds. Referer,
     * Origin and Cookie are added only when they are non-blank, and Accept-Encoding identity asks
     * for uncompressed bodies.
     */
    private fun getStreamHeaders(): Map<String, String> {
        val sp = getSharedPreferences("info", MODE_PRIVATE)
        val ua = sp.getString("ua", null)
        val ref = sp.getString("ref", null)
        val origin = sp.getString("origin", null)
        val cookie = sp.getString("cookie", null)
        return buildMap {
            put("User-Agent", ua ?: "Mozilla/5.0 (Android) ExoPlayer")
            put("Accept", "application/x-mpegURL, application/vnd.apple.mpegurl, */*")
            put("Connection", "keep-alive")
            put("Accept-Encoding", "identity")
            if (!ref.isNullOrBlank()) put("Referer", ref)
            if (!origin.isNullOrBlank()) put("Origin", origin)
            if (!cookie.isNullOrBlank()) put("Cookie", cookie)
        }
    }

    /**
     * Only a path ending in .m3u8, in any case, is changed: the suffix is swapped for .ts while
     * the query stays. A path such as /x/42.M3U8 becomes /x/42.ts, and anything else or a parse
     * error returns null.
     */
    private fun tsVariant(url: String): String? = runCatching {
        val u = Uri.parse(url); val p = u.path ?: return null
        if (!p.endsWith(".m3u8", ignoreCase = true)) return null
        u.buildUpon().path(p.replace(Regex("\\.m3u8$", RegexOption.IGNORE_CASE), ".ts")).build().toString()
    }.getOrNull()

    /**
     * The first substring found anywhere in the lowercased URL wins, so a URL containing both
     * .m3u8 and .ts is treated as HLS. A URL containing none of the listed extensions is left to
     * DefaultMediaSourceFactory to infer from the URI.
     */
    private fun buildPreviewMediaSource(url: String): MediaSource {
        val httpFactory = createHttpFactory()
        val lower = url.lowercase()
        val uri = Uri.parse(url)

        return when {
            ".m3u8" in lower -> {
                val mi = MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_M3U8).build()
                HlsMediaSource.Factory(httpFactory).createMediaSource(mi)
            }
            ".mpd" in lower -> {
                val mi = MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_MPD).build()
                DashMediaSource.Factory(httpFactory).createMediaSource(mi)
            }
            ".ts" in lower || ".mp4" in lower || ".m4s" in lower -> {
                ProgressiveMediaSource.Factory(httpFactory).createMediaSource(MediaItem.fromUri(uri))
            }
            else -> DefaultMediaSourceFactory(httpFactory).createMediaSource(MediaItem.fromUri(uri))
        }
    }

    // Preview seguro (com EPG)
    fun safeUpdatePreview(channel: GridItem) {
        // The ready stamp and the pending id are set before playback starts so that callbacks can
        // recognize the current channel. A null link changes only the name label and leaves the
        // previous media playing and the EPG panel as it was. Callers set lastPreviewChannelId
        // after this returns.
        try {
            previewReadyAt = 0L
            pendingPreviewChannelId = channel.id
            binding.txtNomeCanal.text = channel.name

            channel.link?.let { url ->
                val ms = buildPreviewMediaSource(url)
                // Passing true resets the position, so the new stream replaces the previous one
                // from its start.
                previewPlayer?.setMediaSource(ms, true)
                previewPlayer?.prepare()
                previewPlayer?.play()
                fetchEpgForChannel(channel)
            }
        } catch (t: Throwable) {
            Log.e("LiveCategory", "safeUpdatePreview error", t)
        }
    }

    // Busca EPG curta (now/next)
    private fun fetchEpgForChannel(channel: GridItem) {
        // The callback drops a response whose channel is no longer pending. If A is focused and
        // then B, pending becomes B, so A's late answer is ignored. Null results, empty listings
        // and exceptions all show the empty panel.
        try {
            val (u, p) = readCreds()
            val url = UrlRuntime.url(
                "/player_api.php?username=%s&password=%s&action=get_short_epg&stream_id=%s",
                u, p, channel.id.toString()
            )
            val service = RequestsService()
            val result = service.executeRequestHTTP3(applicationContext, "GET", url)
            result?.setCallback { _, epgResult: EpgModel? ->
                if (channel.id != pendingPreviewChannelId) return@setCallback
                try {
                    val listings = epgResult?.epg_listings
                    if (listings != null && listings.isNotEmpty()) {
                        // The first listing is shown as now and the second as next; with a single
                        // listing, next stays null.
                        epgNow = listings.getOrNull(0)
                        epgNext = listings.getOrNull(1)
                        updateEpgPanel()
                    } else {
                        epgNow = null; epgNext = null
                        updateEpgPanelEmpty()
                    }
                } catch (_: Throwable) {
                    updateEpgPanelEmpty()
                }
            }
        } catch (_: Throwable) {
            updateEpgPanelEmpty()
        }
    }

    private fun updateEpgPanel() {
        runOnUiThread {
            // Title, description and next title are passed through Crypt.decrypt before display; a
            // missing now-title shows the placeholder text.
            val nowTitle = epgNow?.title?.let { Crypt.decrypt(it) } ?: ""
            val nowDesc  = epgNow?.description?.let { Crypt.decrypt(it) } ?: ""
            val nextTitle= epgNext?.title?.let { Crypt.decrypt(it) } ?: ""

            binding.epgNowTitle.text = if (nowTitle.isNotEmpty()) nowTitle else "EPG não disponível"
            binding.epgNowDesc.text  = nowDesc
            // Start and end are formatted as hours and minutes in the device zone, and the range
            // is shown only when both parse.
            val fmt = SimpleDateFormat("HH:mm", Locale.getDefault()).apply { timeZone = TimeZone.getDefault() }
            val s  = epgNow?.start?.let { parseDate(it) }
            val e  = epgNow?.end?.let { parseDate(it) }
            binding.epgNowTime.text  = if (s != null && e != null) "${fmt.format(s)} - ${fmt.format(e)}" else ""
            binding.epgNextTitle.text= if (nextTitle.isNotEmpty()) "A seguir: $nextTitle" else ""
        }
    }

    private fun updateEpgPanelEmpty() {
        runOnUiThread {
            binding.epgNowTitle.text = "EPG não disponível"
            binding.epgNowDesc.text  = ""
            binding.epgNowTime.text  = ""
            binding.epgNextTitle.text= ""
        }
    }

    /**
     * Expects year-month-day hour:minute:second text, read in the device's default time zone.
     * Empty or unparsable input gives null, so updateEpgPanel leaves the time empty.
     */
    private fun parseDate(raw: String): Date? = try {
        if (raw.isNotEmpty()) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("pt","BR"))
            sdf.timeZone = TimeZone.getDefault()
            sdf.parse(raw)
        } else null
    } catch (_: Throwable) { null }
}
