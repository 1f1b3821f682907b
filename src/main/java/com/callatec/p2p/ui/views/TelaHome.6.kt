package com.callatec.p2p.ui.views

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.callatec.p2p.databinding.ActivityHomeBinding
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.UrlRuntime
import java.util.Locale

class TelaHome : AppCompatActivity() {
    private lateinit var binding: ActivityHomeBinding
    
    private val kidsContainerId = View.generateViewId()
    private var kidsContainerAdded = false

    private fun loadVodInfoAndBind(item: VodItem) {
        val (user, pass) = getCreds() ?: return
        val url = UrlRuntime.url("/player_api.php?username=%s&password=%s&action=get_vod_info&vod_id=%s", user, pass, item.id)
        val service = com.callatec.p2p.services.RequestsService()
        service.executeRequestHTTP4(applicationContext, "GET", url)?.setCallback { _, result ->
            try {
                // Any failure while reading or parsing the response gives null info, so the
                // fallbacks below still fill the views.
                val info = try {
                    val json = result?.toString()
                    val jo = try { com.google.gson.JsonParser.parseString(json).asJsonObject } catch (_: Throwable) { null }
                    if (jo != null) com.callatec.p2p.utils.Crypt.serializableInfoMovie(jo) else null
                } catch (_: Throwable) { null }
                runOnUiThread {
                    val synopsis = info?.info?.description?.takeIf { it.isNotBlank() }
                        ?: info?.info?.plot?.takeIf { it.isNotBlank() }
                        ?: "Sem descrição disponível."
                    setText(binding.featuredMovieLogo, synopsis)
                    setText(binding.featuredMovieDescription, synopsis)
                    // If the response has no genre, the text already shown is kept.
                    val genre = info?.info?.genre?.takeIf { it.isNotBlank() } ?: getText(binding.featuredMovieGenre)
                    setText(binding.featuredMovieGenre, genre)
                    val rating = info?.info?.rating?.toString()?.takeIf { it.isNotBlank() } ?: ""
                    setText(binding.featuredMovieVoteAverage, rating)
                    val backdropCand = info?.info?.backdrop_path?.firstOrNull()
                        ?: info?.info?.cover_big
                        ?: (item.icon)
                        ?: "/fundofilmes.png"
                    val svcImg = com.callatec.p2p.services.RequestsService()
                    svcImg.executeGetImage(applicationContext, com.callatec.p2p.utils.UrlRuntime.image(backdropCand)).setCallback { _, bmp ->
                        runOnUiThread {
                            // A null bitmap leaves the current background unchanged.
                            if (bmp != null) {
                                binding.mainScrollView.background = android.graphics.drawable.BitmapDrawable(resources, bmp)
                                try {
                                    binding.featuredMovieBackdrop.setImageBitmap(bmp)
                                } catch (_: Throwable) {}
                                try {
                                    binding.mainScrollView.setBackgroundResource(android.R.color.transparent)
                                } catch (_: Throwable) {}
                                ensureOverlayVisible()
                            }
                        }
                    }
                }
            } catch (_: Throwable) { }
        }
    }

    private fun ensureRuntimeHostFromPrefs() {
        val pref = getSharedPreferences("info", MODE_PRIVATE)
        // The first non-null key in this order wins. A blank value leaves the runtime host
        // unchanged.
        val host = pref.getString("dns_runtime", null)
            ?: pref.getString("dns", null)
            ?: pref.getString("host", null)
            ?: pref.getString("server", null)
        if (!host.isNullOrBlank()) UrlRuntime.setRuntimeHost(host)
    }

    private fun ensureOverlayVisible() {
        try {
            // The elevations order the layers from the backdrop up through the overlay and the
            // scroll content to the sidebar.
            binding.homeBackgroundOverlay.setBackgroundResource(com.callatec.p2p.R.drawable.home_background)
            binding.homeBackgroundOverlay.visibility = View.VISIBLE
            binding.homeBackgroundOverlay.alpha = 1f
            binding.featuredMovieBackdrop.elevation = 0f
            binding.homeBackgroundOverlay.elevation = 1f
            binding.mainScrollView.elevation = 2f
            binding.sidebarLayout.elevation = 3f
        } catch (_: Throwable) {}
    }

    private fun ensureKidsContainer() {
        // This guard makes sure the container is added only once per activity instance.
        if (kidsContainerAdded) return
        
        val root = binding.root
        val container = FrameLayout(this).apply {
            id = kidsContainerId
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            isClickable = true
            isFocusable = true
            // This draws above every view in the layout. Being clickable and focusable stops
            // touches from reaching the views underneath.
            elevation = 10000f
        }
        root.addView(container)
        container.bringToFront()
        kidsContainerAdded = true
    }
    
    private fun showKidsFragment() {
        startActivity(Intent(this, MatchActivity::class.java))
    }

    private fun getCreds(): Pair<String, String>? {
        val pref = getSharedPreferences("info", MODE_PRIVATE)
        // The stored keys also go through Crypt.encrypt, so the lookup only finds them if it gives
        // the same output for the same input every time.
        val e = pref.getString(Crypt.encrypt("email"), "") ?: ""
        val p = pref.getString(Crypt.encrypt("senha"), "") ?: ""
        if (e.isBlank() || p.isBlank()) return null
        val u = Crypt.decrypt(e)
        val pw = Crypt.decrypt(p)
        if (u.isBlank() || pw.isBlank()) return null
        return u to pw
    }

    private fun norm(s: String?): String {
        if (s.isNullOrEmpty()) return ""
        // NFD splits accented letters into a base letter plus a combining mark, so "ação" becomes
        // "acao" once the marks are stripped.
        val n = java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD)
        // remove diacríticos
        val rx = Regex("\\p{InCombiningDiacriticalMarks}+")
        val stripped = n.replace(rx, "")
        return stripped.lowercase(Locale.getDefault()).trim()
    }

    // Normaliza o título para agrupar duplicados (remove tags/ruídos e acentos)
    private fun titleKey(s: String?): String {
        var k = norm(s)
        // remove conteúdo entre parênteses/colchetes e símbolos
        k = k.replace(Regex("\\(.*?\\)"), " ")
        k = k.replace(Regex("\\[.*?\\]"), " ")
        k = k.replace(Regex("[^a-z0-9\\s]"), " ")
        // colapsa múltiplos espaços
        k = k.replace(Regex("\\s+"), " ").trim()
        return k
    }

    private fun isAdultContent(v: VodItem): Boolean {
        val nRaw = v.name
        val n = norm(nRaw)
        // Keywords must match whole tokens. For example, "Érótico: Parte 2" becomes "erotico parte
        // 2" and matches, while "adulterio" matches nothing.
        val squashed = n.replace(Regex("[^a-z0-9]+"), " ").trim()
        val tokens = if (squashed.isEmpty()) emptyList() else squashed.split(Regex("\\s+"))
        val tokenSet = tokens.toSet()
        // Palavras-chave proibidas (exatas) em português/inglês
        val banned = setOf(
            "adult", "adulto", "adultos", "adulta", "adultas",
            "porn", "porno", "erotico", "eroticos", "erotica", "eroticas",
            "sexo", "hentai"
        )
        if (tokenSet.any { banned.contains(it) }) {
            Log.d("TelaHome", "isAdultContent: match palavra-chave em '" + v.name + "'")
            return true
        }
        // Nomenclaturas comuns tipo 18+ / XXX
        if (n.contains("18+") || n.contains("+18")) {
            Log.d("TelaHome", "isAdultContent: match 18+ em '" + v.name + "'")
            return true
        }
        // Runs of three or more x count only as whole words: "filme xxx" and "xxxx" match, but
        // "maxxx" does not, because the token check and the regex both need non-alphanumeric
        // neighbours or string edges.
        if (tokens.any { it == "xxx" || it.matches(Regex("x{3,}")) } || Regex("(^|[^a-z0-9])x{3,}([^a-z0-9]|$)").containsMatchIn(n)) {
            Log.d("TelaHome", "isAdultContent: match XXX em '" + v.name + "'")
            return true
        }
        // Categoria sinalizada explicitamente (IDs típicos)
        val cid = v.categoryId?.lowercase(Locale.getDefault()) ?: ""
        // "18" must be the whole category id, so an id like "180" is not flagged. The other
        // markers match anywhere in the id.
        if (cid.contains("adult") || cid.contains("xxx") || cid == "18" || cid.contains("18+")) {
            Log.d("TelaHome", "isAdultContent: match categoryId='" + cid + "' em '" + v.name + "'")
            return true
        }
        // Ícones que contenham indicação explícita
        val icon = v.icon?.lowercase(Locale.getDefault()) ?: ""
        if (icon.contains("adult") || icon.contains("xxx") || icon.contains("18+")) {
            Log.d("TelaHome", "isAdultContent: match icon em '" + v.name + "'")
            return true
        }
        return false
    }

    private fun dedupeByTitle(list: List<VodItem>): List<VodItem> {
        val seen = LinkedHashSet<String>()
        val out = ArrayList<VodItem>(list.size)
        for (v in list) {
            val k = titleKey(v.name)
            // The first item with a given key wins, and input order is kept. Names made only of
            // symbols all give the key "", so they collapse into a single item.
            if (seen.add(k)) out.add(v)
        }
        return out
    }

}
