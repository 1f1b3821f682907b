/*
 * Plays one live channel at a time in ExoPlayer, routing the stream through the GalviLor P2pEngine
 * proxy when it can and playing the plain URL when it cannot. onCreate reads the channel lists
 * from the intent, starts the P2P token request and the account check; the check leads to
 * setupView, which asks the server for a link and falls back to a direct HLS URL built from stored
 * credentials. awaitConectP2P then fetches the EPG and builds the player once, guarded by
 * hasInitCalled, and createObject resets that guard to run the same chain for another channel.
 * While a channel plays, handlers save the resume position every 5 s and refresh the programme
 * percentage every 15 s. Taps and DPAD keys drive a small state machine over the details overlay
 * and the category and channel grids.
 */
package com.callatec.p2p.ui.views

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.annotation.OptIn
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.ui.AspectRatioFrameLayout
import com.galvilor.core.p2p.P2pConfig
import com.galvilor.core.utils.LogLevel
import com.galvilor.sdk.P2pEngine
import com.callatec.p2p.GridItem
import com.callatec.p2p.Minhaconta
import com.callatec.p2p.R
import com.callatec.p2p.databinding.ActivityGalvilorBinding
import com.callatec.p2p.erro
import com.callatec.p2p.model.EpgModel
import com.callatec.p2p.model.ItemsEpg
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.ui.adapters.AdapterItems
import com.callatec.p2p.ui.adapters.CategoriesAdapter
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.koushikdutta.async.future.FutureCallback
import com.squareup.picasso.Picasso
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Holds at most one ExoPlayer; every channel change goes through createObject, which releases it
 * before the next one is built.
 */
class GalvilorPlayer : AppCompatActivity() {
    lateinit var binding: ActivityGalvilorBinding
    /**
     * Index into listChannels used by DPAD next and previous; it is reset to 0 when a channel is
     * picked from the grid, so stepping then counts from the first item of the list.
     */
    private var position = 0
    private var listChannels: ArrayList<GridItem>? = null
    private var listCategories: ArrayList<GridItem>? = null
    /**
     * Its id drives the link request, the EPG request, the resume keys and the recently watched
     * list; the grid click reads it with !!, so it must be set before the menu is used.
     */
    var channelSelected: GridItem? = null
    private var periodicSaveRunnable: Runnable? = null
    private var categorySelected: GridItem? = null
    var totalHttpDownloaded = 0.0
    var totalP2pDownloaded = 0.0
    var totalP2pUploaded = 0.0
    var isConnected = "Conectando"
    /**
     * An ACTION_UP whose press lasted at most 150 ms counts as a tap and opens the menu; longer
     * presses are consumed and ignored.
     */
    private val MAX_TOUCH_DURATION = 150L
    /**
     * State for openMenu: 1 means the next tap shows the details overlay, 2 means it opens the
     * grids, and any other value closes everything. An EPG result raises it from 1 to 2, and
     * closeDetailsProgram sets it back to 1 after 4 s, so only a tap made inside that window opens
     * the grids.
     */
    var enterMenu = 1
    private var player: ExoPlayer? = null
    /**
     * Set to true only by initPlayer, checked by both awaitConectP2P and initPlayer, and cleared
     * only by createObject, so each channel builds its player at most once even when several
     * callbacks race to start it.
     */
    @Volatile private var hasInitCalled = false   // evita duplicar init
    private var currentChannel: String? = null

    /**
     * The programme shown in the details overlay; its title and description go through
     * Crypt.decrypt on display, which is why the fallback placeholder is built with Crypt.encrypt.
     */
    private var currentProgramme: ItemsEpg? = null
    private var nextProgramme: ItemsEpg? = null

    /**
     * Created on the first menu open and reused afterwards, so the selection it holds survives
     * between openings.
     */
    private val categoryAdapter: CategoriesAdapter by lazy {
        CategoriesAdapter(applicationContext)
    }
    /**
     * Preferences file that holds both the per-channel resume positions and the recently watched
     * JSON list.
     */
    private val resumePrefName = "resume"
    /**
     * Built with no Looper argument during activity construction, so it posts to the main thread.
     */
    private val resumeHandler = Handler()
    private val startHandler = Handler()
    /**
     * Position that a pending resume should seek to, or C.TIME_UNSET for none;
     * attemptResumeIfPossible uses it before falling back to reading the preferences.
     */
    private var resumeTargetMs: Long = C.TIME_UNSET


    /**
     * Once true, attemptResumeIfPossible returns at once; maybeResumePlayback sets it back to
     * false when it arms a new resume.
     */
    private var resumeApplied = false
    private var resumeRunnable: Runnable? = null
    // UI update periódica (15s) – descrição do EPG e %
    private var epgUiRunnable: Runnable? = null
    /**
     * Main-thread handler that runs the 15 s EPG percentage refresh.
     */
    private val epgUiHandler = Handler()

    // salvar progresso a cada 5s
    private val periodicSaveHandler = Handler()


    /**
     * Buffer thresholds in milliseconds, as initPlayer passes them to its load control.
     */
    object VideoPlayerConfig {
        const val MIN_BUFFER_DURATION: Int = 7000       // 7s
        const val MAX_BUFFER_DURATION: Int = 15000      // 15s
        const val MIN_PLAYBACK_RESUME_BUFFER: Int = 7000
        const val MIN_PLAYBACK_START_BUFFER: Int = 7000
    }

    /**
     * bundle must run first, because configP2p's fallback and the account check both read
     * channelSelected. The token request and the account check run at the same time, and the
     * hasInitCalled check in initPlayer keeps only the first path that reaches it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGalvilorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bundle()

        configP2p()
        verificarUsuariosConectados(channelSelected?.id)
    }

    /**
     * The caller must supply all four extras: the non-null `as` casts throw if any is missing. The
     * two list extras are JSON arrays of GridItem read through Gson.
     */
    private fun bundle() {
        val gson = Gson()
        val type: Type = object : TypeToken<ArrayList<GridItem>>() {}.type
        listCategories = gson.fromJson(intent.getStringExtra("ListCategories") as String, type)
        listChannels = gson.fromJson(intent.getStringExtra("ListChannels") as String, type)
        channelSelected = intent.getSerializableExtra("channelSelected") as GridItem
        categorySelected = intent.getSerializableExtra("categorySelected") as GridItem
        position = intent.getIntExtra("position", 0)
    }

    // Lê credenciais e host do SharedPreferences
    private fun readCredsAndHost(): Triple<String, String, String> {
        val sp = getSharedPreferences("info", Context.MODE_PRIVATE)
        val EMAIL = sp.getString(Crypt.encrypt("email"), "") ?: ""
        val SENHA = sp.getString(Crypt.encrypt("senha"), "") ?: ""
        val user = Crypt.decrypt(EMAIL)
        val pass = Crypt.decrypt(SENHA)
        val HOST = sp.getString(Crypt.encrypt("host"), "") ?: ""
        // When no host is stored, the host already held by UrlRuntime is kept; errors from
        // setRuntimeHost are swallowed, and the value is then read back, so the returned host is
        // whatever UrlRuntime ends up holding.
        val host = if (HOST.isNotEmpty()) Crypt.decrypt(HOST) else UrlRuntime.getRuntimeHost()
        try { UrlRuntime.setRuntimeHost(host) } catch (_: Throwable) {}
        val finalHost = UrlRuntime.getRuntimeHost()
        return Triple(user, pass, finalHost)
    }

    // Monta a URL de live direta
    private fun buildLiveUrlM3u8(streamId: Int): String {
        val (user, pass, host) = readCredsAndHost()
        // For a host H, user u, password p and stream 42 this yields "H/live/u/p/42.m3u8", which
        // buildMediaSource later treats as HLS.
        return "$host/live/$user/$pass/$streamId.m3u8"
    }

    // Inicia direto no HLS
    fun startDirectHls(streamId: Int?) {
        // A null or 0 id counts as an unavailable channel: a toast is shown and no player is
        // started.
        val sid = streamId ?: 0
        if (sid == 0) {
            statusLoading(View.GONE)
            Toast.makeText(this, "Canal indisponível.", Toast.LENGTH_SHORT).show()
            return
        }
        val url = buildLiveUrlM3u8(sid)
        // A delay of 0 still goes through the handler, so the EPG fetch and the player start on a
        // later main-loop turn.
        awaitConectP2P(0, url)
    }


    /**
     * Asks the startserver endpoint for a link for this channel id. The first object's "time"
     * becomes the delay in ms before the player starts, and its "link" the stream URL; for
     * example, time 3000 starts playback about 3 s later. A missing link or an empty or failed
     * response falls back to startDirectHls with the same id.
     */
    private fun setupView(id: Int?) {
        val service = RequestsService()
        val queryParameter = String.format(
            "/api/startserver.php?link=%s&email=%s",
            id,
            Crypt.decryptEMAIL(this)
        )
        val future = service.executeRequestHTTP2(this, "GET", queryParameter)

        // A null result stands for any failure; the exception argument is not inspected.
        future?.setCallback(FutureCallback { e: Exception?, result: JsonArray? ->
            if (result != null && result.size() > 0) {
                val obj = result.get(0).asJsonObject
                val time = if (obj.has("time") && !obj["time"].isJsonNull) obj["time"].asLong else 0L
                val link = if (obj.has("link") && !obj["link"].isJsonNull) obj["link"].asString else ""
                if (link.isNotEmpty()) {
                    awaitConectP2P(time, link)
                } else {
                    runOnUiThread {
                        Toast.makeText(this, "Canal temporariamente fora de serviço (sem link).", Toast.LENGTH_SHORT).show()
                    }
                    startDirectHls(id) // fallback para HLS direto
                }
            } else {
                runOnUiThread {
                    Toast.makeText(this, "Canal temporariamente fora de serviço.", Toast.LENGTH_SHORT).show()
                }
                startDirectHls(id) // fallback para HLS direto
            }
        })
    }

    /** Tenta usar proxy P2P da GalviLor; se falhar, usa URL direta. */
    private fun p2pOrDirect(url: String): String = runCatching { P2pEngine.getInstance().parseStreamUrl(url) }.getOrElse { url }

    /**
     * Builds the player for the current channel: it releases any leftover instance, wraps the URL
     * through the P2P proxy, sets up buffering and the resume listener, starts playback and the
     * periodic tasks, and records the channel as recently watched. It returns at once when a
     * player has already been started for this channel.
     */
    @OptIn(UnstableApi::class)
    private fun initPlayer(url: String) {
        if (hasInitCalled) return
        hasInitCalled = true
        // Releases any previous instance first, so two players never decode at the same time.
        player?.let { it.stop(); it.release() }
        player = null

        val finalUrl = p2pOrDirect(url)

        // Playback starts and resumes only after 7 s of media are buffered, and loading pauses
        // once 15 s are ahead. With the byte target unset and time given priority, the time limits
        // alone decide when to load.
        val loadControl: LoadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 16))
            .setBufferDurationsMs(
                VideoPlayerConfig.MIN_BUFFER_DURATION,  // 7s
                VideoPlayerConfig.MAX_BUFFER_DURATION,  // 15s
                VideoPlayerConfig.MIN_PLAYBACK_START_BUFFER,  // min para iniciar
                VideoPlayerConfig.MIN_PLAYBACK_RESUME_BUFFER  // min para retomar após rebuffer
            )
            .setTargetBufferBytes(C.LENGTH_UNSET)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()

        player = ExoPlayer.Builder(this)
            .setTrackSelector(DefaultTrackSelector(this))
            .setLoadControl(loadControl)
            .build()
            .apply {
                // Seekability is known only once the window appears in the timeline, so a resume
                // is tried both when the timeline changes and when the player becomes ready.
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        if (state == Player.STATE_READY) attemptResumeIfPossible()
                    }
                    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                        attemptResumeIfPossible()
                    }
                })
            }
            .also { binding.playerView.player = it }

        binding.playerView.apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            setKeepScreenOn(true)
        }

        // The media source type is chosen from the path of the final URL, so it depends on what
        // parseStreamUrl returned, not on the original link.
        val uri = finalUrl.toUri()
        val mediaSource = buildMediaSource(uri)

        player?.setMediaSource(mediaSource)
        player?.prepare()
        player?.playWhenReady = true
        // Arms the polling resume; the listener path may also seek, and it stops after its first
        // success through resumeApplied.
        maybeResumePlayback()
        startPeriodicProgressSaves()
        startEpgProgressUiUpdater()
        // Runs on every successful player start, so zapping through channels also reorders the
        // recent list.
        addToRecentlyWatched()

        statusLoading(View.GONE)

        // Returning true consumes every touch, so PlayerView's own controller never receives taps;
        // only short taps reach openMenu.
        binding.playerView.setOnTouchListener { _, event ->

            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    val pressDuration = event.eventTime - event.downTime

                    if (pressDuration <= MAX_TOUCH_DURATION) {

                        // Masks uiMode with the NORMAL constant itself, so a tap opens the menu
                        // only when that bit is set. A television configuration (type 4) leaves it
                        // clear, and there the DPAD keys in onKeyDown drive the menu instead.
                        val mode =
                            applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_NORMAL

                        if (mode == Configuration.UI_MODE_TYPE_NORMAL) {
                            openMenu()
                        }
                    }

                }
            }
            true
        }
        hideSystemUI()
    }

    /**
     * Shows the overlay for the current channel and programme, appends the saved resume info, and
     * then schedules the overlay to close after 4 s.
     */
    private fun showDetailsProgram() {
        visibilityDetailsProgram(View.VISIBLE)

        // Carrega capa e básicos
        Picasso.get().load(channelSelected?.coverLink)
            .resize(
                resources.getInteger(R.integer.width_cape_films_movies),
                resources.getInteger(R.integer.height_cape_films_movies_details)
            ).into(binding.imageviewCapeChannel)

        binding.textviewIdchannel.setText(channelSelected?.id.toString())
        binding.textviewNameChannel.setText(channelSelected?.name ?: "")

        // ===== Título e descrição do programa atual
        currentProgramme?.title?.let { title ->
            if (title.isNotEmpty()) {
                // The channel line becomes "Name | Title", using the decrypted title of the
                // current programme.
                binding.textviewNameChannel.setText(
                    binding.textviewNameChannel.text.toString()
                        .plus(" | ")
                        .plus(Crypt.decrypt(title))
                )
                binding.textviewNameChannel.visibility = View.VISIBLE
            }
        }

        currentProgramme?.description?.let { d ->
            if (d.isNotEmpty()) {
                binding.textviewNameProgram.setText(Crypt.decrypt(d))
                binding.textviewNameProgram.visibility = View.VISIBLE
            }
        }

        // Próximo programa
        nextProgramme?.title?.let {
            // Prefixes the decrypted next title; when nextProgramme is null the view keeps
            // whatever text it had before.
            binding.textviewNameNextProgram.setText("A seguir: " + Crypt.decrypt(it))
        }
        // Called after the description is set, so the resume suffix lands on the description line.
        appendSavedProgressInfoOnDetails()

        closeDetailsProgram()
    }

    private fun visibilityDetailsProgram(isVisibility: Int) {
        binding.constraintDetailsChannel.visibility = isVisibility
    }

    /**
     * Each call posts its own runnable that is never cancelled; 4000 ms later it hides the overlay
     * and resets enterMenu to 1.
     */
    private fun closeDetailsProgram() {
        val myRunnable = Runnable {
            binding.constraintDetailsChannel.visibility = View.GONE
            enterMenu = 1
        }
        Handler().postDelayed(myRunnable, 1000 * 4)
    }

    /**
     * Fetches the short EPG for the current channel and shows the details overlay with the result
     * or with a placeholder. A cached programme is kept without a request only while the current
     * time is strictly between its start and stop.
     */
    private fun searchCurrentProgramme() {
        try {
            val currentTime = Calendar.getInstance().time

            // If we already have data and it's still valid, don't re-fetch it.
            if (currentProgramme != null && currentProgrammeStartDate != null && currentProgrammeStopDate != null) {
                if (currentTime.after(currentProgrammeStartDate) && currentTime.before(
                        currentProgrammeStopDate
                    )
                ) {
                    return
                }
            }

            val sharedPreferences = getSharedPreferences("info", 0)
            val EMAIL = sharedPreferences.getString(Crypt.encrypt("email"), "") ?: ""
            val email = Crypt.decrypt(EMAIL)
            val SENHA = sharedPreferences.getString(Crypt.encrypt("senha"), "") ?: ""
            val senha = Crypt.decrypt(SENHA)
            val service = RequestsService()

            // The response is read as an EpgModel, and the callback fills currentProgramme,
            // nextProgramme and the two dates.
            val future = service.executeRequestHTTP3(
                this,
                "GET",
                UrlRuntime.shortEpg(email, senha, channelSelected?.id.toString())
            )


            if (future != null) {
                future.setCallback(FutureCallback { e: java.lang.Exception?, result: EpgModel? ->
                    val epgListings = result?.epg_listings
                    // With no listings, a placeholder programme is shown so the overlay still
                    // opens with a message instead of staying empty.
                    if (epgListings.isNullOrEmpty()) {
                        Log.e(
                            "GalvilorPlayer",
                            "EPG data is null or empty for channel ${channelSelected?.id}"
                        )
                        runOnUiThread {
                            Toast.makeText(
                                this,
                                "EPG não disponível. Tente novamente mais tarde.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Placeholder programme shown when EPG is unavailable
                        nextProgramme = null
                        currentProgramme = ItemsEpg(description = Crypt.encrypt("EPG não disponível."))
                        // Raising enterMenu after the overlay opens lets a tap within the 4 s
                        // window open the grids.
                        showDetailsProgram()
                        enterMenu++
                        return@FutureCallback
                    }

                    // The first listing is taken as the current programme whatever its dates say;
                    // the dates are only used for caching and the percentage.
                    val tempCurrentProgramme = epgListings[0]
                    var tempCurrentProgrammeStartDate: Date? = null
                    var tempCurrentProgrammeStopDate: Date? = null

                    // Parsed in the device's default time zone, since no zone is set on the
                    // format.
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("pt", "BR"))
                    try {
                        tempCurrentProgrammeStartDate = format.parse(tempCurrentProgramme.start)
                        tempCurrentProgrammeStopDate = format.parse(tempCurrentProgramme.end)
                    } catch (pe: ParseException) {
                        // If string parsing fails, try assuming it's a timestamp (in seconds)
                        Log.e(
                            "GalvilorPlayer",
                            "Failed to parse date string, trying timestamp. Error: " + pe.message
                        )
                        // Falls back to epoch seconds; for example, a start of "3600" becomes
                        // Date(3600000).
                        try {
                            tempCurrentProgrammeStartDate =
                                Date(tempCurrentProgramme.start.toLong() * 1000)
                            tempCurrentProgrammeStopDate =
                                Date(tempCurrentProgramme.end.toLong() * 1000)
                        } catch (ex: Exception) {
                            Log.e(
                                "GalvilorPlayer",
                                "Failed to parse date from timestamp. Error: " + ex.message
                            )
                            tempCurrentProgrammeStartDate = null
                            tempCurrentProgrammeStopDate = null
                        }
                    }

                    // The next programme is replaced only when a second listing exists; otherwise
                    // the previous value stays in place.
                    if (epgListings.size > 1 && epgListings[1] != null) {
                        nextProgramme = epgListings[1]
                    }

                    // The programme and its dates are stored only when both dates parsed, so
                    // epgProgressPercent never sees one date without the other.
                    if (tempCurrentProgrammeStartDate != null && tempCurrentProgrammeStopDate != null) {
                        currentProgramme = tempCurrentProgramme
                        currentProgrammeStartDate = tempCurrentProgrammeStartDate
                        currentProgrammeStopDate = tempCurrentProgrammeStopDate
                        showDetailsProgram()
                        enterMenu++
                    } else {
                        // Dates are invalid. Fallback.
                        Log.e("GalvilorPlayer", "EPG data is invalid for channel ${channelSelected?.id}")
                        runOnUiThread {
                            Toast.makeText(this, "EPG não disponível.", Toast.LENGTH_SHORT).show()
                        }
                        nextProgramme = null
                        currentProgramme = ItemsEpg(description = Crypt.encrypt("EPG não disponível."))
                        showDetailsProgram()
                        enterMenu++
                    }
                })
            }
        } catch (e: UnsupportedEncodingException) {
            Log.e("GalvilorPlayer", "UnsupportedEncodingException while searching EPG: " + e.message)
            e.printStackTrace()
            runOnUiThread {
                Toast.makeText(this, "Erro ao carregar EPG.", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.e("GalvilorPlayer", "Generic Exception while searching EPG: " + e.message)
            e.printStackTrace()
            runOnUiThread {
                Toast.makeText(
                    this,
                    "Erro ao carregar EPG. Verifique sua conexão.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }


    // Datas de início e fim do programa atual.

    private var currentProgrammeStartDate: Date? = null
    /**
     * Both dates are read by the cache check and by epgProgressPercent, and clearEpg resets them
     * together.
     */
    private var currentProgrammeStopDate: Date? = null

    /**
     * Non-sticky immersive flags: a swipe brings the bars back, and they stay until this is called
     * again on the next player start.
     */
    private fun hideSystemUI() {
        val decorView = window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    /**
     * Chooses the source from the path suffix, ignoring case: ".m3u8" gives HLS, ".mpd" gives
     * DASH, and anything else is treated as a progressive file. A query string is not part of the
     * path, so it does not affect the choice.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        val mediaItem = MediaItem.fromUri(uri)
        val dsFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(Util.getUserAgent(this, "p2p-engine"))
        return when {
            uri.path?.endsWith(".m3u8", true) == true ->
                HlsMediaSource.Factory(dsFactory).createMediaSource(mediaItem)
            uri.path?.endsWith(".mpd", true) == true ->
                DashMediaSource.Factory(dsFactory).createMediaSource(mediaItem)
            else ->
                ProgressiveMediaSource.Factory(dsFactory).createMediaSource(mediaItem)
        }
    }


    /**
     * Does nothing once a player exists for this channel; otherwise, after `timer` ms on the main
     * thread, it fetches the EPG and then builds the player with the given URL.
     */
    private fun awaitConectP2P(timer: Long, url: String) {
        if (hasInitCalled) return
        val myRunnable = Runnable {
            searchCurrentProgramme()
            initPlayer(url)
        }
        startHandler.postDelayed(myRunnable, timer)
    }

    /**
     * Fetches the P2P token; without one it plays the channel over direct HLS. With a token it
     * starts P2pEngine, tells it how much media the player has buffered ahead, and registers
     * listeners that receive this activity.
     */
    private fun configP2p() {
        val requestsService = RequestsService()
        val future = requestsService.executeRequestHTTP4(this, "GET", "/api/token.php")
        future?.setCallback(FutureCallback { e, result ->
            if (result == null || result.isJsonNull || result["token"] == null || result["token"].isJsonNull) {
                runOnUiThread {
                    Toast.makeText(this, "Canal temporariamente fora de serviço (token).", Toast.LENGTH_SHORT).show()
                }
                startDirectHls(channelSelected?.id)
                return@FutureCallback
            }

            val configP2p = P2pConfig.Builder()
                .logEnabled(true)
                .logLevel(LogLevel.DEBUG)
                .p2pEnabled(true)
                .waitForPeer(true)
                .announce("https://tracker.hdtvcloud.com/v1")
                .build()

            P2pEngine.init(applicationContext, result["token"].asString, configP2p)

            P2pEngine.getInstance()
                .setPlayerInteractor {
                    // Buffered ahead in ms, for example 12000 buffered minus 5000 current gives
                    // 7000; it is 0 while no player exists.
                    player?.let { exo -> exo.bufferedPosition - exo.currentPosition } ?: 0L
                }

            P2pEngine.getInstance().addP2pStatisticsListener(GalvilorP2pStatisticsListener(this))
            P2pEngine.getInstance().registerExceptionListener(GalvilorEngineExceptionListener(this))

        })
    }

    /**
     * A new adapter is built on every call; the post waits for layout so the first child exists
     * before it is focused and activated, which onKeyDown relies on for DPAD up.
     */
    private fun setupAdapterChannels() {
        val customAdapterChannels =
            AdapterItems(applicationContext, listChannels, true)
        requestFocusGridViews(false, true)
        binding.gridViewChannelsOnPlayer.adapter = customAdapterChannels

        binding.gridViewChannelsOnPlayer.post {
            if (binding.gridViewChannelsOnPlayer.getChildAt(0) != null) {
                binding.gridViewChannelsOnPlayer.getChildAt(0).requestFocus()
                binding.gridViewChannelsOnPlayer.getChildAt(0).isActivated = true
                binding.gridViewChannelsOnPlayer.setSelection(0)
            }
        }

        customAdapterChannels.notifyDataSetChanged()

        // Picking the channel already playing only closes the grids; picking another one switches
        // channels.
        binding.gridViewChannelsOnPlayer.onItemClickListener =
            AdapterView.OnItemClickListener { a: AdapterView<*>, v: View?, i: Int, id: Long ->

                if (channelSelected!!.id != listChannels!![i].id) {
                    // salva no canal atual ANTES de trocar
                    savePlaybackProgress()
                    stopPeriodicProgressSaves()

                    position = i
                    channelSelected = listChannels!![i]

                    clearEpg()
                    // Starts the account check and player chain for the picked item.
                    createObject(a.getItemAtPosition(i) as GridItem)
                }
                visibilityGrids(View.GONE, View.GONE)
            }
    }

    /**
     * Finds the index of the current category, keeping 0 when it is not in the list, and opens
     * both grids positioned on it.
     */
    private fun showMenuChannelsAndCategories() {
        var checkPositionCategory = 0
        var i = 0
        for (category in listCategories!!) {
            if (category.id == categorySelected!!.id) {
                checkPositionCategory = i
                break
            }
            i++
        }

        // Exibe os grids de canais e categorias
        visibilityGrids(View.VISIBLE, View.VISIBLE)

        binding.gridViewCategoriesOnPlayer.adapter = categoryAdapter
        // Categories focusable and channels not, so DPAD down in onKeyDown moves focus to the
        // channel grid.
        requestFocusGridViews(true, false)

        // Abrir na categoria atual
        categoryAdapter.setSelected(checkPositionCategory)
        categoryAdapter.atualiza(listCategories!!)

        // Clique na categoria
        categoryAdapter.clickListener = { item -> clickCategory(item) }

        // Rola até a categoria atual e ativa
        binding.gridViewCategoriesOnPlayer.scrollToPosition(checkPositionCategory)
        binding.gridViewCategoriesOnPlayer.isActivated = true

        categoryAdapter.notifyDataSetChanged()

        // Se já há canais carregados, monta o grid de canais
        if (listChannels != null) {
            // Skipped when no channel list was loaded, leaving only the category grid filled.
            setupAdapterChannels()
        }
    }

    /**
     * Loads the channel list only for a new category; picking the current one just rebuilds the
     * channel grid.
     */
    private fun clickCategory(item: GridItem) {
        if (categorySelected!!.id != item.id) {
            categorySelected = item
            getChannels(item)
        } else {
            // Categoria já selecionada: apenas reativa o grid de canais
            setupAdapterChannels()
        }
    }

    /**
     * These flags also act as a mode: when both grids are unfocusable, DPAD up and down change
     * channels instead of moving between grids.
     */
    private fun requestFocusGridViews(
        isVisibilityGridCategories: Boolean,
        isVisibilityGridChannels: Boolean
    ) {
        binding.gridViewCategoriesOnPlayer.isFocusable = isVisibilityGridCategories
        binding.gridViewChannelsOnPlayer.isFocusable = isVisibilityGridChannels
    }

    private fun statusLoading(isVisibility: Int) {

    }


    /**
     * Posted to the UI thread because it is also reached from network callbacks.
     */
    private fun visibilityGrids(visibilityChannelsGrid: Int, visibilityCategoriesGrid: Int) {
        runOnUiThread {
            binding.gridViewChannelsOnPlayer.visibility = visibilityChannelsGrid
            binding.gridViewCategoriesOnPlayer.visibility = visibilityCategoriesGrid
        }
    }

    /**
     * Switches to item: clears the init guard, releases the player and re-runs the account check,
     * which leads through setupView and awaitConectP2P to a new initPlayer. It does not change
     * position; callers update it first.
     */
    private fun createObject(item: GridItem?) {
        channelSelected = item
        currentChannel = item?.name
        requestFocusGridViews(false, false)
        startHandler.removeCallbacksAndMessages(null)
        clearEpg()
        hasInitCalled = false
        player?.stop()
        player?.release()
        player = null
        statusLoading(View.VISIBLE)
        verificarUsuariosConectados(item?.id)
    }

    /**
     * Each tap or centre key advances the enterMenu state: with 1 and nothing open it shows
     * details, with 2 it toggles the grids, and any other value closes everything.
     */
    private fun openMenu() {
        when (enterMenu) {
            2 -> {
                if (binding.gridViewChannelsOnPlayer.visibility == View.VISIBLE &&
                    binding.gridViewCategoriesOnPlayer.visibility == View.VISIBLE
                ) {
                    visibilityGrids(View.GONE, View.GONE)
                } else {
                    visibilityDetailsProgram(View.GONE)
                    showMenuChannelsAndCategories()
                }
                enterMenu = 1
            }

            1 -> {
                if (binding.gridViewChannelsOnPlayer.visibility != View.VISIBLE &&
                    binding.gridViewCategoriesOnPlayer.visibility != View.VISIBLE
                ) {
                    showDetailsProgram()
                    closeDetailsProgram()
                    enterMenu++
                } else {
                    visibilityGrids(View.GONE, View.GONE)
                    visibilityDetailsProgram(View.GONE)
                }
            }

            else -> {
                visibilityGrids(View.GONE, View.GONE)
                visibilityDetailsProgram(View.GONE)
            }
        }
    }

    private fun getChannels(item: GridItem) {
        val service = RequestsService()
        val queryParameter = String.format(
            "/api/live.php?pacote=%s&categoria=%s&email=%s",
            Crypt.decryptATIVO(this),
            item.id,
            Crypt.decryptEMAIL(this)
        )
        val future = service.executeRequestHTTP2(this, "GET", queryParameter)
        future?.setCallback(FutureCallback { e: Exception?, result: JsonArray? ->
            if (result != null) {

                listChannels = Crypt.serializableVod(result)
                setupAdapterChannels()
            } else {
                Toast.makeText(
                    this,
                    "Encontramos um problema para listar os canais da categoria escolhida.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Centre and Enter open the menu. DPAD up from the activated first channel moves focus to
     * categories, and DPAD down from categories moves to channels. When neither grid is focusable,
     * up and down zap to the previous or next channel. The key is always passed on to super as
     * well.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                openMenu()
            }
        }


        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (binding.gridViewChannelsOnPlayer.isFocusable && binding.gridViewChannelsOnPlayer.getChildAt(
                    0
                ) != null
            ) {
                if (binding.gridViewChannelsOnPlayer.getChildAt(0).isActivated) {
                    requestFocusGridViews(true, false)
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (binding.gridViewCategoriesOnPlayer.isFocusable) {
                requestFocusGridViews(false, true)
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (!binding.gridViewCategoriesOnPlayer.isFocusable && !binding.gridViewChannelsOnPlayer.isFocusable) {
                getPreviousChannel(listChannels)
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!binding.gridViewCategoriesOnPlayer.isFocusable && !binding.gridViewChannelsOnPlayer.isFocusable) {
                getNextCanal(listChannels)
            }
        }

        return super.onKeyDown(keyCode, event)
    }


    /**
     * Steps back one item, for example position 3 plays item 2; at position 0 nothing happens.
     */
    private fun getPreviousChannel(listItems: List<GridItem>?) {
        if (listItems != null && listItems.isNotEmpty() && position < listItems.size && position > 0) {
            position -= 1
            val localChannel = listItems[position]
            createObject(localChannel)
        }
    }


    /**
     * Steps forward one item; with 10 items, position 8 plays item 9 and position 9 stays put.
     */
    private fun getNextCanal(listItems: List<GridItem>?) {
        if (listItems != null && listItems.isNotEmpty() && position < listItems.size - 1 && position >= 0) {
            position += 1
            val localChannel = listItems[position]
            createObject(localChannel)
        }
    }

    /**
     * Clears the cached programme so the next EPG search always fetches again; nextProgramme is
     * left as it is.
     */
    private fun clearEpg() {
        currentProgramme = null
        currentProgrammeStartDate = null
        currentProgrammeStopDate = null
    }


    /**
     * Starts the asynchronous account check, and separately decides playback right away from the
     * stored device and active flags. Only when the stored device matches ANDROID_ID and the
     * active flag is not "0" does setupView run for the channel; the checa response only shows
     * toasts or hands its data to Crypt.serializableLive.
     */
    private fun verificarUsuariosConectados(id: Int?) {
        statusLoading(View.VISIBLE)


        val sharedPreferences: SharedPreferences =
            this.getSharedPreferences("info", Context.MODE_PRIVATE)

        val EMAIL = sharedPreferences.getString(Crypt.encrypt("email"), "") ?: ""
        val SENHA = sharedPreferences.getString(Crypt.encrypt("senha"), "") ?: ""


        val future = RequestsService().executeRequestURI(
            this, "/api/checa.php", Crypt.decrypt(EMAIL), Crypt.decrypt(SENHA), ""
        )

        future?.setCallback(FutureCallback { e: Exception?, result: JsonObject? ->
            try {

                // A null result throws here and is caught below, showing the same
                // server-unavailable toast.
                val USUARIO = result!!["LOGIN"].asString
                if (USUARIO == "ERRO") {
                    runOnUiThread {
                        Toast.makeText(
                            this,
                            "Ops! Usuário não encontrado ou desativado!",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else if (USUARIO == "SUCESSO") {
                    Crypt.serializableLive(result, this)
                } else {
                    runOnUiThread {
                        Toast.makeText(
                            this,
                            "Servidor indisponível... tente novamente em alguns minutos.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } catch (ex: Exception) {
                runOnUiThread {
                    Toast.makeText(
                        this,
                        "Servidor indisponível... tente novamente em alguns minutos.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })

        val ATIVO = sharedPreferences.getString(Crypt.encrypt("ativo"), "") ?: ""
        val APARELHO2 = sharedPreferences.getString(Crypt.encrypt("aparelho"), "") ?: ""

        val android_id = Settings.Secure.getString(
            this.contentResolver,
            Settings.Secure.ANDROID_ID
        )


        // Compares the decrypted stored device id with this device's ANDROID_ID; a mismatch opens
        // the erro screen without playing anything.
        if (Crypt.decrypt(APARELHO2) == android_id) {
            if (Crypt.decrypt(ATIVO) == "0") {
                Toast.makeText(
                    this,
                    "Seu usuário não está ativo.",
                    Toast.LENGTH_LONG
                ).show()

                val sair = Intent(this, Minhaconta::class.java)
                startActivity(sair)
            } else {

                setupView(id)
            }
        } else {

            Toast.makeText(
                this,
                "Você logou em outro dispositivo anteriormente. Clique em sair e entre novamente!",
                Toast.LENGTH_LONG
            ).show()


            val ir = Intent(this, erro::class.java)
            startActivity(ir)
        }

    }

    /**
     * Progress is saved before the player is released, because savePlaybackProgress reads the
     * player's position and duration.
     */
    override fun onDestroy() {
        super.onDestroy()
        savePlaybackProgress()
        stopPeriodicProgressSaves()
        stopEpgProgressUiUpdater()
        resumeRunnable?.let { resumeHandler.removeCallbacks(it) }
        startHandler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
    }


    // ====== Helpers de Resume/P2P ======
    private fun isPlayerSeekable(p: ExoPlayer?): Boolean {
        // Seekability comes from the current window; it is false when there is no player or the
        // timeline is still empty before preparation fills it.
        if (p == null) return false
        val tl = p.currentTimeline
        if (tl.isEmpty) return false
        val w = Timeline.Window()
        tl.getWindow(p.currentMediaItemIndex, w)
        return w.isSeekable
    }

    /**
     * Saves only for a seekable stream with a known positive duration and a channel id. For id 42
     * it writes the position, duration and save time under the Crypt.encrypt values of "pos_42",
     * "dur_42" and "when_42".
     */
    private fun savePlaybackProgress() {
        val p = player ?: return
        if (!isPlayerSeekable(p)) return // evita salvar em LIVE não seekável
        val pos = p.currentPosition
        val dur = p.duration.takeIf { it != C.TIME_UNSET && it > 0 } ?: return
        val id = channelSelected?.id ?: return // não salva se não tiver id
        val sp = getSharedPreferences(resumePrefName, Context.MODE_PRIVATE)
        sp.edit()
            .putLong(Crypt.encrypt("pos_$id"), pos)
            .putLong(Crypt.encrypt("dur_$id"), dur)
            .putLong(Crypt.encrypt("when_$id"), System.currentTimeMillis())
            .apply()
    }

    /**
     * Returns 0 to 0 when there is no id or nothing was saved, and callers treat any value of 0 or
     * less as no resume.
     */
    private fun getSavedPosition(channelId: Int?): Pair<Long, Long> {
        val id = channelId ?: return 0L to 0L
        val sp = getSharedPreferences(resumePrefName, Context.MODE_PRIVATE)
        val pos = sp.getLong(Crypt.encrypt("pos_$id"), 0L)
        val dur = sp.getLong(Crypt.encrypt("dur_$id"), 0L)
        return pos to dur
    }

    /**
     * Arms a resume from the saved position and polls every 400 ms until the player is seekable.
     * The target is clamped to the live duration; for example, savedPos 120000 against a duration
     * of 100000 seeks to 97000. It then shows a toast and appends the resume info to the details
     * line.
     */
    private fun maybeResumePlayback() {
        resumeRunnable?.let { resumeHandler.removeCallbacks(it) }
        resumeTargetMs = C.TIME_UNSET
        val id = channelSelected?.id ?: return
        val (savedPos, savedDur) = getSavedPosition(id)
        if (savedPos <= 0L || savedDur <= 0L) return

        resumeTargetMs = savedPos
        resumeApplied = false
        resumeRunnable = object : Runnable {
            override fun run() {
                val p = player
                if (p == null || !isPlayerSeekable(p)) {
                    resumeHandler.postDelayed(this, 400L)
                    return
                }
                val current = p.duration.takeIf { it != C.TIME_UNSET && it > 0 } ?: savedDur
                val safePos = if (current > 0 && savedPos < current) savedPos else (current - 3000).coerceAtLeast(0L)
                try {
                    p.seekTo(safePos)
                    val percent =
                        if (current > 0) ((safePos * 100) / current).toInt() else -1
                    Toast.makeText(
                        this@GalvilorPlayer,
                        "Retomando em ${formatMs(safePos)}${if (percent >= 0) " ($percent%)" else ""}",
                        Toast.LENGTH_SHORT
                    ).show()
                    appendSavedProgressInfoOnDetails(percentHint = percent, timeHintMs = safePos)
                    resumeApplied = true
                } catch (e: Exception) {
                    Log.w("GalvilorPlayer", "seekTo falhou: ${e.message}")
                }
            }
        }
        resumeHandler.postDelayed(resumeRunnable!!, 400L)
    }

    /**
     * Listener path for resuming: once seekable, it seeks to resumeTargetMs or the saved position,
     * clamped to 3 s before the end. For example, a target of 60000 against a duration of 50000
     * seeks to 47000.
     */
    private fun attemptResumeIfPossible() {
        val p = player ?: return
        if (resumeApplied) return
        if (!isPlayerSeekable(p)) return

        val target: Long
        if (resumeTargetMs != C.TIME_UNSET) {
            target = resumeTargetMs
        } else {
            val id = channelSelected?.id ?: return
            val (savedPos, savedDur) = getSavedPosition(id)
            if (savedPos <= 0L || savedDur <= 0L) return
            target = savedPos
        }

        // An unknown duration becomes -1, and then the target is used without clamping.
        val duration = p.duration.takeIf { it != C.TIME_UNSET && it > 0 } ?: -1L
        val safePos = if (duration > 0 && target >= duration) {
            (duration - 3000).coerceAtLeast(0L)
        } else target

        try {
            p.seekTo(safePos)
            p.playWhenReady = true
            resumeApplied = true
            appendSavedProgressInfoOnDetails(timeHintMs = safePos)
            Toast.makeText(this, "Retomando em ${formatMs(safePos)}", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Log.w("GalvilorPlayer", "attemptResumeIfPossible: seek falhou: ${e.message}")
        }
    }

    /**
     * Stopping first keeps a single chain; the first save runs 5 s after the start and then every
     * 5 s.
     */
    private fun startPeriodicProgressSaves() {
        stopPeriodicProgressSaves()
        periodicSaveRunnable = object : Runnable {
            override fun run() {
                savePlaybackProgress()
                periodicSaveHandler.postDelayed(this, 5000L)
            }
        }
        periodicSaveHandler.postDelayed(periodicSaveRunnable!!, 5000L)
    }

    /**
     * Cancels the pending save and drops the runnable, so a later start builds a new chain.
     */
    private fun stopPeriodicProgressSaves() {
        periodicSaveRunnable?.let { periodicSaveHandler.removeCallbacks(it) }
        periodicSaveRunnable = null
    }

    // Atualiza a UI (descrição do EPG com %) a cada 15 segundos
    private fun startEpgProgressUiUpdater() {
        // Stops any earlier chain first, runs the first update immediately, and reposts from
        // finally so the 15 s refresh continues even if an update throws.
        stopEpgProgressUiUpdater()
        epgUiRunnable = object : Runnable {
            override fun run() {
                try {
                    updateEpgProgressUi()
                } finally {
                    epgUiHandler.postDelayed(this, 15 * 1000L) // 15s
                }
            }
        }
        epgUiHandler.post(epgUiRunnable!!)
    }

    private fun stopEpgProgressUiUpdater() {
        epgUiRunnable?.let { epgUiHandler.removeCallbacks(it) }
        epgUiRunnable = null
    }

    /**
     * Rewrites the description line as the base text plus " • N%", for example "News • 40%". This
     * replaces any resume suffix appended earlier, and the next-programme line is left as it is.
     */
    private fun updateEpgProgressUi() {
        val pct = epgProgressPercent() // 0..100 ou -1
        if (pct >= 0) {
            // Atualiza APENAS a linha de descrição, deixando o "A seguir:" intacto
            val base = currentProgramme?.description?.let { desc ->
                if (desc.isNotEmpty()) Crypt.decrypt(desc) else "Em exibição"
            } ?: "Em exibição"
            binding.textviewNameProgram.setText("$base • $pct%")
            binding.textviewNameProgram.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the elapsed share of the current programme from 0 to 100, or -1 when dates are
     * missing or now falls outside them. For example, a 60 min programme with 15 min elapsed gives
     * 25.
     */
    private fun epgProgressPercent(): Int {
        val start = currentProgrammeStartDate ?: return -1
        val stop = currentProgrammeStopDate ?: return -1
        val now = Date()
        if (now.before(start) || now.after(stop)) return -1
        // The floor of 1 ms keeps the division defined when start and stop are equal.
        val totalMs = (stop.time - start.time).coerceAtLeast(1L)
        val elapsedMs = (now.time - start.time).coerceAtLeast(0L)
        return ((elapsedMs * 100) / totalMs).toInt().coerceIn(0, 100)
    }

    // Acrescenta “Retomar hh:mm:ss (x%)” na segunda linha (descrição/status) dos DETAILS
    private fun appendSavedProgressInfoOnDetails(percentHint: Int? = null, timeHintMs: Long? = null) {
        // Appends " • Retomar time (pct%)" to whatever the description line currently shows. The
        // hints from a resume replace the saved position and percentage; nothing is added when the
        // position or saved duration is 0 or less.
        val id = channelSelected?.id ?: return
        val (savedPos, dur) = getSavedPosition(id)
        val pos = timeHintMs ?: savedPos
        if (pos <= 0L || dur <= 0L) return
        // Without a hint, the percentage comes from the saved values: 45000 of 180000 gives 25,
        // and it is clamped to 0..100 below.
        val pct = percentHint ?: (((pos * 100) / dur).toInt())
        val current = binding.textviewNameProgram.text?.toString()?.trim().orEmpty()
        val extra = " • Retomar ${formatMs(pos)} (${pct.coerceIn(0, 100)}%)"

        binding.textviewNameProgram.setText("$current$extra")
        binding.textviewNameProgram.visibility = View.VISIBLE
    }

    /**
     * Renders hours only when there are any: 3725000 ms gives "1:02:05" and 65000 ms gives
     * "01:05".
     */
    private fun formatMs(ms: Long): String {
        val totalSec = (ms / 1000).toInt()
        val h = totalSec / 3600
        val m = (totalSec % 3600) / 60
        val s = totalSec % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }

    // ---- Recently Watched Logic ----

    private val RECENTLY_WATCHED_KEY = "recently_watched"
    /**
     * Upper bound on stored recent entries; older ones are dropped from the end.
     */
    private val MAX_RECENT = 50

    /**
     * Serialized by Gson into the JSON list kept in the resume preferences.
     */
    data class RecentItem(
        val id: Int,
        val name: String?,
        val cover: String?,
        val lastWatched: Long
    )

    /**
     * Reads the stored list, treating unparseable JSON as empty, removes any entry with the same
     * id, inserts the channel at the front with the current time, and trims to MAX_RECENT. For
     * example, a list of 50 plus a new channel becomes 51, and the oldest is dropped.
     */
    private fun addToRecentlyWatched() {
        val ch = channelSelected ?: return
        val id = ch.id
        val sp = getSharedPreferences(resumePrefName, Context.MODE_PRIVATE)
        val key = Crypt.encrypt(RECENTLY_WATCHED_KEY)
        val gson = Gson()
        val type = object : TypeToken<MutableList<RecentItem>>() {}.type

        val currentJson = sp.getString(key, "[]") ?: "[]"
        val list: MutableList<RecentItem> = runCatching {
            gson.fromJson<MutableList<RecentItem>>(currentJson, type)
        }.getOrNull() ?: mutableListOf()

        // Remove duplicates
        list.removeAll { it.id == id }

        // Add to top
        list.add(0, RecentItem(id, ch.name, ch.coverLink, System.currentTimeMillis()))

        // Trim size
        if (list.size > MAX_RECENT) {
            // Clearing the subList view removes those items from the backing list itself.
            list.subList(MAX_RECENT, list.size).clear()
        }

        sp.edit().putString(key, gson.toJson(list)).apply()
    }
}
