/*
 * Builds every server URL the app uses from one shared host string. setRuntimeHost normalizes the
 * input and stores it atomically, and each builder reads it at call time, so a host change affects
 * only URLs built afterwards. Some builders interpolate Uri-encoded credentials directly, while
 * others go through url(), which prepends the host to relative templates and fills each %s with an
 * encoded argument. image, guessExt and isAbsolute help callers turn paths and names into usable
 * URLs and extensions.
 */
package com.callatec.p2p.utils

import android.net.Uri
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmStatic

/**
 * Gerenciador de URLs dinâmicas para toda a aplicação.
 */
object UrlRuntime {

    private const val DEFAULT_HOST = "https://api.php"

    // AtomicReference garante que o 'host' seja lido/escrito com segurança entre threads
    private val RUNTIME_HOST = AtomicReference(DEFAULT_HOST)

    // ===== Config central =====
    @JvmStatic
    fun setRuntimeHost(host: String?) {
        RUNTIME_HOST.set(normalizeHost(host))
    }

    @JvmStatic
    fun getRuntimeHost(): String = RUNTIME_HOST.get()

    // ===== Endpoints derivados =====

    @JvmStatic
    fun apiBase(): String = "${getRuntimeHost()}/api"

    // ===== Player/API (JSON) =====

    @JvmStatic
    fun playerLoginUrl(username: String, password: String) =
        "${getRuntimeHost()}/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}"

    @JvmStatic
    fun liveCategories(username: String, password: String) =
        "${getRuntimeHost()}/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_live_categories"

    /**
     * Goes through url(): username and password are encoded and fill the two %s slots in order,
     * giving the same shape as the interpolated builders above.
     */
    @JvmStatic
    fun liveStreams(username: String, password: String) =
        url("/player_api.php?username=%s&password=%s&action=get_live_streams", username, password)

    @JvmStatic
    fun liveStreamsByCat(username: String, password: String, categoryId: String) =
        "${getRuntimeHost()}/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_live_streams&category_id=${Uri.encode(categoryId)}"

    @JvmStatic
    fun vodCategories(username: String, password: String) =
        "${getRuntimeHost()}/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_vod_categories"

    @JvmStatic
    fun vodStreams(username: String, password: String) =
        url("/player_api.php?username=%s&password=%s&action=get_vod_streams", username, password)

    @JvmStatic
    fun seriesStreams(username: String, password: String) =
        url("/player_api.php?username=%s&password=%s&action=get_series", username, password)

    @JvmStatic
    fun vodStreamsByCat(username: String, password: String, categoryId: String) =
        "${getRuntimeHost()}/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_vod_streams&category_id=${Uri.encode(categoryId)}"

    @JvmStatic
    fun seriesCategories(username: String, password: String) =
        "${getRuntimeHost()}/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_series_categories"

    @JvmStatic
    fun seriesByCat(username: String, password: String, categoryId: String) =
        "${getRuntimeHost()}/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_series&category_id=${Uri.encode(categoryId)}"

    @JvmStatic
    fun shortEpg(username: String, password: String, streamId: String) =
        "${getRuntimeHost()}/player_api.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_short_epg&stream_id=${Uri.encode(streamId)}"

    @JvmStatic
    fun xmltv(username: String, password: String) =
        "${getRuntimeHost()}/xmltv.php?username=${Uri.encode(username)}&password=${Uri.encode(password)}"

    // ===== Streams “live”, “vod”, “series” =====
    @JvmStatic
    fun liveStreamUrl(username: String, password: String, streamId: String, ext: String = "m3u8") =
        "${getRuntimeHost()}/live/${Uri.encode(username)}/${Uri.encode(password)}/${Uri.encode(streamId)}.$ext"

    @JvmStatic
    fun vodStreamUrl(username: String, password: String, movieId: String, ext: String = "mp4") =
        "${getRuntimeHost()}/movie/${Uri.encode(username)}/${Uri.encode(password)}/${Uri.encode(movieId)}.$ext"

    @JvmStatic
    fun seriesEpisodeUrl(username: String, password: String, episodeId: String, ext: String = "mp4") =
        "${getRuntimeHost()}/series/${Uri.encode(username)}/${Uri.encode(password)}/${Uri.encode(episodeId)}.$ext"

    // ===== Builder genérico =====
    // Se o formato falhar, substitui cada "%s" manualmente pelos argumentos codificados.
    @JvmStatic
    fun url(template: String, vararg args: Any): String {
        // A template already starting with "http" (any case) is treated as absolute and keeps its
        // own host; anything else is appended to the runtime host, so relative templates need a
        // leading "/".
        val fullTemplate = if (template.startsWith("http", ignoreCase = true)) template
        else getRuntimeHost() + template

        // With no arguments the template skips String.format, so a literal "%" in it is returned
        // unchanged.
        if (args.isEmpty()) return fullTemplate

        return try {
            val encoded = args.map { Uri.encode(it.toString()) }.toTypedArray()
            String.format(Locale.US, fullTemplate, *encoded)
        } catch (_: Throwable) {
            var out = fullTemplate
            args.forEach { a ->
                val enc = Uri.encode(a.toString())
                val idx = out.indexOf("%s")
                // Uri.encode turns "%" into "%25", so an inserted value cannot create a new "%s"
                // for the next search, which always restarts from the beginning.
                out = if (idx >= 0) out.substring(0, idx) + enc + out.substring(idx + 2) else out
            }
            out
        }
    }

    // ===== Utilidades =====
    @JvmStatic
    fun image(urlOrPath: String?): String {
        val u = urlOrPath?.trim().orEmpty()
        // Null or blank input yields the placeholder image path under the current host.
        if (u.isEmpty()) return url("/capaoff.png")
        // A relative path gets a leading slash if missing: "img/a.png" becomes host +
        // "/img/a.png".
        return if (isAbsolute(u)) u else url(if (u.startsWith("/")) u else "/$u")
    }

    @JvmStatic
    fun guessExt(candidate: String?, fallback: String = "mp4"): String {
        val x = candidate?.lowercase(Locale.US).orEmpty()
        return when {
            // m3u8 is matched anywhere, so "a.m3u8?token=1" gives "m3u8", while ts and mp4 must
            // end the string: "a.mp4?x=1" gets the fallback.
            x.contains(".m3u8") -> "m3u8"
            x.endsWith(".ts")   -> "ts"
            x.endsWith(".mp4")  -> "mp4"
            else                -> fallback
        }
    }

    @JvmStatic
    fun isAbsolute(s: String?): Boolean =
        !s.isNullOrBlank() && (s.startsWith("http://", ignoreCase = true) || s.startsWith("https://", ignoreCase = true))

    private fun normalizeHost(input: String?): String {
        // Garante que a URL comece com http/https e não termine com "/"
        var s = (input ?: DEFAULT_HOST).trim()

        // The scheme added to bare hosts follows DEFAULT_HOST's scheme instead of being fixed.
        val defaultProtocol = if (DEFAULT_HOST.startsWith("https://", ignoreCase = true)) "https://" else "http://"

        if (!s.startsWith("http://", ignoreCase = true) && !s.startsWith("https://", ignoreCase = true)) {
            s = defaultProtocol + s
        }

        // Removes a single trailing slash, so apiBase() and the builders can append paths that
        // start with "/".
        return s.removeSuffix("/")
    }
}
