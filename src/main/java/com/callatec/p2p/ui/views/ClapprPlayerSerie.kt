/*
 * Plays the first episode of a series in a full-screen Clappr player fragment. The launching
 * Intent must carry a serialized GridItem and a JSON string of episodes grouped by season; if
 * either is missing, or there is no usable first episode, an alert is shown and the activity
 * finishes. The stream id and container extension come from the first episode of the first season
 * and are passed to UrlRuntime together with credentials decrypted from the "info" preferences.
 * Setup otherwise follows ClapprPlayer, without progress saving or resume.
 */
package com.callatec.p2p.ui.views

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.callatec.p2p.GridItem
import com.callatec.p2p.databinding.ActivityExoPlayerBinding
import com.callatec.p2p.utils.Alert
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.ExoPlayerPlayback
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.JsonParser
import io.clappr.player.Player
import io.clappr.player.base.Options
import io.clappr.player.playback.NoOpPlayback
import io.clappr.player.plugin.Loader
import androidx.fragment.app.FragmentActivity

class ClapprPlayerSerie : FragmentActivity() {

    private lateinit var binding: ActivityExoPlayerBinding
    private lateinit var player: Player

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityExoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        clearAll()
        loadPlayback()

        player = Player()

        setupSeriesData()
    }

    private fun setupSeriesData() {
        // The GridItem is only checked for presence; none of its fields are used here.
        val detalhesSerie = intent.getSerializableExtra("GridItem") as? GridItem
        val infoSeriesJson = intent.getStringExtra("InfoFilmsSeries")

        if (detalhesSerie == null || infoSeriesJson.isNullOrEmpty()) {
            Log.e(TAG, "Não foi possível obter os dados da série do Intent.")
            showErrorAndFinish("Erro ao carregar dados da série.")
            return
        }

        // Parsing happens before the fragment is added, so a failure finishes the activity without
        // ever attaching the Player.
        val firstEpisodeUrl = getFirstEpisodeStreamUrl(infoSeriesJson)

        if (firstEpisodeUrl.isNullOrEmpty()) {
            Log.e(TAG, "Nenhum episódio encontrado na série.")
            showErrorAndFinish("Esta série não possui episódios disponíveis.")
            return
        }

        supportFragmentManager.beginTransaction()
            .add(binding.playerContainerClappr.getId(), player)
            .commit()

        binding.progressBar.visibility = View.GONE
        binding.carregandoPlayer.visibility = View.GONE

        initPlayer(firstEpisodeUrl)
    }

    /**
     * Returns null for any missing or malformed part instead of throwing; exceptions, such as a
     * season value that is not an array, are caught and logged.
     */
    private fun getFirstEpisodeStreamUrl(json: String): String? {
        return try {
            val rootJson = JsonParser.parseString(json).asJsonObject
            val episodesObject = rootJson.getAsJsonObject("episodes") ?: return null

            // Gson keeps object members in document order, so this is the first season listed, not
            // the lowest season number.
            val firstSeasonKey = episodesObject.keySet().firstOrNull() ?: return null
            val firstSeasonEpisodes = episodesObject.getAsJsonArray(firstSeasonKey)

            // e.g. {"episodes":{"1":[{"id":"1001","container_extension":"mkv"}]}} yields stream id
            // "1001" and extension "mkv"; without container_extension the extension is "mp4".
            if (firstSeasonEpisodes.size() > 0) {
                val firstEpisode = firstSeasonEpisodes.get(0).asJsonObject
                val streamId = firstEpisode.get("id")?.asString ?: return null
                val extension = firstEpisode.get("container_extension")?.asString ?: "mp4"

                val preferencias = getSharedPreferences("info", MODE_PRIVATE)
                // Both the preference keys and the stored values go through Crypt; a missing entry
                // yields an empty string that is still passed to decrypt.
                val emailEncrypted = preferencias.getString(Crypt.encrypt("email"), "")
                val senhaEncrypted = preferencias.getString(Crypt.encrypt("senha"), "")
                val usuario = Crypt.decrypt(emailEncrypted ?: "")
                val senha = Crypt.decrypt(senhaEncrypted ?: "")

                return UrlRuntime.seriesEpisodeUrl(usuario, senha, streamId, extension)

            } else {
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Falha ao processar o JSON dos episódios", e)
            null
        }
    }

    /**
     * Resets the shared Loader registry, as in ClapprPlayer, before the Player is created.
     */
    private fun clearAll() {
        Loader.clearPlaybacks()
        Loader.clearPlugins()
    }

    private fun loadPlayback() {
        Loader.register(NoOpPlayback.entry)
        Loader.register(ExoPlayerPlayback.entry)
    }

    private fun initPlayer(url: String) {
        // The stream URL carries the user's credentials, so it is not logged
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

    private fun showErrorAndFinish(message: String) {
        // When already on the UI thread, as it is when called from setupSeriesData during
        // onCreate, the block runs at once, and finish follows the alert.
        runOnUiThread {
            Alert.show(this, message)
            finish()
        }
    }

    companion object {
        private const val TAG = "ClapprPlayerSerie"
    }
}
