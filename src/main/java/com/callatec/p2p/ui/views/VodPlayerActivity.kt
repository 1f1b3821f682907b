package com.callatec.p2p.ui.views

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.toColorInt
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.callatec.p2p.GridItem
import com.callatec.p2p.databinding.ActivityExoPlayerBinding
import com.google.gson.Gson
import kotlin.text.Charsets

/**
 * Plays one VOD address from the "url" extra in a full-screen ExoPlayer, overlays a frame-animated
 * loading image while buffering, and stores the playback position per GridItem id so a later
 * launch can seek back to it.
 */
class VodPlayerActivity : AppCompatActivity() {

   
    companion object {
        private const val TAG = "VodPlayerActivity"
    }

    private lateinit var binding: ActivityExoPlayerBinding
    private lateinit var playerView: PlayerView
    /**
     * Null before initPlayer and after onDestroy; the worker thread in initPlayer compares against
     * it to tell whether the player it built is still the live one.
     */
    private var player: ExoPlayer? = null
    /**
     * Created in onCreate only after the URL check passes, so showSpinner and onDestroy test
     * isInitialized before touching it when the activity finished early.
     */
    private lateinit var loadingView: android.widget.ImageView


    
    /**
     * A null item or an id of 0 turns off both restoring and saving progress.
     */
    private var currentVod: GridItem? = null
    /**
     * Makes the resume seek happen only on the first STATE_READY, so later READY transitions after
     * seeks or rebuffering never jump back.
     */
    private var didApplyResume = false
    /**
     * SharedPreferences file holding one entry per item under "last_" + id, valued as JSON with
     * position and duration in milliseconds.
     */
    private val progressSpName = "recently_watched"
    private var periodicRunnable: Runnable? = null
    /**
     * The no-argument Handler binds to the looper of the thread building the activity, which is
     * the main thread.
     */
    private val periodicHandler = Handler()
    /**
     * Shared by maybeResumeVod (restored values) and saveProgress (sampled values); saveProgress
     * writes these fields, so a restored position is re-saved even before the player reports a
     * duration.
     */
    private var lastPosMs = 0L
    private var lastDurMs = 0L

    private var frameAnimation: android.graphics.drawable.AnimationDrawable? = null
    /**
     * With the 19 frames loaded by prepareDotsAnimation, one loop lasts 19 × 55 = 1045 ms.
     */
    private val frameDurationMs = 55 // ajuste de velocidade se quiser
    /**
     * Pending delayed hide; every showSpinner call cancels it first.
     */
    private var hideSpinnerRunnable: Runnable? = null
    private val uiHandler by lazy { android.os.Handler(mainLooper) }
    private val fadeOutDurationMs = 150L



    /**
     * maybeResumeVod runs after initPlayer yet still before the first READY, because prepare is
     * only called from a runOnUiThread block that is queued behind this method, so lastPosMs is
     * loaded when the listener needs it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // oculta a action bar e mantém a tela ligada
        try { supportActionBar?.hide() } catch (_: Throwable) {}
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Remove paddings/insets do root e do container (força tela cheia total)
        try {
            // Consumes every inset at the root and zeroes its padding, so no child receives
            // system-bar insets.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, _ ->
                v.setPadding(0, 0, 0, 0)
                WindowInsetsCompat.CONSUMED
            }
            (binding.root.parent as? android.view.View)?.setPadding(0, 0, 0, 0)
            binding.playerContainerClappr.setPadding(0, 0, 0, 0)
            // The cast throws if the container's params are not margin params; the surrounding
            // catch then leaves the inflated layout unchanged.
            val lp = binding.playerContainerClappr.layoutParams as ViewGroup.MarginLayoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            lp.leftMargin = 0; lp.topMargin = 0; lp.rightMargin = 0; lp.bottomMargin = 0
            binding.playerContainerClappr.layoutParams = lp
        } catch (_: Throwable) { /* ignore */ }

        val url = intent.getStringExtra("url")
        // Any other type stored under "GridItem" yields null, which disables resume.
        currentVod = intent.getSerializableExtra("GridItem") as? GridItem
        // Null, empty or whitespace-only URLs end the activity before any view or player is
        // created.
        if (url.isNullOrBlank()) {
            android.widget.Toast.makeText(this, "URL inválida para VOD.", android.widget.Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // Cria dinamicamente um PlayerView e injeta no container
        playerView = PlayerView(this).apply {
            useController = true
            controllerAutoShow = true
            // The built-in buffering indicator appears only while playWhenReady is true; the
            // custom loadingView overlay is shown alongside it.
            setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
            // Zoom scales the video to cover the whole view, cropping whatever exceeds its aspect
            // ratio.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM // preenche totalmente, cortando as sobras
            layoutParams = android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                leftMargin = 0; topMargin = 0; rightMargin = 0; bottomMargin = 0
                gravity = android.view.Gravity.CENTER
            }
            // mantém a tela ligada durante a reprodução
            keepScreenOn = true
            // evita bordas
            fitsSystemWindows = false
        }

        // Clears the inflated children so the PlayerView is the bottom child and the overlay added
        // later sits above it.
        binding.playerContainerClappr.removeAllViews()
        binding.playerContainerClappr.addView(playerView)
        // Ajusta estilo somente após o primeiro layout do player

        setupControllerStyling()

        // Cria o overlay de carregamento (ImageView) manualmente
        loadingView = android.widget.ImageView(this).apply {
            layoutParams = android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER
            )
            scaleType = android.widget.ImageView.ScaleType.CENTER_INSIDE
            alpha = 1f
            isClickable = false
            isFocusable = false
        }
        // Added after the PlayerView and then brought to front, so the loading image draws over
        // the video and the controller.
        binding.playerContainerClappr.addView(loadingView)
        loadingView.bringToFront()
        // Must run before showSpinner, because startDotsAnimation reads frameAnimation.
        prepareDotsAnimation()
        // Immediate display covers the gap until the player starts reporting states.
        showSpinner(true, immediate = true)

        initPlayer(url)
        hideSystemUi()
        maybeResumeVod()
        // onStart calls this again right after onCreate; startPeriodicSaves stops any earlier
        // chain first, so only one runs.
        startPeriodicSaves()
    }

    
    
    private fun initPlayer(url: String) {

        // oculta ProgressBar estático se existir
        try { binding.progressBar.visibility = View.GONE } catch (_: Throwable) {}
        try { binding.carregandoPlayer.visibility = View.GONE } catch (_: Throwable) {}

               
        // Minimum 15 s and maximum 30 s buffered; playback starts after 1 s of media, and after a
        // rebuffer needs 2 s.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(15000,30000,1000,2000)
            .build()

        val exoPlayer:ExoPlayer = ExoPlayer.Builder(this)
            .setLoadControl(loadControl)
            .build()
        player = exoPlayer
        playerView.player = exoPlayer

        val uri = url.toUri()
        // The source is built on a worker thread, because an unknown extension makes
        // buildMediaSource read the stream's first bytes, and the main thread may not do network.
        Thread {
            val mediaSource = buildMediaSource(uri)
            runOnUiThread {
                // onDestroy may have released this player meanwhile.
                if (player !== exoPlayer) return@runOnUiThread
                exoPlayer.setMediaSource(mediaSource)
                exoPlayer.prepare()
            }
        }.start()
        // Set before the source arrives, so playback starts as soon as preparation reaches READY.
        exoPlayer.playWhenReady = true

        // Estados iniciais: mostra spinner (já mostrado antes de initPlayer)
        showSpinner(true, immediate = false)

        exoPlayer.addListener(object: Player.Listener {
            override fun onPlaybackStateChanged(state:Int) {
                // aplica resume quando READY primeira vez
                if (!didApplyResume && state == Player.STATE_READY) {
                    // Runs before the flag is set, so the seek happens inside the same READY
                    // callback.
                    applyResumeIfAvailable()
                    didApplyResume = true
                }
                when(state) {
                    // IDLE also shows the overlay, covering the time before setMediaSource and
                    // prepare run on the main thread.
                    Player.STATE_BUFFERING, ExoPlayer.STATE_IDLE -> showSpinner(true, immediate = false)
                    // READY hides with an 80 ms delay and a fade; ENDED hides at once.
                    ExoPlayer.STATE_READY -> showSpinner(false, immediate = false)
                    ExoPlayer.STATE_ENDED -> showSpinner(false, immediate = true)
                }

                // The end of playback is saved synchronously with commit.
                if (state == Player.STATE_ENDED) saveProgress(commitNow = true)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Every stop of playback, including the pause issued by onStop, writes the
                // position synchronously.
                if (!isPlaying) saveProgress(commitNow = true)
            }
        })
    }

    /**
     * Chooses HLS or DASH from the path extension, and only for other paths probes the stream,
     * which needs network access.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        val mediaItem = MediaItem.fromUri(uri)
        // One HTTP factory serves both probing and playback; cross-protocol redirects allow HTTP
        // to HTTPS hops and the reverse.
        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(Util.getUserAgent(this, "vod-player"))
            .setConnectTimeoutMs(15000)
            .setReadTimeoutMs(30000)
            .setAllowCrossProtocolRedirects(true)
            .setDefaultRequestProperties(
                mapOf(
                    "Accept" to "*/*",
                    "Connection" to "keep-alive"
                )
            )
        var source = when {
            // uri.path excludes the query, so ".../movie.M3U8?token=x" still matches, the
            // comparison ignoring case.
            uri.path?.endsWith(".m3u8", true) == true ->
                HlsMediaSource.Factory(httpFactory).setAllowChunklessPreparation(true).createMediaSource(mediaItem)
            uri.path?.endsWith(".mpd", true) == true ->
                DashMediaSource.Factory(httpFactory).createMediaSource(mediaItem)
            else -> null
        }
        if (source != null) return source
        // Reached only for paths without these extensions, e.g. ".../live/123".
        val detected = detectStreamType(uri, httpFactory)
        Log.d(TAG, "Tipo detectado: " +
                when(detected){
                    C.TYPE_DASH -> "DASH"
                    C.TYPE_HLS -> "HLS"
                    else -> "PROGRESSIVE"
                }
        )
        // Anything not recognised as DASH or HLS falls back to a progressive source.
        source = when(detected){
            C.TYPE_DASH -> DashMediaSource.Factory(httpFactory).createMediaSource(mediaItem)
            C.TYPE_HLS -> HlsMediaSource.Factory(httpFactory).setAllowChunklessPreparation(true).createMediaSource(mediaItem)
            else -> ProgressiveMediaSource.Factory(httpFactory).createMediaSource(mediaItem)
        }
        return source
    }

    /**
     * Starts from Util.inferContentType's extension-based guess, then opens a request limited to
     * 2048 bytes and reads at most 512; a body starting with "#EXTM3U" after leading whitespace
     * returns HLS, whatever the extension.
     */
    private fun detectStreamType(uri: Uri, dsFactory: DataSource.Factory): Int {
        val typeByExt = Util.inferContentType(uri)
        val ds = dsFactory.createDataSource()
        val spec = DataSpec.Builder().setUri(uri).setLength(2048).build()
        val buf = ByteArray(512)
        return try {
            ds.open(spec)
            // End of input returns a negative value, which the read > 0 check skips.
            val read = ds.read(buf, 0, buf.size)
            if (read > 0) {
                val snippet = String(buf, 0, read, Charsets.UTF_8).trimStart()
                if (snippet.startsWith("#EXTM3U", ignoreCase = true)) return C.TYPE_HLS
            }
            // No marker, or any exception while opening or reading, returns the extension guess,
            // so DASH is detected only from the extension.
            typeByExt
        } catch (e: Exception) { typeByExt } finally { try { ds.close() } catch (_: Exception) {} }
    }

    private fun hideSystemUi() {
        try {
            // Lets content draw behind the system bars; hidden bars reappear briefly on a swipe.
            androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false)
            val controller = androidx.core.view.WindowInsetsControllerCompat(window, binding.root)
            controller.systemBarsBehavior = androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(androidx.core.view.WindowInsetsCompat.Type.systemBars())
        } catch (_: Throwable) {}

        // Flags de visualização legadas (Android < 11) para tela totalmente cheia
        window.decorView.systemUiVisibility = (
            android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            )

        // Mutates the existing params in place, so requestLayout is needed for the change to
        // apply.
        binding.playerContainerClappr.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        binding.playerContainerClappr.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.playerContainerClappr.requestLayout()

        // PlayerView preenchendo totalmente (sem margens)
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        lp.leftMargin = 0; lp.topMargin = 0; lp.rightMargin = 0; lp.bottomMargin = 0
        lp.gravity = Gravity.CENTER
        // Replaces the PlayerView params with fresh full-size centred ones, undoing any margins
        // set elsewhere.
        playerView.layoutParams = lp
        playerView.requestLayout()
    }

    /**
     * Re-hides the bars whenever the window regains focus, since dialogs or swipes can bring them
     * back.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) hideSystemUi()
    }

    // =========================
    // Resume de VOD
    // =========================
    private fun maybeResumeVod() {
        // Loads the stored entry for this item into lastPosMs and lastDurMs without seeking;
        // applyResumeIfAvailable seeks on the first READY.
        val vod = currentVod ?: return
        if (vod.id == 0) return
        val sp = getSharedPreferences(progressSpName, MODE_PRIVATE)
        val json = sp.getString("last_" + vod.id, null) ?: return
        // Gson reads numbers in an untyped map as Double, which is why Double is tried first;
        // unparsable JSON ends the restore.
        val map: Map<String, Any?>? = try { Gson().fromJson(json, Map::class.java) as? Map<String, Any?> } catch (_: Throwable) { null }
        if (map == null) return
        var posMs = (map["position"] as? Double)?.toLong() ?: 0L
        var durMs = (map["duration"] as? Double)?.toLong() ?: 0L
        // {"position":120000,"duration":3600000} parses to two positive Doubles and is taken
        // directly.
        if (posMs > 0 && durMs > 0) {
            lastPosMs = posMs; lastDurMs = durMs
            return
        }
        // Fallback for values stored as strings or other Number types; a string like "120000.0"
        // becomes 0 through toLongOrNull.
        posMs = anyNumToLong(map["position"])
        durMs = anyNumToLong(map["duration"])
        if (posMs <= 0 && durMs <= 0) return
        lastPosMs = if (posMs > 0) posMs else 0L
        // A missing duration becomes 1, and with it applyResumeIfAvailable resumes at 0 since
        // position < 1 − 10000 is false.
        lastDurMs = if (durMs > 0) durMs else 1L
    }

    /**
     * Numbers are truncated, digit-only strings are parsed, and everything else yields 0.
     */
    private fun anyNumToLong(v: Any?): Long = when(v){
        is Number -> v.toLong()
        is String -> v.toLongOrNull() ?: 0L
        else -> 0L
    }

    /**
     * Positions within the last 10 s restart from 0: with a duration of 3,600,000, 3,595,000 is
     * not below 3,590,000, so it seeks to 0, while 120,000 seeks to 120,000.
     */
    private fun applyResumeIfAvailable() {
        val exo = player ?: return
        if (lastPosMs <= 0L || lastDurMs <= 0L) return
        val resumeAt = if (lastPosMs < lastDurMs - 10_000) lastPosMs else 0L
        exo.seekTo(resumeAt)
        Log.d(TAG, "Retomando VOD em ${resumeAt}ms")
    }

    /**
     * Saves with apply every 5000 ms; each run reposts itself until stopPeriodicSaves removes it.
     */
    private fun startPeriodicSaves() {
        stopPeriodicSaves()
        periodicRunnable = object: Runnable {
            override fun run() {
                saveProgress(commitNow = false)
                periodicHandler.postDelayed(this, 5000)
            }
        }.also {
            periodicHandler.postDelayed(it, 5000)
        }
    }
    private fun stopPeriodicSaves() {
        periodicRunnable?.let { periodicHandler.removeCallbacks(it) }
        periodicRunnable = null
    }
    /**
     * Samples the player only when the duration is known; before that duration is negative, so the
     * stored or restored values are written again.
     */
    private fun saveProgress(commitNow:Boolean) {
        val vod = currentVod ?: return
        if (vod.id == 0) return
        val exo = player ?: return
        val pos = exo.currentPosition
        val dur = exo.duration
        if (dur > 0) {
            lastPosMs = pos
            lastDurMs = dur
        }
        // A position of 0 writes nothing, so the previous entry stays untouched.
        if (lastPosMs <= 0 || lastDurMs <= 0) return
        val sp = getSharedPreferences(progressSpName, MODE_PRIVATE)
        // Positions are written as plain integers, which maybeResumeVod later reads back as
        // Doubles.
        val payload = """{"position":$lastPosMs,"duration":$lastDurMs}"""
        val e = sp.edit().putString("last_" + vod.id, payload)
        // Lifecycle and pause paths commit synchronously; the periodic timer uses apply to stay
        // off the main thread's critical path.
        if (commitNow) e.commit() else e.apply()
    }

    /**
     * Restarts the timer when returning from onStop; a null player means onCreate finished early.
     */
    override fun onStart() { super.onStart(); if (player != null) startPeriodicSaves() }
    override fun onPause() { super.onPause(); saveProgress(commitNow = true) }
    override fun onStop() {
        super.onStop()
        saveProgress(commitNow = true)
        stopPeriodicSaves()
        // Clearing playWhenReady keeps playback from restarting on its own when the activity
        // returns.
        player?.playWhenReady = false
        player?.pause()
    }

    /**
     * Progress is saved before release, because saveProgress reads position and duration from the
     * player.
     */
    override fun onDestroy() {
        super.onDestroy()
        saveProgress(commitNow = true)
        stopPeriodicSaves()
        if (this::loadingView.isInitialized) {
            stopDotsAnimation()
            loadingView.setImageDrawable(null)
        }
        if (this::playerView.isInitialized) playerView.player = null
        player?.release()
        // Clearing the field also makes a pending worker callback skip setMediaSource on the
        // released player.
        player = null
        // A pending fade-out must not run after the views are torn down.
        hideSpinnerRunnable?.let { uiHandler.removeCallbacks(it) }
        hideSpinnerRunnable = null
    }
    override fun onBackPressed() { saveProgress(commitNow = true); super.onBackPressed() }
    override fun onUserLeaveHint() { super.onUserLeaveHint(); saveProgress(commitNow = true) }

  
    
    /**
     * Looks up drawables loading_0 to loading_18 by name; each missing one is skipped with a
     * warning, and if none exist the animation has no frames.
     */
    private fun prepareDotsAnimation() {
        val anim = android.graphics.drawable.AnimationDrawable().apply { isOneShot = false }
        for (i in 0..18) {
            val resName = "loading_$i"
            // getIdentifier returns 0 when no drawable has that name.
            val id = resources.getIdentifier(resName, "drawable", packageName)
            if (id != 0) {
                val d = androidx.core.content.ContextCompat.getDrawable(this, id)
                if (d != null) anim.addFrame(d, frameDurationMs)
            } else Log.w(TAG, "Frame não encontrado: $resName")
        }
        frameAnimation = anim
        loadingView.setImageDrawable(anim)
    }

    private fun startDotsAnimation() {
        // Falls back to the ImageView's drawable when frameAnimation is null; the isRunning check
        // avoids restarting a loop already in progress.
        val anim = frameAnimation ?: (loadingView.drawable as? android.graphics.drawable.AnimationDrawable)
        if (anim != null && !anim.isRunning) loadingView.post { anim.start() }
    }

    internal fun stopDotsAnimation() {
        val anim = frameAnimation ?: (loadingView.drawable as? android.graphics.drawable.AnimationDrawable)
        if (anim != null && anim.isRunning) anim.stop()
    }

    // Chama a estilização após o layout do player e sempre que o controller aparece
    private fun setupControllerStyling() {
        // Posted so the controller views exist when first styled; the listener restyles each time
        // the controller becomes visible.
        playerView.post { styleControllerIfNeeded() }
        playerView.setControllerVisibilityListener(object: PlayerView.ControllerVisibilityListener {
            override fun onVisibilityChanged(visibility: Int) {
                if (visibility == android.view.View.VISIBLE) {
                    styleControllerIfNeeded()
                }
            }
        })
    }

    /**
     * Focus borders are added only once, because each pass adds 6 dp of padding and a second pass
     * would enlarge every control again; the tint is cheap and reapplied every time.
     */
    private var controllerStyledOnce = false
    private fun styleControllerIfNeeded() {
        if (controllerStyledOnce) {
            tintTimeBarRed()
            return
        }
        tintTimeBarRed()
        // Without an exo_controller view, no borders are applied but the flag is still set.
        playerView.findViewById<ViewGroup?>(androidx.media3.ui.R.id.exo_controller)?.let { root ->
            applyFocusBorderRecursively(root)
        }
        controllerStyledOnce = true
    }

    private fun tintTimeBarRed() {
        // Returns quietly when the layout has no exo_progress time bar.
        val timeBar = playerView.findViewById<androidx.media3.ui.DefaultTimeBar?>(androidx.media3.ui.R.id.exo_progress) ?: return
        val red = "#FF0000".toColorInt()
        val redTranslucent = "#66FF0000".toColorInt()
        val gray = "#33FFFFFF".toColorInt()
        timeBar.setPlayedColor(red)
        timeBar.setScrubberColor(red)
        timeBar.setBufferedColor(redTranslucent)
        timeBar.setUnplayedColor(gray)
        timeBar.setAdMarkerColor(redTranslucent)
        timeBar.setPlayedAdMarkerColor(red)
    }

    /**
     * Walks the whole controller tree; focusable ViewGroups get the border too, then their
     * children are visited.
     */
    private fun applyFocusBorderRecursively(v: android.view.View) {
        if (v.isFocusable || v.isFocusableInTouchMode) {
            v.background = buildRedFocusSelector(v.background)
            val pad = dp(6)
            // Padding is added to existing padding; at density 2.0 that is 12 px on each side.
            v.setPadding(v.paddingLeft + pad, v.paddingTop + pad, v.paddingRight + pad, v.paddingBottom + pad)
        }
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) applyFocusBorderRecursively(v.getChildAt(i))
        }
    }

    /**
     * StateListDrawable uses the first matching state, so a focused or selected view shows only
     * the transparent red-stroked rectangle, and the original background appears only otherwise.
     */
    private fun buildRedFocusSelector(existing: android.graphics.drawable.Drawable?): android.graphics.drawable.StateListDrawable {
        val redStroke = android.graphics.drawable.GradientDrawable().apply {
            shape = android.graphics.drawable.GradientDrawable.RECTANGLE
            cornerRadius = dp(22).toFloat()
            setStroke(dp(3), "#FF0000".toColorInt())
            setColor(Color.TRANSPARENT)
        }
        val base = existing ?: android.graphics.drawable.GradientDrawable().apply {
            shape = android.graphics.drawable.GradientDrawable.RECTANGLE
            setColor(Color.TRANSPARENT)
        }
        return android.graphics.drawable.StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_focused), redStroke)
            addState(intArrayOf(android.R.attr.state_selected), redStroke)
            addState(intArrayOf(), base)
        }
    }
    /**
     * Truncates toward zero: at density 2.75, dp(6) = 16.5 becomes 16.
     */
    private fun dp(px: Int): Int = (px * resources.displayMetrics.density).toInt()

    // ================= Spinner helper =================
    private fun showSpinner(show: Boolean, immediate: Boolean) {
        // Cancelling first lets a show arriving after a scheduled hide win.
        hideSpinnerRunnable?.let { uiHandler.removeCallbacks(it) }
        hideSpinnerRunnable = null
        if (!this::loadingView.isInitialized) return
        if (show) {
            // Resetting alpha matters when a fade was cut short, leaving the view
            // semi-transparent.
            if (loadingView.visibility != View.VISIBLE) {
                loadingView.alpha = 1f
                loadingView.visibility = View.VISIBLE
            }
            startDotsAnimation()
        } else {
            // Visibility is checked when the runnable runs, not when it is scheduled.
            val hideNow = Runnable {
                if (loadingView.visibility == View.VISIBLE) {
                    if (immediate) {
                        loadingView.visibility = View.GONE
                        stopDotsAnimation()
                    } else {
                        // Fades over 150 ms, then hides and restores alpha to 1 so the next show
                        // starts opaque.
                        android.animation.ObjectAnimator.ofFloat(loadingView, View.ALPHA, 1f, 0f).apply {
                            duration = fadeOutDurationMs
                            addListener(object: android.animation.AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: android.animation.Animator) {
                                    loadingView.visibility = View.GONE
                                    loadingView.alpha = 1f
                                    stopDotsAnimation()
                                }
                            })
                        }.start()
                    }
                }
            }
            // The 80 ms delay means a READY followed by BUFFERING within 80 ms cancels the hide,
            // so the overlay doesn't flicker.
            if (immediate) hideNow.run() else {
                hideSpinnerRunnable = hideNow
                uiHandler.postDelayed(hideNow, 80)
            }
        }
    }

}
