package com.callatec.p2p.ui.views

import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.callatec.p2p.App
import com.callatec.p2p.GridItem
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.ArrayDeque
import java.util.Locale

class TelaHome : AppCompatActivity() {

    companion object {
        private const val TAG = "TelaHome"
    }

    private fun dedupeStrong(list: List<VodItem>): List<VodItem> {
        // Descarta itens cujo título normalizado ou id já apareceram; a capa repetida só é contada.
        val seenTitle = HashSet<String>()
        val seenId = HashSet<String>()
        val seenCover = HashSet<String>()  // apenas informativo
        var dupTitle = 0
        var dupId = 0
        var dupCover = 0

        val out = ArrayList<VodItem>(list.size)
        for (it in list) {
            val key = titleKey(it.name)
            // Keeps only the lowercased file name without its query, e.g. "img/Poster.JPG?v=2"
            // becomes "poster.jpg".
            val coverKey = it.icon?.trim()?.substringAfterLast('/')?.substringBefore('?')?.lowercase(Locale.getDefault()) ?: ""

            // Both sets are updated before the check, so a dropped item's id and title still block
            // later items that repeat either one.
            val firstTitle = seenTitle.add(key)
            val firstId = seenId.add(it.id.trim())
            // A missing or blank icon counts as a first cover, so items without one never add to
            // dupCover. Covers are never a reason to drop an item.
            val firstCover = if (coverKey.isEmpty()) true else seenCover.add(coverKey)

            if (firstTitle && firstId) {
                out.add(it)
            } else {
                // An item repeating both title and id is counted only under dupTitle. The counters
                // are only logged and change nothing in the output.
                if (!firstTitle) dupTitle++
                else if (!firstId) dupId++
                if (!firstCover) dupCover++
            }
        }
        Log.d(TAG, "dedupeStrong: kept=${out.size} dropTitle=$dupTitle dropId=$dupId dropCover(informativo)=$dupCover")
        return out
    }

    private fun openMovieDetails(item: VodItem) {
        // Any exception here, including a failed startActivity, is swallowed with no feedback to
        // the user.
        runCatching {
            val grid = GridItem().apply {
                // A non-numeric id becomes 0, while link keeps the raw id string.
                id = item.id.toIntOrNull() ?: 0
                name = item.name
                coverLink = item.icon.orEmpty()
                link = item.id
            }
            startActivity(Intent(this, InfoFilmsFragment::class.java).apply {
                putExtra("GridItem", grid)
            })
        }
    }

    private fun openSeriesDetails(item: SeriesItem) {
        runCatching {
            val seriesId = item.id.toIntOrNull() ?: 0
            val grid = GridItem().apply {
                id = seriesId
                name = item.name
                coverLink = item.icon
                link = item.id
            }
            // 1) Tenta primeiro o cache em memória
            val infoFromCache = runCatching {
                // Matches series_id as a string. If asString throws on a non-primitive value, the
                // inner runCatching returns null and the lookup falls through to the network
                // request. An empty object also counts as a miss.
                App.parsedData
                    ?.seriesStreams
                    ?.firstOrNull { it != null && it.isJsonObject && it.asJsonObject.get("series_id")?.asString == item.id }
                    ?.asJsonObject
                    ?.takeIf { it.size() > 0 }
                    ?.toString()
            }.getOrNull()

            if (!infoFromCache.isNullOrBlank()) {
                startActivity(Intent(this, EpisodesActivity::class.java).apply {
                    putExtra("GridItem", grid)
                    putExtra("SerieID", seriesId)
                    putExtra("InfoSeriesJson", infoFromCache)
                })
                // Skips the network request when the cache already supplied the series info.
                return@runCatching
            }

            // 2) Se não há cache, busca no servidor (assíncrono)
            val creds = getCreds() ?: run {
                Toast.makeText(this, "Sem credenciais salvas.", Toast.LENGTH_SHORT).show()
                return@runCatching
            }
            val url = UrlRuntime.url(
                "/player_api.php?username=%s&password=%s&action=get_series_info&series_id=%s",
                creds.first, creds.second, item.id
            )

            val svc = RequestsService()
            // If executeRequestHTTP2 returns null, no callback runs and no toast is shown.
            svc.executeRequestHTTP2(applicationContext, "GET", url, JsonObject::class.java)?.setCallback { e, json ->
                if (e == null && json != null && !json.isJsonNull && json.isJsonObject && json.size() != 0) {
                    // startActivity and Toast are posted through runOnUiThread so they run on the
                    // main thread.
                    runOnUiThread {
                        startActivity(Intent(this, EpisodesActivity::class.java).apply {
                            putExtra("GridItem", grid)
                            putExtra("SerieID", seriesId)
                            putExtra("InfoSeriesJson", json.toString())
                        })
                    }
                } else {
                    runOnUiThread {
                        Toast.makeText(this, "Não foi possível carregar detalhes da série.", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun JsonObject.str(key: String): String? =
        if (has(key) && !get(key).isJsonNull) get(key).asString else null

    // Extrai uma lista JSON de um objeto comum (quando o endpoint retorna {streams:[...]}, etc.)
    private fun extractArrayFromObject(obj: JsonObject): JsonArray? {
        // The key order decides which array wins when several are present.
        for (key in listOf("streams", "data", "results", "items", "list")) {
            if (obj.has(key)) {
                val el = obj.get(key)
                if (el != null && el.isJsonArray) return el.asJsonArray
            }
        }
        return null
    }
    /**
     * Breadth-first, so the shallowest array wins. String values under known keys are parsed as
     * JSON text and searched too.
     */
    private fun extractArrayFromObjectDeep(root: JsonObject): JsonArray? {
        val q: ArrayDeque<JsonElement> = ArrayDeque()
        q.add(root)
        val candidates = setOf("streams", "data", "results", "items", "list", "response", "payload")

        while (q.isNotEmpty()) {
            val el = q.removeFirst()
            when {
                el.isJsonArray -> return el.asJsonArray
                el.isJsonObject -> {
                    val obj = el.asJsonObject
                    // 1) tenta chaves conhecidas
                    for (k in candidates) {
                        if (obj.has(k)) {
                            val v = obj.get(k)
                            when {
                                v.isJsonArray -> return v.asJsonArray
                                v.isJsonObject -> q.add(v)
                                v.isJsonPrimitive && v.asJsonPrimitive.isString -> {
                                    val inner = runCatching { JsonParser.parseString(v.asString) }.getOrNull()
                                    if (inner != null) {
                                        when {
                                            inner.isJsonArray -> return inner.asJsonArray
                                            inner.isJsonObject -> q.add(inner.asJsonObject)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // 2) varrimento geral (valores)
                    for (e in obj.entrySet()) {
                        val v = e.value
                        when {
                            v.isJsonArray -> return v.asJsonArray
                            v.isJsonObject -> q.add(v)
                        }
                    }
                }
                else -> { /* ignora primitivo sem array associado */ }
            }
        }
        return null
    }

    private fun looksLikeVodStreams(arr: com.google.gson.JsonArray): Boolean {
        var sampled = 0
        var hits = 0
        var nonVod = 0

        for (el in arr) {
            // Non-object elements are skipped and do not count toward the 50-entry sample.
            if (!el.isJsonObject) continue
            sampled++
            val o = el.asJsonObject

            // precisa de um id e de um nome para contar como hit
            val hasId   = o.has("stream_id") || o.has("streamId") || o.has("movie_id") || o.has("id")
            val hasName = o.has("name") || o.has("title") || o.has("movie_name") || o.has("original_title")
            if (hasId && hasName) hits++

            // sinais “negativos” clássicos de endpoint/categorias
            val looksCategory =
                (o.has("category_id") || o.has("categoryId")) &&
                        (o.has("category_name") || o.has("categoryName"))
            if (looksCategory) nonVod++

            if (sampled >= 50) break // amostra limitada, não varre tudo
        }

        // heurística: se quem parece categorias supera os “programas”, rejeita
        if (nonVod > hits && nonVod >= 3) return false

        // precisa de pelo menos 1 amostra “programa” para confiar
        return hits > 0
    }
    private fun looksLikeSeriesStreams(arr: com.google.gson.JsonArray): Boolean {
        var sampled = 0
        var hits = 0
        for (el in arr) {
            if (!el.isJsonObject) continue
            sampled++
            val o = el.asJsonObject
            // There is no category check here: any object with an id and a name passes.
            val hasId   = o.has("series_id") || o.has("seriesId") || o.has("id")
            val hasName = o.has("name") || o.has("title") || o.has("series_name")
            if (hasId && hasName) hits++
            if (sampled >= 50) break
        }
        return hits > 0
    }

    private fun logJsonCandidates() {
        // externalCacheDir may be null, and distinct avoids listing the same directory twice.
        val roots = listOfNotNull(cacheDir, filesDir, externalCacheDir).distinct()
        for (dir in roots) {
            // listFiles returns null when a directory can't be read, so that directory is skipped.
            val files = dir.listFiles { f -> f.isFile && f.name.lowercase().endsWith(".json") } ?: continue
            // mais recentes primeiro
            files.sortedBy { -it.lastModified() }
                .forEach { f -> Log.i(TAG, "JSON no ${dir.absolutePath}: ${f.name} (${f.length()} bytes)") }
        }
    }

    /**
     * Returns up to maxItems elements. Any error, including one malformed element, yields null
     * rather than a partial list. A top-level value that is not an array also yields null.
     */
    private fun parseJsonArrayFirstNFromFile(file: java.io.File, maxItems: Int): JsonArray? {
        return try {
            JsonReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8)).use { reader ->
                reader.run {
                    isLenient = true
                    if (peek() == JsonToken.BEGIN_ARRAY) {
                        beginArray()
                        val out = JsonArray()
                        var count = 0
                        // A maxItems of 0 or less gives an empty array.
                        while (hasNext() && count < maxItems) {
                            // JsonParser.parseReader lê um único elemento do JsonReader
                            val el = JsonParser.parseReader(this)
                            out.add(el)
                            count++
                        }
                        // NÃO finalize com endArray() porque vamos interromper cedo.
                        out
                    } else {
                        null
                    }
                }
            }
        } catch (t: Throwable) {
            Log.w(TAG, "Streaming N falhou em ${file.name}: ${t.message}")
            null
        }
    }

    private fun parseJsonArrayFlexible(file: java.io.File): JsonArray? {
        return runCatching {
            // Lê o arquivo inteiro.
            val raw = java.io.FileInputStream(file).use { it.readBytes().toString(Charsets.UTF_8) }
                .let { s -> if (s.isNotEmpty() && s[0] == '\uFEFF') s.substring(1) else s } // strip BOM
                .trim()
            // This return exits parseJsonArrayFlexible itself because runCatching is inline. An
            // empty or whitespace-only file gives null without the lenient fallback.
            if (raw.isEmpty()) return null

            // 1) Tenta como JSON "puro"; se não for JSON válido, usa o reader leniente
            val root = runCatching { JsonParser.parseString(raw) }.getOrNull()
            // Invalid JSON goes to tryParseLenient first. Objects try the known keys, then the
            // deep search, then merge all top-level arrays.
            var array: JsonArray? = when {
                root == null -> tryParseLenient(file)
                root.isJsonArray -> root.asJsonArray
                root.isJsonObject -> {
                    val obj = root.asJsonObject
                    // Métodos direcionados
                    extractArrayFromObject(obj)
                        ?: extractArrayFromObjectDeep(obj)
                        ?: run {
                            // Varrimento raso: concatena arrays encontrados um nível abaixo
                            val merged = JsonArray()
                            for (e in obj.entrySet()) {
                                val v = e.value
                                if (v.isJsonArray) v.asJsonArray.forEach { merged.add(it) }
                            }
                            if (merged.size() > 0) merged else null
                        }
                }
                else -> null
            }

            // 2) NDJSON (um objeto JSON por linha)
            if (array == null) array = tryParseNdjson(raw)
            array
        }.getOrElse {
            Log.w(TAG, "parseJsonArrayFlexible falhou em ${file.name}: ${it.message}")
            // Reader leniente (último recurso)
            tryParseLenient(file)
        }
    }

}
