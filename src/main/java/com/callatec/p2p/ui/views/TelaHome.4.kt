package com.callatec.p2p.ui.views

import android.graphics.drawable.BitmapDrawable
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.callatec.p2p.R
import com.callatec.p2p.databinding.ActivityHomeBinding
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.ui.adapters.HomeSeriesRecommendationsAdapter
import com.callatec.p2p.ui.views.adapters.HomeRecommendationsAdapter
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.JsonArray

class TelaHome : AppCompatActivity() {
    private lateinit var binding: ActivityHomeBinding
    private lateinit var recommendationsAdapter: HomeRecommendationsAdapter
    private lateinit var seriesAdapter: HomeSeriesRecommendationsAdapter
    private val recommendations = ArrayList<VodItem>()
    private val seriesRecommendations = ArrayList<SeriesItem>()

    // Limites das grades de recomendações
    private val UI_LIMIT: Int
    private val SERIES_UI_LIMIT: Int

    // Palavras-chave para destacar lançamentos/filmes recentes
    private val KEYWORD_STRINGS: List<String>

    companion object {
        private const val TAG = "TelaHome"
    }

    // Limpa as recomendações e mostra a tela vazia com fundo padrão
    private fun showEmptyStateForRecommendations() {
        // All failures here are swallowed, so the empty state is best effort.
        try {
            // The list is cleared on the caller thread. Views are touched only inside
            // runOnUiThread.
            recommendations.clear()
            runOnUiThread {
                // Lista vazia
                if (::recommendationsAdapter.isInitialized) {
                    recommendationsAdapter.submit(emptyList())
                }

                // Textos informativos
                setText(binding.featuredMovieTitle, getString(R.string.app_name))
                setText(binding.featuredMovieNeonTitle, "")
                setText(binding.featuredMovieGenre, "")
                setText(binding.featuredMovieVoteAverage, "")
                setText(
                    binding.featuredMovieDescription,
                    "Nenhum conteúdo em cache.\nConecte-se uma vez para preencher o cache."
                )

                // Fundo com asset remoto padrão
                RequestsService().executeGetImage(applicationContext, UrlRuntime.image("/fundofilmes.png"))
                    .setCallback { _, bmp ->
                        runOnUiThread {
                            // A null bitmap leaves the current background and backdrop unchanged.
                            if (bmp != null) {
                                binding.mainScrollView.background = BitmapDrawable(resources, bmp)
                                try {
                                    binding.featuredMovieBackdrop.setImageBitmap(bmp)
                                } catch (_: Throwable) {
                                }
                                try {
                                    binding.mainScrollView.setBackgroundResource(android.R.color.transparent)
                                } catch (_: Throwable) {
                                }
                                ensureOverlayVisible()
                            }
                        }
                    }
            }
        } catch (_: Throwable) {
        }
    }

    private fun showEmptyStateForSeries() {
        try {
            seriesRecommendations.clear()
            runOnUiThread {
                if (::seriesAdapter.isInitialized) {
                    seriesAdapter.submit(emptyList())
                }
            }
        } catch (_: Throwable) {
        }
    }

    private fun processVodStreams(arr: JsonArray) {
        try {
            val all = parseVodStreams(arr)
            Log.d(TAG, "processVodStreams: total lido=${all.size}")
            val noAdult = all.filterNot { isAdultContent(it) }
            Log.d(TAG, "processVodStreams: após remover adultos=${noAdult.size}")
            val unique = dedupeByTitle(noAdult)
            Log.d(TAG, "processVodStreams: unique por título=${unique.size}")

            // Seleção por “trending/recentes”
            val trending = filterTrending(unique)
            Log.d(TAG, "processVodStreams: trending(keys)=${trending.size}  keywords=$KEYWORD_STRINGS")
            // This is a mutable copy so each fallback below can replace it with a merged,
            // deduplicated list.
            var trendingBoosted = ArrayList<VodItem>().apply { addAll(trending) }

            // 2) Fallback por categorias
            if (trendingBoosted.size < UI_LIMIT) {
                val normKeys = KEYWORD_STRINGS.map { norm(it) }
                val extraFromCats = findStreamsByCategoryNameKeywords(normKeys, UI_LIMIT * 3)
                Log.d(TAG, "processVodStreams: fallback categorias encontrou=${extraFromCats.size}")
                val merged = dedupeStrong(trendingBoosted + extraFromCats)
                trendingBoosted = ArrayList(merged)
            }

            // 3) Fallback: varrer arquivos
            if (trendingBoosted.size < UI_LIMIT) {
                val normKeys = KEYWORD_STRINGS.map { norm(it) }
                val extra = findKeywordMatchesFromFiles(normKeys, UI_LIMIT * 3)
                Log.d(TAG, "processVodStreams: fallback varredura encontrou=${extra.size}")
                val merged = dedupeStrong(trendingBoosted + extra)
                trendingBoosted = ArrayList(merged)
            }

            // 4) Fallback inteligente
            val mixed = ArrayList<VodItem>(UI_LIMIT).apply {
                for (v in trendingBoosted) {
                    if (size >= UI_LIMIT) break
                    add(v)
                }
            }

            // Shortfalls are filled from the unfiltered unique list in source order, skipping any
            // titleKey already shown.
            if (mixed.size < UI_LIMIT) {
                val seenTitles = mixed.map { titleKey(it.name) }.toMutableSet()
                for (v in unique) {
                    if (mixed.size >= UI_LIMIT) break
                    val k = titleKey(v.name)
                    if (seenTitles.add(k)) {
                        mixed.add(v)
                    }
                }
            }

            // A final dedupe runs before the cap, so the result can hold fewer than UI_LIMIT
            // items.
            val topUnique = dedupeStrong(mixed).take(UI_LIMIT)
            Log.d(TAG, "processVodStreams: final exibindo=${topUnique.size} itens")

            // The backing list is replaced on the calling thread, while the adapter is updated on
            // the UI thread.
            recommendations.clear()
            recommendations.addAll(topUnique)

            runOnUiThread {
                if (::recommendationsAdapter.isInitialized) {
                    recommendationsAdapter.submit(topUnique)
                }
                // The first item goes to onRecommendationSelected. An empty result shows the empty
                // state instead.
                if (topUnique.isNotEmpty()) {
                    onRecommendationSelected(topUnique[0])
                } else {
                    Log.w(TAG, "processVodStreams: nenhum resultado por palavras-chave. Exibindo EmptyState.")
                    showEmptyStateForRecommendations()
                }
            }
        } catch (t: Throwable) {
            Log.w(TAG, "Falha ao processar VOD do cache: ${t.message}")
            showEmptyStateForRecommendations()
        }
    }

    private fun processSeriesStreams(arr: JsonArray) {
        try {
            val all = parseSeriesStreams(arr)
            Log.d(TAG, "processSeriesStreams: total lido=${all.size}")
            // Each series is wrapped in a VodItem with null year, category and genre so the same
            // isAdultContent check applies; only id, name and icon can match it.
            val noAdult = all.filterNot { s ->
                val item = VodItem(
                    id = s.id,
                    name = s.name,
                    icon = s.icon,
                    year = null,
                    categoryId = null,
                    genre = null
                )
                isAdultContent(item)
            }
            Log.d(TAG, "processSeriesStreams: após remover adultos=${noAdult.size}")
            // distinctBy keeps the first series for each titleKey.
            val unique = noAdult.distinctBy { titleKey(it.name) }
            Log.d(TAG, "processSeriesStreams: unique por título=${unique.size}")

            // Score simples com palavras-chave ("2025" recebe peso extra)
            val normKeys = KEYWORD_STRINGS.map { norm(it) }
            // A name scores 10 per normalized keyword it contains, plus 8 if it contains "2025".
            // Two keyword hits plus "2025" gives 28. Zero-score series never enter trending.
            fun seriesScore(name: String): Int {
                var s = 0
                val n = norm(name)
                for (k in normKeys) if (n.contains(k)) s += 10
                if (n.contains("2025")) s += 8
                return s
            }

            val scored = unique.map { it to seriesScore(it.name) }
            // sortedByDescending is stable, so series with equal scores keep their source order.
            val trending = scored.filter { it.second > 0 }
                .sortedByDescending { it.second }
                .map { it.first }

            val mixed = ArrayList<SeriesItem>(SERIES_UI_LIMIT).apply {
                for (s in trending) { if (size >= SERIES_UI_LIMIT) break; add(s) }
            }
            // Missing slots are filled from unique series in source order, skipping titles already
            // taken.
            if (mixed.size < SERIES_UI_LIMIT) {
                val seen = mixed.map { titleKey(it.name) }.toMutableSet()
                for (s in unique) {
                    if (mixed.size >= SERIES_UI_LIMIT) break
                    val k = titleKey(s.name)
                    if (seen.add(k)) mixed.add(s)
                }
            }

            val top = mixed.take(SERIES_UI_LIMIT)
            Log.d(TAG, "processSeriesStreams: final exibindo=${top.size} itens")
            seriesRecommendations.clear()
            seriesRecommendations.addAll(top)
            runOnUiThread {
                if (::seriesAdapter.isInitialized) {
                    seriesAdapter.submit(top)
                }
            }
        } catch (t: Throwable) {
            Log.w(TAG, "Falha ao processar SERIES do cache: ${t.message}")
            showEmptyStateForSeries()
        }
    }

    private fun parseVodStreams(arr: JsonArray): List<VodItem> {
        val out = ArrayList<VodItem>(arr.size())
        for (el in arr) {
            if (!el.isJsonObject) continue
            val o = el.asJsonObject

            // The first non-null key wins. Entries without any id key or any name key are skipped,
            // while a missing icon stays null.
            val id = str(o, "stream_id")
                ?: str(o, "streamId")
                ?: str(o, "movie_id")
                ?: str(o, "id")
                ?: continue

            val name = str(o, "name")
                ?: str(o, "title")
                ?: str(o, "movie_name")
                ?: str(o, "original_title")
                ?: continue

            val icon = str(o, "stream_icon")
                ?: str(o, "streamIcon")
                ?: str(o, "cover")
                ?: str(o, "poster")
                ?: str(o, "image")
                ?: str(o, "icon")
                ?: str(o, "logo")
                ?: str(o, "thumbnail")

            val year = str(o, "year") ?: str(o, "release_year")

            val categoryId = str(o, "category_id") ?: str(o, "categoryId")
            val genre = str(o, "genre") ?: str(o, "genres") ?: str(o, "category") ?: str(o, "type")

            out.add(
                VodItem(
                    id = id,
                    name = name,
                    icon = icon,
                    year = year,
                    categoryId = categoryId,
                    genre = genre
                )
            )
            // Limite de segurança (3x UI para ter folga antes do merge/corte)
            if (out.size >= UI_LIMIT * 3) break
        }
        return out
    }

    private fun parseSeriesStreams(arr: JsonArray): List<SeriesItem> {
        val out = ArrayList<SeriesItem>(arr.size())
        for (el in arr) {
            if (!el.isJsonObject) continue
            val o = el.asJsonObject

            val id = str(o, "series_id")
                ?: str(o, "seriesId")
                ?: str(o, "id")
                ?: continue

            val name = str(o, "name")
                ?: str(o, "title")
                ?: str(o, "series_name")
                ?: continue

            // Unlike movies, a series with no cover key gets an empty icon instead of null.
            val cover = str(o, "cover")
                ?: str(o, "poster")
                ?: str(o, "series_cover")
                ?: ""

            out.add(SeriesItem(id = id, name = name, icon = cover))
            // Parsing stops after SERIES_UI_LIMIT * 3 series, so later array entries never reach
            // the adult filter or scoring.
            if (out.size >= SERIES_UI_LIMIT * 3) break
        }
        return out
    }
}
