/*
 * Full-screen player for series episodes, built on an ExoPlayer shown in the binding's container,
 * with a frame-animated loading spinner layered above it. onCreate reads the launch intent. It
 * then either starts a chosen entry of the episode list through playEpisodeAt or plays a single
 * URL. Player state drives the spinner, a one-time resume seek on the first READY, and
 * auto-advance to the next list entry on ENDED. Progress for each episode id is kept in the
 * recently_watched preferences as a small JSON object. It is written every 5 s, committed on
 * pause, stop, back, leave and destroy, and read back before each episode starts.
 */
package com.callatec.p2p.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.OptIn
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import com.callatec.p2p.GridItem
import com.callatec.p2p.databinding.ActivityExoPlayerBinding
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The activity owns a single player instance: it is created in onCreate, paused in onStop and
 * released in onDestroy, and the methods that use it go through the nullable player field.
 */
class SeriesPlay : AppCompatActivity() {

    private lateinit var binding: ActivityExoPlayerBinding
    private lateinit var playerView: PlayerView
    private var player: ExoPlayer? = null

    // --- UI Spinner ---
    private lateinit var loadingView: ImageView
    /**
     * Holds the pending delayed hide so that a later showSpinner call can cancel it before it
     * fires.
     */
    private var hideSpinnerRunnable: Runnable? = null
    private val uiHandler by lazy { Handler(mainLooper) }
    /**
     * Length of the fade for a non-immediate hide; that hide also starts 80 ms after the request,
     * so the spinner is fully gone about 230 ms after READY.
     */
    private val SPINNER_FADE_OUT_MS = 150L
    /**
     * Set after the first full styling pass, so the focus borders and the padding they add are
     * applied only once.
     */
    private var controllerStyledOnce = false
    /**
     * Time per frame; with all 19 frames present, one loop lasts 19 × 55 = 1045 ms.
     */
    private val FRAME_DURATION_MS = 55
    private var frameAnimation: AnimationDrawable? = null

    // ====== Progresso/resume ======
    private val progressSpName = "recently_watched"
    /**
     * Last known position and duration in ms, shared by maybeResumeEpisode (loads them),
     * applyResumeIfAvailable (seeks with them) and saveProgress (refreshes and stores them); both
     * are zeroed on each episode switch.
     */
    private var lastPosMs: Long = 0L
    private var lastDurMs: Long = 0L
    /**
     * Limits the resume seek to the first STATE_READY after a source is set, so later READY
     * transitions, such as after a user seek, do not jump back.
     */
    private var didApplyResume = false
    /**
     * Drives the 5 s autosave chain; it is created while the activity is built, so it posts to the
     * main thread.
     */
    private var periodicHandler: Handler = Handler()
    private var periodicRunnable: Runnable? = null

    // ====== Episódios ======
    private var currentEpisode: GridItem? = null
    /**
     * Episode list passed as JSON in the intent; it stays empty when the extra is missing or
     * cannot be parsed.
     */
    private var listEpisodes: ArrayList<GridItem> = arrayListOf()
    /**
     * A value of -1 means no list entry is selected, which sends onCreate down the single-URL
     * path.
     */
    private var position: Int = -1 // índice do episódio atual

    companion object { private const val TAG = "SeriesPlay" }

    @OptIn(UnstableApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // === entrada ===
        val inUrl = intent.getStringExtra("url")
        // The safe cast turns a missing or differently typed extra into null.
        currentEpisode = intent.getSerializableExtra("GridItem") as? GridItem
        // Any failure aborts the rest of this block, leaving the list empty and position at -1, so
        // startup falls back to the URL path.
        runCatching {
            intent.getStringExtra("ListEpisodes")?.let { json ->
                listEpisodes = Gson().fromJson(json, object : TypeToken<ArrayList<GridItem>>() {}.type) ?: arrayListOf()
            }
            val posExtra = intent.getIntExtra("position", -1)
            if (posExtra >= 0) {
                // Clamps into the list bounds: with 5 episodes an extra of 9 becomes 4; with an
                // empty list the range is 0..0, and the later isNotEmpty check still rejects it.
                position = posExtra.coerceIn(0, (listEpisodes.size - 1).coerceAtLeast(0))
            } else if (position == -1 && currentEpisode != null && listEpisodes.isNotEmpty()) {
                // tenta localizar pelo id
                val idx = listEpisodes.indexOfFirst { it.id == currentEpisode!!.id }
                // Without an explicit index, the entry with a matching id becomes the start; no
                // match leaves position at -1.
                if (idx >= 0) position = idx
            }
        }

        // Playback needs either a direct URL or an episode to build one from; this check also
        // ensures currentEpisode is non-null further down whenever inUrl is blank.
        if (inUrl.isNullOrBlank() && currentEpisode == null) {
            Toast.makeText(this, "URL inválida para episódio.", Toast.LENGTH_LONG).show()
            finish(); return
        }

        // === PlayerView ===
        playerView = PlayerView(this).apply {
            useController = true
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            keepScreenOn = true
        }

        // The container is cleared first, so the player view and the spinner added next are its
        // only children, with the spinner on top.
        binding.playerContainerClappr.removeAllViews()
        binding.playerContainerClappr.addView(playerView)

        // The hooks are attached now, but the styling itself waits for the controller's views
        // through post and the visibility listener.
        setupControllerStyling()

        loadingView = ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            alpha = 1f
            isClickable = false
            isFocusable = false
        }
        binding.playerContainerClappr.addView(loadingView)
        loadingView.bringToFront()
        prepareDotsAnimation()
        // The spinner shows from the first frame, before the player reports any state.
        showSpinner(true, immediate = true)

        // === Se veio lista de episódios e um índice válido, já inicia pelo episódio escolhido ===
        if (listEpisodes.isNotEmpty() &&
            position >= 0 && position < listEpisodes.size) {
            // The player starts without a source; playEpisodeAt supplies one and also runs the
            // fullscreen, resume-load and autosave steps, hence the early return.
            initPlayer(null) // cria player sem url
            playEpisodeAt(position)
            return
        }

        // === Sem lista válida: inicializa com a URL recebida ===
        initPlayer(inUrl?.takeIf { it.isNotBlank() } ?: buildVodUrlFromEpisode(currentEpisode!!))
        hideSystemUi()

        // Loads the stored position before the first READY, which is when the listener performs
        // the seek.
        maybeResumeEpisode()
        startPeriodicSaves()
    }

    private fun initPlayer(url: String?) {
        // Hides the layout's placeholders; each is wrapped so a failure here does not stop player
        // creation.
        runCatching { binding.progressBar.isVisible = false }
        runCatching { binding.carregandoPlayer.isVisible = false }

        player = ExoPlayer.Builder(this).build().also { exo ->
            playerView.player = exo

            // Se tiver url inicial, prepara de cara
            if (url != null) {
                // With a null url nothing is prepared here, and the player stays IDLE until
                // playEpisodeAt sets a source.
                exo.setMediaSource(buildMediaSource(url.toUri()))
                exo.prepare()
                exo.playWhenReady = true
            }

            // ---- Spinner: reage ao estado de buffering ----
            showSpinner(show = true, immediate = false)

            exo.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    // Resume quando pronto (1ª vez)
                    if (!didApplyResume && state == Player.STATE_READY) {
                        // Runs before the when below, so the resume seek is issued in the same
                        // callback that starts hiding the spinner.
                        applyResumeIfAvailable()
                        didApplyResume = true
                    }

                    when (state) {
                        // IDLE also shows the spinner, which covers the player before any source
                        // is prepared.
                        Player.STATE_BUFFERING,
                        Player.STATE_IDLE -> showSpinner(show = true, immediate = false)

                        Player.STATE_READY -> showSpinner(show = false, immediate = false)

                        // ENDED hides the spinner at once; onEpisodeEnded then either switches
                        // source, which shows it again, or shows the end-of-list toast.
                        Player.STATE_ENDED -> {
                            showSpinner(show = false, immediate = true)
                            // Salva o progresso e avança para o próximo episódio
                            onEpisodeEnded()
                        }
                    }
                }

                // isPlaying also turns false while buffering and on onStop's pause, so each of
                // these commits progress synchronously.
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    // Quando pausa, grava progresso
                    if (!isPlaying) saveProgress(commitNow = true)
                }
            })
        }
    }

    /**
     * Picks the source type from the URI path suffix, ignoring case, so a query string has no
     * effect: /ep/12.m3u8 gives HLS, /ep/12.MPD gives DASH, and /ep/12.mp4 or a null path gives
     * progressive. All three share one HTTP data source whose user agent comes from
     * Util.getUserAgent.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        val item = MediaItem.fromUri(uri)
        val httpFactory = DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(this, "series-player"))
        val dataSourceFactory: DataSource.Factory = httpFactory

        return when {
            uri.path?.endsWith(".m3u8", ignoreCase = true) == true ->
                HlsMediaSource.Factory(dataSourceFactory).createMediaSource(item)
            uri.path?.endsWith(".mpd", ignoreCase = true) == true ->
                DashMediaSource.Factory(dataSourceFactory).createMediaSource(item)
            else -> {
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(item)
            }
        }
    }

    /**
     * Uses the deprecated decorView flags: IMMERSIVE keeps the bars hidden until the user swipes
     * from an edge, and the LAYOUT_* flags let content lay out where the bars were; this runs
     * again on each episode switch.
     */
    private fun hideSystemUi() {
        @Suppress("DEPRECATION")
        run {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE
        }
        binding.playerContainerClappr.apply {
           // Edits the container's existing layout params in place so it fills its parent.
           layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    // ====================================================================================
    // RESUME + SAVE
    // ====================================================================================

    private fun maybeResumeEpisode() {
        // Only episodes with a non-zero id have stored progress, kept under the key last_<id>.
        val ep = currentEpisode ?: return
        val id = ep.id.takeIf { it != 0 } ?: return

        val prefs = getSharedPreferences(progressSpName, MODE_PRIVATE)
        val raw = prefs.getString("last_${id}", null) ?: return

        // Gson reads JSON numbers in an untyped Map as Double, hence the Number branch; the String
        // branch accepts quoted values, and anything else counts as 0.
        val data = runCatching { Gson().fromJson(raw, Map::class.java) as Map<*, *> }.getOrNull() ?: return
        val pos = (data["position"] as? Number)?.toLong()
            ?: (data["position"] as? String)?.toLongOrNull() ?: 0L
        val dur = (data["duration"] as? Number)?.toLong()
            ?: (data["duration"] as? String)?.toLongOrNull() ?: 0L

        // The fields keep their reset values when nothing useful is stored. A stored position
        // without a duration gets duration 1, which makes applyResumeIfAvailable fall back to 0.
        if (pos > 0 || dur > 0) {
            lastPosMs = pos.takeIf { it > 0 } ?: 0L
            lastDurMs = dur.takeIf { it > 0 } ?: 1L
        }
    }

    private fun applyResumeIfAvailable() {
        val p = player ?: return
        if (lastPosMs > 0 && lastDurMs > 0) {
            // Positions within the last 10 s restart from 0: with duration 1,200,000, a stored
            // 600,000 seeks to 600,000, while 1,195,000 seeks to 0.
            val safePos = lastPosMs.takeIf { it < lastDurMs - 10_000 } ?: 0L
            p.seekTo(safePos)
            Log.d(TAG, "Retomando episódio em ${safePos}ms")
        }
    }

    /**
     * Any earlier chain is stopped first, so repeated calls from onCreate, onStart and each
     * episode switch never run two chains at once.
     */
    private fun startPeriodicSaves() {
        stopPeriodicSaves()
        periodicRunnable = object : Runnable {
            override fun run() {
                // Periodic saves use apply rather than commit, and the runnable reposts itself
                // every 5000 ms until it is removed.
                saveProgress(commitNow = false)
                periodicHandler.postDelayed(this, 5000)
            }
        }
        periodicHandler.postDelayed(periodicRunnable!!, 5000)
    }

    private fun stopPeriodicSaves() {
        periodicRunnable?.let { periodicHandler.removeCallbacks(it) }
        periodicRunnable = null
    }

    /**
     * commitNow chooses a synchronous commit over an async apply.
     */
    private fun saveProgress(commitNow: Boolean) {
        val ep = currentEpisode ?: return
        val id = ep.id.takeIf { it != 0 } ?: return
        val p = player ?: return

        val posNow = p.currentPosition
        // Duration is not positive while unknown, so the fields refresh only once the player has a
        // real duration; until then, the values loaded by maybeResumeEpisode are written back
        // unchanged.
        val durNow = p.duration
        if (durNow > 0) {
            lastPosMs = posNow
            lastDurMs = durNow
        }
        // A zero position or duration is never written, so an existing entry is not replaced by an
        // empty one.
        if (lastPosMs <= 0 || lastDurMs <= 0) return

        val prefs = getSharedPreferences(progressSpName, MODE_PRIVATE)
        // Stored as a JSON string in the format maybeResumeEpisode reads back.
        val json = """{"position":${lastPosMs},"duration":${lastDurMs}}"""
        prefs.edit(commit = commitNow) {
            putString("last_${id}", json)
        }
    }

    // ====================================================================================
    // TROCA DE EPISÓDIOS
    // ====================================================================================

    private fun buildVodUrlFromEpisode(ep: GridItem): String {
        // Credentials come from the info preferences, looked up under Crypt-encrypted key names
        // and then decrypted; a missing value is decrypted from an empty string.
        val prefs = getSharedPreferences("info", Context.MODE_PRIVATE)
        val user = Crypt.decrypt(prefs.getString(Crypt.encrypt("email"), "") ?: "")
        val pass = Crypt.decrypt(prefs.getString(Crypt.encrypt("senha"), "") ?: "")
        // ep.link is used as the file extension, with mp4 as the default when it is null or blank.
        val ext = ep.link?.takeIf { it.isNotBlank() } ?: "mp4"
        return UrlRuntime.seriesEpisodeUrl(user, pass, ep.id.toString(), ext)
    }

    @OptIn(UnstableApi::class)
    private fun playEpisodeAt(newPos: Int) {
        // Out-of-range indices are ignored, so callers may pass any index.
        if (listEpisodes.isEmpty() || newPos !in listEpisodes.indices) return

        // 1) Salva progresso do episódio anterior (se existir)
        saveProgress(commitNow = true)

        // 2) Atualiza índice e current
        position = newPos
        // Must follow the save above, which still stores under the previous episode's id and
        // player position.
        currentEpisode = listEpisodes[position]

        // 3) Reseta estados internos
        didApplyResume = false
        // Cleared so the previous episode's values neither seek the new one nor get saved under
        // its id before maybeResumeEpisode reloads.
        lastPosMs = 0L
        lastDurMs = 0L

        // 4) Monta URL do episódio selecionado
        val url = buildVodUrlFromEpisode(listEpisodes[newPos])
        val uri = url.toUri()

        // 5) Troca source no player ativo
        val p = player ?: return
        showSpinner(show = true, immediate = false)
        // Troca a media source começando do início
        p.setMediaSource(buildMediaSource(uri), 0L)
        // Start position 0 comes with the source; any resume seek happens later, on the first
        // READY, after maybeResumeEpisode below has loaded the stored values.
        p.prepare()
        p.playWhenReady = true

        // 6) Re-aplica tela cheia/resume/autosave
        hideSystemUi()
        maybeResumeEpisode()
        startPeriodicSaves()
    }

    private fun onEpisodeEnded() {
        // Salva o progresso final do episódio
        saveProgress(commitNow = true)

        // Se houver próximo episódio, toca automaticamente
        if (listEpisodes.isNotEmpty() && position in listEpisodes.indices) {
            // Auto-advance needs a valid current index, so a single-URL session (position -1) just
            // stops at the end.
            val next = position + 1
            if (next in listEpisodes.indices) {
                playEpisodeAt(next)
            } else {
                // Fim da temporada/lista: avisa o usuário
                Toast.makeText(this, "Fim da lista de episódios.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // ====================================================================================
    // LIFECYCLE
    // ====================================================================================
    override fun onStart() {
        // On the first start after onCreate a chain already exists, and startPeriodicSaves
        // replaces it rather than adding a second one.
        super.onStart()
        // Periodic saves stopped in onStop start again when the player is visible.
        if (player != null) startPeriodicSaves()
    }

    override fun onPause() {
        super.onPause()
        // também salva ao ir pra background
        saveProgress(commitNow = true)
    }

    override fun onStop() {
        super.onStop()
        // Saves before pausing and before the chain stops, while the player still holds the live
        // position.
        saveProgress(commitNow = true)
        stopPeriodicSaves()
        // If playback was running, this triggers onIsPlayingChanged(false), which commits progress
        // once more.
        player?.playWhenReady = false
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // salva último estado antes de tudo
        saveProgress(commitNow = true)

        // animações / spinner
        if (this::loadingView.isInitialized) {
            // Guarded because onCreate can finish before the spinner view is created.
            stopDotsAnimation()
            loadingView.setImageDrawable(null)
        }

        // player
        if (this::playerView.isInitialized) playerView.player = null
        player?.release()
        player = null

        // timers
        hideSpinnerRunnable?.let { uiHandler.removeCallbacks(it) }
        // Removes a pending delayed hide so it does not run after destroy.
        hideSpinnerRunnable = null
        stopPeriodicSaves()
    }

    /**
     * Progress is committed before the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        // Salva imediatamente ao sair por back
        saveProgress(commitNow = true)
        super.onBackPressed()
    }

    /**
     * Called when the user leaves through Home or recents, ahead of onPause, which saves again.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Salva ao entrar em background/recents
        saveProgress(commitNow = true)
    }

    // ====================================================================================
    // SPINNER "MD3"
    // ====================================================================================
    private fun prepareDotsAnimation() {
        // Frames are looked up by the names loading_0 through loading_18; missing names are
        // skipped with a warning, so the loop can have fewer than 19 frames or none.
        val drawable = AnimationDrawable().apply {
            isOneShot = false
            (0..18).forEach { i ->
                val name = "loading_$i"
                val id = resources.getIdentifier(name, "drawable", packageName)
                if (id != 0) {
                    ContextCompat.getDrawable(this@SeriesPlay, id)?.let { addFrame(it, FRAME_DURATION_MS) }
                } else {
                    Log.w(TAG, "Frame não encontrado: $name")
                }
            }
        }
        frameAnimation = drawable
        loadingView.setImageDrawable(drawable)
    }

    /**
     * Does nothing when the animation is already running, so repeated show calls during buffering
     * do not restart the loop.
     */
    private fun startDotsAnimation() {
        val anim = frameAnimation ?: (loadingView.drawable as? AnimationDrawable)
        anim?.let { a ->
            if (!a.isRunning) {
                loadingView.post { a.start() }
            }
        }
    }

    private fun stopDotsAnimation() {
        val anim = frameAnimation ?: (loadingView.drawable as? AnimationDrawable)
        anim?.let { a -> if (a.isRunning) a.stop() }
    }

    /**
     * Each call first cancels a pending delayed hide, so a show that arrives within 80 ms of a
     * hide keeps the spinner up. A non-immediate hide waits 80 ms and then fades over 150 ms,
     * while an immediate one hides at once.
     */
    private fun showSpinner(show: Boolean, immediate: Boolean) {
        hideSpinnerRunnable?.let { uiHandler.removeCallbacks(it) }
        hideSpinnerRunnable = null
        if (!this::loadingView.isInitialized) return

        if (show) {
            if (loadingView.visibility != View.VISIBLE) {
                loadingView.alpha = 1f
                loadingView.visibility = View.VISIBLE
            }
            startDotsAnimation()
        } else {
            val d = Runnable {
                // Checked again when the runnable runs, since the spinner may already be gone.
                if (loadingView.visibility == View.VISIBLE) {
                    if (immediate) {
                        loadingView.visibility = View.GONE
                        stopDotsAnimation()
                    } else {
                        loadingView.animate()
                            .alpha(0f)
                            .setDuration(SPINNER_FADE_OUT_MS)
                            .withEndAction {
                                loadingView.visibility = View.GONE
                                // Alpha returns to 1 once hidden, so the next show appears at full
                                // opacity.
                                loadingView.alpha = 1f
                                stopDotsAnimation()
                            }
                            .start()
                    }
                }
            }
            if (immediate) d.run() else {
                hideSpinnerRunnable = d
                uiHandler.postDelayed(d, 80)
            }
        }
    }

    // =========================
    // ESTILO DO CONTROLLER
    // =========================
    private fun setupControllerStyling() {
        // The first attempt is posted to the view, and the listener applies the styling again each
        // time the controller becomes visible.
        playerView.post { styleControllerIfNeeded() }
        playerView.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
            if (visibility == View.VISIBLE) styleControllerIfNeeded()
        })
    }

    private fun styleControllerIfNeeded() {
        // The time bar tint is reapplied every time; only the focus-border pass is limited to
        // once, because each pass adds dp(6) of padding to every focusable view.
        if (controllerStyledOnce) {
            tintTimeBarRed()
            return
        }

        tintTimeBarRed()
        // Walks the whole controller tree; the ?.let skips this when the layout has no
        // exo_controller view.
        playerView.findViewById<ViewGroup>(androidx.media3.ui.R.id.exo_controller)?.let { ctrl ->
            applyFocusBorderRecursively(ctrl)
        }
        controllerStyledOnce = true
    }

    private fun tintTimeBarRed() {
        val timeBar = playerView.findViewById<DefaultTimeBar>(androidx.media3.ui.R.id.exo_progress) ?: return
        // Played and scrubber colors are opaque red, buffered and ad markers are translucent red,
        // and unplayed is translucent white.
        val red = Color.parseColor("#FF0000")
        val redBuff = Color.parseColor("#66FF0000")
        val unplayed = Color.parseColor("#33FFFFFF")
        timeBar.setPlayedColor(red)
        timeBar.setScrubberColor(red)
        timeBar.setBufferedColor(redBuff)
        timeBar.setUnplayedColor(unplayed)
        timeBar.setAdMarkerColor(redBuff)
        timeBar.setPlayedAdMarkerColor(red)
    }

    private fun applyFocusBorderRecursively(v: View) {
        // Any view focusable by key or by touch gets the red selector plus 6 dp of extra padding
        // on each side, added to its existing padding.
        if (v.isFocusable || v.isFocusableInTouchMode) {
            val drawable = buildRedFocusSelector(v.background)
            v.background = drawable
            val pad = dp(6)
            v.setPadding(v.paddingLeft + pad, v.paddingTop + pad, v.paddingRight + pad, v.paddingBottom + pad)
        }
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) applyFocusBorderRecursively(v.getChildAt(i))
        }
    }

    /**
     * StateListDrawable uses the first matching entry, so focused and selected come before the
     * empty catch-all; every other state keeps the existing background, or a transparent rectangle
     * when there is none.
     */
    private fun buildRedFocusSelector(existing: Drawable?): StateListDrawable {
        val focused = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Rounded 22 dp corners with a 3 dp red stroke and a transparent fill.
            cornerRadius = dp(22).toFloat()
            setStroke(dp(3), Color.parseColor("#FF0000"))
            setColor(Color.TRANSPARENT)
        }
        val normal: Drawable = existing ?: GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.TRANSPARENT)
        }
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_focused), focused)
            addState(intArrayOf(android.R.attr.state_selected), focused)
            addState(intArrayOf(), normal)
        }
    }

    /**
     * Converts dp to px with truncation: at density 2.75, dp(6) is 16.5, which becomes 16.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}
