/*
 * Plays a single stream URL from the launching Intent in a full-screen Clappr player fragment and
 * keeps watch progress for each episode. onCreate resets the shared Loader registry, registers the
 * no-op and ExoPlayer playbacks, creates the Player, then attaches it, starts playback, schedules
 * a resume seek and starts a 5-second save loop. Position and duration are read, and seeks issued,
 * through reflection, falling back between method and field names. Progress is cached in
 * lastPosMs/lastDurMs and written to the "recently_watched" preferences under "last_<id>", with
 * apply from the loop and with commit from each lifecycle callback tied to leaving the screen.
 */
package com.callatec.p2p.ui.views

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.callatec.p2p.GridItem
import com.callatec.p2p.databinding.ActivityExoPlayerBinding
import com.callatec.p2p.utils.ExoPlayerPlayback
import com.google.gson.Gson
import io.clappr.player.Player
import io.clappr.player.base.Options
import io.clappr.player.playback.NoOpPlayback
import io.clappr.player.plugin.Loader
import androidx.fragment.app.FragmentActivity

class ClapprPlayer : FragmentActivity() {

    private lateinit var binding: ActivityExoPlayerBinding
    private lateinit var player: Player
    /**
     * Set from the Intent; when it is null or its id is 0, no progress is saved or resumed.
     */
    private var currentEpisode: GridItem? = null

    private val progressSpName = "recently_watched"

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread, so the save loop runs on the UI thread alongside the player calls.
     */
    private val periodicHandler = Handler()
    private var periodicRunnable: Runnable? = null

    /**
     * Keeps the resume runnable from seeking more than once per maybeResumeEpisode call.
     */
    private var hasAppliedResume: Boolean = false
    /**
     * Last known progress in milliseconds, seeded from saved data on resume and refreshed whenever
     * the player reports a positive duration; saves fall back to these when the player has nothing
     * yet.
     */
    private var lastPosMs: Long = 0L
    private var lastDurMs: Long = 0L

    private val resumeHandler = Handler()
    private var resumeRunnable: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityExoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        // Loader is a shared registry, so it is emptied and refilled before the Player is
        // constructed, leaving only the two playback entries that loadPlayback registers.
        clearAll()
        loadPlayback()

        player = Player()

        setupPlayerFromIntent()
    }

    private fun setupPlayerFromIntent() {
        val urlToPlay = intent.getStringExtra("url")

        // Read before the URL check; if it is absent, playback still runs but progress tracking is
        // skipped.
        currentEpisode = intent.getSerializableExtra("GridItem") as? GridItem

        if (urlToPlay.isNullOrEmpty()) {
            Log.e(TAG, "URL para tocar não foi recebida no Intent. Finalizando a tela do player.")
            finish()
            return
        }

        // The Player is a fragment, hosted in the container view.
        supportFragmentManager.beginTransaction()
            .add(binding.playerContainerClappr.getId(), player)
            .commit()

        binding.progressBar.visibility = View.GONE
        binding.carregandoPlayer.visibility = View.GONE

        initPlayer(urlToPlay)
        // The resume seek is polled asynchronously because the duration is not known until the
        // stream loads.
        maybeResumeEpisode()
        startPeriodicSaves()
    }

    private fun clearAll() {
        Loader.clearPlaybacks()
        Loader.clearPlugins()
    }

    private fun loadPlayback() {
        Loader.register(NoOpPlayback.entry)
        Loader.register(ExoPlayerPlayback.entry)
    }

    private fun initPlayer(url: String) {
        Log.d(TAG, "Iniciando player")
        player.setFullscreen(true)
        player.configure(Options(url))
        player.play()
        hideSystemUi()
    }

    private fun hideSystemUi() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LOW_PROFILE)
        binding.playerContainerClappr.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT
        binding.playerContainerClappr.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Calls a public getPosition() through reflection, then falls back to a private "position"
     * field; returns 0.0 when both fail or the value is not a Double.
     */
    private fun getPlayerPositionSeconds(): Double {
        var pos = 0.0
        try {
            val m = Player::class.java.getMethod("getPosition")
            pos = (m.invoke(player) as? Double) ?: pos
        } catch (_: Throwable) {
            try {
                val f = Player::class.java.getDeclaredField("position")
                f.isAccessible = true
                pos = (f.get(player) as? Double) ?: pos
            } catch (_: Throwable) { }
        }
        return pos
    }

    /**
     * Same lookup as getPlayerPositionSeconds, using getDuration() and the "duration" field.
     */
    private fun getPlayerDurationSeconds(): Double {
        var dur = 0.0
        try {
            val m = Player::class.java.getMethod("getDuration")
            dur = (m.invoke(player) as? Double) ?: dur
        } catch (_: Throwable) {
            try {
                val f = Player::class.java.getDeclaredField("duration")
                f.isAccessible = true
                dur = (f.get(player) as? Double) ?: dur
            } catch (_: Throwable) { }
        }
        return dur
    }

    /**
     * Tries seek(double) first and returns on success, then seekTo(double); if neither exists or
     * both throw, only a warning is logged.
     */
    private fun seekSafely(seconds: Double) {
        try {
            val m = Player::class.java.getMethod("seek", Double::class.javaPrimitiveType)
            m.invoke(player, seconds)
            return
        } catch (_: Throwable) { }

        try {
            val m2 = Player::class.java.getMethod("seekTo", Double::class.javaPrimitiveType)
            m2.invoke(player, seconds)
        } catch (_: Throwable) {
            Log.w(TAG, "Não foi possível realizar seek; método não disponível.")
        }
    }

    /**
     * commitNow selects a synchronous commit, used from lifecycle callbacks; the periodic loop
     * uses apply.
     */
    private fun saveEpisodeProgress(commitNow: Boolean = false) {
        val ep = currentEpisode ?: return
        val idSerie = ep.id
        if (idSerie == 0) return

        val posSecNow = getPlayerPositionSeconds()
        var durSecNow = getPlayerDurationSeconds()

        // Only a positive duration refreshes the cache; e.g. 83.456 s of 2700 s becomes lastPosMs
        // 83456 and lastDurMs 2700000. Otherwise the cached values, possibly from the resume data,
        // are saved again.
        if (durSecNow > 0.0 && posSecNow >= 0.0) {
            lastPosMs = (posSecNow * 1000).toLong()
            lastDurMs = (durSecNow * 1000).toLong()
        }

        val position = lastPosMs
        val duration = lastDurMs

        // Nothing is written until a positive position exists, so an episode that has not started
        // never overwrites earlier progress with zero.
        if (position <= 0L || duration <= 0L) return

        val prefs = getSharedPreferences(progressSpName, MODE_PRIVATE)

        // e.g. id 42 stores "last_42" as {"position":83456,"duration":2700000}, the format
        // maybeResumeEpisode reads back.
        val data = "{\"position\":$position,\"duration\":$duration}"
        val editor = prefs.edit().putString("last_$idSerie", data)
        if (commitNow) editor.commit() else editor.apply()
    }

    private fun startPeriodicSaves() {
        // Cancels any existing loop first so repeated calls never leave two loops running.
        stopPeriodicSaves()
        periodicRunnable = object : Runnable {
            override fun run() {
                saveEpisodeProgress(false)
                // Reposts itself, giving a save every 5 seconds until stopPeriodicSaves removes
                // it.
                periodicHandler.postDelayed(this, 5_000)
            }
        }
        periodicHandler.postDelayed(periodicRunnable!!, 5_000)
    }

    private fun stopPeriodicSaves() {
        periodicRunnable?.let { periodicHandler.removeCallbacks(it) }
        periodicRunnable = null
    }

    private fun maybeResumeEpisode() {
        val ep = currentEpisode ?: return
        val idSerie = ep.id
        if (idSerie == 0) return

        val prefs = getSharedPreferences(progressSpName, MODE_PRIVATE)
        val data = prefs.getString("last_$idSerie", null) ?: return
        // Gson parses JSON numbers in a raw Map as Double, which is why both fields are cast to
        // Double and converted back to Long.
        val info = runCatching { Gson().fromJson(data, Map::class.java) as Map<String, Any?> }
            .getOrNull() ?: return
        val posMs = (info["position"] as? Double)?.toLong() ?: 0L
        val durMs = (info["duration"] as? Double)?.toLong() ?: 0L
        if (posMs <= 0L || durMs <= 0L) return

        // Seeding the cache lets saves made before the player reports a duration keep the resumed
        // position.
        lastPosMs = posMs
        lastDurMs = durMs

        // e.g. 83456 ms becomes a seek target of 83.456 s.
        val targetSec = posMs / 1000.0
        hasAppliedResume = false

        resumeRunnable?.let { resumeHandler.removeCallbacks(it) }
        resumeRunnable = object : Runnable {
            var tries = 0
            override fun run() {
                tries++
                val durSec = getPlayerDurationSeconds()
                // Waits until the player reports a duration above 0.1 s, polling every 400 ms for
                // at most 50 runs, about 20 seconds, after which it stops without seeking.
                if (!hasAppliedResume && durSec > 0.1) {
                    seekSafely(targetSec)
                    hasAppliedResume = true
                    Log.d(TAG, "Retomando episódio em ${"%.2f".format(targetSec)}s")
                } else if (tries < 50) {
                    resumeHandler.postDelayed(this, 400)
                }
            }
        }
        resumeHandler.postDelayed(resumeRunnable!!, 400)
    }

    override fun onPause() {
        super.onPause()
        saveEpisodeProgress(true)
    }

    override fun onStart() {
        super.onStart()
        // Restarts the loop that onStop cancelled; on the first start, onCreate has already
        // started it, so the null check leaves that loop running.
        if (periodicRunnable == null && !isFinishing) startPeriodicSaves()
    }

    override fun onStop() {
        super.onStop()
        // Saved before the loop is stopped so the final position is written synchronously.
        saveEpisodeProgress(true)
        stopPeriodicSaves()
    }

    override fun onDestroy() {
        super.onDestroy()
        saveEpisodeProgress(true)
        stopPeriodicSaves()
        // Also cancels a pending resume poll so it does not run after destruction.
        resumeRunnable?.let { resumeHandler.removeCallbacks(it) }
    }

    override fun onBackPressed() {
        // Saved before super, which may finish the activity.
        saveEpisodeProgress(true)
        super.onBackPressed()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        saveEpisodeProgress(true)
    }

    companion object {
        private const val TAG = "ClapprPlayer"
    }
}
