/*
 * Plays live channels full screen, one at a time, from a channel list passed in the intent as
 * JSON, with each URL first passed through the P2P engine. When a playback error occurs, the
 * player listener tries a series of fallbacks in order: a stored backup URL, the same URL as
 * progressive, a .ts variant, and a rebuilt Xtream URL. After that it schedules reconnects that
 * wait longer each time. Remote keys zap between channels, show the EPG panel, or open an overlay
 * of categories built from App.parsedData plus a "Recentes" category stored in shared preferences.
 * Each call to playCurrent also fetches the EPG, saves the channel to recents and computes the
 * next backup URL. All timers run on main-looper handlers, and the isPreparing flag keeps a second
 * playCurrent from starting while one is in flight.
 */
package com.callatec.p2p.ui.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.net.TrafficStats
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import com.galvilor.sdk.P2pEngine
import com.callatec.p2p.App
import com.callatec.p2p.GridItem
import com.callatec.p2p.R
import com.callatec.p2p.databinding.ActivityGalvilorBinding
import com.callatec.p2p.model.EpgModel
import com.callatec.p2p.model.ItemsEpg
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.ui.adapters.AdapterCanais
import com.callatec.p2p.ui.adapters.AdapterItems
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.PinManager
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.koushikdutta.async.future.FutureCallback
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Needed because the class calls media3 APIs that are marked unstable, such as the media source
 * factories and DefaultLoadControl.
 */
@UnstableApi
class ChannelPlayerLiveOnly : AppCompatActivity() {

    internal lateinit var binding: ActivityGalvilorBinding
    /**
     * Index into listChannels for the channel that is playing; onCreate clamps it and
     * zapNext/zapPrev wrap it around.
     */
    private var position = 0
    /**
     * Replaced by a category's channel list when the user picks a channel from the overlay, so
     * later zaps stay inside that category.
     */
    private var listChannels: ArrayList<GridItem> = arrayListOf()

    /**
     * Chooses which key map onKeyDown uses: overlay navigation when true, zapping when false.
     */
    private var isChannelListVisible = false
    /**
     * Raw stream array taken from App.parsedData; while it is null, filterLiveStreamsByCategory
     * returns null and the channel grid gets no items.
     */
    private var allLiveStreams: JsonArray? = null
    private var allLiveCategories: ArrayList<GridItem> = ArrayList()
    /**
     * Position of the last category chosen without a PIN check; internal, so code outside this
     * class can also set it.
     */
    internal var selectedCategoryPos = 0
    /**
     * Sentinel id for the "Recentes" category; addRecentCategory stores it as both id and link,
     * and setupChannelsForCategoryInPlayer checks for it.
     */
    private val RECENTS_CATEGORY_ID: Int = -1000

    private var player: ExoPlayer? = null
    /**
     * Volatile so every thread sees the latest value of the re-entry gate used by playCurrent.
     */
    @Volatile
    private var isPreparing = false
    /**
     * URL actually given to the player, after P2P resolution. Fallbacks overwrite it, and it is
     * compared with the backup and Xtream URLs so the same address is not retried.
     */
    private var currentUrl: String? = null

    // Spinner / loading
    private var loadingAnim: AnimationDrawable? = null
    private var loadingImage: ImageView? = null

    // EPG
    private var currentProgramme: ItemsEpg? = null
    private var nextProgramme: ItemsEpg? = null
    /**
     * Start and stop of the current programme, parsed in loadAndShowEpgFor; both stay null when
     * neither date format parses.
     */
    private var currentProgrammeStartDate: Date? = null
    private var currentProgrammeStopDate: Date? = null
    private val epgHandler = Handler(Looper.getMainLooper())
    /**
     * Time the EPG panel stays on screen after showEpgOverlay.
     */
    private val HIDE_EPG_DELAY_MS = 4000L

    // Net meter
    private val netHandler = Handler(Looper.getMainLooper())
    private var netRunnable: Runnable? = null
    /**
     * Starting values only; startNetMeter takes a fresh baseline before the first sample.
     */
    private var lastRxBytes: Long = TrafficStats.getTotalRxBytes()
    private var lastTxBytes: Long = TrafficStats.getTotalTxBytes()
    private var lastTs: Long = SystemClock.elapsedRealtime()

    // Fallback internal steps
    private var hlsFallbackStage = 0 // 0: AUTO(m3u8) -> 1: PROGRESSIVE(m3u8) -> 2: PROGRESSIVE(.ts)

    /**
     * Kind of media source built most recently; fallback #1 runs only when this is AUTO.
     */
    private var lastSourceTried: SourceKind = SourceKind.AUTO

    // Auto reconnect
    private val reconnectHandler = Handler(Looper.getMainLooper())
    /**
     * Counts reconnects in a row to set the backoff exponent; it goes back to 0 only when the
     * player reaches STATE_READY.
     */
    private var reconnectAttempts = 0
    /**
     * The delay doubles from this base and is capped by the maximum: 2000, 4000, 8000, then 15000
     * ms.
     */
    private val RECONNECT_BASE_DELAY_MS = 2000L
    private val RECONNECT_MAX_DELAY_MS = 15000L

    // Recentes
    private val RECENTS_PREF = "recent"
    private val RECENTS_KEY = "recent_list"
    /**
     * Largest number of recent channels stored or shown.
     */
    private val RECENTS_MAX = 50

    /**
     * Chooses the media source factory in buildMediaSourceOfKind; AUTO leaves the format choice to
     * DefaultMediaSourceFactory.
     */
    private enum class SourceKind { AUTO, HLS, DASH, PROGRESSIVE }

    /**
     * Only loads data and sets up the view here; playback starts in onStart or onResume, depending
     * on the SDK level.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGalvilorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val gson = Gson()
        val getList = object : TypeToken<ArrayList<GridItem>>() {}.type
        intent.getStringExtra("ListChannels")?.let {
            // Gson returns null for a "null" payload, and the elvis operator turns that into an
            // empty list.
            listChannels = gson.fromJson<ArrayList<GridItem>>(it, getList) ?: arrayListOf()
        }

        // Keeps the requested index inside the list, so 7 with 5 channels becomes 4. An empty list
        // gives 0, because the upper bound is raised to at least 0.
        position = intent.getIntExtra("position", 0)
            .coerceIn(0, (listChannels.size - 1).coerceAtLeast(0))

        binding.playerView.keepScreenOn = true
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL

        // Runs before the empty check, so the overlay data is loaded even when the activity is
        // about to finish.
        setupChannelListOverlayData()

        // Show the default P2P state
        updateP2PStatus(false)

        // With no channels, playCurrent would fail on listChannels[position], so the activity ends
        // here.
        if (listChannels.isEmpty()) {
            Toast.makeText(this, "Lista de canais vazia.", Toast.LENGTH_LONG).show()
            finish(); return
        }
    }

    // ============== Helpers ==============

    private fun buildM3u8FromXtream(streamId: Int): String {
        // Reads the stored credentials and host from the "info" preferences, under keys produced
        // by Crypt.encrypt. It returns host/live/user/pass/streamId.m3u8, so stream 42 gives
        // ".../live/<user>/<pass>/42.m3u8".
        val sp = getSharedPreferences("info", MODE_PRIVATE)
        val user = Crypt.decrypt(sp.getString(Crypt.encrypt("email"), "") ?: "")
        val pass = Crypt.decrypt(sp.getString(Crypt.encrypt("senha"), "") ?: "")
        val encHost = sp.getString(Crypt.encrypt("host"), "") ?: ""
        // The runtime host is updated only when a stored host exists; if setRuntimeHost throws,
        // the error is ignored and UrlRuntime keeps its earlier host.
        if (encHost.isNotEmpty()) {
            runCatching { UrlRuntime.setRuntimeHost(Crypt.decrypt(encHost)) }
        }
        val host = UrlRuntime.getRuntimeHost()
        return "$host/live/$user/$pass/$streamId.m3u8"
    }

    /**
     * Returns the URL resolved by the P2P engine, or the original URL when the engine fails.
     */
    private fun p2pOrDirect(url: String): String {
        // Any Throwable from the engine is caught, so the player always gets a URL; the P2P status
        // label shows whether the engine resolved it.
        return try {
            P2pEngine.getInstance().parseStreamUrl(url).also {
                runOnUiThread { updateP2PStatus(true) }
            }
        } catch (_: Throwable) {
            runOnUiThread { updateP2PStatus(false) }
            url
        }
    }

    /**
     * Builds the player once and reuses it until releasePlayer sets the field to null; then the
     * next call builds a new player and a new spinner host.
     */
    private fun ensurePlayer() {
        if (player != null) return
        // Buffer 10 s minimum and 25 s maximum; playback starts after 1.5 s and resumes after 1 s
        // once a rebuffer has emptied the buffer.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(10_000, 25_000, 1_500, 1_000)
            .build()
        // The default factory gets the header-bearing HTTP factory, so items the player resolves
        // on its own also send the stream headers.
        player = ExoPlayer.Builder(this)
            .setLoadControl(loadControl)
            .setMediaSourceFactory(DefaultMediaSourceFactory(createHttpFactory()))
            .build()
            .also { exo ->
                binding.playerView.player = null
                // The view is detached before the new player is attached, so the view does not
                // stay bound to an old player.
                binding.playerView.player = exo
                setupLoadingSpinner()
            }
    }

    /**
     * Re-entry is ignored while a preparation is in flight. The flag clears on STATE_READY, in
     * releasePlayer, on the early return below or when the initial prepare throws; zaps, overlay
     * picks and reconnects clear it first so they always start the chosen channel.
     */
    private fun playCurrent() {
        // Callers that must switch channels, such as zaps, overlay picks and reconnects, clear the
        // flag before calling; repeat calls from the lifecycle methods are dropped while a
        // preparation is running.
        if (isPreparing) return
        isPreparing = true

        val channel = listChannels[position]
        // A channel whose link is null or blank falls back to the Xtream URL built from its id;
        // channels picked from the overlay always take this path because their link is "".
        val rawUrl = channel.link?.ifBlank { null } ?: buildM3u8FromXtream(channel.id)

        showLoadingSpinner()
        ensurePlayer()
        // If the player is missing, the spinner and the flag are reset before returning, so later
        // calls are not locked out.
        val exo = player ?: run { hideLoadingSpinner(); isPreparing = false; return }

        // Resolve the URL through the P2P engine when available
        currentUrl = p2pOrDirect(rawUrl)
        // A new channel starts the fallback ladder again and allows one more backup swap.
        hlsFallbackStage = 0
        backupSwapped = false

        val uri = currentUrl!!.toUri()
        val initialKind = SourceKind.AUTO
        lastSourceTried = initialKind
        try {
            // The previous source is stopped and cleared before the new one is set, so the old
            // stream stops downloading.
            exo.stop()
            exo.clearMediaItems()
            val mediaSource = buildMediaSourceOfKind(uri, initialKind, createHttpFactory())
            // Passing true resets the playback position, which suits a live stream that starts
            // over.
            exo.setMediaSource(mediaSource, true)
            exo.prepare()
            exo.playWhenReady = true
        } catch (e: Exception) {
            android.util.Log.e("ChannelPlayerLiveOnly", "Erro ao preparar mídia inicial: ${e.message}", e)
            isPreparing = false
        }

        // Listener / fallback engine
        val channelForError = channel
        // Removes the listener from the previous call so only one listener is attached; otherwise
        // each error would run the fallback ladder once for every old listener.
        clearListener(exo)
        exo.addListener(object : Player.Listener {

            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    // IDLE also shows the spinner, which covers the stop() that the error handler
                    // calls before it switches sources.
                    Player.STATE_BUFFERING, Player.STATE_IDLE -> showLoadingSpinner()
                    Player.STATE_READY -> {
                        // A successful start ends the backoff, so the next failure waits the base
                        // 2000 ms again.
                        reconnectAttempts = 0
                        updateP2PStatus(true)
                        hideLoadingSpinner()
                        isPreparing = false
                    }

                    Player.STATE_ENDED -> hideLoadingSpinner()
                }
            }

            // Tries each recovery step in turn and returns as soon as one has set up a new source;
            // a step that throws moves on to the next one. Each new error triggers a new pass, and
            // the stage fields decide where that pass starts.
            override fun onPlayerError(error: PlaybackException) {
                val cause = error.cause
                val causeMsg = (cause?.message ?: error.message ?: "erro desconhecido")
                android.util.Log.e("ChannelPlayerLiveOnly", "Playback error ($lastSourceTried): $causeMsg", error)
                updateP2PStatus(false)

                // Show the spinner while switching sources
                showLoadingSpinner()
                // The player field is null after releasePlayer, so an error that arrives after a
                // release does nothing more.
                val exoLocal = player ?: return
                exoLocal.stop()
                exoLocal.clearMediaItems()

                // 0) If a preloaded backup exists, perform a swap
                if (!backupSwapped && !preloadUrl.isNullOrEmpty() && preloadUrl != currentUrl) {
                    try {
                        val takeOverUrl = preloadUrl!!
                        // The flag and fields are cleared before the new source is set, so a
                        // failure of the backup itself moves on to the later steps instead of
                        // swapping again.
                        backupSwapped = true
                        preloadPlayer?.release()
                        preloadPlayer = null
                        preloadUrl = null
                        android.util.Log.e("ChannelPlayerLiveOnly", "Swap para fonte de backup")
                        currentUrl = takeOverUrl
                        lastSourceTried = SourceKind.AUTO
                        hlsFallbackStage = 0
                        val ms = buildMediaSourceOfKind(currentUrl!!.toUri(), SourceKind.AUTO, createHttpFactory())
                        exoLocal.setMediaSource(ms, true)
                        exoLocal.prepare()
                        exoLocal.playWhenReady = true
                        // Computes a new backup from the URL that is now current, ready for the
                        // next error.
                        schedulePreloadBackup(channelForError)
                        return
                    } catch (e: Exception) {
                        android.util.Log.e("ChannelPlayerLiveOnly", "Falha no swap de backup: ${e.message}", e)
                    }
                }

                // 1) Fallback #1: AUTO -> PROGRESSIVE (same URL)
                if (lastSourceTried == SourceKind.AUTO && hlsFallbackStage == 0) {
                    hlsFallbackStage = 1
                    try {
                        val progSame = buildMediaSourceOfKind(currentUrl!!.toUri(), SourceKind.PROGRESSIVE, createHttpFactory())
                        lastSourceTried = SourceKind.PROGRESSIVE
                        exoLocal.setMediaSource(progSame, true)
                        exoLocal.prepare()
                        exoLocal.playWhenReady = true
                        android.util.Log.e("ChannelPlayerLiveOnly", "Fallback #1: Auto->Progressive (mesma URL)")
                        schedulePreloadBackup(channelForError)
                        return
                    } catch (e: Exception) {
                        android.util.Log.e("ChannelPlayerLiveOnly", "Fallback #1 falhou: ${e.message}", e)
                    }
                }

                // 2) Fallback #2: .m3u8 -> .ts (PROGRESSIVE)
                if (lastSourceTried != SourceKind.DASH && hlsFallbackStage == 1) {
                    val tsCandidate = currentUrl?.let { tsVariant(it) }
                    if (!tsCandidate.isNullOrBlank()) {
                        hlsFallbackStage = 2
                        try {
                            // The variant goes through the P2P engine too, but only the player
                            // gets the resolved URL; currentUrl keeps the .m3u8 address.
                            val tsUrl = p2pOrDirect(tsCandidate)
                            val progTs = buildMediaSourceOfKind(tsUrl.toUri(), SourceKind.PROGRESSIVE, createHttpFactory())
                            lastSourceTried = SourceKind.PROGRESSIVE
                            exoLocal.setMediaSource(progTs, true)
                            exoLocal.prepare()
                            exoLocal.playWhenReady = true
                            android.util.Log.e("ChannelPlayerLiveOnly", "Fallback #2: Progressive (.ts variante)")
                            schedulePreloadBackup(channelForError)
                            return
                        } catch (e: Exception) {
                            android.util.Log.e("ChannelPlayerLiveOnly", "Fallback #2 falhou: ${e.message}", e)
                        }
                    } else hlsFallbackStage = 2
                }

                // 3) Fallback #3: rebuild the standard Xtream URL
                val xtream = buildM3u8FromXtream(channelForError.id)
                if (xtream.isNotBlank() && !xtream.equals(currentUrl, true)) {
                    try {
                        currentUrl = p2pOrDirect(xtream)
                        lastSourceTried = SourceKind.AUTO
                        hlsFallbackStage = 0
                        val hls = buildMediaSourceOfKind(currentUrl!!.toUri(), SourceKind.AUTO, createHttpFactory())
                        exoLocal.setMediaSource(hls, true)
                        exoLocal.prepare()
                        exoLocal.playWhenReady = true
                        android.util.Log.e("ChannelPlayerLiveOnly", "Fallback #3: Novo ciclo via Xtream URL padrão")
                        schedulePreloadBackup(channelForError)
                        return
                    } catch (e: Exception) {
                        android.util.Log.e("ChannelPlayerLiveOnly", "Fallback #3 falhou: ${e.message}", e)
                    }
                }

                // Friendly message: avoid showing technical errors like #EXTM3U / UnrecognizedInputFormatException
                val ignoreToast = causeMsg.contains("UnrecognizedInputFormatException") || causeMsg.contains("#EXTM3U") || causeMsg.contains("contentIsMalformed")
                if (!ignoreToast) {
                    Toast.makeText(this@ChannelPlayerLiveOnly, "Tentando reconectar...", Toast.LENGTH_SHORT).show()
                }
                // The reconnect calls playCurrent, which starts again from the channel's own link,
                // not from the last fallback URL.
                scheduleAutoReconnect(channelForError)
            }
        }.also { playerListener = it })

        // These steps also run when the first prepare threw, so the title, EPG, recents and backup
        // are updated for the chosen channel either way.
        setTitle(channel.name)
        hideSystemUi()
        loadAndShowEpgFor(channel)
        saveRecentChannel(channel)
        schedulePreloadBackup(channel)
    }

    /**
     * Each call builds a fresh factory and reads the header preferences again, so header changes
     * take effect on the next source built. Cross-protocol redirects allow http and https
     * redirects in both directions; connections time out after 10 s and reads after 30 s.
     */
    private fun createHttpFactory(): DefaultHttpDataSource.Factory {
        return DefaultHttpDataSource.Factory()
            .setUserAgent(Util.getUserAgent(this, "live-only-player"))
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(10_000)
            .setReadTimeoutMs(30_000)
            .setDefaultRequestProperties(getStreamHeaders())
    }

    // Headers shared by every media source kind
    private fun getStreamHeaders(): Map<String, String> {
        // These keys are read as plain strings, unlike the credentials, whose keys go through
        // Crypt.encrypt.
        val sp = getSharedPreferences("info", MODE_PRIVATE)
        val uaPref = sp.getString("ua", null)
        val ref = sp.getString("ref", null)
        val origin = sp.getString("origin", null)
        val cookie = sp.getString("cookie", null)
        val headers = mutableMapOf<String, String>()
        headers["User-Agent"] = uaPref ?: "Mozilla/5.0 (Android) ExoPlayer"
        headers["Accept"] = "application/x-mpegURL, application/vnd.apple.mpegurl, */*"
        headers["Connection"] = "keep-alive"
        // Asks the server for uncompressed responses, so byte ranges and segment lengths match
        // what was sent.
        headers["Accept-Encoding"] = "identity"
        if (!ref.isNullOrBlank()) headers["Referer"] = ref
        if (!origin.isNullOrBlank()) headers["Origin"] = origin
        if (!cookie.isNullOrBlank()) headers["Cookie"] = cookie
        return headers
    }

    /**
     * Wraps the URI in a MediaItem and hands it to the factory for the given kind. forceMime sets
     * an explicit MIME type and affects only HLS and DASH; PROGRESSIVE and AUTO always use a bare
     * URI item.
     */
    private fun buildMediaSourceOfKind(
        uri: android.net.Uri,
        kind: SourceKind,
        httpFactory: DefaultHttpDataSource.Factory,
        forceMime: Boolean = false
    ): MediaSource {
        val mediaItem = when (kind) {
            SourceKind.HLS -> if (forceMime) MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_M3U8).build()
            else MediaItem.fromUri(uri)

            SourceKind.DASH -> if (forceMime) MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_MPD).build()
            else MediaItem.fromUri(uri)

            else -> MediaItem.fromUri(uri)
        }

        return when (kind) {
            // Chunkless preparation lets HLS start from the playlist data alone, without first
            // loading media chunks to find the tracks.
            SourceKind.HLS -> HlsMediaSource.Factory(httpFactory)
                .setAllowChunklessPreparation(true)
                .createMediaSource(mediaItem)

            SourceKind.DASH -> DashMediaSource.Factory(httpFactory).createMediaSource(mediaItem)

            SourceKind.PROGRESSIVE -> ProgressiveMediaSource.Factory(httpFactory).createMediaSource(mediaItem)

            // AUTO lets DefaultMediaSourceFactory pick the format from the URI and any MIME type
            // in the item.
            SourceKind.AUTO -> DefaultMediaSourceFactory(httpFactory).createMediaSource(mediaItem)
        }
    }

    /**
     * Swaps only the path suffix and keeps scheme, host and query, so ".../42.m3u8?x=1" becomes
     * ".../42.ts?x=1". It returns null for paths that do not end in .m3u8 or for URLs that fail to
     * parse; the return inside runCatching leaves the whole function.
     */
    private fun tsVariant(url: String): String? {
        return runCatching {
            val u = android.net.Uri.parse(url)
            val path = u.path ?: return null
            if (!path.endsWith(".m3u8", ignoreCase = true)) return null
            val newPath = path.replace(Regex("\\.m3u8$", RegexOption.IGNORE_CASE), ".ts")
            u.buildUpon().path(newPath).build().toString()
        }.getOrNull()
    }

    private fun zapNext() {
        if (listChannels.isEmpty()) return
        // Wraps forward: with 5 channels, position 4 goes to 0.
        position = (position + 1) % listChannels.size
        isPreparing = false
        playCurrent()
    }

    private fun zapPrev() {
        if (listChannels.isEmpty()) return
        // Wraps backward: from position 0 it goes to the last index.
        position = if (position - 1 < 0) listChannels.size - 1 else position - 1
        isPreparing = false
        playCurrent()
    }

    // ============== Remote Control ==============

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the overlay is open, Back or Escape closes it. Left and right move focus between
        // the category and channel grids, and only take the key when the other grid has focus.
        if (isChannelListVisible) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                    hideChannelListOverlay(); return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> if (binding.gridViewChannelsPlayer.isFocused) { binding.gridViewCategoriesPlayer.requestFocus(); return true }
                KeyEvent.KEYCODE_DPAD_RIGHT -> if (binding.gridViewCategoriesPlayer.isFocused) { binding.gridViewChannelsPlayer.requestFocus(); return true }
            }
            return super.onKeyDown(keyCode, event)
        } else {
            when (keyCode) {
                // While the overlay is closed, Left opens it, Up goes to the previous channel,
                // Down or Right goes to the next, and Center or Enter shows the EPG panel.
                KeyEvent.KEYCODE_DPAD_LEFT -> { showChannelListOverlay(); return true }
                KeyEvent.KEYCODE_DPAD_UP -> { zapPrev(); return true }
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT -> { zapNext(); return true }
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> { showCurrentEpgOverlay(); return true }
            }
            return super.onKeyDown(keyCode, event)
        }
    }

    // ============== System UI / Lifecycle ==============

    private fun hideSystemUi() {
        // Uses the deprecated visibility flags for sticky full screen; the IMMERSIVE flag keeps
        // the bars hidden after the user interacts with the screen.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    /**
     * Playback lifetime follows the platform level: above API 23 it runs from onStart to onStop,
     * and at API 23 or below from onResume to onPause.
     */
    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) { ensurePlayer(); playCurrent(); startNetMeter() }
    }

    override fun onResume() {
        super.onResume()
        // Above API 23 this runs only if the player is null, for example after a release;
        // otherwise onStart has already started playback.
        if (Util.SDK_INT <= 23 || player == null) { ensurePlayer(); playCurrent(); startNetMeter() }
    }

    override fun onPause() {
        super.onPause()
        // Saves the current channel to recents; getOrNull guards against an out-of-range position.
        listChannels.getOrNull(position)?.let { saveRecentChannel(it) }
        if (Util.SDK_INT <= 23) releasePlayer()
    }

    override fun onStop() {
        super.onStop()
        listChannels.getOrNull(position)?.let { saveRecentChannel(it) }
        if (Util.SDK_INT > 23) releasePlayer()
        // Cancels any pending reconnect so a stopped activity does not call playCurrent and
        // rebuild the player in the background.
        reconnectHandler.removeCallbacksAndMessages(null)
        stopNetMeter()
        updateP2PStatus(false)
    }

    /**
     * Clears isPreparing even when no player existed, so the next playCurrent is not blocked by a
     * preparation that will never finish.
     */
    private fun releasePlayer() {
        player?.let {
            it.stop(); it.clearMediaItems(); it.release()
            player = null
            binding.playerView.player = null
        }
        isPreparing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        // Releases any preload player and clears all handlers so no runnable touches the binding
        // after the activity is destroyed.
        preloadPlayer?.release(); preloadPlayer = null
        reconnectHandler.removeCallbacksAndMessages(null)
        epgHandler.removeCallbacksAndMessages(null)
        stopNetMeter()
        updateP2PStatus(false)
    }

    // ============== Overlay Channels ==============

    private fun showChannelListOverlay() {
        // Hides the EPG panel and cancels its pending hide before showing the overlay, then puts
        // focus on the categories grid so the D-pad starts there.
        if (isChannelListVisible) return
        binding.constraintDetailsChannel.visibility = View.GONE
        epgHandler.removeCallbacksAndMessages(null)
        isChannelListVisible = true
        binding.channelListOverlay.visibility = View.VISIBLE
        binding.gridViewCategoriesPlayer.requestFocus()
    }

    private fun hideChannelListOverlay() {
        if (!isChannelListVisible) return
        isChannelListVisible = false
        binding.channelListOverlay.visibility = View.GONE
    }

    private fun setupChannelListOverlayData() {
        // When parsed data is missing, the error is only logged; allLiveCategories stays empty and
        // the overlay shows no categories.
        val dataFromMemory = App.parsedData
        if (dataFromMemory == null || dataFromMemory.liveCategories == null || dataFromMemory.liveStreams == null) {
            android.util.Log.e(
                "ChannelPlayerLiveOnly",
                "Dados da playlist não encontrados na memória para o menu."
            )
            return
        }
        allLiveStreams = dataFromMemory.liveStreams
        // The categories are normalized and deduplicated, "Recentes" is appended, the result is
        // turned into GridItems, and the items are sorted back into the array's order by their
        // link.
        val normalized = addRecentCategory(normalizeLiveCategories(dataFromMemory.liveCategories))
        val movies = Crypt.serializableVod(normalized)

        // Keep the categories in the order of the JSON array
        allLiveCategories = orderGridItemsByJsonOrder(movies, normalized)
        setupAdapterCategoriesForPlayer(allLiveCategories)
    }

    private fun setupAdapterCategoriesForPlayer(categories: ArrayList<GridItem>) {
        // Categories whose names match the adult patterns go through PinManager with a
        // CategorySelectionCallback; other categories are selected and listed at once.
        val customAdapter = AdapterItems(applicationContext, categories)

        binding.gridViewCategoriesPlayer.adapter = customAdapter
        binding.gridViewCategoriesPlayer.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, pos, _ ->
                val itemSelected = categories[pos]
                if (isAdultCategory(itemSelected.name)) {
                    PinManager.verifyPin(this@ChannelPlayerLiveOnly, CategorySelectionCallback(this@ChannelPlayerLiveOnly, pos, parent, itemSelected, categories))
                } else {
                    selectedCategoryPos = pos
                    (parent.adapter as? AdapterItems)?.setSelectedPosition(pos)
                    setupChannelsForCategoryInPlayer(itemSelected, categories)
                }
            }
    }

    internal fun setupChannelsForCategoryInPlayer(
        categorySelected: GridItem,
        categories: ArrayList<GridItem>
    ) {
        // The id is compared as an integer, so the sentinel -1000 sends the recents category to
        // the stored list instead of filtering streams.
        val categoryId = categorySelected.id.toString()
        if (categoryId.toIntOrNull() == RECENTS_CATEGORY_ID) {
            setupRecentChannelsForPlayer(categories)
            return
        }
        // Streams are matched by exact string equality between their category value and the
        // category id.
        val filteredStreams = filterLiveStreamsByCategory(allLiveStreams, categoryId)
        val channels = arrayListOf<GridItem>()
        filteredStreams?.forEach { element ->
            val obj = element.asJsonObject
            // A missing or non-numeric stream_id becomes id 0 in the GridItem.
            val sid = obj.get("stream_id")?.asString ?: "0"
            val name = obj.get("name")?.asString ?: ""
            var icon = obj.get("stream_icon")?.asString ?: ""

            // Fallback de ícone (capa) caso stream_icon venha vazio
            if (icon.isBlank()) {
                icon = firstNonBlank(
                    obj, "logo", "logo_url", "icon", "icon_url", "image", "img",
                    "thumbnail", "thumb", "poster", "cover", "cover_url"
                )
            }
            // Normalização leve do URL da capa
            icon = normalizeIconUrl(icon)

            // The link is left empty, so playCurrent builds the stream URL from the id through
            // buildM3u8FromXtream.
            channels.add(GridItem(sid.toIntOrNull() ?: 0, name, "", icon, 0))
        }
        setupAdapterChannelsForPlayer(channels)
    }

    // Overlay "Recentes"
    private fun setupRecentChannelsForPlayer(categories: ArrayList<GridItem>) {
        // Reads the stored recents with Gson. If that gives an empty list while the stored JSON is
        // longer than "[]", the more tolerant loader is tried. Adult names are then removed and
        // the list is capped at RECENTS_MAX.
        val sp = getSharedPreferences(RECENTS_PREF, Context.MODE_PRIVATE)
        val json = sp.getString(RECENTS_KEY, "[]") ?: "[]"
        val type = object : TypeToken<ArrayList<GridItem>>() {}.type
        val list = runCatching { Gson().fromJson<ArrayList<GridItem>>(json, type) }
            .getOrElse { arrayListOf() }
        val listFixed = if (list.isEmpty() && json.length > 2) loadRecentsFromPrefs() else list
        val clean = ArrayList(listFixed.filter { !isAdultName(it.name) }.take(RECENTS_MAX))
        setupAdapterChannelsForPlayer(clean)
    }

    private fun setupAdapterChannelsForPlayer(channels: ArrayList<GridItem>) {
        val customAdapterChannel =
            AdapterCanais(applicationContext, channels, R.layout.item_channels)
        binding.gridViewChannelsPlayer.adapter = customAdapterChannel
        // Picking a channel replaces listChannels with this grid's list, so zapping afterwards
        // moves through the same category.
        binding.gridViewChannelsPlayer.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, pos, _ ->
                listChannels = channels; position = pos
                hideChannelListOverlay(); isPreparing = false; playCurrent()
            }
    }

    /**
     * Accepts category_id, categoryId or category; objects with none of these give a blank value
     * and are never matched.
     */
    private fun filterLiveStreamsByCategory(all: JsonArray?, categoryId: String): JsonArray? {
        if (all == null) return null
        val out = JsonArray()
        for (el in all) {
            if (el.isJsonObject) {
                val obj = el.asJsonObject
                val cat = obj.get("category_id")?.asString ?: obj.get("categoryId")?.asString
                ?: obj.get("category")?.asString ?: ""
                if (cat.isNotBlank() && cat == categoryId) {
                    out.add(obj)
                }
            }
        }
        return out
    }

    /**
     * Builds one object with id, name, empty cover_link and link per category id. The first
     * occurrence of an id wins. An entry with no name is dropped, but its id is still recorded as
     * seen, so a later named duplicate is dropped too.
     */
    private fun normalizeLiveCategories(src: JsonArray): JsonArray {
        val out = JsonArray()
        val seenIds = mutableSetOf<String>() // Avoid duplicates if source has duplicate entries

        for (el in src) {
            if (el != null && el.isJsonObject) {
                val o = el.asJsonObject
                val categoryId = (o.get("category_id")?.asString ?: o.get("categoryId")?.asString)
                if (categoryId.isNullOrBlank() || !seenIds.add(categoryId)) {
                    continue // Skip if null or already seen
                }

                val name = o.get("category_name")?.asString ?: o.get("name")?.asString
                if (!name.isNullOrBlank()) {
                    val n = JsonObject().apply {
                        // A non-numeric category id becomes 0 here, but the link keeps the
                        // original string, and that link is what ordering and filtering use.
                        addProperty("id", categoryId.toIntOrNull() ?: 0)
                        addProperty("name", name)
                        addProperty("cover_link", "")
                        addProperty("link", categoryId)
                    }
                    out.add(n)
                }
            }
        }
        return out
    }

    /**
     * Copies the input and appends "Recentes" last, so the input array is left unchanged.
     */
    private fun addRecentCategory(src: JsonArray): JsonArray {
        val out = JsonArray()
        src.forEach { out.add(it) } // Copy existing categories

        // Add "Recentes" category at the end
        val recObj = JsonObject().apply {
            addProperty("id", RECENTS_CATEGORY_ID)
            addProperty("name", "Recentes")
            addProperty("cover_link", "")
            addProperty("link", RECENTS_CATEGORY_ID.toString())
        }
        out.add(recObj)
        return out
    }

    /**
     * Maps each link to the index where it first appears and sorts the items by that index. Items
     * whose link is missing or not found get Int.MAX_VALUE / 2 and go to the end; the stable sort
     * keeps their input order. Sorts in place and returns the same list.
     */
    private fun orderGridItemsByJsonOrder(
        items: ArrayList<GridItem>,
        reference: JsonArray
    ): ArrayList<GridItem> {
        // Preserve order exactly as in reference (JsonArray)
        val indexMap = HashMap<String?, Int>(reference.size() * 2)
        for (idx in 0 until reference.size()) {
            val el = reference[idx]
            if (el.isJsonObject) {
                val o = el.asJsonObject
                val link = when {
                    o.has("link") -> o.get("link").asString
                    o.has("category_id") -> o.get("category_id").asString
                    o.has("categoryId") -> o.get("categoryId").asString
                    else -> null
                }
                if (!link.isNullOrBlank() && !indexMap.containsKey(link)) {
                    indexMap[link] = idx
                }
            }
        }
        items.sortWith(Comparator { a, b ->
            val la = a.link
            val lb = b.link
            // Half of Int.MAX_VALUE is used for the "not found" rank so every unknown item ties
            // with the others.
            val ia = if (la.isNullOrBlank()) Int.MAX_VALUE / 2 else (indexMap[la] ?: (Int.MAX_VALUE / 2))
            val ib = if (lb.isNullOrBlank()) Int.MAX_VALUE / 2 else (indexMap[lb] ?: (Int.MAX_VALUE / 2))
            ia.compareTo(ib)
        })
        return items
    }

    /**
     * Returns the first key whose value is a non-blank string. runCatching skips values where
     * asString throws, such as arrays or objects; the return inside the lambda leaves the
     * function.
     */
    private fun firstNonBlank(o: JsonObject, vararg keys: String): String {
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

    private fun normalizeIconUrl(src: String): String {
        if (src.isBlank()) return ""
        var c = src.trim()
        if (c.equals("null", true)) return ""
        // protocol-relative -> https
        if (c.startsWith("//")) c = "https:$c"
        // replace spaces
        c = c.replace(" ", "%20")
        // remove common "www." prefix
        return runCatching {
            val u = android.net.Uri.parse(c)
            val host = u.host
            if (!host.isNullOrBlank() && host.startsWith("www.")) {
                val newHost = host.substring(4)
                val b = u.buildUpon().encodedAuthority(newHost + (if (u.port != -1) ":${u.port}" else ""))
                b.build().toString()
            } else {
                c
            }
        }.getOrElse { c }
    }

    // ============== Net Meter ==============

    private fun startNetMeter() {
        // Stopping first keeps at most one meter runnable posted; taking a baseline here keeps the
        // first sample from spanning the time the meter was stopped.
        stopNetMeter()
        lastRxBytes = TrafficStats.getTotalRxBytes()
        lastTxBytes = TrafficStats.getTotalTxBytes()
        lastTs = SystemClock.elapsedRealtime()

        netRunnable = object : Runnable {
            override fun run() {
                runCatching {
                    val nowRx = TrafficStats.getTotalRxBytes()
                    val nowTx = TrafficStats.getTotalTxBytes()
                    val nowTs = SystemClock.elapsedRealtime()

                    // TrafficStats.UNSUPPORTED is -1. Unsupported readings skip the display
                    // update, but the baseline is still replaced below.
                    if (nowRx != TrafficStats.UNSUPPORTED.toLong() && nowTx != TrafficStats.UNSUPPORTED.toLong() && lastRxBytes >= 0 && lastTxBytes >= 0) {
                        val dBytesDown = (nowRx - lastRxBytes).coerceAtLeast(0)
                        val dBytesUp = (nowTx - lastTxBytes).coerceAtLeast(0)

                        // Forcing the interval to at least 1 ms prevents a division by zero when
                        // two samples share a timestamp.
                        val dMsDown = (nowTs - lastTs).coerceAtLeast(1)
                        val dMsUp = (nowTs - lastTs).coerceAtLeast(1)

                        // Bytes per second as an integer: 1,500,000 bytes over 1000 ms gives
                        // 1,500,000, which formatSpeed shows as "1.43 MB/s".
                        val downBps = (dBytesDown * 1000) / dMsDown
                        val upBps = (dBytesUp * 1000) / dMsUp

                        binding.textviewReceive.text = formatSpeed(downBps)
                        binding.textviewSeedem.text = formatSpeed(upBps)
                    }

                    lastRxBytes = nowRx
                    lastTxBytes = nowTx
                    lastTs = nowTs
                }
                // The next tick is posted outside runCatching, so a failed sample does not stop
                // the meter.
                netHandler.postDelayed(this, 1000L)
            }
        }
        netHandler.post(netRunnable!!)
    }

    private fun stopNetMeter() {
        netRunnable?.let { netHandler.removeCallbacks(it) }
        netRunnable = null
    }

    /**
     * Below 1024 it shows whole bytes, below 1024 KB whole kilobytes truncated (2047 gives "1
     * KB/s"), and above that megabytes to two decimals.
     */
    private fun formatSpeed(bytesPerSec: Long): String {
        if (bytesPerSec < 1024) return "$bytesPerSec B/s"
        val kb = bytesPerSec / 1024.0
        if (kb < 1024.0) return "${kb.toInt()} KB/s"
        val mb = kb / 1024.0
        return String.format(java.util.Locale.US, "%.2f MB/s", mb)
    }

    // ============== EPG ==============

    private fun loadAndShowEpgFor(item: GridItem) {
        // Fetches the short EPG for the channel id asynchronously. The first listing is the
        // current programme and the second, if present, the next. Start and end are parsed as
        // "yyyy-MM-dd HH:mm:ss", then as epoch seconds. An empty result or any failure stores a
        // placeholder title and clears the rest.
        try {
            val sp = getSharedPreferences("info", MODE_PRIVATE)
            val user = Crypt.decrypt(sp.getString(Crypt.encrypt("email"), "") ?: "")
            val pass = Crypt.decrypt(sp.getString(Crypt.encrypt("senha"), "") ?: "")

            val url = UrlRuntime.shortEpg(user, pass, item.id.toString())

            RequestsService().executeRequestHTTP3(this, "GET", url)
                ?.setCallback(FutureCallback<EpgModel> { _, result ->
                    if (result?.epg_listings != null && result.epg_listings.isNotEmpty()) {
                        val current = result.epg_listings[0]
                        val nxt =
                            if (result.epg_listings.size > 1) result.epg_listings[1] else null

                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("pt", "BR"))
                        var startDate: Date? = null
                        var stopDate: Date? = null
                        try {
                            startDate = sdf.parse(current.start)
                            stopDate = sdf.parse(current.end)
                        } catch (_: Exception) {
                            // Fall back to epoch seconds
                            try {
                                // Epoch seconds are multiplied by 1000 for Date, so "3600" gives
                                // 3,600,000 ms; if this also fails, both dates stay null.
                                startDate = Date(current.start.toLong() * 1000)
                                stopDate = Date(current.end.toLong() * 1000)
                            } catch (_: Exception) {
                            }
                        }

                        currentProgramme = current
                        currentProgrammeStartDate = startDate
                        currentProgrammeStopDate = stopDate
                        nextProgramme = nxt
                        runOnUiThread { showEpgOverlay(item) }

                    } else {
                        // The placeholder goes through Crypt.encrypt because showEpgOverlay passes
                        // every stored title through Crypt.decrypt.
                        currentProgramme = ItemsEpg(title = Crypt.encrypt("EPG não disponível."))
                        nextProgramme = null
                        currentProgrammeStartDate = null
                        currentProgrammeStopDate = null
                        runOnUiThread { showEpgOverlay(item) }
                    }
                })
        } catch (e: Exception) {
            currentProgramme = ItemsEpg(title = Crypt.encrypt("EPG não disponível."))
            nextProgramme = null
            currentProgrammeStartDate = null
            currentProgrammeStopDate = null
            runOnUiThread { showEpgOverlay(item) }
        }
    }

    /**
     * Fills the info panel with the channel id, "name | programme", the description and "A seguir:
     * next". Empty parts are hidden. The panel is then shown and hidden again after
     * HIDE_EPG_DELAY_MS.
     */
    private fun showEpgOverlay(item: GridItem) {
        try {
            if (!item.coverLink.isNullOrEmpty()) {
                // Cover loading failures are swallowed so the text fields are still filled.
                Picasso.get()
                    .load(item.coverLink)
                    .resize(
                        resources.getInteger(R.integer.width_cape_films_movies),
                        resources.getInteger(R.integer.height_cape_films_movies_details)
                    )
                    .into(binding.imageviewCapeChannel)
            }
        } catch (_: Exception) {
        }

        binding.textviewIdchannel.text = item.id.toString()
        val channelBase = item.name ?: ""
        val epgTitle = currentProgramme?.title?.let { Crypt.decrypt(it) } ?: ""
        binding.textviewNameChannel.text =
            if (epgTitle.isNotBlank()) "$channelBase | $epgTitle" else channelBase
        binding.textviewNameChannel.visibility = View.VISIBLE

        val programDesc = currentProgramme?.description?.let { Crypt.decrypt(it) } ?: ""
        if (programDesc.isNotBlank()) {
            binding.textviewNameProgram.text = programDesc
            binding.textviewNameProgram.visibility = View.VISIBLE
        } else binding.textviewNameProgram.visibility = View.GONE

        val nextTitle = nextProgramme?.title?.let { Crypt.decrypt(it) } ?: ""
        if (nextTitle.isNotBlank()) {
            binding.textviewNameNextProgram.text = "A seguir: $nextTitle"
            binding.textviewNameNextProgram.visibility = View.VISIBLE
        } else binding.textviewNameNextProgram.visibility = View.GONE

        binding.constraintDetailsChannel.visibility = View.VISIBLE
        // Removes any earlier pending hide so each call restarts the full 4-second timer.
        epgHandler.removeCallbacksAndMessages(null)
        epgHandler.postDelayed({
            binding.constraintDetailsChannel.visibility = View.GONE
        }, HIDE_EPG_DELAY_MS)
    }

    private fun showCurrentEpgOverlay() {
        // Does nothing when position is out of range.
        val item = listChannels.getOrNull(position) ?: return
        showEpgOverlay(item)
    }

    // ============== Utils ==============

    private fun isAdultName(name: String?): Boolean {
        if (name.isNullOrBlank()) return false
        val n = name.lowercase(Locale.getDefault())
        val patterns = listOf("adult", "adultos", "xx", "xxx", "+18")
        return patterns.any { n.contains(it) }
    }

    /**
     * Uses the same patterns as isAdultName, applied to category names in the overlay.
     */
    private fun isAdultCategory(categoryName: String?): Boolean {
        if (categoryName.isNullOrBlank()) return false
        val c = categoryName.lowercase(Locale.getDefault())
        val patterns = listOf("adult", "adultos", "xx", "xxx", "+18")
        return patterns.any { c.contains(it) }
    }

    // Recentes — carregar direto das prefs
    private fun loadRecentsFromPrefs(): ArrayList<GridItem> {
        val sp = getSharedPreferences(RECENTS_PREF, Context.MODE_PRIVATE)
        val json = sp.getString(RECENTS_KEY, "[]") ?: "[]"
        val type = object : TypeToken<ArrayList<GridItem>>() {}.type
        runCatching { Gson().fromJson<ArrayList<GridItem>>(json, type) }.getOrNull()?.let { return it }
        return runCatching {
            val arr = JsonParser.parseString(json).asJsonArray
            val list = ArrayList<GridItem>(arr.size())
            for (el in arr) {
                if (el.isJsonObject) {
                    val o = el.asJsonObject
                    val id = runCatching { o.get("id")?.asInt ?: 0 }.getOrDefault(0)
                    val name = when {
                        o.has("name") -> o.get("name").asString
                        o.has("title") -> o.get("title").asString
                        else -> ""
                    }
                    val link = when {
                        o.has("link") -> o.get("link").asString
                        o.has("url") -> o.get("url").asString
                        else -> ""
                    }
                    val cover = when {
                        o.has("coverLink") -> o.get("coverLink").asString
                        o.has("cover_link") -> o.get("cover_link").asString
                        o.has("icon") -> o.get("icon").asString
                        else -> ""
                    }
                    val vt = runCatching { o.get("viewType")?.asInt ?: 0 }.getOrDefault(0)
                    list.add(GridItem(id, name, link, cover, vt))
                }
            }
            list
        }.getOrElse { arrayListOf() }
    }

    /**
     * Skips adult names. Removes any entry with the same id or the same non-blank link, puts the
     * channel first, trims to RECENTS_MAX and writes asynchronously with apply. Saving B in [A, B,
     * C] gives [B, A, C]. Overlay channels have an empty link, so they are matched by id alone.
     */
    private fun saveRecentChannel(item: GridItem) {
        try {
            if (isAdultName(item.name)) return
            val sp = getSharedPreferences(RECENTS_PREF, Context.MODE_PRIVATE)
            val gson = com.google.gson.Gson()
            val type =
                object : com.google.gson.reflect.TypeToken<java.util.ArrayList<com.callatec.p2p.GridItem>>() {}.type
            val json = sp.getString(RECENTS_KEY, "[]") ?: "[]"
            val list = runCatching {
                gson.fromJson<java.util.ArrayList<com.callatec.p2p.GridItem>>(
                    json,
                    type
                )
            }
                .getOrElse { arrayListOf() }

            // dedupe by id/link
            val it = list.iterator()
            while (it.hasNext()) {
                val g = it.next()
                if (g.id == item.id || (!g.link.isNullOrBlank() && g.link == item.link)) it.remove()
            }

            // insert on top
            list.add(0, GridItem(item.id, item.name, item.link, item.coverLink, item.viewType))

            // limit
            while (list.size > RECENTS_MAX) list.removeAt(list.lastIndex)

            sp.edit().putString(RECENTS_KEY, gson.toJson(list)).apply()
        } catch (e: Throwable) {
            android.util.Log.e("ChannelPlayerLiveOnly", "Falha ao salvar Recentes: ${e.message}", e)
        }
    }

    // ===== Preload / Swap / Reconnect =====
    private var preloadPlayer: ExoPlayer? = null

    /**
     * Resolved backup URL stored by schedulePreloadBackup and used by step 0 of the error handler.
     */
    private var preloadUrl: String? = null

    /**
     * Limits the backup swap to one per playCurrent call.
     */
    private var backupSwapped = false

    private fun isProbablyM3u8(urlStr: String): Boolean {
        return false
    }

    /**
     * Listener added by the latest playCurrent, kept so it can be removed before a new one is
     * attached.
     */
    private var playerListener: Player.Listener? = null

    /**
     * Removes only from the given player; after releasePlayer the old player is gone and a new
     * player starts with no listener.
     */
    private fun clearListener(exo: ExoPlayer) {
        playerListener?.let { exo.removeListener(it) }
    }

    /**
     * Prefers the .ts variant of the current URL, then the Xtream URL when it differs ignoring
     * case, and otherwise the current URL; in that last case step 0 skips the swap.
     */
    private fun computeBackupUrlForPreload(item: GridItem): String? {
        val cur = currentUrl ?: return null
        // 1) Prioridade: .m3u8 -> .ts (PROGRESSIVE)
        tsVariant(cur)?.let { ts -> return ts }
        // 2) Backup padrão via Xtream
        val xtream = buildM3u8FromXtream(item.id)
        if (xtream.isNotBlank() && !xtream.equals(cur, true)) return xtream
        // 3) fallback é a própria atual
        return cur
    }

    /**
     * Builds no player; it only resolves and stores the backup URL. Any exception leaves all
     * preload state cleared.
     */
    private fun schedulePreloadBackup(item: GridItem) {
        try {
            preloadPlayer?.release(); preloadPlayer = null; preloadUrl = null
            val backup = computeBackupUrlForPreload(item) ?: return
            preloadUrl = p2pOrDirect(backup)
        } catch (e: Exception) {
            preloadPlayer?.release(); preloadPlayer = null; preloadUrl = null
        }
    }

    /**
     * Each call raises the attempt count and doubles the delay up to 15000 ms; the shift is capped
     * at 10 so it cannot overflow. Pending callbacks are removed first so only one reconnect is
     * queued. If playCurrent throws, another reconnect is scheduled with a longer delay.
     */
    private fun scheduleAutoReconnect(item: GridItem) {
        reconnectAttempts++
        val delay = minOf(
            RECONNECT_BASE_DELAY_MS * (1L shl (reconnectAttempts - 1).coerceAtMost(10)),
            RECONNECT_MAX_DELAY_MS
        )
        reconnectHandler.removeCallbacksAndMessages(null)
        reconnectHandler.postDelayed({
            try {
                isPreparing = false
                playCurrent()
            } catch (e: Exception) {
                scheduleAutoReconnect(item)
            }
        }, delay)
    }

    // ------- P2P status UI -------
    private fun updateP2PStatus(connected: Boolean) {
        // runCatching keeps a label update from throwing, for example when the binding is not
        // ready.
        runCatching {
            val tv = binding.textviewStatusP2p
            if (connected) {
                tv.text = "P2P Conectado"
                tv.setTextColor(android.graphics.Color.parseColor("#00FF1C"))
            } else {
                tv.text = "P2P Desconectado"
                tv.setTextColor(android.graphics.Color.RED)
            }
        }
    }

    // ================= Loading spinner =================
    private fun setupLoadingSpinner() {
        // Builds the spinner once. It looks up drawables loading_0 to loading_18 by name, skips
        // any that are missing, shows each frame for 50 ms, and centers a 72 dp view on the player
        // view. The return inside runCatching leaves the function when the spinner already exists.
        runCatching {
            if (loadingImage != null) return
            val sizeDp = 72
            val lp = FrameLayout.LayoutParams(dpToPx(sizeDp), dpToPx(sizeDp), Gravity.CENTER)

            loadingAnim = AnimationDrawable().apply {
                isOneShot = false
                for (i in 0..18) {
                    val resId = resources.getIdentifier("loading_$i", "drawable", packageName)
                    if (resId != 0) ContextCompat.getDrawable(this@ChannelPlayerLiveOnly, resId)
                        ?.let {
                            addFrame(
                                it,
                                50
                            )
                        }
                }
            }

            loadingImage = ImageView(this).apply {
                layoutParams = lp
                isClickable = false
                isFocusable = false
                visibility = View.GONE
                setImageDrawable(loadingAnim)
            }
            binding.playerView.addView(loadingImage)
        }.onFailure { t ->
            android.util.Log.e("ChannelPlayerLiveOnly", "setupLoadingSpinner error", t)
        }
    }

    private fun showLoadingSpinner() {
        runCatching {
            // Builds the spinner on demand, in case it is shown before ensurePlayer has set it up.
            if (loadingImage == null) setupLoadingSpinner()
            loadingImage?.visibility = View.VISIBLE
            val anim = (loadingImage?.drawable as? AnimationDrawable)
            if (anim != null && !anim.isRunning) anim.start()
        }
    }

    private fun hideLoadingSpinner() {
        // Stops the animation before hiding the view so it does not keep running while invisible.
        runCatching {
            (loadingImage?.drawable as? AnimationDrawable)?.let {
                if (it.isRunning) it.stop()
            }
            loadingImage?.visibility = View.GONE
        }
    }

    /**
     * Rounds to the nearest pixel: 72 dp at density 2.0 gives 144.5, which truncates to 144.
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }
}
