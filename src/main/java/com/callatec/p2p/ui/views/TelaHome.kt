/*
 * Runs the home screen: a sidebar that widens while it has focus, a featured-movie banner, and two
 * horizontal rows of movie and series picks. It also has a clock, an account check that gates
 * navigation, and a switch for a local DNS VPN service. Picks come from the app's in-memory parsed
 * data when present, otherwise from JSON files in the cache and files directories. They then pass
 * through parsing, adult filtering, title dedupe, keyword scoring and fallbacks before reaching
 * the adapters. The `recommendations` and `seriesRecommendations` lists are filled in the same
 * step as their adapters, so clicks can index them by adapter position. `onCreate` inflates
 * `binding` and builds the adapters before loading any data, because the loaders and the UI
 * callbacks all read `binding` and check whether the adapters exist.
 */
package com.callatec.p2p.ui.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.callatec.p2p.App
import com.callatec.p2p.GridItem
import com.callatec.p2p.MainActivity
import com.callatec.p2p.Minhaconta
import com.callatec.p2p.R
import com.callatec.p2p.SplashActivity
import com.callatec.p2p.databinding.ActivityHomeBinding
import com.callatec.p2p.dns.DnsSelectorDialog
import com.callatec.p2p.dns.LocalVpnService
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.ui.adapters.HomeSeriesRecommendationsAdapter
import com.callatec.p2p.ui.views.adapters.HomeRecommendationsAdapter
import com.callatec.p2p.utils.Alert
import com.callatec.p2p.utils.CacheManager
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.koushikdutta.ion.Ion
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date
import java.util.Locale
import kotlin.text.Charsets

/**
 * Registers the clock receiver in `onStart` and unregisters it in `onStop`, so the clock updates
 * only while the screen is visible. Ids for VPN consent requests come back through
 * `onActivityResult`.
 */
class TelaHome : AppCompatActivity() {

    companion object {
        private const val TAG_VPN = "DNS_VPN"
        /**
         * Request code sent with the VPN consent intent; `onActivityResult` compares against it
         * before acting on a result.
         */
        private const val REQUEST_VPN_PERMISSION = 9281
        /**
         * Preference key handed to `DnsSelectorDialog`; `startVpnService` and `stopVpnService`
         * write the same literal key `"selected_dns"`.
         */
        private const val PREF_DNS = "selected_dns"
        /**
         * Sentinel DNS value that means "no DNS VPN"; the dialog callback stops the service when
         * it receives it.
         */
        private const val DNS_NONE = "none"
        private const val TAG = "TelaHome"
    }

    /**
     * DNS chosen while the system VPN consent screen is open; `onActivityResult` starts the
     * service with it and clears it only when the user grants consent.
     */
    private var pendingDns: String? = null

    private lateinit var binding: ActivityHomeBinding
    /**
     * Last item shown in the banner, set by `onRecommendationSelected`; the banner's click and
     * Enter handlers open this item, and do nothing while it is null.
     */
    private var currentFeatured: VodItem? = null
    /**
     * Same items and order as the list last submitted to `recommendationsAdapter`, because
     * `processVodStreams` fills both from one list; `handleRecommendationClick` relies on that to
     * map an adapter position to an item.
     */
    private val recommendations = mutableListOf<VodItem>()
    /**
     * Assigned only when `moviesList` is a `RecyclerView`, so every use checks
     * `::recommendationsAdapter.isInitialized` first.
     */
    private lateinit var recommendationsAdapter: HomeRecommendationsAdapter

    // últimos itens de séries carregados para renderizar na seção de séries
    private val seriesRecommendations = mutableListOf<SeriesItem>()
    /**
     * Assigned only when `seriesList` is a `RecyclerView`; users guard with `isInitialized` for
     * the same reason as the movie adapter.
     */
    private lateinit var seriesAdapter: HomeSeriesRecommendationsAdapter

    // Limite para UI (carregados) e limite para leitura
    private val UI_LIMIT = 10
    /**
     * Equal to `UI_LIMIT`, so the streaming file readers take only 10 entries. `parseVodStreams`
     * can still keep up to 30 when an in-memory array is larger.
     */
    private val STREAMING_READ_LIMIT = UI_LIMIT

    private val SERIES_UI_LIMIT = 10
    /**
     * Series counterpart of the movie read limit: 10 entries from the streaming reader and up to
     * 30 in `parseSeriesStreams`.
     */
    private val SERIES_STREAMING_READ_LIMIT = SERIES_UI_LIMIT

    /**
     * Created in `onCreate` after the button listeners are set; the profile button reads it only
     * when clicked, by which time it is assigned.
     */
    private lateinit var dnsSelectorDialog: DnsSelectorDialog

    /**
     * Refreshes the clock on every time tick, time change or timezone change delivered while it is
     * registered.
     */
    private val clockReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateClock()
        }
    }
    /**
     * Keeps `registerReceiver` and `unregisterReceiver` paired, so a second `onStart` does not
     * register twice and `onStop` does not unregister a receiver that is not registered.
     */
    private var isClockReceiverRegistered: Boolean = false

    /**
     * State for `ensureKidsContainer`: whether the overlay container was added, and an id
     * generated once per activity instance.
     */
    private var kidsContainerAdded = false
    private var kidsContainerId = View.generateViewId()

    /**
     * Scoring terms. They pass through `norm` before matching, so accented and plain spellings
     * collapse to one key ("lançamento" becomes "lancamento") and count twice when both appear.
     * Multi-word entries match only as a whole phrase, and each matching entry adds 10 points.
     */
    private val KEYWORD_STRINGS = listOf(
        "cine", "cinema", "cinemas", "lancamento", "lançamento", "lancamentos", "lançamentos",
        "estreia", "estreias", "premiere", "novidade", "novidades", "novo", "2025",
        "lancamento 2025", "lançamento 2025", "lancamentos 2025", "lançamentos 2025",
        "estreia 2025", "estreias 2025", "cine 2025", "cinema 2025"
    )

    /**
     * Does nothing when the view is not a `TextView`; a null value is shown as an empty string.
     */
    private fun setText(view: View, value: CharSequence?) {
        (view as? TextView)?.text = value ?: ""
    }
    /**
     * Returns an empty string for non-`TextView` views, so callers can fall back on the current
     * text without null checks.
     */
    private fun getText(view: View): String {
        return (view as? TextView)?.text?.toString().orEmpty()
    }

    /**
     * Configura o compact sidebar (ajuste de largura + expansão de labels ao focar).
     */
    private fun setupSidebarExpandableMenu() {
        // Must stay in the same order as the button list in `setMenuExpanded`; both lists name the
        // same five sidebar buttons.
        val btns = listOf(
            binding.liveTVButton,
            binding.moviesButton,
            binding.seriesButton,
            binding.kidsButton,
            binding.settingsButton
        )
        // Labels shown next to the buttons when the sidebar is expanded; the same set is faded in
        // and out in `setMenuExpanded`.
        val labels = listOf(
            binding.txtLiveMain,
            binding.txtMovieMain,
            binding.txtSeriesMain,
            binding.txtChangeMain,
            binding.txtSettingMain
        )

        // preparar labels (usar width == 0 para permitir expansão)
        labels.forEach { prepareSidebarLabel(it) }

        // estado inicial: esconder labels
        labels.forEach {
            // Hidden here explicitly because `menuExpanded` starts false, so the
            // `setMenuExpanded(false)` call in `onCreate` returns early and would not hide them.
            it.visibility = View.GONE
            it.alpha = 0f
        }

        // Ao receber foco nos botões (qualquer um) expandimos; ao perder, agendamos colapsar.
        btns.forEach { btn ->
            val prevFocus = btn.onFocusChangeListener
            // Chains the listener that was already on the button, so earlier focus handling still
            // runs before the expand and collapse logic.
            btn.setOnFocusChangeListener { v, hasFocus ->
                prevFocus?.onFocusChange(v, hasFocus)
                // When focus moves from one sidebar button to another, the losing button schedules
                // a collapse and the gaining button cancels it. The sidebar therefore stays open
                // while the user moves within it.
                if (hasFocus) {
                    menuHandler.removeCallbacks(collapseRunnable)
                    setMenuExpanded(true)
                } else {
                    // Any pending collapse is removed before a new one is posted, so only one
                    // collapse check is queued at a time.
                    menuHandler.removeCallbacks(collapseRunnable)
                    // After 180 ms, `collapseRunnable` checks focus again and collapses only if no
                    // sidebar button holds it; this covers the gap between one button losing focus
                    // and the next gaining it.
                    menuHandler.postDelayed(collapseRunnable, 180)
                }
            }
        }
    }

    /**
     * Sets a label to fill the space its constraints allow, so it can stretch when the buttons
     * widen; views without constraint layout params keep their width.
     */
    private fun prepareSidebarLabel(tv: TextView) {
        try {
            // A width of 0 means "match constraints" for `ConstraintLayout` children; the params
            // are reassigned so the view is laid out again.
            val lp = tv.layoutParams as? ConstraintLayout.LayoutParams
            if (lp != null) {
                lp.width = 0
                tv.layoutParams = lp
            }
            // Left-aligns the label text and centres it vertically within the widened row.
            tv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // Sets the left padding to zero pixels and keeps the other three sides.
            tv.setPadding(dp(0), tv.paddingTop, tv.paddingRight, tv.paddingBottom)
        } catch (_: Throwable) { /* ignore */ }
    }
    /**
     * Decide se algum botão do sidebar está focado.
     */
    private fun isAnyMenuButtonFocused(): Boolean {
        // `hasFocus` is true when the button or any of its descendants holds focus, so focus on a
        // child view inside a button also counts.
        return binding.liveTVButton.hasFocus()
                || binding.moviesButton.hasFocus()
                || binding.seriesButton.hasFocus()
                || binding.kidsButton.hasFocus()
                || binding.settingsButton.hasFocus()
    }

    /**
     * Switches the sidebar between the collapsed width from the `_55sdp` dimension and 220 dp,
     * moves the guideline that bounds the content, and fades the labels.
     */
    private fun setMenuExpanded(expand: Boolean) {
        // Repeated calls with the same state return here, so the focus listeners can call it on
        // every focus change without restarting animations.
        if (menuExpanded == expand) return
        menuExpanded = expand

        val collapsedW = resources.getDimensionPixelSize(R.dimen._55sdp)
        // Converted with `dp`; at density 2.0 this gives 440 px.
        val expandedW = dp(220) // largura desejada ao expandir

        // ajusta largura de cada botão
        val btns = listOf(
            binding.liveTVButton,
            binding.moviesButton,
            binding.seriesButton,
            binding.kidsButton,
            binding.settingsButton
        )
        // Each button's width is written back through `layoutParams` so the new width is laid out;
        // a failure on one button does not stop the others.
        btns.forEach { btn ->
            try {
                val lp = btn.layoutParams
                lp.width = if (expand) expandedW else collapsedW
                btn.layoutParams = lp
            } catch (_: Throwable) {}
        }

        // ajusta guideline (se existir)
        try {
            // If the layout has no view with this id, `findViewById` gives null and the property
            // access throws; the catch below leaves the guideline step out.
            val guideline = binding.root.findViewById<Guideline>(R.id.guideline_sidebar_end)
            val glp = guideline.layoutParams as ConstraintLayout.LayoutParams
            // `guideBegin` is a pixel offset from the start edge, so the content bounded by this
            // guideline moves with the sidebar width.
            glp.guideBegin = if (expand) expandedW else collapsedW
            guideline.layoutParams = glp
        } catch (_: Throwable) {}

        // labels
        val labels = listOf(
            binding.txtLiveMain,
            binding.txtMovieMain,
            binding.txtSeriesMain,
            binding.txtChangeMain,
            binding.txtSettingMain
        )
        // Labels become visible before fading in, so the 120 ms fade to alpha 1 can be seen.
        if (expand) {
            labels.forEach {
                it.visibility = View.VISIBLE
                it.animate().alpha(1f).setDuration(120).start()
            }
        } else {
            // On collapse, a label goes to `GONE` only in the end action, after its 120 ms fade to
            // alpha 0 finishes.
            labels.forEach {
                it.animate().alpha(0f).setDuration(120).withEndAction { it.visibility = View.GONE }.start()
            }
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.33, 220 dp gives
     * 292.6 + 0.5 = 293.1, which becomes 293 px.
     */
    private fun dp(v: Int): Int =
        (v * resources.displayMetrics.density + 0.5f).toInt()


    /**
     * Main-thread handler, so the delayed collapse runs on the UI thread where the views may be
     * touched.
     */
    private val menuHandler = Handler(Looper.getMainLooper())
    /**
     * Tracks the state last applied by `setMenuExpanded`; it starts false, matching the collapsed
     * layout.
     */
    private var menuExpanded = false
    /**
     * Collapses only when focus has left every sidebar button by the time the delay ends.
     */
    private val collapseRunnable = Runnable {
        if (!isAnyMenuButtonFocused()) setMenuExpanded(false)
    }

    /**
     * Order matters here. `binding` is inflated first because every later step reads it. The
     * runtime host is set before any image or API URL is built. `setupRecommendationsUi` builds
     * the adapters before the loaders submit items.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // View binding replaces `findViewById` for the layout's ids; `binding.root` becomes the
        // content view.
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // garantir host runtime a partir de prefs (leve)
        ensureRuntimeHostFromPrefs()

        // setup UI base
        setupView()
        // Wires navigation; the profile button's listener reads `dnsSelectorDialog` only when
        // clicked, after this method has assigned it.
        setupButtonListeners()
        // Creates the adapters, so the `isInitialized` checks in `processVodStreams` and
        // `processSeriesStreams` pass when the loaders run below.
        setupRecommendationsUi()
        // Installs the focus listeners that expand and collapse the sidebar; it also hides the
        // labels, since `menuExpanded` already reads collapsed.
        setupSidebarExpandableMenu()

        // garantir que começa colapsado (visual)
        setMenuExpanded(false)

        // DNS dialog (mantemos seu DnsSelectorDialog existente)
        dnsSelectorDialog = DnsSelectorDialog(
            this,
            getSharedPreferences("app_prefs", MODE_PRIVATE),
            PREF_DNS,
            DNS_NONE,
            { dnsEscolhido: String ->
                if (dnsEscolhido == DNS_NONE) {
                    // The "none" choice stops the DNS VPN service and records "none" as the
                    // selected DNS.
                    stopVpnService()
                } else {
                    // Any other choice starts the VPN with that DNS, first asking for system
                    // consent if Android requires it.
                    startVpnWithDns(dnsEscolhido)
                }
            }
        )
        // opcional: checar candidatos do JSON
        logJsonCandidates()

        // carrega tendências de filmes e séries
        loadTrendingMovies()
        // Both loads run synchronously on the main thread inside `onCreate`, including any file
        // scans and JSON parsing they fall back to.
        loadTrendingSeries()

        // Fills the clock at once rather than waiting up to a minute for the first tick.
        updateClock()
        // Sets the overlay and the elevation stack even when no background image is loaded.
        ensureOverlayVisible()
    }

    /**
     * `ACTION_TIME_TICK` is delivered only to receivers registered in code, so the receiver is
     * registered here instead of in the manifest.
     */
    override fun onStart() {
        super.onStart()
        // Guarded by the flag so a second `onStart` does not register the same receiver twice.
        if (!isClockReceiverRegistered) {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_TIME_TICK)
                addAction(Intent.ACTION_TIME_CHANGED)
                addAction(Intent.ACTION_TIMEZONE_CHANGED)
            }
            // The receiver stays registered until `onStop` removes it.
            registerReceiver(clockReceiver, filter)
            isClockReceiverRegistered = true
        }

        // Time may have moved on while the screen was stopped, so the clock is refreshed without
        // waiting for the next tick.
        updateClock()
    }

    /**
     * Unregisters in `onStop`, pairing with `onStart`, so no ticks arrive while the screen is not
     * visible.
     */
    override fun onStop() {
        super.onStop()
        // Any error from unregistering is swallowed and the flag is cleared anyway, so the next
        // `onStart` registers again.
        if (isClockReceiverRegistered) {
            try { unregisterReceiver(clockReceiver) } catch (_: Exception) { /* ignore */ }
            isClockReceiverRegistered = false
        }
    }

    /**
     * Formats hours and minutes from one `Date`, so both fields come from the same instant; at
     * 09:05 the views show "09" and ":05" in 24-hour form.
     */
    private fun updateClock() {
        try {
            val now = Date()
            // `HH` is the 24-hour field, so 21:40 shows "21" rather than "09".
            val hours = SimpleDateFormat("HH", Locale.getDefault()).format(now)
            val minutes = SimpleDateFormat("mm", Locale.getDefault()).format(now)
            // Posts to the UI thread; when already on it, `runOnUiThread` runs the block at once.
            runOnUiThread {
                setText(binding.clockHours, hours)
                // adiciona dois pontos na frente dos minutos: "12:02"
                setText(binding.clockMinutes, ":$minutes")
            }
        } catch (_: Throwable) { /* silencioso */ }
    }

    /**
     * Sends a server validation request, then decides navigation from the stored `ativo` flag. A
     * missing, `"0"` or `"Expired"` flag sends the user to `Minhaconta`; otherwise `navigation`
     * picks the target screen.
     */
    fun verifica(navigation: String) {
        // Keys and values in the "info" preferences are both passed through `Crypt`, so every
        // lookup encrypts the key name first.
        val preferencias = getSharedPreferences("info", Context.MODE_PRIVATE)
        val usuarioEnc = preferencias.getString(Crypt.encrypt("email"), "") ?: ""
        val senhaEnc = preferencias.getString(Crypt.encrypt("senha"), "") ?: ""
        val hostEnc = preferencias.getString(Crypt.encrypt("host"), "") ?: ""
        var host = ""
        // Host resolution order: stored encrypted host, then the runtime host, then a fixed
        // default.
        if (hostEnc.isNotEmpty()) {
            host = Crypt.decrypt(hostEnc)
        }
        // Fallbacks: runtime host, then a fixed default
        var runtimeHost = ""
        // A runtime host lookup that throws leaves `runtimeHost` empty, so the fixed default is
        // used.
        try { runtimeHost = UrlRuntime.getRuntimeHost() } catch (_: Throwable) { }
        if (host.isNullOrBlank()) host = runtimeHost
        if (host.isNullOrBlank()) host = "https://api.php"
        // normalize scheme and trailing slash
        if (!host.startsWith("http://") && !host.startsWith("https://")) host = "http://$host"
        if (host.endsWith("/")) host = host.dropLast(1)
        val usuario = Crypt.decrypt(usuarioEnc)
        val senha = Crypt.decrypt(senhaEnc)
        // Recuperar device_id
        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        // Realizar chamada à API de validação
        val url = "$host/player_api.php?username=${Uri.encode(usuario)}&password=${Uri.encode(senha)}"
        // Ion runs the request asynchronously; the callback below handles the response after
        // `verifica` has carried on to the navigation gate.
        Ion.with(applicationContext)
            .load(url)
            .asJsonObject()
            .setCallback { e, result ->
                try {
                    // Xtream style: check user_info.auth
                    if (e != null || result == null || !result.has("user_info")) {
                        // A transport error, a null body, or a body without `user_info` shows one
                        // generic error message and stores nothing.
                        Alert.show(applicationContext, "Ops! Erro ao validar usuário.")
                        return@setCallback
                    }

                    // The API answer is expected to carry `user_info` with `auth`, `status`,
                    // `exp_date` and an optional `message`.
                    val user = result.getAsJsonObject("user_info")
                    // A missing or JSON-null `auth` counts as 0. A non-numeric value makes `asInt`
                    // throw, which the catch at the end of the callback swallows.
                    val auth = if (user.has("auth") && !user.get("auth").isJsonNull) user.get("auth").asInt else 0
                    // Any `auth` value other than 1 shows the server's message, or a default one,
                    // and leaves the stored flags unchanged.
                    if (auth != 1) {
                        // The server's own message is shown when present, so the user sees the
                        // server's reason for the refusal.
                        val msg = if (user.has("message") && !user.get("message").isJsonNull) user.get("message").asString else "Ops! Usuário não encontrado ou desativado!"
                        Alert.show(applicationContext, msg)
                        return@setCallback
                    }
                    // If auth==1 continue; read status and exp_date
                    val status = if (user.has("status") && !user.get("status").isJsonNull) user.get("status").asString else ""
                    // A missing or null `exp_date` is stored as an empty string.
                    val expDate = if (user.has("exp_date") && !user.get("exp_date").isJsonNull) user.get("exp_date").asString else ""
                    // Store 'ativo' and 'vencimento'
                    val ativoCompat = if (status.equals("Active", ignoreCase = true)) "1" else "0"
                    // The flag is "1" only for status "Active" in any letter case and "0"
                    // otherwise; the flag and the expiry are both encrypted, keys included, and
                    // written with an asynchronous `apply`.
                    getSharedPreferences("info", MODE_PRIVATE).edit().apply {
                        putString(Crypt.encrypt("ativo"), Crypt.encrypt(ativoCompat))
                        putString(Crypt.encrypt("vencimento"), Crypt.encrypt(expDate))
                    }.apply()
                } catch (ex: Exception) {
                    // Ignore failures while reading the response
                }
            }

        // Reads whatever `ativo` flag is stored in preferences at this point.
        val preferencias1 = getSharedPreferences("info", Context.MODE_PRIVATE)
        val ativoEnc = preferencias1.getString(Crypt.encrypt("ativo"), "") ?: ""
        val ativo = Crypt.decrypt(ativoEnc)

        // Active means the flag is non-empty, not "0" and not "Expired" in any case. A stored "1"
        // passes, while an empty value from a device never validated fails.
        val active = ativo.isNotEmpty() && ativo != "0" && !ativo.equals("Expired", ignoreCase = true)
        // A user who is not active gets a toast and is sent to the account screen, whatever
        // `navigation` asked for.
        if (!active) {
            Toast.makeText(applicationContext, "Seu usuario não está ativo.", Toast.LENGTH_LONG).show()
            startActivity(Intent(applicationContext, Minhaconta::class.java))
        } else {
            // Unknown navigation keys match no branch, so nothing is opened.
            when (navigation) {
                "minha_conta" -> startActivity(Intent(applicationContext, Minhaconta::class.java))
                "live" -> startActivity(Intent(applicationContext, LiveCategory::class.java))
                "film" -> startActivity(Intent(applicationContext, FilmCategory::class.java))
                "serie" -> startActivity(Intent(applicationContext, SerieCategory::class.java))
                "sair" -> sair()
            }
        }
    }

    /**
     * Clears the stored preferences through `Crypt.cleanPref`, then opens `MainActivity`. This
     * activity is not finished, so it stays on the back stack.
     */
    fun sair() {
        // Runs before the new activity starts, so `MainActivity` finds the preferences already
        // cleared.
        Crypt.cleanPref(applicationContext)
        startActivity(Intent(applicationContext, MainActivity::class.java))
    }

    private fun setupView() {
        // Carregar background da Home na ScrollView (fundo principal) e também no backdrop do banner
        val urlImage = Crypt.getBackground(applicationContext)
        // No request is made when no background URL is stored, and the layout's own background
        // stays.
        if (!urlImage.isNullOrEmpty()) {
            // Fetches the image asynchronously; the callback touches views only inside
            // `runOnUiThread`.
            val requestsService = RequestsService()
            requestsService.executeGetImage(this.applicationContext, urlImage)
                .setCallback { e, result ->
                    runOnUiThread {
                        // Background geral (mantido)
                        binding.mainScrollView.background = BitmapDrawable(resources, result)
                        // Backdrop do destaque como imagem regular para permitir escalar e evitar recorte
                        try {
                            // The backdrop `ImageView` shows the bitmap; the scroll view's
                            // background is set to the same bitmap and then cleared to transparent
                            // on the next line.
                            binding.featuredMovieBackdrop.setImageBitmap(result)
                        } catch (_: Throwable) {}
                        // Once the backdrop holds the image, the scroll view is made transparent
                        // so the backdrop and overlay show through it.
                        try { binding.mainScrollView.setBackgroundResource(android.R.color.transparent) } catch (_: Throwable) {}
                        // Mantém overlay vísivel para legibilidade
                        ensureOverlayVisible()
                    }
                }
        }
    }

    /**
     * Live, movies, series and the user page all go through the `verifica` account gate; kids,
     * settings, reload and profile act directly.
     */
    private fun setupButtonListeners() {
        binding.liveTVButton.setOnClickListener { verifica("live") }
        binding.moviesButton.setOnClickListener { verifica("film") }
        binding.seriesButton.setOnClickListener { verifica("serie") }
        binding.userPageButton.setOnClickListener { verifica("minha_conta") }
        // Opens the kids screen directly, without the account check.
        binding.kidsButton.setOnClickListener { showKidsFragment() }
        
        // Botão de recarregar conteúdo com confirmação
        binding.reloadContentButton.setOnClickListener { showReloadConfirmationDialog() }

        // Opens `SettingsActivity` without the account check.
        binding.settingsButton.setOnClickListener { 
            val it = Intent(this, SettingsActivity::class.java)
            startActivity(it)
        }

        // Botão de perfil - abre seletor DNS
        try {
            // Opens the DNS selector; its result goes to the callback given in `onCreate`, which
            // starts or stops the VPN.
            binding.profileButton.setOnClickListener {
                dnsSelectorDialog.show()
            }
        } catch (_: Throwable) { }
    }
    
    /**
     * Exibe diálogo de confirmação para recarregar conteúdo
     */
    private fun showReloadConfirmationDialog() {
        // Inflated with no parent because the dialog supplies its own window; the confirm and
        // cancel views are looked up in this view.
        val dialogView = layoutInflater.inflate(com.callatec.p2p.R.layout.dialog_reload_confirmation, null, false)
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
        // Built before the listeners are set so that both listeners can dismiss this same dialog.
        val dialog = builder.create()
        
        // Looked up as plain `View`s, so any view type with these ids works; a missing id leaves
        // that button without a listener.
        val btnConfirm = dialogView.findViewById<android.view.View>(com.callatec.p2p.R.id.button_confirmar)
        val btnCancel = dialogView.findViewById<android.view.View>(com.callatec.p2p.R.id.button_cancelar)
        
        // Confirm clears every cache off the main thread, then restarts from `SplashActivity` with
        // `force_refresh` set to true.
        btnConfirm?.setOnClickListener {
            // Exibe feedback
            Toast.makeText(applicationContext, "Limpando cache e atualizando...", Toast.LENGTH_SHORT).show()
            
            // Limpa cache e reinicia com flag especial para forçar atualização
            Thread {
                // The cache is cleared on a worker thread so the file deletion does not block the
                // UI; the restart waits until this call returns.
                CacheManager.clearAllCache(applicationContext)
                // Starting an activity and finishing this one must happen on the UI thread, so the
                // thread posts back here.
                runOnUiThread {
                    // Reinicia atividade com flag especial
                    val intent = Intent(this, SplashActivity::class.java)
                    // The `force_refresh` extra tells the splash screen a full reload was
                    // requested.
                    intent.putExtra("force_refresh", true)
                    // `NEW_TASK` with `CLEAR_TOP` makes the splash screen the top of its task, so
                    // pressing back does not return to screens that read the cleared cache.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    // Finishes this home screen so it is not left behind the restarted flow.
                    finish()
                }
            }.start()
            
            // The dialog closes at once, while the cache clearing is still running on its thread.
            dialog.dismiss()
        }
        
        btnCancel?.setOnClickListener {
            dialog.dismiss()
        }
        
        // The dialog is cancelable, so back or an outside tap also closes it without clearing
        // anything.
        dialog.show()
    }

    // ==================== RECOMENDAÇÕES ====================

    private fun setupRecommendationsUi() {
        // Configura seção de recomendações
        if (binding.moviesList is androidx.recyclerview.widget.RecyclerView) {
            // The cast is guarded by the `is` check above, so layouts where `moviesList` is not a
            // `RecyclerView` skip the whole movie row setup.
            val rv = binding.moviesList as androidx.recyclerview.widget.RecyclerView
            // Fixed size lets the list skip re-measuring itself when items change.
            rv.setHasFixedSize(true)
            // Horizontal row, not reversed, so position 0 sits at the start edge.
            rv.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
            // The adapter's item callback updates the banner; opening details goes through
            // `handleRecommendationClick`.
            recommendationsAdapter = HomeRecommendationsAdapter { item ->
                onRecommendationSelected(item)
            }
            // The adapter is attached before any items are submitted; `processVodStreams` fills it
            // later.
            rv.adapter = recommendationsAdapter

            // Fallback: post to re-apply adapter if not attached
            rv.post {
                // Runs after the next layout pass and re-attaches the adapter only if the list has
                // none by then.
                if (rv.adapter == null) {
                    rv.adapter = recommendationsAdapter
                }
            }

            // Suporte a toque / D-Pad / Enter para selecionar itens
            val recGestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
                // Returning true only on single tap up makes `onTouchEvent` report true only for
                // the event that completes a tap, so drags and flings are not treated as clicks.
                override fun onSingleTapUp(e: MotionEvent): Boolean = true
            })
            // Item clicks are detected at list level, so the item views do not need their own
            // click listeners.
            rv.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
                    // `findChildViewUnder` gives null for touches between items, and those events
                    // pass through untouched.
                    val child = recyclerView.findChildViewUnder(e.x, e.y)
                    // The gesture detector is fed only events that land on a child, so a tap is
                    // recognised only over an item.
                    if (child != null && recGestureDetector.onTouchEvent(e)) {
                        // `NO_POSITION` comes back for views being removed or not yet bound, and
                        // those taps are ignored.
                        val pos = recyclerView.getChildAdapterPosition(child)
                        if (pos != RecyclerView.NO_POSITION) {
                            handleRecommendationClick(pos)
                        }
                        // Returning true intercepts the touch stream once a tap over an item is
                        // recognised, so the child's own touch handling does not also run.
                        return true
                    }
                    // Other events go to the children and scroll handling as usual.
                    return false
                }
            })
            // Handles Enter and D-pad centre on key-up. `dispatchKeyEvent` sees these keys first
            // and consumes them when the list has a focused item, so this listener gets only the
            // cases that one passes on.
            rv.setOnKeyListener { v, keyCode, event ->
                if (event.action == android.view.KeyEvent.ACTION_UP && (keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER || keyCode == android.view.KeyEvent.KEYCODE_ENTER)) {
                    // The focused child is the item view holding focus, or the view that contains
                    // it.
                    val focused = rv.focusedChild
                    if (focused != null) {
                        // Maps the focused view to its adapter position, which indexes
                        // `recommendations` because both come from the same list.
                        val pos = rv.getChildAdapterPosition(focused)
                        if (pos != RecyclerView.NO_POSITION) {
                            handleRecommendationClick(pos)
                            return@setOnKeyListener true
                        }
                    }
                }
                // Other keys return false so D-pad navigation still moves focus between items.
                false
            }
            // Permite foco na lista e nos itens anexados
            try {
                // The list can take focus itself, both with a D-pad and in touch mode.
                rv.isFocusable = true
                rv.isFocusableInTouchMode = true
                // Offers focus to the item views first and takes it on the list itself only when
                // no item accepts it.
                rv.descendantFocusability = android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS
                // Items are made focusable as they attach, because views are recycled and created
                // while scrolling; this lets the D-pad land on each item.
                rv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                    override fun onChildViewAttachedToWindow(view: View) {
                        // Set on every attach, since a recycled view may come from another list
                        // setup with different flags.
                        view.isFocusable = true
                        view.isFocusableInTouchMode = true
                    }

                    override fun onChildViewDetachedFromWindow(view: View) {}
                })
            } catch (_: Throwable) {}
        }

        // Configura seção de recomendações de séries
        if (binding.seriesList is androidx.recyclerview.widget.RecyclerView) {
            // The series row repeats the movie row setup, with `seriesAdapter`,
            // `handleSeriesClick` and `seriesRecommendations` in place of the movie ones.
            val rvS = binding.seriesList as androidx.recyclerview.widget.RecyclerView
            rvS.setHasFixedSize(true)
            rvS.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
            // The series adapter's item callback goes to `onSeriesSelected`, which has an empty
            // body; clicks go through `handleSeriesClick`.
            seriesAdapter = HomeSeriesRecommendationsAdapter { item ->
                onSeriesSelected(item)
            }
            rvS.adapter = seriesAdapter

            // Same post-layout check as the movie row: the adapter is set again only if none is
            // attached.
            rvS.post {
                if (rvS.adapter == null) rvS.adapter = seriesAdapter
            }

            // Same tap-only detector as the movie row: it reports true only for the event that
            // completes a single tap.
            val gD = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean = true
            })
            // Same tap interception as the movie row, opening series details for the tapped
            // position.
            rvS.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
                    val child = recyclerView.findChildViewUnder(e.x, e.y)
                    if (child != null && gD.onTouchEvent(e)) {
                        val pos = recyclerView.getChildAdapterPosition(child)
                        if (pos != RecyclerView.NO_POSITION) {
                            handleSeriesClick(pos)
                        }
                        return true
                    }
                    return false
                }
            })
            // Key-up Enter or D-pad centre on the focused series item opens it, in the cases
            // `dispatchKeyEvent` does not consume first.
            rvS.setOnKeyListener { v, keyCode, event ->
                if (event.action == android.view.KeyEvent.ACTION_UP && (keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER || keyCode == android.view.KeyEvent.KEYCODE_ENTER)) {
                    val focused = rvS.focusedChild
                    if (focused != null) {
                        val pos = rvS.getChildAdapterPosition(focused)
                        if (pos != RecyclerView.NO_POSITION) {
                            handleSeriesClick(pos)
                            return@setOnKeyListener true
                        }
                    }
                }
                false
            }
            // Garante foco para séries quando anexada
            try {
                // Same focus setup as the movie row, so the D-pad can move into the series items.
                rvS.isFocusable = true
                rvS.isFocusableInTouchMode = true
                rvS.descendantFocusability = android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS
                rvS.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                    override fun onChildViewAttachedToWindow(view: View) {
                        view.isFocusable = true
                        view.isFocusableInTouchMode = true
                    }

                    override fun onChildViewDetachedFromWindow(view: View) {}
                })
            } catch (_: Throwable) {}
        }

        // Runs after both rows are set up; it makes every banner view open the current featured
        // movie.
        setupFeaturedEnterHandlers()
    }

    /**
     * Lida com clique em item de recomendação
     */
    fun handleRecommendationClick(position: Int) {
        // `getOrNull` ignores positions outside the list, such as a position from a stale adapter
        // after the list was cleared.
        recommendations.getOrNull(position)?.let { item ->
            // Abre tela de detalhes
            openMovieDetails(item)
        }
    }

    private fun onRecommendationSelected(item: VodItem) {
        // Stored first so the banner's click handlers open this item even before the image and
        // details load.
        currentFeatured = item

        // Texto
        setText(binding.featuredMovieTitle, item.name)
        // The title also fills the neon title view, so both views always show the same name.
        setText(binding.featuredMovieNeonTitle, item.name)
        // Shows the year when it is non-blank, otherwise the genre, otherwise "". Year "2024"
        // shows "2024"; year "" with genre "Drama" shows "Drama"; a null year with a null genre
        // shows "".
        setText(binding.featuredMovieGenre, item.year?.ifBlank { item.genre } ?: item.genre ?: "")

        // Null or blank icons fall back to a default relative image path, which `UrlRuntime.image`
        // resolves.
        val cover = (item.icon.takeIf { !it.isNullOrBlank() }) ?: "/fundofilmes.png"

        // Baixa a capa como Bitmap
        RequestsService()
            .executeGetImage(applicationContext, UrlRuntime.image(cover))
            .setCallback { _, bmp ->
                runOnUiThread {
                    // A failed download leaves the previous background in place. With several
                    // quick selections, the last response to arrive sets the image.
                    if (bmp != null) {
                        // Fundo do scroll com a capa
                        binding.mainScrollView.background = BitmapDrawable(resources, bmp)

                        try {
                            binding.featuredMovieBackdrop.setImageBitmap(bmp)
                        } catch (t: Throwable) {
                        }
                        // The scroll view is cleared to transparent again so the backdrop and
                        // overlay show, as in `setupView`.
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
        // Out-of-range positions are ignored by `getOrNull`.
        seriesRecommendations.getOrNull(position)?.let {
            openSeriesDetails(it)
        }
    }

    /**
     * Selecting a series leaves the banner unchanged; series act only on click.
     */
    private fun onSeriesSelected(item: SeriesItem) {
    }


    /**
     * Picks the movie source in order: in-memory parsed data, then cache files, then the empty
     * state. No network request is made here.
     */
    private fun loadTrendingMovies() {
        // 1. TENTAR CARREGAR DA MEMÓRIA (app.parsedData)
        val memoryCache = App.parsedData?.vodStreams
        // Any non-null in-memory array is used, even an empty one, and file fallbacks are then
        // skipped; the series loader also requires at least one entry.
        if (memoryCache != null) {
            android.util.Log.d("TelaHome", "Carregando filmes do cache de memória da App.")
            // Passes the whole in-memory array; `parseVodStreams` keeps at most 30 items.
            processVodStreams(memoryCache)
            return
        }

        // 2. FALLBACK: TENTAR CARREGAR DO CACHE DE ARQUIVOS
        android.util.Log.d("TelaHome", "Cache de memória vazio. Tentando fallback para arquivos.")
        // Returns at most `STREAMING_READ_LIMIT` entries, so the pipeline gets at most 10 items
        // from files.
        val streamsArray = loadVodStreamsFromFiles()
        if (streamsArray != null) {
            processVodStreams(streamsArray)
            return
        }

        // 3. SEM CACHE: ESTADO VAZIO, SEM REDE
        android.util.Log.d("TelaHome", "Nenhuma fonte de cache encontrada. Operando em modo offline, sem rede.")
        // Clears the list and shows the app name with a "no content in cache" message.
        showEmptyStateForRecommendations()
    }

    /**
     * Same order as the movie loader, except an empty in-memory array counts as absent and the
     * files are tried.
     */
    private fun loadTrendingSeries() {
        // 1. TENTAR CARREGAR DA MEMÓRIA
        val memoryCache = App.parsedData?.seriesStreams
        // `size()` is Gson's element count; an empty array falls through to the file search.
        if (memoryCache != null && memoryCache.size() > 0) {
            android.util.Log.d("TelaHome", "Carregando séries do cache de memória da App.")
            processSeriesStreams(memoryCache)
            return
        }

        // 2. FALLBACK: TENTAR CARREGAR DO CACHE DE ARQUIVOS
        android.util.Log.d("TelaHome", "Cache de séries vazio. Tentando fallback para arquivos.")
        // Returns at most 10 entries that passed `looksLikeSeriesStreams`, or null when nothing
        // qualifies.
        val seriesArray = loadSeriesStreamsFromFiles()
        if (seriesArray != null) {
            processSeriesStreams(seriesArray)
            return
        }

        // 3. SEM CACHE: ESTADO VAZIO, SEM REDE
        android.util.Log.d("TelaHome", "Nenhuma fonte de cache de séries encontrada. Operando em modo offline, sem rede.")
        // Clears only the series row; the banner belongs to the movie flow and is left alone.
        showEmptyStateForSeries()
    }

    /**
     * Searches four passes in order and returns the first array that `looksLikeVodStreams`
     * accepts: streamed head of known files, `CacheManager` by known names, full parse of known
     * files, then any matching `.json` file, newest first. Every result is cut to
     * `STREAMING_READ_LIMIT`.
     */
    private fun loadVodStreamsFromFiles(): JsonArray? {
        // Order sets priority: within each pass, earlier names win, and within a name the
        // directories are tried as `cacheDir`, `filesDir`, `externalCacheDir`.
        val candidates = listOf(
            "cache_vod_streams_full.json",
            "cache_vod_streams.json",
            "vod_streams_full.json",
            "vod_streams.json",
            "vod_list.json",
            "movies.json"
        )

        // Tells `CacheManager.loadData` to return a Gson `JsonArray`.
        val cacheToken = object : TypeToken<JsonArray>() {}
        // `externalCacheDir` can be null when external storage is unavailable; `distinct` stops a
        // directory appearing twice from being scanned twice.
        val baseDirs = buildList {
            add(cacheDir)
            filesDir?.let { add(it) }
            externalCacheDir?.let { add(it) }
        }.distinct()

        // 1) Cache gigante -> só os primeiros N itens (streaming)
        for (name in candidates) {
            // Every listed candidate contains "stream", "movie" or "vod_list", so this check only
            // filters if the list changes.
            if (!(name.contains("stream", true) || name.contains("movie", true) || name.contains("vod_list", true))) continue
            for (dir in baseDirs) {
                // Files that are missing or unreadable are skipped before any reader is opened.
                val f = File(dir, name)
                if (!f.exists() || !f.canRead()) continue
                // Reads only the first 10 elements, so large files are not loaded in full; a file
                // whose top level is not an array gives null here.
                val partial = parseJsonArrayFirstNFromFile(f, STREAMING_READ_LIMIT)
                // The schema check runs on the 10-element sample, so a file of categories is
                // rejected here and the later passes get their turn.
                if (partial != null && looksLikeVodStreams(partial)) {
                    android.util.Log.d("TelaHome", "Streaming rápido de streams: ${f.absolutePath} -> ${partial.size()} itens")
                    return partial
                }
            }
        }

        // 2) CacheManager por nomes exatos
        for (name in candidates) {
            // `CacheManager` looks up its own storage by the same names; a null result means no
            // entry for that name.
            val data: JsonArray? = CacheManager.loadData(this@TelaHome, name, cacheToken)
            if (data != null) {
                if (looksLikeVodStreams(data)) {
                    // Cut to 10 elements after the schema check, so the check sees up to 50
                    // entries.
                    val reduced = sliceFirst(data, STREAMING_READ_LIMIT)
                    android.util.Log.d("TelaHome", "Cache via CacheManager (reduzido p/ $STREAMING_READ_LIMIT): $name")
                    return reduced
                } else {
                    android.util.Log.d("TelaHome", "Ignorando JSON (schema categorias) via CacheManager: $name")
                }
            }
        }

        // 3) Leitura direta flexível (cacheDir/filesDir/externalCacheDir)
        for (name in candidates) {
            // Third pass: the known names again, parsed in full with the flexible parser, so
            // object wrappers and NDJSON are accepted.
            for (dir in baseDirs) {
                val f = File(dir, name)
                if (!f.exists() || !f.canRead()) continue
                // Reads the whole file; this costs more than the first pass, which is why it comes
                // later.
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
        // Any JSON file whose name contains "vod", "stream" or "movie" in any case, newest first
        // by modification time.
        val matches = allJson
            .filter { it.name.contains("vod", true) || it.name.contains("stream", true) || it.name.contains("movie", true) }
            .sortedByDescending { it.lastModified() }
        for (f in matches) {
            // For each wildcard file the cheap streamed read comes first, and the full flexible
            // parse only if that fails.
            val partialFast = parseJsonArrayFirstNFromFile(f, STREAMING_READ_LIMIT)
            if (partialFast != null && looksLikeVodStreams(partialFast)) {
                android.util.Log.d("TelaHome", "Cache carregado via wildcard/streaming: ${f.absolutePath} -> ${partialFast.size()} itens")
                return partialFast
            }
            // Full parse for files whose top level is not an array or whose first 10 entries did
            // not look like streams.
            val arr = parseJsonArrayFlexible(f)
            if (arr != null && looksLikeVodStreams(arr)) {
                val reduced = sliceFirst(arr, STREAMING_READ_LIMIT)
                android.util.Log.d("TelaHome", "Cache carregado via wildcard (reduzido): ${f.absolutePath}")
                return reduced
            } else if (arr != null) {
                android.util.Log.d("TelaHome", "Wildcard ignorou (schema categorias): ${f.name}")
            }
        }

        // Null tells `loadTrendingMovies` to show the empty state.
        return null
    }


    /**
     * Series version of the movie file search, with the same four passes and cut to
     * `SERIES_STREAMING_READ_LIMIT`. The streamed pass has no name filter, and the wildcard pass
     * matches "series" or "tv".
     */
    private fun loadSeriesStreamsFromFiles(): JsonArray? {
        // Order sets priority within each pass, as in the movie search.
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
            // Tries every candidate in every directory; the first 10-element head that looks like
            // series wins.
            for (dir in baseDirs) {
                val f = File(dir, name)
                if (!f.exists() || !f.canRead()) continue
                // Only the first 10 elements are read; non-array files give null.
                val partial = parseJsonArrayFirstNFromFile(f, SERIES_STREAMING_READ_LIMIT)
                if (partial != null && looksLikeSeriesStreams(partial)) {
                    android.util.Log.d("TelaHome", "Streaming rápido de séries: ${f.absolutePath} -> ${partial.size()} itens")
                    return partial
                }
            }
        }

        // 2) CacheManager por nomes exatos (fallback interno)
        for (name in candidates) {
            // Same `CacheManager` lookup as the movie search, checked against the series schema.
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
                // The series direct-read pass has no log line for rejected arrays; a rejected file
                // just moves on to the next candidate.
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

        // Newest files first. The "tv" match is a plain substring, so any name containing those
        // two letters qualifies.
        for (f in allJson.sortedByDescending { it.lastModified() }) {
            // Streamed head first, then a full flexible parse, as in the movie wildcard pass.
            val fast = parseJsonArrayFirstNFromFile(f, SERIES_STREAMING_READ_LIMIT)
            if (fast != null && looksLikeSeriesStreams(fast)) {
                android.util.Log.d("TelaHome", "Series cache via wildcard/streaming: ${f.absolutePath} -> ${fast.size()} itens")
                return fast
            }
            // Full parse of the file, accepted only if it passes the series schema check.
            val arr = parseJsonArrayFlexible(f)
            if (arr != null && looksLikeSeriesStreams(arr)) {
                val reduced = sliceFirst(arr, SERIES_STREAMING_READ_LIMIT)
                android.util.Log.d("TelaHome", "Series cache via wildcard (reduzido): ${f.absolutePath}")
                return reduced
            }
        }

        return null
    }

    /**
     * Fetches the full VOD list from the runtime host, stores it in `CacheManager` under
     * `cacheKey` uncut, and passes only the first 10 entries to `processVodStreams`.
     */
    private fun fetchTrendingMoviesFromNetwork(cacheKey: String) {
        // Without saved credentials no request is made.
        val (u, p) = getCreds() ?: return
        // The runtime host is used as given, with no scheme or trailing-slash normalisation like
        // the one in `verifica`.
        val base  = UrlRuntime.getRuntimeHost()
        val url   = "$base/player_api.php?username=${Uri.encode(u)}&password=${Uri.encode(p)}&action=get_vod_streams"

        // Asynchronous; errors and null bodies are ignored, so the screen keeps whatever it
        // showed.
        Ion.with(applicationContext).load(url).asJsonArray()
            .setCallback { e, result ->
                if (e == null && result != null) {
                    // The full list is stored, so later loads can read it through the
                    // `CacheManager` pass of `loadVodStreamsFromFiles`.
                    CacheManager.saveData(this@TelaHome, cacheKey, result)
                    android.util.Log.d("TelaHome", "Lista de filmes da rede salva no cache.")
                    // Processar apenas um recorte inicial dos dados
                    val partialResult = sliceFirst(result, STREAMING_READ_LIMIT)
                    processVodStreams(partialResult)
                }
            }
    }

    // Limpa as recomendações e mostra a tela vazia com fundo padrão
    private fun showEmptyStateForRecommendations() {
        // Clears `recommendations` at once, before the UI post, so a click during the gap finds no
        // item.
        try {
            recommendations.clear()
            // All view updates run on the UI thread, so this can be called from a worker or
            // callback thread.
            runOnUiThread {
                // Lista vazia
                if (::recommendationsAdapter.isInitialized) {
                    // Submits an empty list so the adapter agrees with the cleared
                    // `recommendations`.
                    recommendationsAdapter.submit(emptyList())
                }

                // Textos informativos
                setText(binding.featuredMovieTitle, getString(R.string.app_name))
                // The banner shows the app name with no neon title, genre or rating.
                setText(binding.featuredMovieNeonTitle, "")
                setText(binding.featuredMovieGenre, "")
                setText(binding.featuredMovieVoteAverage, "")
                // Explains that content comes only from the cache, which must first be filled by a
                // connected session.
                setText(
                    binding.featuredMovieDescription,
                    "Nenhum conteúdo em cache.\nConecte-se uma vez para preencher o cache."
                )

                // Fundo com asset remoto padrão
                RequestsService().executeGetImage(applicationContext, UrlRuntime.image("/fundofilmes.png"))
                    .setCallback { _, bmp ->
                        runOnUiThread {
                            // Same backdrop handling as a selection: the scroll view briefly holds
                            // the bitmap, then is made transparent and the overlay is applied.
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

    /**
     * Clears only the series list and adapter; the banner is left alone.
     */
    private fun showEmptyStateForSeries() {
        try {
            // The list is cleared before the UI post, matching the movie empty state.
            seriesRecommendations.clear()
            runOnUiThread {
                // Skipped when the series row was never set up.
                if (::seriesAdapter.isInitialized) {
                    seriesAdapter.submit(emptyList())
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Builds up to 10 movie picks. Items matching the keywords come first, with fallbacks from
     * category names and a file scan. The rest is filled from the parsed order. The first pick
     * becomes the banner. Example: 10 parsed, 2 adult removed, 1 title duplicate gives 7; if 1
     * scores, the fallbacks add matches and the rest come from those 7.
     */
    private fun processVodStreams(arr: JsonArray) {
        try {
            // At most 30 items, from `parseVodStreams`.
            val all = parseVodStreams(arr)
            Log.d(TAG, "processVodStreams: total lido=${all.size}")
            // Adult filtering runs before dedupe, so a flagged item cannot be the one kept for a
            // shared title.
            val noAdult = all.filterNot { isAdultContent(it) }
            Log.d(TAG, "processVodStreams: após remover adultos=${noAdult.size}")
            // Keeps the first item for each `titleKey`, so "Filme (2024)" and "Filme [HD]" count
            // as one title.
            val unique = dedupeByTitle(noAdult)
            Log.d(TAG, "processVodStreams: unique por título=${unique.size}")

            // Seleção por “trending/recentes”
            val trending = filterTrending(unique)
            Log.d(TAG, "processVodStreams: trending(keys)=${trending.size}  keywords=$KEYWORD_STRINGS")
            // A mutable copy, because the fallbacks below replace it with merged lists.
            var trendingBoosted = ArrayList<VodItem>().apply { addAll(trending) }

            // 2) Fallback por categorias
            if (trendingBoosted.size < UI_LIMIT) {
                // Category fallback: streams from categories whose name matches a keyword or
                // contains "2025", up to 30, appended after the keyword hits.
                val normKeys = KEYWORD_STRINGS.map { norm(it) }
                val extraFromCats = findStreamsByCategoryNameKeywords(normKeys, UI_LIMIT * 3)
                Log.d(TAG, "processVodStreams: fallback categorias encontrou=${extraFromCats.size}")
                // `dedupeStrong` drops any fallback item whose title or id is already present, so
                // the keyword hits keep their place.
                val merged = dedupeStrong(trendingBoosted + extraFromCats)
                trendingBoosted = ArrayList(merged)
            }

            // 3) Fallback: varrer arquivos
            if (trendingBoosted.size < UI_LIMIT) {
                // File-scan fallback, run only if still under 10 items; it scans every JSON file
                // in the app directories for matching names or year 2025.
                val normKeys = KEYWORD_STRINGS.map { norm(it) }
                val extra = findKeywordMatchesFromFiles(normKeys, UI_LIMIT * 3)
                Log.d(TAG, "processVodStreams: fallback varredura encontrou=${extra.size}")
                val merged = dedupeStrong(trendingBoosted + extra)
                trendingBoosted = ArrayList(merged)
            }

            // 4) Fallback inteligente
            val mixed = ArrayList<VodItem>(UI_LIMIT).apply {
                // Takes the first 10 items in priority order: keyword hits, then category matches,
                // then file matches.
                for (v in trendingBoosted) {
                    if (size >= UI_LIMIT) break
                    add(v)
                }
            }

            // Tops up from the deduped parsed list in its original order, skipping titles already
            // chosen.
            if (mixed.size < UI_LIMIT) {
                // Title keys already chosen; `add` returns false for a repeat, so each title
                // enters once.
                val seenTitles = mixed.map { titleKey(it.name) }.toMutableSet()
                for (v in unique) {
                    if (mixed.size >= UI_LIMIT) break
                    val k = titleKey(v.name)
                    // Only a title seen for the first time is added.
                    if (seenTitles.add(k)) {
                        mixed.add(v)
                    }
                }
            }

            // A final strong dedupe also drops items that repeat an id already chosen, which the
            // title-only top-up does not check.
            val topUnique = dedupeStrong(mixed).take(UI_LIMIT)
            Log.d(TAG, "processVodStreams: final exibindo=${topUnique.size} itens")

            // The list is replaced before the UI post so it matches what the adapter receives,
            // keeping position lookups aligned.
            recommendations.clear()
            recommendations.addAll(topUnique)

            // The adapter update and the banner selection run on the UI thread.
            runOnUiThread {
                if (::recommendationsAdapter.isInitialized) {
                    recommendationsAdapter.submit(topUnique)
                }
                // The first item is chosen automatically, so the banner shows content without any
                // user action.
                if (topUnique.isNotEmpty()) {
                    // Loads the first pick's image and details into the banner, as a user
                    // selection would.
                    onRecommendationSelected(topUnique[0])
                } else {
                    Log.w(TAG, "processVodStreams: nenhum resultado por palavras-chave. Exibindo EmptyState.")
                    showEmptyStateForRecommendations()
                }
            }
        } catch (t: Throwable) {
            // Any parse or processing error replaces the row with the empty state.
            Log.w(TAG, "Falha ao processar VOD do cache: ${t.message}")
            showEmptyStateForRecommendations()
        }
    }

    /**
     * Builds up to 10 series picks: parse, adult filter, dedupe by title, keyword score, then fill
     * from the parsed order. There are no category or file fallbacks.
     */
    private fun processSeriesStreams(arr: JsonArray) {
        try {
            // At most 30 series, from `parseSeriesStreams`.
            val all = parseSeriesStreams(arr)
            Log.d(TAG, "processSeriesStreams: total lido=${all.size}")
            // Each series is wrapped in a temporary `VodItem` so `isAdultContent` can be reused;
            // it carries no category or year, so only the name and icon checks apply.
            val noAdult = all.filterNot { s ->
                val item = VodItem(
                    id = s.id,
                    name = s.name,
                    icon = s.icon,
                    year = null,
                    categoryId = null,
                    genre = null
                )
                // `isAdultContent` reads the name, category id and icon; a series is removed when
                // it returns true.
                isAdultContent(item)
            }
            Log.d(TAG, "processSeriesStreams: após remover adultos=${noAdult.size}")
            // `distinctBy` keeps the first series for each title key.
            val unique = noAdult.distinctBy { titleKey(it.name) }
            Log.d(TAG, "processSeriesStreams: unique por título=${unique.size}")

            // Score simples com palavras-chave ("2025" recebe peso extra)
            val normKeys = KEYWORD_STRINGS.map { norm(it) }
            // Like `filterTrendingScore`, without the year-field bonus. "Estreia 2025" normalises
            // to "estreia 2025" and matches "estreia", "2025" and "estreia 2025" (30), plus 8 for
            // 2025 in the name, giving 38.
            fun seriesScore(name: String): Int {
                var s = 0
                val n = norm(name)
                // Each keyword that appears in the name adds 10.
                for (k in normKeys) if (n.contains(k)) s += 10
                // "2025" also sits in the keyword list, so a name containing it gets both 10 and
                // 8.
                if (n.contains("2025")) s += 8
                return s
            }

            // Each series is paired with its score so the sort below can order by it.
            val scored = unique.map { it to seriesScore(it.name) }
            // Only positive scores count as trending; Kotlin's sort is stable, so tied series keep
            // their parsed order.
            val trending = scored.filter { it.second > 0 }
                .sortedByDescending { it.second }
                .map { it.first }

            // At most 10 trending series, highest score first.
            val mixed = ArrayList<SeriesItem>(SERIES_UI_LIMIT).apply {
                for (s in trending) { if (size >= SERIES_UI_LIMIT) break; add(s) }
            }
            // The rest comes from the deduped list, skipping titles already taken.
            if (mixed.size < SERIES_UI_LIMIT) {
                val seen = mixed.map { titleKey(it.name) }.toMutableSet()
                for (s in unique) {
                    if (mixed.size >= SERIES_UI_LIMIT) break
                    val k = titleKey(s.name)
                    if (seen.add(k)) mixed.add(s)
                }
            }

            // `take` is a plain cap; `mixed` already holds at most 10 items.
            val top = mixed.take(SERIES_UI_LIMIT)
            Log.d(TAG, "processSeriesStreams: final exibindo=${top.size} itens")
            // Filled before the adapter update so position lookups in `handleSeriesClick` match
            // the row.
            seriesRecommendations.clear()
            seriesRecommendations.addAll(top)
            runOnUiThread {
                if (::seriesAdapter.isInitialized) {
                    seriesAdapter.submit(top)
                }
            }
        } catch (t: Throwable) {
            // Any error leaves an empty series row.
            Log.w(TAG, "Falha ao processar SERIES do cache: ${t.message}")
            showEmptyStateForSeries()
        }
    }

    /**
     * Maps objects to `VodItem`s, accepting several common field names for each property.
     * Non-object entries are skipped, as are objects with no id or name. At most 30 items are
     * kept.
     */
    private fun parseVodStreams(arr: JsonArray): List<VodItem> {
        val out = ArrayList<VodItem>(arr.size())
        // Elements that are not JSON objects, such as strings or nested arrays, are skipped.
        for (el in arr) {
            if (!el.isJsonObject) continue
            val o = el.asJsonObject

            // Id field priority: `stream_id`, `streamId`, `movie_id`, `id`; numeric ids become
            // strings through `asString`.
            val id = str(o, "stream_id")
                ?: str(o, "streamId")
                ?: str(o, "movie_id")
                ?: str(o, "id")
                ?: continue

            // Objects with no name field are skipped, because titles drive matching and dedupe.
            val name = str(o, "name")
                ?: str(o, "title")
                ?: str(o, "movie_name")
                ?: str(o, "original_title")
                ?: continue

            // The icon may stay null; the banner then uses the default image.
            val icon = str(o, "stream_icon")
                ?: str(o, "streamIcon")
                ?: str(o, "cover")
                ?: str(o, "poster")
                ?: str(o, "image")
                ?: str(o, "icon")
                ?: str(o, "logo")
                ?: str(o, "thumbnail")

            // The year is kept as text; `filterTrendingScore` compares it after `trim`.
            val year = str(o, "year") ?: str(o, "release_year")

            // The category id links an item to category names in
            // `findStreamsByCategoryNameKeywords`.
            val categoryId = str(o, "category_id") ?: str(o, "categoryId")
            // Genre falls back to `category` and `type`, which may hold other kinds of labels.
            val genre = str(o, "genre") ?: str(o, "genres") ?: str(o, "category") ?: str(o, "type")

            // After each add the loop stops at 30 items, three times the row size, so dedupe and
            // filtering still leave enough.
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

            // Series id priority: `series_id`, `seriesId`, `id`; objects with none are skipped.
            val id = str(o, "series_id")
                ?: str(o, "seriesId")
                ?: str(o, "id")
                ?: continue

            // Objects with no name, title or series name are skipped.
            val name = str(o, "name")
                ?: str(o, "title")
                ?: str(o, "series_name")
                ?: continue

            // Cover falls back to "", not null, because `SeriesItem.icon` is passed straight to
            // `GridItem.coverLink`.
            val cover = str(o, "cover")
                ?: str(o, "poster")
                ?: str(o, "series_cover")
                ?: ""

            // Only id, name and cover are kept; other series fields are dropped.
            out.add(SeriesItem(id = id, name = name, icon = cover))
            // Stops at 30 series, three times the row size.
            if (out.size >= SERIES_UI_LIMIT * 3) break
        }
        return out
    }


    /**
     * Returns only items with a positive keyword score, highest first; an empty input is returned
     * as it is.
     */
    private fun filterTrending(src: List<VodItem>): List<VodItem> {
        if (src.isEmpty()) return src
        val normKeys = KEYWORD_STRINGS.map { norm(it) }
        // The sort is stable, so equal scores keep their parsed order.
        val scored = src.asSequence()
            .map { v -> v to filterTrendingScore(normKeys, v) }
            .filter { it.second > 0 }
            .sortedByDescending { it.second }
            .map { it.first }
            .toList()

        // An empty result is logged as a warning; `processVodStreams` then runs its fallbacks.
        if (scored.isEmpty()) {
            Log.w("TelaHome", "filterTrending: NENHUM item casou com keywords=$KEYWORD_STRINGS")
        } else {
            Log.d("TelaHome", "filterTrending: top1='${scored.first().name}'  total=${scored.size}")
        }
        return scored
    }

    /**
     * Points: 10 for each keyword in the normalised name, 25 for a year field of exactly "2025",
     * and 8 for "2025" in the name. "Lançamento 2025" with year "2025" matches "lancamento",
     * "2025" and "lancamento 2025" (30), plus 25 and 8, giving 63.
     */
    private fun filterTrendingScore(normKeys: List<String>, v: VodItem): Int {
        var s = 0
        // Normalised so case and accents do not matter: "LANÇAMENTO" matches "lancamento".
        val n = norm(v.name)

        // +10 por palavra de keyword
        normKeys.forEach { k -> if (n.contains(k)) s += 10 }

        // Peso extra para ano 2025 (campo year)
        if (v.year?.trim() == "2025") s += 25

        // Se o ano aparecer no nome
        if (n.contains("2025")) s += 8

        // Zero means no match; `filterTrending` drops such items.
        return s
    }

    /**
     * Finds categories in the in-memory data whose normalised name matches a keyword or contains
     * "2025". It then takes streams from those categories in array order, up to `maxTake`, removes
     * adult items and applies `dedupeStrong`. Any error gives an empty list.
     */
    private fun findStreamsByCategoryNameKeywords(normKeys: List<String>, maxTake: Int): List<VodItem> {
        return try {
            val parsed = App.parsedData
            val cats = parsed?.vodCategories
            val streams = parsed?.vodStreams
            // Needs both categories and streams in memory; file caches are not read here.
            if (cats == null || streams == null || cats.size() == 0 || streams.size() == 0) {
                Log.d("TelaHome", "findStreamsByCategoryNameKeywords: cache vazio (cats=${cats?.size() ?: 0}, streams=${streams?.size() ?: 0})")
                return emptyList()
            }

            // 1) Seleciona as categorias cujo nome casa com as keywords ou contém "2025"
            val matchCatIds = HashSet<String>()
            // Counts only categories that have both an id and a name, for the log line.
            var totalCats = 0
            for (el in cats) {
                if (!el.isJsonObject) continue
                val o = el.asJsonObject
                // Categories without an id or name are skipped; both snake_case and camelCase keys
                // are accepted.
                val catId = o.get("category_id")?.asString ?: o.get("categoryId")?.asString ?: continue
                val name = o.get("category_name")?.asString ?: o.get("name")?.asString ?: continue
                totalCats++
                val n = norm(name)
                // The same test as `nameMatchesAnyKeyword`, applied to category names.
                val hit = normKeys.any { n.contains(it) } || n.contains("2025")
                if (hit) matchCatIds.add(catId)
            }
            Log.d("TelaHome", "findStreamsByCategoryNameKeywords: categorias avaliadas=$totalCats  casadas=${matchCatIds.size}  ids=${matchCatIds}")

            // With no matching category, there is nothing to collect.
            if (matchCatIds.isEmpty()) return emptyList()

            // 2) Coleta os streams dessas categorias, até maxTake, sem dedupe ainda
            val all = parseVodStreamsAll(streams) // parse completo
            // Streams are taken in array order until `maxTake` is reached; later matches are not
            // looked at.
            val selected = ArrayList<VodItem>()
            for (v in all) {
                // The cap applies before adult filtering and dedupe, so fewer than `maxTake` items
                // can come back.
                if (selected.size >= maxTake) break
                val cid = v.categoryId.orEmpty()
                if (cid.isNotBlank() && matchCatIds.contains(cid)) {
                    selected.add(v)
                }
            }
            Log.d("TelaHome", "findStreamsByCategoryNameKeywords: streams selecionados (antes adulto)=${selected.size}")

            // 3) Remove adulto e dedupe
            val noAdult = selected.filterNot { isAdultContent(it) }
            Log.d("TelaHome", "findStreamsByCategoryNameKeywords: após remover adultos=${noAdult.size}")
            // The deduped list is the function's result.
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
            // `listOfNotNull` drops a null external cache directory; `distinct` avoids scanning
            // one directory twice.
            val dirs = listOfNotNull(cacheDir, filesDir, externalCacheDir).distinct()
            // File names are lowercased with `Locale.ROOT`, so the extension test does not depend
            // on the device language.
            val files = dirs.flatMap { d ->
                d.listFiles { f -> f.isFile && f.name.lowercase(Locale.ROOT).endsWith(".json") }?.toList().orEmpty()
            }.sortedByDescending { it.lastModified() }

            Log.d("TelaHome", "findKeywordMatchesFromFiles: iniciando varredura em ${files.size} arquivos")

            // Stops opening files once `maxTake` matches are collected.
            for (f in files) {
                if (out.size >= maxTake) break
                try {
                    // 1) tenta array de topo com streaming
                    val sub = ArrayList<VodItem>()
                    // Asks only for the matches still needed, so the total never goes past
                    // `maxTake`.
                    streamArrayFileForMatches(f, normKeys, sub, remaining = (maxTake - out.size))
                    if (sub.isNotEmpty()) {
                        Log.d("TelaHome", "findKeywordMatchesFromFiles: hits=${sub.size} em ${f.name}")
                        out.addAll(sub)
                        // A file that gave streamed matches is not parsed again with the flexible
                        // reader.
                        continue
                    }

                    // 2) fallback flexível
                    val arr = parseJsonArrayFlexible(f)
                    // Flexible parsing covers object-wrapped and NDJSON files that the streamed
                    // reader cannot read.
                    if (arr != null && arr.size() > 0) {
                        // `parseVodStreams` keeps at most 30 items per file before the keyword
                        // filter, so later matches in a large file are not seen here.
                        val cand = parseVodStreams(arr).filter { v ->
                            nameMatchesAnyKeyword(v.name, normKeys) || yearMatches(v.year)
                        }
                        if (cand.isNotEmpty()) {
                            Log.d("TelaHome", "findKeywordMatchesFromFiles: hitsFlex=${cand.size} em ${f.name}")
                            // Only as many matches are taken as are still needed.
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
        // Matches from different files can repeat titles or ids; `dedupeStrong` keeps the first of
        // each.
        return dedupeStrong(out)
    }

    /**
     * True when the normalised name contains any keyword or "2025"; "Cinema Paradiso" matches
     * through "cine".
     */
    private fun nameMatchesAnyKeyword(name: String, normKeys: List<String>): Boolean {
        val n = norm(name)
        return normKeys.any { n.contains(it) } || n.contains("2025")
    }

    /**
     * Exact match after trimming: " 2025 " passes, "2025-01" does not.
     */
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
        // Nothing to collect when the quota is already full.
        if (remaining <= 0) return
        try {
            // The first read loads the whole file only to see whether its first non-blank
            // character is "["; the `return` inside `use` leaves the function and closes the
            // stream.
            FileInputStream(file).use { fis ->
                val head = fis.readBytes().toString(Charsets.UTF_8).trimStart()
                if (!head.startsWith("[")) return // não é array de topo
            }
            // A second stream is opened for parsing, since the first was read to the end.
            FileInputStream(file).use { fis2 ->
                JsonReader(InputStreamReader(fis2, Charsets.UTF_8)).use { r ->
                    r.isLenient = true
                    r.beginArray() // assume array no topo
                    // Stops when the array ends or `sink` reaches `remaining`; since `sink` starts
                    // empty, `remaining` is its size limit.
                    while (r.hasNext() && sink.size < remaining) {
                        // An element that fails to parse becomes null and is skipped instead of
                        // ending the loop.
                        val el = runCatching { JsonParser.parseReader(r) }.getOrNull()
                        // Skips nulls and values that are not objects.
                        if (el == null || !el.isJsonObject) continue
                        val o = el.asJsonObject

                        // pega nome/ano de forma simples
                        val name = str(o, "name")
                            ?: str(o, "title")
                            ?: str(o, "movie_name")
                            ?: str(o, "original_title")
                        // Year field priority: `year`, then `release_year`.
                        val year = str(o, "year") ?: str(o, "release_year")

                        // An item matches by its name keywords or by an exact 2025 year; entries
                        // without a name are skipped.
                        if (name != null && (nameMatchesAnyKeyword(name, normKeys) || yearMatches(year))) {
                            // tenta mapear para VodItem
                            val id = str(o, "stream_id") ?: str(o, "streamId") ?: str(o, "movie_id") ?: str(o, "id")
                            // Matching entries without any id field are dropped, because the
                            // details screen needs one.
                            if (id != null) {
                                val thumb = str(o, "stream_icon") ?: str(o, "streamIcon") ?: str(o, "cover")
                                ?: str(o, "poster") ?: str(o, "image") ?: str(o, "icon") ?: str(o, "logo") ?: str(o, "thumbnail")
                                val cat = str(o, "category_id") ?: str(o, "categoryId")
                                val gen = str(o, "genre") ?: str(o, "genres") ?: str(o, "category") ?: str(o, "type")
                                // Field mapping is the same as in `parseVodStreams`.
                                sink.add(VodItem(id, name, thumb, year, cat, gen))
                            }
                        }
                        // Exits as soon as the quota is filled, before the next element is parsed.
                        if (sink.size >= remaining) break
                    }
                    // When the loop stops early, unread elements remain and `endArray` throws; the
                    // outer catch swallows it and the items already in `sink` stay.
                    r.endArray()
                }
            }
        } catch (_: Throwable) {
            // engole erro de leitura ou de formato
        }
    }

    /**
     * Requests the server's VOD info for `item` and fills the banner's synopsis, genre and rating.
     * It then loads a backdrop, in order of preference: the first `backdrop_path`, `cover_big`,
     * the item icon, the default image.
     */
    private fun loadVodInfoAndBind(item: VodItem) {
        // Without saved credentials the banner keeps the basic text set by
        // `onRecommendationSelected`.
        val (user, pass) = getCreds() ?: return
        // `UrlRuntime.url` fills the `%s` slots in order with user, password and item id.
        val url = UrlRuntime.url("/player_api.php?username=%s&password=%s&action=get_vod_info&vod_id=%s", user, pass, item.id)
        val service = com.callatec.p2p.services.RequestsService()
        // The call may return null; the safe call then skips the request.
        service.executeRequestHTTP4(applicationContext, "GET", url)?.setCallback { _, result ->
            try {
                // The body's string form is parsed again as JSON; a body that is not a JSON object
                // leaves `info` null, and the UI falls back to defaults.
                val info = try {
                    val json = result?.toString()
                    // Parse failures give null instead of throwing, so the placeholders below are
                    // used.
                    val jo = try { com.google.gson.JsonParser.parseString(json).asJsonObject } catch (_: Throwable) { null }
                    if (jo != null) com.callatec.p2p.utils.Crypt.serializableInfoMovie(jo) else null
                } catch (_: Throwable) { null }
                runOnUiThread {
                    // Description first, then plot, then a fixed placeholder when both are missing
                    // or blank.
                    val synopsis = info?.info?.description?.takeIf { it.isNotBlank() }
                        ?: info?.info?.plot?.takeIf { it.isNotBlank() }
                        ?: "Sem descrição disponível."
                    // The logo text view also gets the synopsis, so it matches the description
                    // view.
                    setText(binding.featuredMovieLogo, synopsis)
                    setText(binding.featuredMovieDescription, synopsis)
                    // A blank or missing genre keeps what the banner already shows, the year or
                    // genre set on selection.
                    val genre = info?.info?.genre?.takeIf { it.isNotBlank() } ?: getText(binding.featuredMovieGenre)
                    setText(binding.featuredMovieGenre, genre)
                    // A missing rating clears the rating view, so a previous movie's rating is not
                    // left on screen.
                    val rating = info?.info?.rating?.toString()?.takeIf { it.isNotBlank() } ?: ""
                    setText(binding.featuredMovieVoteAverage, rating)
                    // The first entry of the backdrop list wins over `cover_big`; the default path
                    // applies only when every other source is null.
                    val backdropCand = info?.info?.backdrop_path?.firstOrNull()
                        ?: info?.info?.cover_big
                        ?: (item.icon)
                        ?: "/fundofilmes.png"
                    val svcImg = com.callatec.p2p.services.RequestsService()
                    // The path goes through `UrlRuntime.image`, the same resolver used for the
                    // cover.
                    svcImg.executeGetImage(applicationContext, com.callatec.p2p.utils.UrlRuntime.image(backdropCand)).setCallback { _, bmp ->
                        runOnUiThread {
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
        // Key priority: plain `dns_runtime`, plain `dns`, encrypted `host` (decrypted), plain
        // `server`.
        val host = pref.getString("dns_runtime", null)
            ?: pref.getString("dns", null)
            ?: pref.getString(com.callatec.p2p.utils.Crypt.encrypt("host"), null)?.let { com.callatec.p2p.utils.Crypt.decrypt(it) }
            ?: pref.getString("server", null)
        // Blank or missing values leave `UrlRuntime`'s host as it was.
        if (!host.isNullOrBlank()) UrlRuntime.setRuntimeHost(host)
    }

    /**
     * Restores the overlay and a fixed elevation order: backdrop 0, overlay 1, scroll content 2,
     * sidebar 3. The scrim thus sits between the image and the text, and the sidebar stays on top.
     * It is called after every backdrop change.
     */
    private fun ensureOverlayVisible() {
        // Errors are swallowed, so a missing view does not stop the caller.
        try {
            // The overlay drawable is set again on each call and made fully opaque.
            binding.homeBackgroundOverlay.setBackgroundResource(com.callatec.p2p.R.drawable.home_background)
            binding.homeBackgroundOverlay.visibility = View.VISIBLE
            binding.homeBackgroundOverlay.alpha = 1f
            binding.featuredMovieBackdrop.elevation = 0f
            binding.homeBackgroundOverlay.elevation = 1f
            binding.mainScrollView.elevation = 2f
            // Elevation also decides drawing order among siblings, so the sidebar draws above the
            // scroll content.
            binding.sidebarLayout.elevation = 3f
        } catch (_: Throwable) {}
    }

    private fun ensureKidsContainer() {
        // Adds the container once per activity instance.
        if (kidsContainerAdded) return
        
        val root = binding.root
        // Full-screen container with a very high elevation, so it draws above every other child of
        // the root.
        val container = FrameLayout(this).apply {
            id = kidsContainerId
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Clickable and focusable, so touches and focus stop at the container and do not reach
            // the views under it.
            isClickable = true
            isFocusable = true
            elevation = 10000f
        }
        root.addView(container)
        container.bringToFront()
        kidsContainerAdded = true
    }
    
    /**
     * Starts `MatchActivity`; no fragment is shown.
     */
    private fun showKidsFragment() {
        startActivity(Intent(this, MatchActivity::class.java))
    }

    /**
     * Returns the decrypted user and password only when both stored values and both decrypted
     * values are non-blank; otherwise null, and callers skip their network request.
     */
    private fun getCreds(): Pair<String, String>? {
        val pref = getSharedPreferences("info", MODE_PRIVATE)
        val e = pref.getString(Crypt.encrypt("email"), "") ?: ""
        val p = pref.getString(Crypt.encrypt("senha"), "") ?: ""
        // Blank stored values return null before any decryption runs.
        if (e.isBlank() || p.isBlank()) return null
        val u = Crypt.decrypt(e)
        val pw = Crypt.decrypt(p)
        // A decryption that yields blank text also counts as missing credentials.
        if (u.isBlank() || pw.isBlank()) return null
        return u to pw
    }

    private fun norm(s: String?): String {
        if (s.isNullOrEmpty()) return ""
        // NFD splits accented letters into a base letter plus combining marks, so the regex below
        // can remove the marks: "ç" becomes "c" and "é" becomes "e".
        val n = java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD)
        // remove diacríticos
        val rx = Regex("\\p{InCombiningDiacriticalMarks}+")
        // Removes only combining marks; other symbols and punctuation stay.
        val stripped = n.replace(rx, "")
        // Lowercases with the device locale and trims the ends; inner spaces are kept.
        return stripped.lowercase(Locale.getDefault()).trim()
    }

    // Normaliza o título para agrupar duplicados (remove tags/ruídos e acentos)
    private fun titleKey(s: String?): String {
        // Turns a title into a dedupe key. "Duna (2021) [4K] - Parte Dois" normalises, loses the
        // parenthesised and bracketed parts, has its dash turned into a space, and has its spaces
        // collapsed, giving "duna parte dois". Both bracket regexes are non-greedy, so each pair
        // is removed on its own.
        var k = norm(s)
        // remove conteúdo entre parênteses/colchetes e símbolos
        k = k.replace(Regex("\\(.*?\\)"), " ")
        // Removes each bracketed part such as "[4k]" or "[dublado]".
        k = k.replace(Regex("\\[.*?\\]"), " ")
        // Any character left outside a-z, 0-9 and whitespace becomes a space, so punctuation
        // variants of one title share a key.
        k = k.replace(Regex("[^a-z0-9\\s]"), " ")
        // colapsa múltiplos espaços
        k = k.replace(Regex("\\s+"), " ").trim()
        // Two titles that reduce to the same text count as the same item.
        return k
    }

    private fun isAdultContent(v: VodItem): Boolean {
        val nRaw = v.name
        val n = norm(nRaw)
        // Splits the normalised name into alphanumeric words, so banned words match whole words:
        // "sexo" in "Sexo e a Cidade" matches, while "adulthood" does not match "adult".
        val squashed = n.replace(Regex("[^a-z0-9]+"), " ").trim()
        // An empty name gives no tokens instead of a single empty token.
        val tokens = if (squashed.isEmpty()) emptyList() else squashed.split(Regex("\\s+"))
        val tokenSet = tokens.toSet()
        // Palavras-chave proibidas (exatas) em português/inglês
        val banned = setOf(
            "adult", "adulto", "adultos", "adulta", "adultas",
            "porn", "porno", "erotico", "eroticos", "erotica", "eroticas",
            "sexo", "hentai"
        )
        // Exact word match against the banned set.
        if (tokenSet.any { banned.contains(it) }) {
            Log.d("TelaHome", "isAdultContent: match palavra-chave em '" + v.name + "'")
            return true
        }
        // Nomenclaturas comuns tipo 18+ / XXX
        if (n.contains("18+") || n.contains("+18")) {
            // Reached when the normalised name, with its punctuation intact, contains "18+" or
            // "+18", such as "Filme +18".
            Log.d("TelaHome", "isAdultContent: match 18+ em '" + v.name + "'")
            return true
        }
        // Catches three or more x's as a whole word, either from the token list or with the
        // boundary regex on the normalised name.
        if (tokens.any { it == "xxx" || it.matches(Regex("x{3,}")) } || Regex("(^|[^a-z0-9])x{3,}([^a-z0-9]|$)").containsMatchIn(n)) {
            Log.d("TelaHome", "isAdultContent: match XXX em '" + v.name + "'")
            return true
        }
        // Categoria sinalizada explicitamente (IDs típicos)
        val cid = v.categoryId?.lowercase(Locale.getDefault()) ?: ""
        // Category ids are checked for "adult", "xxx" or "18+" anywhere, or exactly "18"; "118"
        // does not match.
        if (cid.contains("adult") || cid.contains("xxx") || cid == "18" || cid.contains("18+")) {
            Log.d("TelaHome", "isAdultContent: match categoryId='" + cid + "' em '" + v.name + "'")
            return true
        }
        // Ícones que contenham indicação explícita
        val icon = v.icon?.lowercase(Locale.getDefault()) ?: ""
        // The icon URL is checked for the same markers as plain substrings.
        if (icon.contains("adult") || icon.contains("xxx") || icon.contains("18+")) {
            Log.d("TelaHome", "isAdultContent: match icon em '" + v.name + "'")
            return true
        }
        return false
    }

    private fun dedupeByTitle(list: List<VodItem>): List<VodItem> {
        // The insertion-ordered set records keys already seen; the first item for each title key
        // is kept and order is preserved.
        val seen = LinkedHashSet<String>()
        val out = ArrayList<VodItem>(list.size)
        for (v in list) {
            val k = titleKey(v.name)
            // `add` returns false for a repeated key, which drops the later item.
            if (seen.add(k)) out.add(v)
        }
        return out
    }

    /**
     * Keeps an item only if both its title key and its trimmed id are new; a repeated cover is
     * only counted. Both sets record every item, even a dropped one. For (id1,"X"), (id2,"X"),
     * (id1,"Y"), (id3,"Y"): the first is kept, the second drops on title, the third on id, and the
     * fourth drops on title "y", recorded by the third.
     */
    private fun dedupeStrong(list: List<VodItem>): List<VodItem> {
        // Descarta itens cujo título normalizado ou id já apareceram; a capa repetida só é contada.
        val seenTitle = HashSet<String>()
        // Ids are trimmed, so " 42" and "42" count as the same id.
        val seenId = HashSet<String>()
        // Cover keys are used only for the counter in the log line.
        val seenCover = HashSet<String>()  // apenas informativo
        var dupTitle = 0
        var dupId = 0
        var dupCover = 0

        // Order is preserved; earlier items win every conflict.
        val out = ArrayList<VodItem>(list.size)
        for (it in list) {
            val key = titleKey(it.name)
            // The cover key is the file name part of the icon URL, without a query, lowercased:
            // ".../img/Poster.JPG?v=2" gives "poster.jpg"; a null icon gives "".
            val coverKey = it.icon?.trim()?.substringAfterLast('/')?.substringBefore('?')?.lowercase(Locale.getDefault()) ?: ""

            // Both `add` calls run for every item, so a dropped item's title and id still block
            // later items.
            val firstTitle = seenTitle.add(key)
            val firstId = seenId.add(it.id.trim())
            // Empty cover keys never count as repeats.
            val firstCover = if (coverKey.isEmpty()) true else seenCover.add(coverKey)

            // An item needs both a new title and a new id to be kept.
            if (firstTitle && firstId) {
                out.add(it)
            } else {
                // Each dropped item is counted once, under title if its title repeated, otherwise
                // under id.
                if (!firstTitle) dupTitle++
                else if (!firstId) dupId++
                if (!firstCover) dupCover++
            }
        }
        // Logs how many items were kept and dropped, for checking the dedupe.
        Log.d(TAG, "dedupeStrong: kept=${out.size} dropTitle=$dupTitle dropId=$dupId dropCover(informativo)=$dupCover")
        return out
    }

    /**
     * Opens the movie details screen with a `GridItem` built from the item; any failure, such as
     * an unregistered activity, is swallowed by `runCatching`.
     */
    private fun openMovieDetails(item: VodItem) {
        runCatching {
            val grid = GridItem().apply {
                // Non-numeric ids become 0 for the integer id; the string id also goes in `link`,
                // so it is not lost.
                id = item.id.toIntOrNull() ?: 0
                name = item.name
                coverLink = item.icon.orEmpty()
                link = item.id
            }
            // `InfoFilmsFragment` is started as an activity and gets the item under the "GridItem"
            // extra.
            startActivity(Intent(this, InfoFilmsFragment::class.java).apply {
                putExtra("GridItem", grid)
            })
        }
    }

    private fun openSeriesDetails(item: SeriesItem) {
        runCatching {
            // Non-numeric series ids become 0 for both `GridItem.id` and the `SerieID` extra.
            val seriesId = item.id.toIntOrNull() ?: 0
            val grid = GridItem().apply {
                id = seriesId
                name = item.name
                coverLink = item.icon
                link = item.id
            }
            // 1) Tenta primeiro o cache em memória
            val infoFromCache = runCatching {
                // Looks for the in-memory series entry whose `series_id` equals the item id as a
                // string; that entry's JSON is passed as `InfoSeriesJson`.
                App.parsedData
                    ?.seriesStreams
                    ?.firstOrNull { it != null && it.isJsonObject && it.asJsonObject.get("series_id")?.asString == item.id }
                    ?.asJsonObject
                    ?.takeIf { it.size() > 0 }
                    ?.toString()
            }.getOrNull()

            // With a cached entry, the episodes screen opens at once and no request is made.
            if (!infoFromCache.isNullOrBlank()) {
                startActivity(Intent(this, EpisodesActivity::class.java).apply {
                    putExtra("GridItem", grid)
                    putExtra("SerieID", seriesId)
                    putExtra("InfoSeriesJson", infoFromCache)
                })
                return@runCatching
            }

            // 2) Se não há cache, busca no servidor (assíncrono)
            val creds = getCreds() ?: run {
                // Without credentials and without a cached entry, the user sees a toast and
                // nothing opens.
                Toast.makeText(this, "Sem credenciais salvas.", Toast.LENGTH_SHORT).show()
                return@runCatching
            }
            // Placeholders are filled with user, password and series id, in that order.
            val url = UrlRuntime.url(
                "/player_api.php?username=%s&password=%s&action=get_series_info&series_id=%s",
                creds.first, creds.second, item.id
            )

            // The request runs asynchronously; the episodes screen opens only from its callback.
            val svc = RequestsService()
            // Only a non-empty JSON object counts as success; errors, nulls and `{}` show the
            // failure toast.
            svc.executeRequestHTTP2(applicationContext, "GET", url, JsonObject::class.java)?.setCallback { e, json ->
                if (e == null && json != null && !json.isJsonNull && json.isJsonObject && json.size() != 0) {
                    // Activity start is posted to the UI thread, since the callback's thread is
                    // not guaranteed here.
                    runOnUiThread {
                        startActivity(Intent(this, EpisodesActivity::class.java).apply {
                            putExtra("GridItem", grid)
                            putExtra("SerieID", seriesId)
                            putExtra("InfoSeriesJson", json.toString())
                        })
                    }
                } else {
                    // The failure toast is also posted to the UI thread.
                    runOnUiThread {
                        Toast.makeText(this, "Não foi possível carregar detalhes da série.", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Null for a missing key or JSON null; numbers and booleans come back as text through
     * `asString`.
     */
    private fun JsonObject.str(key: String): String? =
        if (has(key) && !get(key).isJsonNull) get(key).asString else null
    @JvmName("strOf")
    private fun str(o: JsonObject, key: String): String? = o.str(key)

    // Extrai uma lista JSON de um objeto comum (quando o endpoint retorna {streams:[...]}, etc.)
    private fun extractArrayFromObject(obj: JsonObject): JsonArray? {
        // Checks the keys in this order and returns the first whose value is an array; a key
        // holding an object or string is passed over.
        for (key in listOf("streams", "data", "results", "items", "list")) {
            if (obj.has(key)) {
                val el = obj.get(key)
                // A key present with a non-array value does not stop the search.
                if (el != null && el.isJsonArray) return el.asJsonArray
            }
        }
        return null
    }
    private fun extractArrayFromObjectDeep(root: JsonObject): JsonArray? {
        // Breadth-first search through nested objects for the first array, so shallower arrays win
        // over deeper ones.
        val q: ArrayDeque<JsonElement> = ArrayDeque()
        q.add(root)
        // Known wrapper keys are tried before the general scan of each object.
        val candidates = setOf("streams", "data", "results", "items", "list", "response", "payload")

        // JSON trees have no cycles, so the queue empties and the loop ends.
        while (q.isNotEmpty()) {
            val el = q.removeFirst()
            when {
                // Only objects are queued, so this branch is reached only if an array value is
                // queued.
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
                                // A string holding JSON text is parsed: `"[...]"` returns that
                                // array, and `"{...}"` is queued for search.
                                v.isJsonPrimitive && v.asJsonPrimitive.isString -> {
                                    // Strings that are not JSON give null and are ignored.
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
                        // General scan: the first array value in the object's entry order wins;
                        // objects go on the queue. An object reached through both passes is queued
                        // twice.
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

    /**
     * Accepts an array as movie streams when at least one of the first 50 objects has an id and a
     * name. It rejects the array when three or more look like categories and they outnumber the
     * hits. Ten objects with only `category_id` and `category_name` give 0 hits and 10
     * category-like entries, so the array is rejected.
     */
    private fun looksLikeVodStreams(arr: com.google.gson.JsonArray): Boolean {
        var sampled = 0
        var hits = 0
        var nonVod = 0

        // Only objects count toward the 50-entry sample; other elements are skipped without
        // counting.
        for (el in arr) {
            if (!el.isJsonObject) continue
            sampled++
            val o = el.asJsonObject

            // precisa de um id e de um nome para contar como hit
            val hasId   = o.has("stream_id") || o.has("streamId") || o.has("movie_id") || o.has("id")
            val hasName = o.has("name") || o.has("title") || o.has("movie_name") || o.has("original_title")
            // A hit needs both an id key and a name key present; their values are not checked.
            if (hasId && hasName) hits++

            // sinais “negativos” clássicos de endpoint/categorias
            val looksCategory =
                (o.has("category_id") || o.has("categoryId")) &&
                        (o.has("category_name") || o.has("categoryName"))
            // An entry with a name and both category keys counts both as a hit and as
            // category-like.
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
            // Any of three id keys counts, including a generic `id`.
            val hasId   = o.has("series_id") || o.has("seriesId") || o.has("id")
            val hasName = o.has("name") || o.has("title") || o.has("series_name")
            // A hit needs both an id key and a name key, as in the movie check.
            if (hasId && hasName) hits++
            if (sampled >= 50) break
        }
        // Unlike the movie check, there is no rule against category-like entries; one hit in the
        // first 50 objects is enough.
        return hits > 0
    }

    private fun logJsonCandidates() {
        // Logs every JSON file in the app directories with its size, newest first; it reads no
        // content and changes nothing.
        val roots = listOfNotNull(cacheDir, filesDir, externalCacheDir).distinct()
        for (dir in roots) {
            // A directory that cannot be listed gives null and is skipped.
            val files = dir.listFiles { f -> f.isFile && f.name.lowercase().endsWith(".json") } ?: continue
            // mais recentes primeiro
            files.sortedBy { -it.lastModified() }
                .forEach { f -> Log.i(TAG, "JSON no ${dir.absolutePath}: ${f.name} (${f.length()} bytes)") }
        }
    }

    private fun parseJsonArrayFirstNFromFile(file: java.io.File, maxItems: Int): JsonArray? {
        return try {
            // Reads at most `maxItems` elements from a top-level array. Other top-level values
            // give null. Any parse error gives null, even if some elements were read. `use` closes
            // the underlying file stream.
            JsonReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8)).use { reader ->
                reader.run {
                    isLenient = true
                    // `peek` reads only up to the first token, so non-array files are rejected
                    // without being parsed.
                    if (peek() == JsonToken.BEGIN_ARRAY) {
                        beginArray()
                        val out = JsonArray()
                        var count = 0
                        // Stops at `maxItems` without reading the rest of the file; `endArray` is
                        // never called.
                        while (hasNext() && count < maxItems) {
                            // JsonParser.parseReader lê um único elemento do JsonReader
                            val el = JsonParser.parseReader(this)
                            // Elements are kept whatever their type; callers filter out
                            // non-objects later.
                            out.add(el)
                            count++
                        }
                        // NÃO finalize com endArray() porque vamos interromper cedo.
                        out
                    } else {
                        // Null means the top level was not an array; callers fall back to other
                        // readers.
                        null
                    }
                }
            }
        } catch (t: Throwable) {
            // The failure is logged and null returned, so the search moves on to the next source.
            Log.w(TAG, "Streaming N falhou em ${file.name}: ${t.message}")
            null
        }
    }

    private fun parseJsonArrayFlexible(file: java.io.File): JsonArray? {
        // Reads the whole file and returns an array from the first form that works: a top-level
        // array, an array inside an object (known keys, then a deep search), or NDJSON lines. An
        // exception ends in the lenient reader.
        return runCatching {
            // Lê o arquivo inteiro.
            val raw = java.io.FileInputStream(file).use { it.readBytes().toString(Charsets.UTF_8) }
                .let { s -> if (s.isNotEmpty() && s[0] == '\uFEFF') s.substring(1) else s } // strip BOM
                .trim()
            // An empty or whitespace-only file gives null; the `return` leaves the whole function,
            // since `runCatching` takes an inline lambda.
            if (raw.isEmpty()) return null

            // 1) Tenta como JSON "puro"; se não for JSON válido, usa o reader leniente
            val root = runCatching { JsonParser.parseString(raw) }.getOrNull()
            // A failed strict parse leaves `root` null and moves to the lenient reader.
            var array: JsonArray? = when {
                // The lenient reader opens the file again and decides by its first character.
                root == null -> tryParseLenient(file)
                // A top-level array is returned as it is, with no size cut.
                root.isJsonArray -> root.asJsonArray
                // For objects, known keys win over the deep search, and the deep search wins over
                // merging top-level arrays.
                root.isJsonObject -> {
                    val obj = root.asJsonObject
                    // Métodos direcionados
                    extractArrayFromObject(obj)
                        ?: extractArrayFromObjectDeep(obj)
                        ?: run {
                            // Varrimento raso: concatena arrays encontrados um nível abaixo
                            val merged = JsonArray()
                            // Arrays one level down would be joined in entry order into one array.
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
            // The NDJSON attempt runs on the line above only when no array was found; this is the
            // final result of the `runCatching` block.
            array
        }.getOrElse {
            Log.w(TAG, "parseJsonArrayFlexible falhou em ${file.name}: ${it.message}")
            // Reader leniente (último recurso)
            tryParseLenient(file)
        }
    }



    private fun tryParseLenient(file: File): JsonArray? = runCatching {
        // The whole file is read only to find its first non-blank character; a byte-order mark
        // there matches neither "[" nor "{", so the result is null.
        val previewText = FileInputStream(file).use { it.readBytes().toString(Charsets.UTF_8) }.trimStart()
        // A second stream over the same file; `use` below closes it.
        val jr = JsonReader(FileInputStream(file).reader(Charsets.UTF_8))
        jr.use { r ->
            r.isLenient = true
            // A file starting with "[" must parse as one array; any other parsed type gives null.
            if (previewText.startsWith("[")) {
                val any = JsonParser.parseReader(r)
                if (any.isJsonArray) any.asJsonArray else null
            } else {
                // Objects go through the same key search and deep search used by the flexible
                // parser.
                if (previewText.startsWith("{")) {
                    val any = JsonParser.parseReader(r)
                    if (any.isJsonObject) {
                        val obj = any.asJsonObject
                        // Null when the object holds no array anywhere.
                        extractArrayFromObject(obj) ?: extractArrayFromObjectDeep(obj)
                    } else null
                } else null
            }
        }
    }.getOrNull()

    private fun tryParseNdjson(raw: String): JsonArray? {
        // Treats each non-blank line as one JSON value. Lines holding arrays are flattened into
        // the output and lines that fail to parse are skipped. Three lines `{a}`, `[{b},{c}]` and
        // `oops` give three elements.
        val out = JsonArray()
        raw.lineSequence().forEach { line ->
            val ln = line.trim(); if (ln.isEmpty()) return@forEach
            // Lines that fail to parse are skipped one by one instead of failing the whole file.
            val el = runCatching { JsonParser.parseString(ln) }.getOrNull() ?: return@forEach
            // A line holding an array adds each of its elements; any other value is added as one
            // element.
            if (el.isJsonArray) el.asJsonArray.forEach { out.add(it) } else out.add(el)
            // Stops at 100 elements (`UI_LIMIT` times 10); the `return` leaves the function, since
            // `forEach` is inline.
            if (out.size() >= UI_LIMIT * 10) return out
        }
        // Null when no line parsed, so callers can tell "not NDJSON" from an empty result.
        return if (out.size() > 0) out else null
    }

    private fun sliceFirst(src: JsonArray, n: Int): JsonArray {
        // Takes the smaller of `n` and the size, so `n` = 10 over 4 elements gives 4.
        val out = JsonArray(); val limit = minOf(n, src.size())
        // Adds the same element objects to the new array rather than copies, so both arrays share
        // them.
        for (i in 0 until limit) out.add(src[i]); return out
    }

    private fun setupFeaturedEnterHandlers() {
        // Opens whatever is featured at click time; nothing happens before the first selection
        // sets `currentFeatured`.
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
            // Every banner view is made clickable and focusable, so touch and D-pad both reach the
            // same action.
            v.isClickable = true
            // A click on any banner view opens the featured movie.
            v.setOnClickListener { openFeatured(it) }
            // Key-up of Enter or D-pad centre opens it too; other keys return false so focus
            // movement still works.
            v.setOnKeyListener { _, keyCode, event ->
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                    && event.action == KeyEvent.ACTION_UP
                ) { openFeatured(v); true } else false
            }
        }
    }

    // Captura ENTER/OK antes dos RecyclerViews internos
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-up of Enter or D-pad centre is intercepted; key-down and all other keys go to
        // the normal dispatch.
        if (event.action == KeyEvent.ACTION_UP &&
            (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER)
        ) {
            // FILMES
            binding.moviesList?.let { rv ->
                if (rv.hasFocus()) {
                    // Checked only when the movie list, or a view inside it, has focus.
                    val child = rv.focusedChild
                    if (child != null) {
                        // The focused child's adapter position indexes `recommendations`;
                        // `NO_POSITION` falls through to the series check and normal dispatch.
                        val pos = rv.getChildAdapterPosition(child)
                        if (pos != RecyclerView.NO_POSITION) {
                            handleRecommendationClick(pos)
                            return true
                        }
                    }
                }
            }
            // The series list is checked second; only one list can hold focus at a time.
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
        // Everything not consumed above goes through normal dispatch to the focused view.
        return super.dispatchKeyEvent(event)
    }

    private fun startVpnWithDns(dns: String) {
        // `VpnService.prepare` returns an intent when the user must consent, and null when consent
        // was already granted.
        val prep = VpnService.prepare(this)
        if (prep != null) {
            // The chosen DNS is kept until the consent result arrives in `onActivityResult`.
            pendingDns = dns
            @Suppress("DEPRECATION")
            startActivityForResult(prep, REQUEST_VPN_PERMISSION)
        } else {
            // With consent already granted, the service starts at once.
            startVpnService(dns)
        }
    }

    private fun startVpnService(dns: String) {
        // The service reads the DNS from the "DNS" extra.
        val i = Intent(this, LocalVpnService::class.java).apply { putExtra("DNS", dns) }
        try {
            // From Android 8, a service started from the background must become a foreground
            // service, so `startForegroundService` is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, i)
            } else {
                startService(i)
            }
            // Records the choice only after the start call returned without throwing; the key is
            // the same value as `PREF_DNS`.
            getSharedPreferences("app_prefs", MODE_PRIVATE).edit().putString("selected_dns", dns).apply()
            Handler(Looper.getMainLooper()).post { Toast.makeText(this, "VPN de DNS ativada.", Toast.LENGTH_SHORT).show() }
            // After 800 ms, logs whether any network reports VPN transport.
            Handler(Looper.getMainLooper()).postDelayed({
                val active = isVpnActive(this)
                Log.d("DNS_VPN", "TRANSPORT_VPN ativo? $active  (dns=$dns)")
            }, 800)
        } catch (se: SecurityException) {
            // A `SecurityException` gives a user-facing toast; other failures are only logged.
            Log.e("DNS_VPN", "Falha ao iniciar VPN (SecurityException): ${se.message}")
            Handler(Looper.getMainLooper()).post { Toast.makeText(this, "Não foi possível iniciar a VPN.", Toast.LENGTH_SHORT).show() }
        } catch (t: Throwable) {
            Log.e("DNS_VPN", "Erro ao iniciar VPN: ${t.message}")
        }
    }

    private fun stopVpnService() {
        // A failure to stop is swallowed; the preference is still set to "none".
        try { stopService(Intent(this, LocalVpnService::class.java)) } catch (_: Throwable) {}
        // Writes the `DNS_NONE` value, so the dialog shows "none" as selected.
        getSharedPreferences("app_prefs", MODE_PRIVATE).edit().putString("selected_dns", "none").apply()
        Handler(Looper.getMainLooper()).post { Toast.makeText(this, "VPN de DNS desativada.", Toast.LENGTH_SHORT).show() }
        // After 500 ms, logs whether a VPN network is still listed.
        Handler(Looper.getMainLooper()).postDelayed({
            val active = isVpnActive(this)
            Log.d("DNS_VPN", "TRANSPORT_VPN ativo após stop? $active")
        }, 500)
    }

    private fun isVpnActive(context: Context): Boolean {
        // Checks every network the connectivity service knows about.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // True if any network has VPN transport, which may include a VPN from another app.
        return cm.allNetworks.any { net ->
            val caps = cm.getNetworkCapabilities(net)
            // A null capabilities object, for a network that has gone away, counts as not VPN.
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        }
    }

    /**
     * Handles only the VPN consent request; other request codes pass through `super` alone.
     */
    @Deprecated("onActivityResult is deprecated, but safe for backward compatibility here.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored here.
        if (requestCode == REQUEST_VPN_PERMISSION) {
            if (resultCode == RESULT_OK) {
                // On consent, the pending DNS starts the service and is then cleared; a null
                // pending value does nothing.
                pendingDns?.let {
                    startVpnService(it)
                    pendingDns = null
                }
            } else {
                // On refusal a toast is shown and `pendingDns` keeps its value.
                Handler(Looper.getMainLooper()).post { Toast.makeText(this, "Permissão de VPN negada.", Toast.LENGTH_SHORT).show() }
            }
        }
    }

    /**
     * Movie entry used by the picks pipeline; id and name are required, the other fields may be
     * null. Dedupe compares title keys and ids, not data-class equality.
     */
    data class VodItem(
        val id: String,
        val name: String,
        val icon: String?,
        val year: String?,
        val categoryId: String?,
        val genre: String?
    )
}
