package com.callatec.p2p.ui.views

import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.callatec.p2p.App
import com.callatec.p2p.databinding.ActivityHomeBinding
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.utils.CacheManager
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.koushikdutta.ion.Ion
import java.io.File

class TelaHome : AppCompatActivity() {

    private lateinit var binding: ActivityHomeBinding
    private var currentFeatured: VodItem? = null
    private val seriesRecommendations = ArrayList<SeriesItem>()
    private val STREAMING_READ_LIMIT: Int
    private val SERIES_STREAMING_READ_LIMIT: Int

    private fun onRecommendationSelected(item: VodItem) {
        // Set before the cover download, so it already refers to the new item while the image is
        // still loading.
        currentFeatured = item

        // Texto
        setText(binding.featuredMovieTitle, item.name)
        setText(binding.featuredMovieNeonTitle, item.name)
        // Shows the year when it is non-blank; a blank or null year falls back to genre, and an
        // empty string is shown when both are missing.
        setText(binding.featuredMovieGenre, item.year?.ifBlank { item.genre } ?: item.genre ?: "")

        // A null or blank icon uses the bundled default cover path, so an image request is always
        // made.
        val cover = (item.icon.takeIf { !it.isNullOrBlank() }) ?: "/fundofilmes.png"

        // Baixa a capa como Bitmap
        RequestsService()
            .executeGetImage(applicationContext, UrlRuntime.image(cover))
            .setCallback { _, bmp ->
                runOnUiThread {
                    // A null bitmap leaves the previous background, backdrop and overlay state
                    // untouched.
                    if (bmp != null) {
                        // Fundo do scroll com a capa
                        binding.mainScrollView.background = BitmapDrawable(resources, bmp)

                        try {
                            binding.featuredMovieBackdrop.setImageBitmap(bmp)
                        } catch (t: Throwable) {
                        }
                        // This replaces the BitmapDrawable set just above, so after a successful
                        // load the cover appears only through the backdrop view.
                        try { binding.mainScrollView.setBackgroundResource(android.R.color.transparent) } catch (t: Throwable) {}
                        ensureOverlayVisible()
                    }
                }
            }

        // Enriquecer info do filme
        loadVodInfoAndBind(item)
    }

    // handler para clique em série
    internal fun handleSeriesClick(position: Int) {
        // An out-of-range position is ignored instead of throwing.
        seriesRecommendations.getOrNull(position)?.let {
            openSeriesDetails(it)
        }
    }

    private fun onSeriesSelected(item: SeriesItem) {
    }


    private fun loadTrendingMovies() {
        // 1. TENTAR CARREGAR DA MEMÓRIA (app.parsedData)
        val memoryCache = App.parsedData?.vodStreams
        // Any non-null array is accepted here, even an empty one, which skips the file fallback
        // entirely.
        if (memoryCache != null) {
            android.util.Log.d("TelaHome", "Carregando filmes do cache de memória da App.")
            processVodStreams(memoryCache)
            return
        }

        // 2. FALLBACK: TENTAR CARREGAR DO CACHE DE ARQUIVOS
        android.util.Log.d("TelaHome", "Cache de memória vazio. Tentando fallback para arquivos.")
        val streamsArray = loadVodStreamsFromFiles()
        if (streamsArray != null) {
            processVodStreams(streamsArray)
            return
        }

        // 3. SEM CACHE: ESTADO VAZIO, SEM REDE
        android.util.Log.d("TelaHome", "Nenhuma fonte de cache encontrada. Operando em modo offline, sem rede.")
        showEmptyStateForRecommendations()
    }

    private fun loadTrendingSeries() {
        // 1. TENTAR CARREGAR DA MEMÓRIA
        val memoryCache = App.parsedData?.seriesStreams
        // Unlike movies, an empty series array in memory is treated as missing and falls through
        // to the file fallback.
        if (memoryCache != null && memoryCache.size() > 0) {
            android.util.Log.d("TelaHome", "Carregando séries do cache de memória da App.")
            processSeriesStreams(memoryCache)
            return
        }

        // 2. FALLBACK: TENTAR CARREGAR DO CACHE DE ARQUIVOS
        android.util.Log.d("TelaHome", "Cache de séries vazio. Tentando fallback para arquivos.")
        val seriesArray = loadSeriesStreamsFromFiles()
        if (seriesArray != null) {
            processSeriesStreams(seriesArray)
            return
        }

        // 3. SEM CACHE: ESTADO VAZIO, SEM REDE
        android.util.Log.d("TelaHome", "Nenhuma fonte de cache de séries encontrada. Operando em modo offline, sem rede.")
        showEmptyStateForSeries()
    }

    private fun loadVodStreamsFromFiles(): JsonArray? {
        val candidates = listOf(
            "cache_vod_streams_full.json",
            "cache_vod_streams.json",
            "vod_streams_full.json",
            "vod_streams.json",
            "vod_list.json",
            "movies.json"
        )

        val cacheToken = object : TypeToken<JsonArray>() {}
        // externalCacheDir can be null when external storage is unavailable. distinct() keeps a
        // directory from being scanned twice.
        val baseDirs = buildList {
            add(cacheDir)
            filesDir?.let { add(it) }
            externalCacheDir?.let { add(it) }
        }.distinct()

        // 1) Cache gigante -> só os primeiros N itens (streaming)
        for (name in candidates) {
            // Every current candidate name passes this filter; it only takes effect for names
            // added later.
            if (!(name.contains("stream", true) || name.contains("movie", true) || name.contains("vod_list", true))) continue
            for (dir in baseDirs) {
                val f = File(dir, name)
                if (!f.exists() || !f.canRead()) continue
                // Reads only the first STREAMING_READ_LIMIT items, so very large files are not
                // fully parsed when this stage succeeds.
                val partial = parseJsonArrayFirstNFromFile(f, STREAMING_READ_LIMIT)
                if (partial != null && looksLikeVodStreams(partial)) {
                    android.util.Log.d("TelaHome", "Streaming rápido de streams: ${f.absolutePath} -> ${partial.size()} itens")
                    return partial
                }
            }
        }

        // 2) CacheManager por nomes exatos
        for (name in candidates) {
            val data: JsonArray? = CacheManager.loadData(this@TelaHome, name, cacheToken)
            if (data != null) {
                if (looksLikeVodStreams(data)) {
                    // Trimmed to the same limit as the streaming stage, so every stage returns at
                    // most STREAMING_READ_LIMIT items.
                    val reduced = sliceFirst(data, STREAMING_READ_LIMIT)
                    android.util.Log.d("TelaHome", "Cache via CacheManager (reduzido p/ $STREAMING_READ_LIMIT): $name")
                    return reduced
                } else {
                    // A file with the wrong schema is skipped and the search moves to the next
                    // name rather than stopping.
                    android.util.Log.d("TelaHome", "Ignorando JSON (schema categorias) via CacheManager: $name")
                }
            }
        }

        // 3) Leitura direta flexível (cacheDir/filesDir/externalCacheDir)
        for (name in candidates) {
            for (dir in baseDirs) {
                val f = File(dir, name)
                if (!f.exists() || !f.canRead()) continue
                val arr = parseJsonArrayFlexible(f)
                if (arr != null && looksLikeVodStreams(arr)) {
                    val reduced = sliceFirst(arr, STREAMING_READ_LIMIT)
                    android.util.Log.d("TelaHome", "Cache via leitura direta (reduzido): ${f.absolutePath}")
                    return reduced
                } else if (arr != null) {
                    android.util.Log.d("TelaHome", "Ignorando JSON (schema categorias): ${f.name}")
                }
            }
        }

        // 4) Wildcard: qualquer .json com vod/stream/movie no nome (mais recentes primeiro)
        val allJson = baseDirs.flatMap { dir ->
            dir.listFiles { f -> f.isFile && f.name.lowercase().endsWith(".json") }?.toList() ?: emptyList()
        }
        // Newest files are tried first. This can re-read files already rejected by the earlier
        // stages.
        val matches = allJson
            .filter { it.name.contains("vod", true) || it.name.contains("stream", true) || it.name.contains("movie", true) }
            .sortedByDescending { it.lastModified() }
        for (f in matches) {
            val partialFast = parseJsonArrayFirstNFromFile(f, STREAMING_READ_LIMIT)
            if (partialFast != null && looksLikeVodStreams(partialFast)) {
                android.util.Log.d("TelaHome", "Cache carregado via wildcard/streaming: ${f.absolutePath} -> ${partialFast.size()} itens")
                return partialFast
            }
            // Retried with the flexible parser when the streaming read yields nothing that passes
            // the schema check.
            val arr = parseJsonArrayFlexible(f)
            if (arr != null && looksLikeVodStreams(arr)) {
                val reduced = sliceFirst(arr, STREAMING_READ_LIMIT)
                android.util.Log.d("TelaHome", "Cache carregado via wildcard (reduzido): ${f.absolutePath}")
                return reduced
            } else if (arr != null) {
                android.util.Log.d("TelaHome", "Wildcard ignorou (schema categorias): ${f.name}")
            }
        }

        return null
    }


    private fun loadSeriesStreamsFromFiles(): JsonArray? {
        val candidates = listOf(
            "cache_series_streams_full.json",
            "cache_series_streams.json",
            "series_streams_full.json",
            "series_streams.json",
            "series_list.json",
            "tvseries.json"
        )

        val cacheToken = object : TypeToken<JsonArray>() {}
        val baseDirs = buildList {
            add(cacheDir)
            filesDir?.let { add(it) }
            externalCacheDir?.let { add(it) }
        }.distinct()

        // 1) rápido streaming dos primeiros N de cada arquivo (prioridade)
        for (name in candidates) {
            for (dir in baseDirs) {
                val f = File(dir, name)
                if (!f.exists() || !f.canRead()) continue
                // Series use their own limit, SERIES_STREAMING_READ_LIMIT, which is independent of
                // the movie limit.
                val partial = parseJsonArrayFirstNFromFile(f, SERIES_STREAMING_READ_LIMIT)
                if (partial != null && looksLikeSeriesStreams(partial)) {
                    android.util.Log.d("TelaHome", "Streaming rápido de séries: ${f.absolutePath} -> ${partial.size()} itens")
                    return partial
                }
            }
        }

        // 2) CacheManager por nomes exatos (fallback interno)
        for (name in candidates) {
            val data: JsonArray? = CacheManager.loadData(this@TelaHome, name, cacheToken)
            if (data != null) {
                if (looksLikeSeriesStreams(data)) {
                    val reduced = sliceFirst(data, SERIES_STREAMING_READ_LIMIT)
                    android.util.Log.d("TelaHome", "Series cache via CacheManager (reduzido p/ $SERIES_STREAMING_READ_LIMIT): $name")
                    return reduced
                } else {
                    android.util.Log.d("TelaHome", "Ignorando JSON (não parece series streams) via CacheManager: $name")
                }
            }
        }

        // 3) leitura direta flexível em diretórios conhecidos
        for (name in candidates) {
            for (dir in baseDirs) {
                val f = File(dir, name)
                if (!f.exists() || !f.canRead()) continue
                // Unlike the movie loader, a non-matching file here is skipped without a log line.
                val arr = parseJsonArrayFlexible(f)
                if (arr != null && looksLikeSeriesStreams(arr)) {
                    val reduced = sliceFirst(arr, SERIES_STREAMING_READ_LIMIT)
                    android.util.Log.d("TelaHome", "Series cache via leitura direta (reduzido): ${f.absolutePath}")
                    return reduced
                }
            }
        }

        // 4) wildcard / heurística (prioriza arquivos mais recentes)
        val allJson = baseDirs.flatMap { dir ->
            dir.listFiles { f -> f.isFile && f.name.lowercase().endsWith(".json") }?.toList() ?: emptyList()
        }.filter { it.name.contains("series", true) || it.name.contains("tv", true) }

        for (f in allJson.sortedByDescending { it.lastModified() }) {
            val fast = parseJsonArrayFirstNFromFile(f, SERIES_STREAMING_READ_LIMIT)
            if (fast != null && looksLikeSeriesStreams(fast)) {
                android.util.Log.d("TelaHome", "Series cache via wildcard/streaming: ${f.absolutePath} -> ${fast.size()} itens")
                return fast
            }
            val arr = parseJsonArrayFlexible(f)
            if (arr != null && looksLikeSeriesStreams(arr)) {
                val reduced = sliceFirst(arr, SERIES_STREAMING_READ_LIMIT)
                android.util.Log.d("TelaHome", "Series cache via wildcard (reduzido): ${f.absolutePath}")
                return reduced
            }
        }

        return null
    }

    private fun fetchTrendingMoviesFromNetwork(cacheKey: String) {
        // Without credentials no request is made and nothing is shown.
        val (u, p) = getCreds() ?: return
        val base  = UrlRuntime.getRuntimeHost()
        // The username and password are percent-encoded so that special characters do not break
        // the query string.
        val url   = "$base/player_api.php?username=${Uri.encode(u)}&password=${Uri.encode(p)}&action=get_vod_streams"

        Ion.with(applicationContext).load(url).asJsonArray()
            .setCallback { e, result ->
                if (e == null && result != null) {
                    // The full response is cached under cacheKey, while only the first
                    // STREAMING_READ_LIMIT items are displayed.
                    CacheManager.saveData(this@TelaHome, cacheKey, result)
                    android.util.Log.d("TelaHome", "Lista de filmes da rede salva no cache.")
                    // Processar apenas um recorte inicial dos dados
                    val partialResult = sliceFirst(result, STREAMING_READ_LIMIT)
                    processVodStreams(partialResult)
                }
            }
    }

}
