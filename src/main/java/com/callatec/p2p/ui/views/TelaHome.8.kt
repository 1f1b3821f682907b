package com.callatec.p2p.ui.views

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.callatec.p2p.databinding.ActivityHomeBinding
import com.callatec.p2p.dns.LocalVpnService
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import java.io.File
import java.io.FileInputStream
import kotlin.text.Charsets

/*
 * This file shows one part of the TelaHome activity. This part handles the
 * home screen's featured banner, key dispatch for the movie and series lists,
 * starting and stopping the DNS VPN service, and parsing of JSON feeds.
 * The members below are declared in the other parts and used here:
 *
 * fun handleRecommendationClick(position: Int)
 * fun handleSeriesClick(position: Int)
 * private fun openMovieDetails(item: VodItem)
 * private fun extractArrayFromObject(obj: JsonObject): JsonArray?
 * private fun extractArrayFromObjectDeep(root: JsonObject): JsonArray?
 */
class TelaHome : AppCompatActivity() {

    private lateinit var binding: ActivityHomeBinding

    private val UI_LIMIT: Int
    private var pendingDns: String? = null
    
    private var currentFeatured: VodItem? = null



    private fun tryParseLenient(file: File): JsonArray? = runCatching {
        // The file is read fully once just to see its first non-blank character, then opened again
        // for the streaming parser. Any exception from either pass yields null.
        val previewText = FileInputStream(file).use { it.readBytes().toString(Charsets.UTF_8) }.trimStart()
        val jr = JsonReader(FileInputStream(file).reader(Charsets.UTF_8))
        jr.use { r ->
            r.isLenient = true
            if (previewText.startsWith("[")) {
                val any = JsonParser.parseReader(r)
                if (any.isJsonArray) any.asJsonArray else null
            } else {
                if (previewText.startsWith("{")) {
                    val any = JsonParser.parseReader(r)
                    if (any.isJsonObject) {
                        val obj = any.asJsonObject
                        // The shallow lookup is tried first; the deep search runs only when it
                        // finds no array.
                        extractArrayFromObject(obj) ?: extractArrayFromObjectDeep(obj)
                    } else null
                } else null
            }
        }
    }.getOrNull()

    /**
     * Expects one JSON value per line. Blank or unparseable lines are skipped, and a line holding
     * an array adds each of its elements.
     */
    private fun tryParseNdjson(raw: String): JsonArray? {
        val out = JsonArray()
        raw.lineSequence().forEach { line ->
            val ln = line.trim(); if (ln.isEmpty()) return@forEach
            val el = runCatching { JsonParser.parseString(ln) }.getOrNull() ?: return@forEach
            if (el.isJsonArray) el.asJsonArray.forEach { out.add(it) } else out.add(el)
            // The cap is checked after a whole line is added, so it can be overshot. With a cap of
            // 200, a 5-element line arriving at 198 leaves 203.
            if (out.size() >= UI_LIMIT * 10) return out
        }
        // Null rather than an empty array, so callers can treat it as no match.
        return if (out.size() > 0) out else null
    }

    private fun sliceFirst(src: JsonArray, n: Int): JsonArray {
        // Clamped to the source size. A zero or negative n gives an empty array.
        val out = JsonArray(); val limit = minOf(n, src.size())
        for (i in 0 until limit) out.add(src[i]); return out
    }

    private fun setupFeaturedEnterHandlers() {
        // A no-op while no featured item is set.
        val openFeatured: (View) -> Unit = { _ -> currentFeatured?.let(::openMovieDetails) }

        listOf(
            binding.featuredMovieBackdrop,
            binding.featuredMovieTitle,
            binding.featuredMovieNeonTitle,
            binding.featuredMovieLogo,
            binding.featuredMovieDescription,
            binding.featuredMovieGenre,
            binding.featuredMovieVoteAverage
        ).forEach { v ->
            v.isFocusable = true
            v.isClickable = true
            v.setOnClickListener { openFeatured(it) }
            // Consumes only the release of OK or Enter. Returning false for the press lets the
            // default focus handling run.
            v.setOnKeyListener { _, keyCode, event ->
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                    && event.action == KeyEvent.ACTION_UP
                ) { openFeatured(v); true } else false
            }
        }
    }

    // Captura ENTER/OK antes dos RecyclerViews internos
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the key release is taken here; the press still reaches the focused view, and keys
        // outside both lists fall through to super.
        if (event.action == KeyEvent.ACTION_UP &&
            (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER)
        ) {
            // FILMES
            binding.moviesList?.let { rv ->
                if (rv.hasFocus()) {
                    val child = rv.focusedChild
                    if (child != null) {
                        // NO_POSITION means the focused child has no current adapter position, so
                        // the event falls through instead of opening a wrong item.
                        val pos = rv.getChildAdapterPosition(child)
                        if (pos != RecyclerView.NO_POSITION) {
                            handleRecommendationClick(pos)
                            return true
                        }
                    }
                }
            }
            binding.seriesList?.let { rv ->
                if (rv.hasFocus()) {
                    val child = rv.focusedChild
                    if (child != null) {
                        val pos = rv.getChildAdapterPosition(child)
                        if (pos != RecyclerView.NO_POSITION) {
                            handleSeriesClick(pos)
                            return true
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun startVpnWithDns(dns: String) {
        // prepare returns null once the user has already granted VPN consent. Otherwise the DNS is
        // kept until the consent result arrives.
        val prep = VpnService.prepare(this)
        if (prep != null) {
            pendingDns = dns
            @Suppress("DEPRECATION")
            startActivityForResult(prep, 9281)
        } else {
            startVpnService(dns)
        }
    }

    private fun startVpnService(dns: String) {
        val i = Intent(this, LocalVpnService::class.java).apply { putExtra("DNS", dns) }
        try {
            // From Android O a background start needs startForegroundService, and the service must
            // then call startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, i)
            } else {
                startService(i)
            }
            // Saved only when the start call did not throw.
            getSharedPreferences("app_prefs", MODE_PRIVATE).edit().putString("selected_dns", dns).apply()
            Handler(Looper.getMainLooper()).post { Toast.makeText(this, "VPN de DNS ativada.", Toast.LENGTH_SHORT).show() }
            Handler(Looper.getMainLooper()).postDelayed({
                // The VPN network comes up asynchronously, so it is checked after a delay. The
                // result is only logged.
                val active = isVpnActive(this)
                Log.d("DNS_VPN", "TRANSPORT_VPN ativo? $active  (dns=$dns)")
            }, 800)
        } catch (se: SecurityException) {
            Log.e("DNS_VPN", "Falha ao iniciar VPN (SecurityException): ${se.message}")
            Handler(Looper.getMainLooper()).post { Toast.makeText(this, "Não foi possível iniciar a VPN.", Toast.LENGTH_SHORT).show() }
        } catch (t: Throwable) {
            Log.e("DNS_VPN", "Erro ao iniciar VPN: ${t.message}")
        }
    }

    private fun stopVpnService() {
        try { stopService(Intent(this, LocalVpnService::class.java)) } catch (_: Throwable) {}
        // "none" is stored even when stopService throws.
        getSharedPreferences("app_prefs", MODE_PRIVATE).edit().putString("selected_dns", "none").apply()
        Handler(Looper.getMainLooper()).post { Toast.makeText(this, "VPN de DNS desativada.", Toast.LENGTH_SHORT).show() }
        Handler(Looper.getMainLooper()).postDelayed({
            val active = isVpnActive(this)
            Log.d("DNS_VPN", "TRANSPORT_VPN ativo após stop? $active")
        }, 500)
    }

    private fun isVpnActive(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.allNetworks.any { net ->
            val caps = cm.getNetworkCapabilities(net)
            // True for any VPN network, including one that another app owns.
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        }
    }

    @Deprecated("onActivityResult is deprecated, but safe for backward compatibility here.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Must match the request code passed in startVpnWithDns.
        if (requestCode == 9281) {
            if (resultCode == RESULT_OK) {
                // On denial pendingDns stays set until the next request replaces it.
                pendingDns?.let {
                    startVpnService(it)
                    pendingDns = null
                }
            } else {
                Handler(Looper.getMainLooper()).post { Toast.makeText(this, "Permissão de VPN negada.", Toast.LENGTH_SHORT).show() }
            }
        }
    }

    companion object

    data class VodItem(
        val id: String,
        val name: String,
        val icon: String?,
        val year: String?,
        val categoryId: String?,
        val genre: String?
    )
}
