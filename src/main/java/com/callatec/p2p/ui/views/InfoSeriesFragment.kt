/*
 * Shows the details of one series. `initInfos` reads the `GridItem` and `SerieID` extras and the
 * stored credentials. If cached JSON exists, it renders that first, then always asks the player
 * API for fresh info, caching and re-rendering on success. `initView` fills in the title, plot,
 * backdrop and cover, and wires the play button to open `EpisodesActivity` with the JSON it
 * rendered. `binding` must be set in `onCreate` before `initInfos` runs, because both the render
 * path and the error path read it, and the screen may be drawn twice, with the network result
 * overwriting the cached one.
 */
package com.callatec.p2p.ui.views

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.callatec.p2p.GridItem
import com.callatec.p2p.R
import com.callatec.p2p.databinding.FragmentInfoSeriesBinding
import com.callatec.p2p.model.InfoFilmsSeries
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.utils.Alert
import com.callatec.p2p.utils.CacheKeys
import com.callatec.p2p.utils.CacheManager
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.koushikdutta.async.future.FutureCallback
import com.squareup.picasso.Picasso
import java.io.Serializable

class InfoSeriesFragment : AppCompatActivity() {

    /**
     * Assigned in `onCreate` before any other member uses it; touching it earlier throws.
     */
    private lateinit var binding: FragmentInfoSeriesBinding

    companion object {
        private const val TAG = "InfoSeriesFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentInfoSeriesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initInfos()
    }

    // ===================== Helpers Serializable =====================
    private fun getGridItemFromIntent(): GridItem? {
        // API 33 and above use the typed overload; older versions use the untyped call with a safe
        // cast, so an extra of another type yields null instead of throwing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("GridItem", GridItem::class.java)
        } else {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            intent.getSerializableExtra("GridItem") as? GridItem
        }
    }

    // ===================== Dados =====================
    private fun initInfos() {
        val sharedPreferences = getSharedPreferences("info", MODE_PRIVATE)
        // The preference keys go through `Crypt.encrypt`, and the values are kept as read and only
        // decrypted just before the request.
        val EMAIL = sharedPreferences.getString(Crypt.encrypt("email"), "") ?: ""
        val SENHA = sharedPreferences.getString(Crypt.encrypt("senha"), "") ?: ""

        val item = getGridItemFromIntent()
        // -1 marks a missing ID; both the item and the ID must be present, otherwise the activity
        // logs and finishes.
        val serieId = intent.getIntExtra("SerieID", -1)

        if (item != null && serieId != -1) {
            val cacheKey = CacheKeys.seriesInfo(serieId.toString())

            // 1) Mostrar do cache (rápido)
            try {
                // Any failure here, including the cast, is caught below, so a bad cache entry only
                // logs and the network fetch still runs.
                val cachedSeries = CacheManager.loadData(
                    this,
                    cacheKey,
                    object : TypeToken<JsonObject>() {}
                ) as JsonObject?

                if (cachedSeries != null && !cachedSeries.isJsonNull && cachedSeries.size() > 0) {
                    Log.d(TAG, "Detalhes da série $serieId carregados do CACHE ($cacheKey).")
                    runOnUiThread {
                        initView(cachedSeries, item)
                    }
                } else {
                    Log.w(TAG, "prefillFromCache falhou: vazio/nulo")
                }
            } catch (t: Throwable) {
                Log.w(TAG, "prefillFromCache falhou", t)
            }

            // 2) Atualizar em background
            val decryptedEmail = Crypt.decrypt(EMAIL)
            val decryptedPassword = Crypt.decrypt(SENHA)
            // Runs whether or not the cache hit, so a cached screen is refreshed when the response
            // arrives.
            fetchFromNetwork(decryptedEmail, decryptedPassword, serieId, item, cacheKey)

        } else {
            Log.e(TAG, "Não foi possível obter GridItem ou SerieID do Intent.")
            finish()
        }
    }

    private fun fetchFromNetwork(
        username: String,
        password: String,
        serieId: Int,
        item: GridItem,
        cacheKey: String
    ) {
        // The placeholders are filled in order: username, password, then series ID.
        val url = UrlRuntime.url(
            "/player_api.php?username=%s&password=%s&action=get_series_info&series_id=%s",
            username, password, serieId.toString()
        )
        Log.d(TAG, "GET SERIES INFO -> series_id=$serieId")

        // The safe call means that if no request object is returned, no callback is set and only
        // the cached view, if any, remains.
        RequestsService().executeRequestHTTP4(applicationContext, "GET", url)
            ?.setCallback(FutureCallback { e, rawJson ->
                if (e != null) {
                    Log.e(TAG, "Erro ao buscar detalhes da série $serieId", e)
                    runOnUiThread {
                        // A blank description means nothing has been rendered yet, since
                        // `initView` always sets a non-blank text (falling back to "Sem
                        // descrição."), so the alert appears only when no cached view was shown.
                        if (binding.textviewDescriptionFilmSelected.text.isNullOrBlank()) {
                            Alert.show(applicationContext, getString(R.string.falha_carregar_detalhes))
                        }
                    }
                    // nada aqui; se já exibiu do cache, não há o que derrubar
                }
                // Checked even after an error; saving comes before rendering, and a failed save is
                // logged without stopping the render.
                if (rawJson != null && !rawJson.isJsonNull && rawJson.size() > 0) {
                    try {
                        CacheManager.saveData(this, cacheKey, rawJson)
                        Log.d(TAG, "Detalhes da série $serieId salvos no CACHE ($cacheKey).")
                    } catch (t: Throwable) {
                        Log.w(TAG, "Falha ao salvar cache de série $serieId", t)
                    }
                    // Views must be updated on the UI thread; `runOnUiThread` runs the block at
                    // once if already there.
                    runOnUiThread { initView(rawJson, item) }
                } else {
                    Log.w(TAG, "API retornou vazio/nulo para série $serieId")
                }
            })
    }

    private fun initView(rawJson: JsonObject?, item: GridItem) = with(binding) {
        // A null or unparsable object leaves `infos` null, and every field below then takes its
        // fallback.
        val infos: InfoFilmsSeries? = rawJson?.let { Crypt.deserializableInfoSerie(it) }

        textviewNameFilmSelected.text = item.name
        textviewDescriptionFilmSelected.text = infos?.info?.plot ?: "Sem descrição."

        val dm = resources.displayMetrics
        // Only the first backdrop entry is used; the fallback path goes through the same
        // `UrlRuntime.url` resolution.
        val backdrop = infos?.info?.backdrop_path?.firstOrNull() ?: "/fundoseries.png"
        // Scaled to the full screen size and then center-cropped, so the backdrop fills the screen
        // without distortion.
        Picasso.get()
            .load((UrlRuntime.url(backdrop)))
            .resize(dm.widthPixels, dm.heightPixels)
            .centerCrop()
            .into(imageviewBackgroundInfos)

        // The API cover wins over the grid cover; for example, `cover_big` "" with `coverLink`
        // "a.jpg" gives "a.jpg", and both empty gives null, which `setImageCape` turns into
        // "/capaoff.png".
        val capeUrl =
            if (!infos?.info?.cover_big.isNullOrEmpty()) infos?.info?.cover_big
            else if (!item.coverLink.isNullOrEmpty()) item.coverLink
            else null

        setImageCape(capeUrl)

        buttonPlay.apply {
            isFocusable = true
            requestFocus()
            text = getString(R.string.ver_episodios)
            setOnClickListener {
                // The listener captures the JSON of this render; a later render replaces it with
                // the newer one.
                goToEpisodesScreen(rawJson, item)
            }
        }
    }

    private fun setImageCape(url: String?) {

        val w = resources.getInteger(R.integer.width_cape_films_movies)
        val h = resources.getInteger(R.integer.height_cape_films_movies)

        val finalUrl = UrlRuntime.url(url ?: "/capaoff.png")

        Picasso.get()
            .load(finalUrl)
            .resize(w, h)
            .centerCrop()
            .into(binding.imageviewCapeFilmSelected)
    }

    private fun goToEpisodesScreen(rawJson: JsonObject?, item: GridItem) {
        val episodesIntent = Intent(this, EpisodesActivity::class.java).apply {
            // Passes "{}" when nothing was loaded, so the receiver always gets a JSON string.
            putExtra("InfoSeriesJson", rawJson?.toString() ?: "{}")
            putExtra("GridItem", item as Serializable)
            // Reads this activity's own intent and forwards the ID only when it was present.
            val id = intent.getIntExtra("SerieID", -1)
            if (id != -1) putExtra("SerieID", id)
        }
        startActivity(episodesIntent)
    }
}
