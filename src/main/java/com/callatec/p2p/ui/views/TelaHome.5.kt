package com.callatec.p2p.ui.views

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.callatec.p2p.App
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.Locale

class TelaHome : AppCompatActivity() {

    companion object

    private val KEYWORD_STRINGS: List<String>


    private fun filterTrending(src: List<VodItem>): List<VodItem> {
        // An empty input is returned as is, with no log line.
        if (src.isEmpty()) return src
        // Keywords go through the same norm as names, so the contains checks compare the same
        // form.
        val normKeys = KEYWORD_STRINGS.map { norm(it) }
        // Items scoring 0 are dropped; sortedByDescending is stable, so equal scores keep source
        // order.
        val scored = src.asSequence()
            .map { v -> v to filterTrendingScore(normKeys, v) }
            .filter { it.second > 0 }
            .sortedByDescending { it.second }
            .map { it.first }
            .toList()

        if (scored.isEmpty()) {
            Log.w("TelaHome", "filterTrending: NENHUM item casou com keywords=$KEYWORD_STRINGS")
        } else {
            Log.d("TelaHome", "filterTrending: top1='${scored.first().name}'  total=${scored.size}")
        }
        return scored
    }

    /**
     * Each matched keyword adds 10, a year field of "2025" adds 25, "2025" in the name adds 8; one
     * keyword plus both year hits gives 10 + 25 + 8 = 43.
     */
    private fun filterTrendingScore(normKeys: List<String>, v: VodItem): Int {
        var s = 0
        val n = norm(v.name)

        // +10 por palavra de keyword
        normKeys.forEach { k -> if (n.contains(k)) s += 10 }

        // Peso extra para ano 2025 (campo year)
        if (v.year?.trim() == "2025") s += 25

        // Se o ano aparecer no nome
        if (n.contains("2025")) s += 8

        return s
    }

    private fun findStreamsByCategoryNameKeywords(normKeys: List<String>, maxTake: Int): List<VodItem> {
        return try {
            val parsed = App.parsedData
            val cats = parsed?.vodCategories
            val streams = parsed?.vodStreams
            if (cats == null || streams == null || cats.size() == 0 || streams.size() == 0) {
                Log.d("TelaHome", "findStreamsByCategoryNameKeywords: cache vazio (cats=${cats?.size() ?: 0}, streams=${streams?.size() ?: 0})")
                return emptyList()
            }

            // 1) Seleciona as categorias cujo nome casa com as keywords ou contém "2025"
            val matchCatIds = HashSet<String>()
            var totalCats = 0
            for (el in cats) {
                if (!el.isJsonObject) continue
                val o = el.asJsonObject
                // Both snake_case and camelCase keys are accepted; a category missing id or name
                // is skipped and not counted in totalCats.
                val catId = o.get("category_id")?.asString ?: o.get("categoryId")?.asString ?: continue
                val name = o.get("category_name")?.asString ?: o.get("name")?.asString ?: continue
                totalCats++
                val n = norm(name)
                val hit = normKeys.any { n.contains(it) } || n.contains("2025")
                if (hit) matchCatIds.add(catId)
            }
            Log.d("TelaHome", "findStreamsByCategoryNameKeywords: categorias avaliadas=$totalCats  casadas=${matchCatIds.size}  ids=${matchCatIds}")

            if (matchCatIds.isEmpty()) return emptyList()

            // 2) Coleta os streams dessas categorias, até maxTake, sem dedupe ainda
            val all = parseVodStreamsAll(streams) // parse completo
            val selected = ArrayList<VodItem>()
            for (v in all) {
                // The cap applies before the adult filter and dedupe, so the result can be shorter
                // than maxTake.
                if (selected.size >= maxTake) break
                val cid = v.categoryId.orEmpty()
                // Streams with a blank or missing category id are never selected.
                if (cid.isNotBlank() && matchCatIds.contains(cid)) {
                    selected.add(v)
                }
            }
            Log.d("TelaHome", "findStreamsByCategoryNameKeywords: streams selecionados (antes adulto)=${selected.size}")

            // 3) Remove adulto e dedupe
            val noAdult = selected.filterNot { isAdultContent(it) }
            Log.d("TelaHome", "findStreamsByCategoryNameKeywords: após remover adultos=${noAdult.size}")
            dedupeStrong(noAdult)
        } catch (t: Throwable) {
            Log.w("TelaHome", "findStreamsByCategoryNameKeywords: erro ${t.message}")
            emptyList()
        }
    }


    /** Parse de todos os streams, sem dedupe. */
    private fun parseVodStreamsAll(arr: com.google.gson.JsonArray): List<VodItem> {
        val out = ArrayList<VodItem>(arr.size())
        for (el in arr) {
            if (!el.isJsonObject) continue
            val o = el.asJsonObject
            // Only id and name are required; an object lacking either is skipped, while the other
            // fields may be null.
            val id  = str(o, "stream_id") ?: str(o, "streamId") ?: str(o, "movie_id") ?: str(o, "id") ?: continue
            val name = str(o, "name")
                ?: str(o, "title")
                ?: str(o, "movie_name")
                ?: str(o, "original_title")
                ?: continue
            val thumb = str(o, "stream_icon") ?: str(o, "streamIcon") ?: str(o, "cover")
            ?: str(o, "poster") ?: str(o, "image") ?: str(o, "icon")
            ?: str(o, "logo") ?: str(o, "thumbnail")
            val year = str(o, "year") ?: str(o, "release_year")
            val cat = str(o, "category_id") ?: str(o, "categoryId")
            val gen = str(o, "genre") ?: str(o, "genres") ?: str(o, "category") ?: str(o, "type")
            out.add(VodItem(id, name, thumb, year, cat, gen))
        }
        return out
    }

    /**
     * Varre arquivos JSON e casa por NOME (keywords) OU por ano 2025.
     */
    private fun findKeywordMatchesFromFiles(normKeys: List<String>, maxTake: Int): List<VodItem> {
        val out = ArrayList<VodItem>(maxTake)
        try {
            // distinct drops a directory listed twice; the newest JSON files come first, so they
            // fill maxTake before older ones.
            val dirs = listOfNotNull(cacheDir, filesDir, externalCacheDir).distinct()
            val files = dirs.flatMap { d ->
                d.listFiles { f -> f.isFile && f.name.lowercase(Locale.ROOT).endsWith(".json") }?.toList().orEmpty()
            }.sortedByDescending { it.lastModified() }

            Log.d("TelaHome", "findKeywordMatchesFromFiles: iniciando varredura em ${files.size} arquivos")

            for (f in files) {
                if (out.size >= maxTake) break
                try {
                    // 1) tenta array de topo com streaming
                    val sub = ArrayList<VodItem>()
                    // The cap passed in is what is still free in out, so sub never pushes out past
                    // maxTake.
                    streamArrayFileForMatches(f, normKeys, sub, remaining = (maxTake - out.size))
                    if (sub.isNotEmpty()) {
                        Log.d("TelaHome", "findKeywordMatchesFromFiles: hits=${sub.size} em ${f.name}")
                        out.addAll(sub)
                        // When the streaming pass found hits, the flexible parse of the same file
                        // is skipped.
                        continue
                    }

                    // 2) fallback flexível
                    val arr = parseJsonArrayFlexible(f)
                    if (arr != null && arr.size() > 0) {
                        val cand = parseVodStreams(arr).filter { v ->
                            nameMatchesAnyKeyword(v.name, normKeys) || yearMatches(v.year)
                        }
                        if (cand.isNotEmpty()) {
                            Log.d("TelaHome", "findKeywordMatchesFromFiles: hitsFlex=${cand.size} em ${f.name}")
                            // Only as many flexible hits as still fit are added, so out never
                            // exceeds maxTake.
                            out.addAll(cand.take(maxTake - out.size))
                        }
                    }
                } catch (t: Throwable) {
                    Log.w("TelaHome", "findKeywordMatchesFromFiles: erro em ${f.name}: ${t.message}")
                }
            }
        } catch (t: Throwable) {
            Log.w("TelaHome", "findKeywordMatchesFromFiles: falhou: ${t.message}")
        }
        return dedupeStrong(out)
    }

    private fun nameMatchesAnyKeyword(name: String, normKeys: List<String>): Boolean {
        val n = norm(name)
        // A name containing "2025" matches even when no keyword does.
        return normKeys.any { n.contains(it) } || n.contains("2025")
    }

    private fun yearMatches(year: String?): Boolean {
        return year?.trim() == "2025"
    }

    /**
     * Lê um arquivo JSON esperado no formato:
     * [
     *   { "stream_id": "...", "name": "…", "year": "2025", ...},
     *   ...
     * ]
     * Parse incremental; adiciona em 'sink' até 'remaining' casamentos.
     */
    private fun streamArrayFileForMatches(
        file: File,
        normKeys: List<String>,
        sink: MutableList<VodItem>,
        remaining: Int
    ) {
        if (remaining <= 0) return
        try {
            FileInputStream(file).use { fis ->
                val head = fis.readBytes().toString(Charsets.UTF_8).trimStart()
                // The return inside use leaves the whole function (use is inline) after closing
                // the stream, so non-array files are skipped before the JsonReader is opened.
                if (!head.startsWith("[")) return // não é array de topo
            }
            FileInputStream(file).use { fis2 ->
                JsonReader(InputStreamReader(fis2, Charsets.UTF_8)).use { r ->
                    r.isLenient = true
                    r.beginArray() // assume array no topo
                    while (r.hasNext() && sink.size < remaining) {
                        val el = runCatching { JsonParser.parseReader(r) }.getOrNull()
                        if (el == null || !el.isJsonObject) continue
                        val o = el.asJsonObject

                        // pega nome/ano de forma simples
                        val name = str(o, "name")
                            ?: str(o, "title")
                            ?: str(o, "movie_name")
                            ?: str(o, "original_title")
                        val year = str(o, "year") ?: str(o, "release_year")

                        // A match is a keyword or "2025" in the name, or a year field equal to
                        // "2025" after trim; a match without any id key is skipped.
                        if (name != null && (nameMatchesAnyKeyword(name, normKeys) || yearMatches(year))) {
                            // tenta mapear para VodItem
                            val id = str(o, "stream_id") ?: str(o, "streamId") ?: str(o, "movie_id") ?: str(o, "id")
                            if (id != null) {
                                val thumb = str(o, "stream_icon") ?: str(o, "streamIcon") ?: str(o, "cover")
                                ?: str(o, "poster") ?: str(o, "image") ?: str(o, "icon") ?: str(o, "logo") ?: str(o, "thumbnail")
                                val cat = str(o, "category_id") ?: str(o, "categoryId")
                                val gen = str(o, "genre") ?: str(o, "genres") ?: str(o, "category") ?: str(o, "type")
                                sink.add(VodItem(id, name, thumb, year, cat, gen))
                            }
                        }
                        if (sink.size >= remaining) break
                    }
                    // Any read or format error is swallowed, and items already added to sink stay
                    // there.
                    r.endArray()
                }
            }
        } catch (_: Throwable) {
            // engole erro de leitura ou de formato
        }
    }

}
