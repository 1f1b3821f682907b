/*
 * Searches locally cached series and movie catalogs by accent- and case-insensitive substring and
 * shows the matches in a RecyclerView. search reads cached JSON arrays on a background thread,
 * keeps objects whose name or title contains the query, maps them to GridItem, removes duplicates
 * by kind and id, ranks prefix matches ahead of inner ones and then alphabetically, and posts the
 * capped list back to the main thread. bindToXml looks up views by resource name and wires a
 * button, the keyboard action, the filter toggle and a 300 ms debounced text watcher to uiSearch.
 * uiSearch switches the progress, empty and count views around each search. A shared sequence
 * counter lets only the newest search deliver its callback.
 */
package com.callatec.p2p.search

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callatec.p2p.GridItem
import com.callatec.p2p.utils.CacheManager
import com.callatec.p2p.utils.UrlRuntime
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso
import java.text.Normalizer
import java.util.concurrent.atomic.AtomicInteger

class SearchManager(private val context: Context) {

    enum class SearchType { ALL, MOVIES, SERIES }
    enum class Kind { MOVIE, SERIES }

    data class SearchResult(
        val kind: Kind,
        val item: GridItem
    )

    interface Callback {
        fun onSuccess(results: List<SearchResult>)
        fun onError(t: Throwable)
    }

    /**
     * Incremented once per search call. A result is delivered only while its token still equals
     * the current value, so an older search that finishes late is dropped without calling
     * onSuccess or onError.
     */
    private val searchSeq = AtomicInteger(0)

    fun search(
        query: String,
        type: SearchType = SearchType.ALL,
        limit: Int = 100,
        callback: Callback
    ) {
        val mainHandler = Handler(Looper.getMainLooper())
        // Taken on the calling thread before the work starts; three quick calls get tokens 1, 2
        // and 3, and only the thread holding 3 reaches the callback.
        val myToken = searchSeq.incrementAndGet()

        // Each call starts a new thread and earlier threads are not stopped; they still load and
        // filter, and their output is only silenced at delivery.
        Thread {
            try {
                // The query is normalized once, and names are normalized the same way when
                // compared, so "Ação" matches "acao". A blank query becomes "" and matches every
                // item.
                val q = norm(query)
                val results = ArrayList<SearchResult>()

                // SÉRIES
                if (type == SearchType.ALL || type == SearchType.SERIES) {
                    // A missing cache entry yields null, which filterSeries turns into an empty
                    // list.
                    val seriesAllArr =
                        (CacheManager.loadData(context, "cache_series_streams.json", object :
                            TypeToken<JsonArray>() {}) as JsonArray?)
                    results += filterSeries(seriesAllArr, q)
                }

                // FILMES
                if (type == SearchType.ALL || type == SearchType.MOVIES) {
                    val moviesAllArr =
                        (CacheManager.loadData(context, "cache_vod_streams_full.json", object :
                            TypeToken<JsonArray>() {}) as JsonArray?)
                    val vod1Arr =
                        (CacheManager.loadData(context, "VOD_STREAMS", object :
                            TypeToken<JsonArray>() {}) as JsonArray?)
                    val vod2Arr =
                        (CacheManager.loadData(context, "MOVIES_STREAMS", object :
                            TypeToken<JsonArray>() {}) as JsonArray?)

                    // The three movie sources may hold the same stream; distinctBy below keeps the
                    // first copy, so series come before movies and the full cache wins over
                    // VOD_STREAMS and MOVIES_STREAMS. Entries whose id does not parse all get id 0
                    // and collapse into one per kind.
                    results += filterMovies(moviesAllArr, q)
                    results += filterMovies(vod1Arr, q)
                    results += filterMovies(vod2Arr, q)
                }

                // Dedup por (tipo+id) e ranqueamento
                val ranked = results
                    .distinctBy { it.kind to it.item.id }
                    .sortedWith(
                        compareBy<SearchResult> {
                            // Bucket from the match position: for query "mat", "Matrix" gives 0
                            // and "The Matrix" gives 1; ties are ordered by normalized name. With
                            // an empty query every index is 0, so the order is purely
                            // alphabetical.
                            val n = norm(it.item.name).indexOf(q)
                            when {
                                n == 0 -> 0 // começa com
                                n > 0 -> 1 // contém
                                else -> 2  // não contém
                            }
                        }.thenBy { norm(it.item.name) }
                    )
                    .take(limit)

                // Posted so the callback always runs on the main thread and may touch views; the
                // token is compared at delivery time, not when the work finished.
                mainHandler.post {
                    if (myToken == searchSeq.get()) {
                        callback.onSuccess(ranked)
                    }
                }
            } catch (t: Throwable) {
                // Any failure while loading or filtering ends up here and is also reported only
                // for the newest search.
                mainHandler.post {
                    if (myToken == searchSeq.get()) {
                        callback.onError(t)
                    }
                }
            }
        }.start()
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks (category Mn), which the
     * regex strips; " Série " becomes "serie" and null becomes "".
     */
    private fun norm(s: String?): String {
        val n = Normalizer.normalize(s ?: "", Normalizer.Form.NFD)
        return n.replace("\\p{Mn}+".toRegex(), "")
            .lowercase()
            .trim()
    }


    // helper interno para ler string de um JsonObject
    private fun jsonString(o: JsonObject, key: String): String? {
        // Both an absent key and a JSON null give null; a number is returned as its text, so 42
        // becomes "42".
        val el = o[key]
        return if (el == null || el.isJsonNull) null else el.asString
    }

    // em filterSeries/filterMovies, quando JsonElement vier de JsonArray:
    private fun asObj(el: JsonElement?): JsonObject? =
        if (el != null && el.isJsonObject) el.asJsonObject else null

    /**
     * Non-object elements are skipped; an object with neither name nor title gets "" and matches
     * only an empty query.
     */
    private fun filterSeries(arr: JsonArray?, qNorm: String): List<SearchResult> {
        if (arr == null || arr.size() == 0) return emptyList()
        val out = ArrayList<SearchResult>()
        for (el in arr) {
            val o = asObj(el) ?: continue
            val name = jsonString(o, "name") ?: jsonString(o, "title") ?: ""
            if (matches(name, qNorm)) out += SearchResult(Kind.SERIES, mapSeriesToGridItem(o))
        }
        return out
    }

    /**
     * Same filtering as filterSeries, but tags results MOVIE and uses the movie field order when
     * mapping.
     */
    private fun filterMovies(arr: JsonArray?, qNorm: String): List<SearchResult> {
        if (arr == null || arr.size() == 0) return emptyList()
        val out = ArrayList<SearchResult>()
        for (el in arr) {
            val o = asObj(el) ?: continue
            val name = jsonString(o, "name") ?: jsonString(o, "title") ?: ""
            if (matches(name, qNorm)) out += SearchResult(Kind.MOVIE, mapMovieToGridItem(o))
        }
        return out
    }

    /**
     * qNorm must already be normalized; only the name is normalized here.
     */
    private fun matches(name: String, qNorm: String): Boolean {
        if (qNorm.isEmpty()) return true
        val n = norm(name)
        return n.contains(qNorm)
    }

    // -------- Mapeamento para GridItem (dados do adapter) --------

    private fun mapSeriesToGridItem(o: JsonObject): GridItem =
        GridItem().apply {
            // Id lookup order is series_id, then id, then "0"; text that is not a number, such as
            // "abc", makes id 0 while link keeps the raw string.
            val idS = jsonString(o, "series_id") ?: jsonString(o, "id") ?: "0"
            id = idS.toIntOrNull() ?: 0
            name = jsonString(o, "name") ?: jsonString(o, "title") ?: "Série"
            // Cover lookup order is cover, stream_icon, cover_link, then info.movie_image, falling
            // back to "" when none is present.
            coverLink = jsonString(o, "cover")
                ?: jsonString(o, "stream_icon")
                ?: jsonString(o, "cover_link")
                ?: o.getAsJsonObject("info")?.let { jsonString(it, "movie_image") }
                        ?: ""
            link = idS // id da série
        }

    private fun mapMovieToGridItem(o: JsonObject): GridItem =
        GridItem().apply {
            // Id lookup order is stream_id, streamId, id, then "0"; link keeps the raw text as in
            // the series mapping.
            val idS = jsonString(o, "stream_id")
                ?: jsonString(o, "streamId")
                ?: jsonString(o, "id")
                ?: "0"
            id = idS.toIntOrNull() ?: 0
            name = jsonString(o, "name") ?: jsonString(o, "title") ?: "Filme"
            // Movies try stream_icon before cover, the reverse of the series order.
            coverLink = jsonString(o, "stream_icon")
                ?: jsonString(o, "cover")
                ?: jsonString(o, "cover_link")
                ?: o.getAsJsonObject("info")?.let { jsonString(it, "movie_image") }
                        ?: ""
            link = idS // id do stream
        }

    // ----------------- Integração XML -----------------

    /**
     * Conecta os componentes do layout de busca e faz busca dinâmica (debounced).
     * Os resultados são exibidos na lista "moviesList"; o clique é repassado a onItemClick.
     */
    fun bindToXml(
        root: View,
        defaultType: SearchType = SearchType.ALL,
        limit: Int = 100,
        onItemClick: (SearchResult) -> Unit
    ) {
        // Ids are resolved by name at runtime; a missing name resolves to 0 and its view comes
        // back null, which the nullable types absorb. moviesList is used without a null check, so
        // the layout must contain it.
        val input = root.findViewById<TextInputEditText?>(getId("edittext_search"))
        val btn = root.findViewById<Button?>(getId("button_search"))
        val group = root.findViewById<MaterialButtonToggleGroup?>(getId("searchFilterGroup"))
        val list = root.findViewById<RecyclerView>(getId("moviesList"))
        val progress = root.findViewById<ProgressBar?>(getId("progressSearch"))
        val count = root.findViewById<TextView?>(getId("textResultsCount"))
        val empty = root.findViewById<TextView?>(getId("emptyState"))

        // Every bindToXml call creates a fresh adapter and replaces the one on the list.
        val adapter = ResultsAdapter(context) { onItemClick(it) }
        // Keeps any layout manager already set and only falls back to a five-column grid when
        // there is none.
        if (list.layoutManager == null) {
            // grade de cards com 5 colunas
            list.layoutManager = GridLayoutManager(context, 5)
        }
        list.adapter = adapter

        // Preseleciona o filtro informado
        setChecked(group, defaultType)

        // Botão buscar
        btn?.setOnClickListener {
            uiSearch(input, group, progress, empty, count, limit, adapter)
        }

        // Enter/Ok no teclado
        input?.setOnEditorActionListener { _, actionId, event ->
            val isIme = actionId == EditorInfo.IME_ACTION_SEARCH
            // For IME actions the event may be null. A hardware Enter triggers only on
            // ACTION_DOWN, so the matching key-up does not start a second search.
            val isEnter = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (isIme || isEnter) {
                uiSearch(input, group, progress, empty, count, limit, adapter)
                true
            } else false
        }

        // Mudou filtro → roda a mesma busca com o tipo atual
        group?.addOnButtonCheckedListener { _, _, isChecked ->
            if (isChecked && !input?.text.isNullOrBlank()) {
                // Runs only for the button being checked, not the one being unchecked, and only
                // with text present. Because of this, the preselection in setChecked does not
                // start a search on an empty box.
                uiSearch(input, group, progress, empty, count, limit, adapter)
            }
        }

        // Busca “ao digitar” com debounce simples
        val uiHandler = Handler(Looper.getMainLooper())
        // Holds the single scheduled search so the next keystroke can cancel it.
        var pending: Runnable? = null
        val DEBOUNCE_MS = 300L
        input?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, changed: Int) {
                // Each edit cancels the previous run, so a search starts only after 300 ms without
                // typing; typing "abc" quickly gives one search for "abc". Clearing the box also
                // schedules a search, and its empty query lists every item up to the limit.
                pending?.let { uiHandler.removeCallbacks(it) }
                pending = Runnable { uiSearch(input, group, progress, empty, count, limit, adapter) }
                uiHandler.postDelayed(pending!!, DEBOUNCE_MS)
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Estado inicial
        show(progress, false)
        adapter.submit(emptyList())
        empty?.text = "Digite para buscar"
        show(empty, true)
        count?.text = "—"
    }

    private fun uiSearch(
        input: TextInputEditText?,
        group: MaterialButtonToggleGroup?,
        progress: ProgressBar?,
        empty: TextView?,
        count: TextView?,
        limit: Int,
        adapter: ResultsAdapter
    ) {
        // The text is read when the search runs, not when it was scheduled, so a debounced run
        // sees the latest input.
        val q = input?.text?.toString().orEmpty()
        val t = currentType(group)

        // The progress view is hidden again in either callback; if this search is superseded, it
        // gets no callback and the newer search hides the progress view instead.
        show(progress, true)
        show(empty, false)
        count?.text = "Buscando..."

        search(q, t, limit, object : Callback {
            override fun onSuccess(results: List<SearchResult>) {
                show(progress, false)
                // The result list replaces the adapter contents as a whole.
                adapter.submit(results)
                if (results.isEmpty()) {
                    show(empty, true)
                    count?.text = "0 resultados"
                } else {
                    show(empty, false)
                    count?.text = "${results.size} resultados"
                }
            }

            override fun onError(t: Throwable) {
                show(progress, false)
                adapter.submit(emptyList())
                show(empty, true)
                count?.text = "Erro na busca"
            }
        })
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists.
     */
    private fun getId(name: String): Int =
        context.resources.getIdentifier(name, "id", context.packageName)

    private fun show(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setChecked(group: MaterialButtonToggleGroup?, type: SearchType) {
        val id = when (type) {
            SearchType.ALL -> getId("filterAll")
            SearchType.SERIES -> getId("filterSeries")
            SearchType.MOVIES -> getId("filterMovies")
        }
        // If the filter button is not found, the group keeps its current selection.
        if (id != 0) {
            group?.check(id)
        }
    }

    private fun currentType(group: MaterialButtonToggleGroup?): SearchType {
        // With no button checked, -1 matches no id and gives ALL; any unrecognized id also falls
        // back to ALL.
        val checked = group?.checkedButtonId ?: -1
        return when (checked) {
            getId("filterSeries") -> SearchType.SERIES
            getId("filterMovies") -> SearchType.MOVIES
            else -> SearchType.ALL
        }
    }

    // ----------------- Adapter interno -----------------

    private class ResultsAdapter(
        private val context: Context,
        private val onClick: (SearchResult) -> Unit
    ) : RecyclerView.Adapter<ResultsAdapter.VH>() {

        private val data = ArrayList<SearchResult>()
        private val inflater = LayoutInflater.from(context)

        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * are not seen, then redraws every row.
         */
        fun submit(list: List<SearchResult>) {
            data.clear()
            data.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            // tenta usar seu layout "item_search" se existir; senão, cai no simple_list_item_1
            val layoutId = context.resources.getIdentifier("item_search", "layout", context.packageName)
            val v = if (layoutId != 0) {
                inflater.inflate(layoutId, parent, false)
            } else {
                inflater.inflate(android.R.layout.simple_list_item_1, parent, false)
            }
            return VH(v, context)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind(data[position], onClick)
        }

        override fun getItemCount(): Int = data.size

        class VH(itemView: View, private val ctx: Context) : RecyclerView.ViewHolder(itemView) {
            fun bind(sr: SearchResult, onClick: (SearchResult) -> Unit) {
                // IDs opcionais do layout item_search
                val idTitle = ctx.resources.getIdentifier("item_search_title", "id", ctx.packageName)
                val idImage = ctx.resources.getIdentifier("item_search_image", "id", ctx.packageName)

                val tvTitle = itemView.findViewById<TextView?>(idTitle)
                val ivCover = itemView.findViewById<ImageView?>(idImage)

                // The shown title is the kind's emoji prefix followed by the name; a null name
                // shows only the prefix.
                val name = sr.item.name.orEmpty()
                val prefix = when (sr.kind) {
                    Kind.MOVIE -> "🎬 "
                    Kind.SERIES -> "📺 "
                }
                (tvTitle ?: itemView.findViewById(android.R.id.text1)).text = prefix + name

                if (ivCover != null) {
                    // The cover link goes through UrlRuntime.url; an empty result shows the
                    // placeholder instead of loading an image.
                    val coverUrl = UrlRuntime.url(sr.item.coverLink ?: "")
                    if (!TextUtils.isEmpty(coverUrl)) {
                        Picasso.get()
                            .load(coverUrl)
                            .placeholder(android.R.drawable.ic_menu_report_image)
                            .error(android.R.drawable.ic_menu_report_image)
                            .fit().centerCrop()
                            .into(ivCover)
                    } else {
                        // Rows are recycled, so any load still pending for this view's previous
                        // item is cancelled before the placeholder is set, keeping a late image
                        // from replacing it.
                        Picasso.get().cancelRequest(ivCover)
                        ivCover.setImageResource(android.R.drawable.ic_menu_report_image)
                    }
                }

                // Set on every bind so a recycled row reports the result it currently shows.
                itemView.setOnClickListener { onClick(sr) }
            }
        }
    }
}
