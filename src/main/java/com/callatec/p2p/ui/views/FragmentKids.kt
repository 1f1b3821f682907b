/*
 * Builds a kids screen from VOD data by keeping only categories, and then titles, whose lowercase
 * names contain one of a fixed keyword list. Loading first tries the parsed JSON held on App; only
 * when that yields no item does it fetch the category list and then one stream list per matching
 * category over HTTP. Both paths pass raw JSON through the normalizers into Crypt.serializableVod
 * and end in renderKids, which deduplicates, sorts, fills four top banners and a horizontal list
 * of up to ten more items. Focus on any banner or list item repaints the large featured image, and
 * a click opens the detail screen with that item.
 */
package com.callatec.p2p.ui.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.callatec.p2p.App
import com.callatec.p2p.GridItem
import com.callatec.p2p.databinding.FragmentKidsBinding
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.utils.Alert
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.squareup.picasso.Picasso
import java.io.Serializable
import java.util.Collections
import java.util.Locale

class FragmentKids : Fragment() {

    private val TAG = "FragmentKids"
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws while it is
     * null, so late callbacks check _binding first.
     */
    private var _binding: FragmentKidsBinding? = null
    private val binding get() = _binding!!

    /**
     * Matched as substrings of lowercased names, so "Filmes Disney" matches through "disney" and
     * any title containing "kid" also matches. The same list filters both category names and
     * stream titles.
     */
    private val kidsKeywords = listOf(
        // gerais
        "kids","kid","infantil","infantis","criança","crianca","children",
        "cartoon","desenho","desenhos","animation","animação","animacao",
        "family","família","familia","junior",
        // redes/estúdios
        "nick","disney","cartoon network","boomerang",
        // conteúdo e bandas comuns
        "miraculous","peppa","masha","patrulha canina","paw patrol",
        "gumball","steven","ben 10","mônica","monica","turma","galinha pintadinha",
        "toy story","pixar"
    )

    private lateinit var kidsAdapter: KidsHorizontalAdapter
    /**
     * Backing list for the horizontal row; renderKids clears and refills it on each render before
     * handing it to the adapter.
     */
    private val kidsItems = mutableListOf<GridItem>() // lista da área 3

    // Banners
    private var banner1Item: GridItem? = null
    /**
     * The four banners hold the first four items of the sorted result and stay null when fewer
     * items exist.
     */
    private var banner2Item: GridItem? = null
    private var banner3Item: GridItem? = null
    private var banner4Item: GridItem? = null

    // limita a linha da área 3
    private val MAX_LIST_ITEMS = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView so that the URL builders used by loadKidsOnly already see the
        // stored host.
        ensureRuntimeHost()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentKidsBinding.inflate(inflater, container, false)

        // Starts empty; renderKids fills it later through submitAll.
        kidsAdapter = KidsHorizontalAdapter(
            ctx = requireContext(),
            items = mutableListOf(),
            onItemFocused = { item -> updateFeatured(item) },
            onItemClicked  = { item -> goToPlayVod(item) }
        )
        // Horizontal, non-reversed layout for the list area.
        binding.area3MoviesList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.area3MoviesList.adapter = kidsAdapter
        binding.area3MoviesList.isFocusable = true

        // Ticker
        binding.homeMessage.isSelected = true

        // Starts loading while the view is being built; the cache path posts its render to the UI
        // thread, the network path renders from request callbacks.
        loadKidsOnly()

        binding.root.isFocusableInTouchMode = true
        binding.root.requestFocus()
        // D-pad right on the root moves focus into the list; every other key returns false so
        // default handling continues.
        binding.root.setOnKeyListener { _, keyCode, event ->
            if (event.action == android.view.KeyEvent.ACTION_DOWN &&
                keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
                binding.area3MoviesList.requestFocus()
                true
            } else false
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes renderKids ignore results that arrive after the view is gone.
        _binding = null
    }

    // -------------------- Host / Prefs --------------------

    private fun ensureRuntimeHost() {
        // Preferences are checked in order: "dns_runtime", "dns", the decrypted value stored under
        // the key made by Crypt.encrypt("host"), then "server". The elvis chain only skips nulls,
        // so a blank string found early stops the chain and then counts as no host.
        val p = requireContext().getSharedPreferences("info", Context.MODE_PRIVATE)
        val host =
            p.getString("dns_runtime", null)
                ?: p.getString("dns", null)
                ?: p.getString(com.callatec.p2p.utils.Crypt.encrypt("host"), null)?.let { com.callatec.p2p.utils.Crypt.decrypt(it) }
                ?: p.getString("server", null)
        // Without a usable host UrlRuntime keeps whatever host it already had.
        if (!host.isNullOrBlank()) {
            Log.d(TAG, "RuntimeHost (prefs): $host")
            UrlRuntime.setRuntimeHost(host)
        } else {
            Log.d(TAG, "RuntimeHost (prefs): <padrão> (Usando fallback)")
        }
    }

    // -------------------- Carregamento de Kids --------------------

    private fun loadKidsOnly() {
        // A successful cache load has already rendered, so no request is made.
        if (tryLoadKidsFromCache()) {
            Log.d(TAG, "Kids carregado do cache de memória. Rede não necessária.")
            return
        }

        val prefs = requireContext().getSharedPreferences("info", Context.MODE_PRIVATE)
        // Credentials are stored under keys made by Crypt.encrypt and decrypted here; both go into
        // the URL and the email also goes to the request service.
        val EMAIL = Crypt.decrypt(prefs.getString(Crypt.encrypt("email"), "") ?: "")
        val SENHA = Crypt.decrypt(prefs.getString(Crypt.encrypt("senha"), "") ?: "")

        // Endpoints via runtime
        val urlCatsKids = UrlRuntime.vodCategories(EMAIL, SENHA)

        Log.d(TAG, "GET VOD CATEGORIES (Kids)")
        // The safe call means no callback is registered when executeRequestHTTP returns null.
        RequestsService().executeRequestHTTP(
            requireContext().applicationContext,
            "GET",
            urlCatsKids,
            EMAIL
        )?.setCallback { e, res ->
            if (e == null && res != null) {
                try {
                    // The response is reshaped to the id/name/cover_link/link form before
                    // Crypt.serializableVod turns it into GridItems.
                    val normalized = normalizeVodCategories(res)
                    val allCats = Crypt.serializableVod(normalized)

                    // Filtra categorias kid-friendly
                    val kidsCats = allCats.filter { g ->
                        val n = g.name?.lowercase(Locale.getDefault()) ?: ""
                        kidsKeywords.any { k -> n.contains(k.lowercase(Locale.getDefault())) }
                    }

                    // With no keyword-matching category the user gets a message and no stream
                    // requests start.
                    if (kidsCats.isEmpty()) {
                        uiToast("Não encontramos conteúdo infantil.")
                        return@setCallback
                    }

                    fetchKidsStreamsFrom(kidsCats, EMAIL, SENHA)
                } catch (t: Throwable) {
                    Log.e(TAG, "Falha ao processar categorias kids", t)
                    uiToast("Falha ao processar conteúdo infantil.")
                }
            } else {
                Log.e(TAG, "Falha ao carregar categorias kids", e)
                uiToast("Não foi possível carregar conteúdo infantil.")
            }
        }
    }

    // -------------------- Cache p/ Kids --------------------

    /**
     * tenta montar a lista Kids a partir do App.parsedData (offline).
     * @return true se conseguiu (e já renderizou), false se precisa da rede.
     */
    private fun tryLoadKidsFromCache(): Boolean {
        // Every failure inside returns false, which sends loadKidsOnly on to the network path.
        return try {
            val pd = App.parsedData ?: return false

            val catsSrc: JsonArray? = pd.vodCategories
            val streamsSrc: JsonArray? = pd.vodStreams

            // Both the category and the stream arrays must be present and non-empty for the cached
            // path to work.
            if (catsSrc == null || catsSrc.size() == 0) return false
            if (streamsSrc == null || streamsSrc.size() == 0) return false

            val normalizedCats = normalizeVodCategories(catsSrc)
            val allCats = Crypt.serializableVod(normalizedCats)

            val kidsCats = allCats.filter { g ->
                val n = g.name?.lowercase(Locale.getDefault()) ?: ""
                kidsKeywords.any { k -> n.contains(k.lowercase(Locale.getDefault())) }
            }

            if (kidsCats.isEmpty()) return false

            val tmpAll = mutableListOf<GridItem>()

            for (cat in kidsCats) {
                // The link holds the original category id string set by normalizeVodCategories,
                // which keeps non-numeric ids that became 0 in the id field.
                val catIdStr = (cat.link ?: cat.id.toString())
                if (catIdStr.isBlank()) continue

                // Streams are matched to this category locally instead of by a request per
                // category.
                val filteredStreams = filterStreamsByCategory(streamsSrc, catIdStr)
                if (filteredStreams.size() == 0) continue

                val normalizedStreams = normalizeVodStreams(filteredStreams)
                val items = Crypt.serializableVod(normalizedStreams)

                // Heurística: se o título contém alguma palavra kid-friendly, mantemos
                val kidOnly = items.filter { g ->
                    val n = g.name?.lowercase(Locale.getDefault()) ?: ""
                    kidsKeywords.any { k -> n.contains(k.lowercase(Locale.getDefault())) }
                }
                tmpAll.addAll(kidOnly)
            }

            // Deduplicação + ordenação estável
            val distinct = tmpAll.distinctBy { it.id to (it.name ?: "") }
            val sorted = distinct.sortedBy { it.name?.lowercase(Locale.getDefault()) ?: "" }

            // An empty result falls back to the network.
            if (sorted.isEmpty()) return false

            // Render pós-offline-load
            requireActivity().runOnUiThread { renderKids(sorted) }
            true
        } catch (t: Throwable) {
            Log.w(TAG, "tryLoadKidsFromCache falhou: ${t.message}")
            false
        }
    }

    /**
     * Keeps stream objects whose category field equals the trimmed target, reading "category_id",
     * then "categoryId", then "category". Only the target is trimmed, so target " 12 " matches a
     * stream value "12" but target "12" does not match a stream value " 12".
     */
    private fun filterStreamsByCategory(all: JsonArray, categoryId: String): JsonArray {
        val out = JsonArray()
        val catTarget = categoryId.trim()
        for (el in all) {
            if (!el.isJsonObject) continue
            val o = el.asJsonObject
            val cat = o.get("category_id")?.asString
                ?: o.get("categoryId")?.asString
                ?: o.get("category")?.asString
                ?: ""
            if (cat.isNotBlank() && cat == catTarget) out.add(o)
        }
        return out
    }

    // -------------------- Streams por categoria (Kids) --------------------

    private fun fetchKidsStreamsFrom(cats: List<GridItem>, EMAIL: String, SENHA: String) {
        // One synchronized list is shared by all category callbacks, so their addAll calls do not
        // interleave.
        val tmpAll = Collections.synchronizedList(mutableListOf<GridItem>())

        // An empty category list renders at once, which shows the "nothing found" message.
        if (cats.isEmpty()) {
            renderKids(tmpAll)
            return
        }

        // Counts the categories still outstanding; skipped and completed categories both decrement
        // it, and renderKids runs when it reaches zero. With three categories, one with a blank
        // id, it drops to 2 at once and the second callback to finish triggers the render.
        var remaining = cats.size
        cats.forEach { cat ->
            val catIdStr = cat.link ?: cat.id.toString()
            if (catIdStr.isBlank()) {
                remaining--
                if (remaining == 0) renderKids(tmpAll)
                return@forEach
            }

            // One stream request is made for each category, all started without waiting for the
            // previous one.
            val urlListByCat = UrlRuntime.vodStreamsByCat(EMAIL, SENHA, catIdStr)

            // Log do link VOD por categoria (Kids)
            Log.d(TAG, "GET VOD LIST BY CAT (KIDS $catIdStr)")

            RequestsService().executeRequestHTTP(
                requireContext().applicationContext,
                "GET",
                urlListByCat,
                EMAIL
            )?.setCallback { e, res ->
                if (e == null && res != null) {
                    try {
                        // Same normalization and title filter as the cached path.
                        val normalized = normalizeVodStreams(res)
                        val items = Crypt.serializableVod(normalized)

                        val kidOnly = items.filter { g ->
                            val n = g.name?.lowercase(Locale.getDefault()) ?: ""
                            kidsKeywords.any { k -> n.contains(k.lowercase(Locale.getDefault())) }
                        }
                        tmpAll.addAll(kidOnly)
                    } catch (t: Throwable) {
                        // A failed category adds nothing but still counts as finished below.
                        Log.e(TAG, "Falha ao processar streams kids da categoria $catIdStr", t)
                    }
                } else {
                    Log.e(TAG, "Erro/Resultado nulo (streams kids cat $catIdStr)", e)
                }
                // Decremented on success and on failure alike, so one bad category does not stop
                // the others from being shown.
                remaining--
                if (remaining == 0) renderKids(tmpAll)
            }
        }
    }

    // -------------------- Render UI --------------------

    private fun renderKids(collected: List<GridItem>) {
        // Request callbacks can arrive after the fragment is detached or its view is destroyed.
        if (!isAdded || _binding == null) return
        // Reached when every path produced no item, including an empty category list.
        if (collected.isEmpty()) {
            uiToast("Nenhum conteúdo infantil encontrado.")
            return
        }

        // Deduplicação + ordenação estável
        val distinct = collected.distinctBy { it.id to (it.name ?: "") }
        // sortedBy is stable, so titles with equal lowercase names keep the order of their first
        // appearance.
        val stable = distinct.sortedBy { it.name?.lowercase(Locale.getDefault()) ?: "" }

        // evita repetir índices entre banners e lista
        val startIndexForList = if (stable.size > 4) 4 else 0

        // With more than four items the list starts at index 4, so banners and list do not repeat;
        // with four or fewer it starts at 0 and shows the banner items again. For example 20 items
        // give banners 0 to 3 and list items 4 to 13; 3 items give three banners and a three-item
        // list.
        banner1Item = stable.getOrNull(0)
        banner2Item = stable.getOrNull(1)
        banner3Item = stable.getOrNull(2)
        banner4Item = stable.getOrNull(3)

        // Banners topo
        bindBanner(binding.banner1Img, binding.banner1, banner1Item)
        bindBanner(binding.banner2Img, binding.banner2, banner2Item)
        bindBanner(binding.banner3Img, binding.banner3, banner3Item)
        bindBanner(binding.banner4Img, binding.banner4, banner4Item)

        // Lista (Kids) — limite + startIndex
        val rest = stable.drop(startIndexForList).take(MAX_LIST_ITEMS)
        kidsItems.clear()
        kidsItems.addAll(rest)
        // The adapter is updated on the UI thread because this method can be reached from a
        // request callback.
        requireActivity().runOnUiThread { kidsAdapter.submitAll(kidsItems) }

        // Banner grande inicial
        val initial = banner1Item ?: banner2Item ?: banner3Item ?: banner4Item ?: kidsItems.firstOrNull()
        // The featured image starts with the first non-null banner, falling back to the first list
        // item.
        updateFeatured(initial)
    }

    // -------------------- Bindings e ações --------------------

    private fun bindBanner(img: ImageView, container: View, item: GridItem?) {
        // A null item passes a null cover link to UrlRuntime.image.
        val url = UrlRuntime.image(item?.coverLink)

        // tamanhos vindos de dimens (ajuste único)
        val w = resources.getDimensionPixelSize(com.callatec.p2p.R.dimen.backdrop_width_default)
        val h = resources.getDimensionPixelSize(com.callatec.p2p.R.dimen.backdrop_height_default)

        // Banners and the featured image share the same backdrop dimensions, resized and
        // center-cropped.
        Picasso.get().load(url).resize(w, h).centerCrop().into(img)

        // An empty banner is disabled and not clickable but stays focusable, so it can still
        // receive D-pad focus.
        container.isEnabled = item != null
        container.isClickable = item != null
        container.isFocusable = true

        // The selected state follows focus, and only a banner holding an item changes the featured
        // image.
        container.setOnFocusChangeListener { v, hasFocus ->
            v.isSelected = hasFocus
            if (hasFocus && item != null) updateFeatured(item)
        }
        // A click first updates the featured image, then opens the detail screen.
        container.setOnClickListener {
            item?.let {
                updateFeatured(it)
                goToPlayVod(it)
            }
        }
    }

    private fun updateFeatured(item: GridItem?) {
        val url = UrlRuntime.image(item?.coverLink)

        // tamanhos vindos de dimens (ajuste único)
        val w = resources.getDimensionPixelSize(com.callatec.p2p.R.dimen.backdrop_width_default)
        val h = resources.getDimensionPixelSize(com.callatec.p2p.R.dimen.backdrop_height_default)

        // Loads into the large featured view; a null item loads whatever UrlRuntime.image returns
        // for a null link.
        Picasso.get().load(url).resize(w, h).centerCrop().into(binding.bannerFeaturedImg)
    }

    private fun goToPlayVod(gridItem: GridItem) {
        val i = Intent(requireContext().applicationContext, InfoFilmsFragment::class.java)
        // The item travels as a Serializable extra under "GridItem"; the cast throws
        // ClassCastException when GridItem does not implement Serializable.
        i.putExtra("GridItem", gridItem as Serializable)
        startActivity(i)
    }

    private fun uiToast(msg: String) {
        // Messages for a detached fragment are dropped, since requireActivity would throw.
        if (!isAdded) return
        requireActivity().runOnUiThread { Alert.show(requireContext(), msg) }
    }

    // -------------------- Normalizers --------------------

    private fun normalizeVodCategories(src: JsonArray): JsonArray {
        // Maps each category to id, name, an empty cover_link and link, taking "category_id" or
        // "categoryId" and "category_name" or "name". {"category_id":"42","category_name":"Kids"}
        // becomes id 42 and link "42"; a non-numeric id gives id 0 while link keeps the string.
        // Entries missing an id or name are logged and skipped.
        val out = JsonArray()
        for (el in src) {
            if (el == null || !el.isJsonObject) continue
            val o = el.asJsonObject
            val idStr = o.get("category_id")?.asString ?: o.get("categoryId")?.asString
            val name  = o.get("category_name")?.asString ?: o.get("name")?.asString
            if (idStr.isNullOrBlank() || name.isNullOrBlank()) {
                Log.w(TAG, "Categoria VOD pulada por não ter ID ou nome: $o")
                continue
            }

            val newObj = JsonObject()
            newObj.addProperty("id", idStr.toIntOrNull() ?: 0)
            newObj.addProperty("name", name)
            newObj.addProperty("cover_link", "")
            newObj.addProperty("link", idStr)
            out.add(newObj)
        }
        return out
    }

    /**
     * Maps each stream to the same shape, with the id from "stream_id" or "streamId" and the cover
     * from "stream_icon" or "streamIcon", or empty. Entries missing an id or name are skipped, and
     * a non-numeric id becomes 0 in the id field.
     */
    private fun normalizeVodStreams(src: JsonArray): JsonArray {
        val out = JsonArray()
        for (el in src) {
            if (el == null || !el.isJsonObject) continue
            val o = el.asJsonObject
            val streamIdStr = o.get("stream_id")?.asString ?: o.get("streamId")?.asString
            val name = o.get("name")?.asString
            if (streamIdStr.isNullOrBlank() || name.isNullOrBlank()) {
                Log.w(TAG, "Stream VOD pulado por não ter ID ou nome: $o")
                continue
            }

            val cover = o.get("stream_icon")?.asString ?: o.get("streamIcon")?.asString ?: ""
            val newObj = JsonObject()
            newObj.addProperty("id", streamIdStr.toIntOrNull() ?: 0)
            newObj.addProperty("name", name)
            newObj.addProperty("cover_link", cover)
            newObj.addProperty("link", streamIdStr)
            out.add(newObj)
        }
        return out
    }
}
