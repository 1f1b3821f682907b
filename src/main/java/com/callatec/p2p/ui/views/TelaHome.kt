package com.callatec.p2p.ui.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.callatec.p2p.R
import com.callatec.p2p.databinding.ActivityHomeBinding
import com.callatec.p2p.dns.DnsSelectorDialog
import com.callatec.p2p.ui.adapters.HomeSeriesRecommendationsAdapter
import com.callatec.p2p.ui.views.adapters.HomeRecommendationsAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TelaHome : AppCompatActivity() {

    companion object {
        private const val TAG_VPN = "DNS_VPN"
        private const val REQUEST_VPN_PERMISSION = 9281
        private const val PREF_DNS = "selected_dns"
        private const val DNS_NONE = "none"
    }

    private var pendingDns: String? = null

    private lateinit var binding: ActivityHomeBinding
    private var currentFeatured: VodItem? = null
    private val recommendations = mutableListOf<VodItem>()
    private var recommendationsAdapter: HomeRecommendationsAdapter? = null

    // últimos itens de séries carregados para renderizar na seção de séries
    private val seriesRecommendations = mutableListOf<SeriesItem>()
    private var seriesAdapter: HomeSeriesRecommendationsAdapter? = null

    // Limite para UI (carregados) e limite para leitura
    private val UI_LIMIT = 10
    private val STREAMING_READ_LIMIT = UI_LIMIT

    private val SERIES_UI_LIMIT = 10
    private val SERIES_STREAMING_READ_LIMIT = SERIES_UI_LIMIT

    private var dnsSelectorDialog: DnsSelectorDialog? = null

    private val clockReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateClock()
        }
    }
    private var isClockReceiverRegistered: Boolean = false

    private var kidsContainerAdded = false
    private var kidsContainerId = View.generateViewId()

    private val KEYWORD_STRINGS = listOf(
        "cine", "cinema", "cinemas", "lancamento", "lançamento", "lancamentos", "lançamentos",
        "estreia", "estreias", "premiere", "novidade", "novidades", "novo", "2025",
        "lancamento 2025", "lançamento 2025", "lancamentos 2025", "lançamentos 2025",
        "estreia 2025", "estreias 2025", "cine 2025", "cinema 2025"
    )

    /**
     * A null value is shown as empty text, and views that are not TextViews are ignored.
     */
    private fun setText(view: View, value: CharSequence?) {
        (view as? TextView)?.text = value ?: ""
    }
    private fun getText(view: View): String {
        return (view as? TextView)?.text?.toString().orEmpty()
    }

    /**
     * Configura o compact sidebar (ajuste de largura + expansão de labels ao focar).
     */
    private fun setupSidebarExpandableMenu() {
        val btns = listOf(
            binding.liveTVButton,
            binding.moviesButton,
            binding.seriesButton,
            binding.kidsButton,
            binding.settingsButton
        )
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
            it.visibility = View.GONE
            it.alpha = 0f
        }

        // Ao receber foco nos botões (qualquer um) expandimos; ao perder, agendamos colapsar.
        btns.forEach { btn ->
            val prevFocus = btn.onFocusChangeListener
            // Wraps any listener already set on the button so that it still runs before the
            // expand/collapse logic.
            btn.setOnFocusChangeListener { v, hasFocus ->
                prevFocus?.onFocusChange(v, hasFocus)
                if (hasFocus) {
                    menuHandler.removeCallbacks(collapseRunnable)
                    setMenuExpanded(true)
                } else {
                    menuHandler.removeCallbacks(collapseRunnable)
                    // Losing focus only schedules a collapse. Moving between sidebar buttons fires
                    // a lose on one and a gain on the next, and the gain cancels this pending
                    // collapse, so the menu does not flicker.
                    menuHandler.postDelayed(collapseRunnable, 180)
                }
            }
        }
    }

    private fun prepareSidebarLabel(tv: TextView) {
        try {
            val lp = tv.layoutParams as? ConstraintLayout.LayoutParams
            if (lp != null) {
                // Width 0 lets the label stretch with its constraints, so it widens with the
                // button when the sidebar expands.
                lp.width = 0
                tv.layoutParams = lp
            }
            tv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            tv.setPadding(dp(0), tv.paddingTop, tv.paddingRight, tv.paddingBottom)
        } catch (_: Throwable) { /* ignore */ }
    }
    /**
     * Decide se algum botão do sidebar está focado.
     */
    private fun isAnyMenuButtonFocused(): Boolean {
        return binding.liveTVButton.hasFocus()
                || binding.moviesButton.hasFocus()
                || binding.seriesButton.hasFocus()
                || binding.kidsButton.hasFocus()
                || binding.settingsButton.hasFocus()
    }

    private fun setMenuExpanded(expand: Boolean) {
        // Repeated calls with the same state do nothing, so focus changes do not restart
        // animations or relayout.
        if (menuExpanded == expand) return
        menuExpanded = expand

        val collapsedW = resources.getDimensionPixelSize(R.dimen._55sdp)
        val expandedW = dp(220) // largura desejada ao expandir

        // ajusta largura de cada botão
        val btns = listOf(
            binding.liveTVButton,
            binding.moviesButton,
            binding.seriesButton,
            binding.kidsButton,
            binding.settingsButton
        )
        btns.forEach { btn ->
            try {
                val lp = btn.layoutParams
                lp.width = if (expand) expandedW else collapsedW
                btn.layoutParams = lp
            } catch (_: Throwable) {}
        }

        // ajusta guideline (se existir)
        try {
            // Moves the guideline to the sidebar's current width. If the guideline is absent or
            // not in a ConstraintLayout, the catch leaves it unchanged.
            val guideline = binding.root.findViewById<Guideline>(R.id.guideline_sidebar_end)
            val glp = guideline.layoutParams as ConstraintLayout.LayoutParams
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
        if (expand) {
            labels.forEach {
                // Made visible before fading in, otherwise the alpha animation would not be seen.
                it.visibility = View.VISIBLE
                it.animate().alpha(1f).setDuration(120).start()
            }
        } else {
            labels.forEach {
                // Hidden only after the fade ends, so collapsing labels fade out instead of
                // vanishing at once.
                it.animate().alpha(0f).setDuration(120).withEndAction { it.visibility = View.GONE }.start()
            }
        }
    }

    /**
     * Rounds to the nearest pixel. At density 1.5, dp(55) = 82.5 + 0.5 = 83.
     */
    private fun dp(v: Int): Int =
        (v * resources.displayMetrics.density + 0.5f).toInt()


    /**
     * Created with the activity instance, so it already exists when onCreate wires the focus
     * listeners above.
     */
    private val menuHandler = Handler(Looper.getMainLooper())
    private var menuExpanded = false
    /**
     * Re-checks focus when it runs, so a collapse queued by one button is skipped if another
     * sidebar button holds focus by then.
     */
    private val collapseRunnable = Runnable {
        if (!isAnyMenuButtonFocused()) setMenuExpanded(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // garantir host runtime a partir de prefs (leve)
        ensureRuntimeHostFromPrefs()

        // setup UI base
        setupView()
        setupButtonListeners()
        setupRecommendationsUi()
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
                    stopVpnService()
                } else {
                    startVpnWithDns(dnsEscolhido)
                }
            }
        )
        // opcional: checar candidatos do JSON
        logJsonCandidates()

        // carrega tendências de filmes e séries
        loadTrendingMovies()
        loadTrendingSeries()

        updateClock()
        ensureOverlayVisible()
    }

    override fun onStart() {
        super.onStart()
        // The flag stops a second registration when onStart runs again, and lets onStop unregister
        // only once.
        if (!isClockReceiverRegistered) {
            val filter = IntentFilter().apply {
                // TIME_TICK arrives once a minute and only reaches receivers registered at
                // runtime. The other two actions cover manual clock and timezone changes.
                addAction(Intent.ACTION_TIME_TICK)
                addAction(Intent.ACTION_TIME_CHANGED)
                addAction(Intent.ACTION_TIMEZONE_CHANGED)
            }
            registerReceiver(clockReceiver, filter)
            isClockReceiverRegistered = true
        }

        // Ticks are not received while stopped, so the clock is refreshed on return.
        updateClock()
    }

    override fun onStop() {
        super.onStop()
        if (isClockReceiverRegistered) {
            // Unregistering a receiver that is not registered throws, and that error is ignored
            // here.
            try { unregisterReceiver(clockReceiver) } catch (_: Exception) { /* ignore */ }
            isClockReceiverRegistered = false
        }
    }

    private fun updateClock() {
        try {
            val now = Date()
            // "HH" is 24-hour and zero-padded. At 9:05 this gives "09" and ":05".
            val hours = SimpleDateFormat("HH", Locale.getDefault()).format(now)
            val minutes = SimpleDateFormat("mm", Locale.getDefault()).format(now)
            // Makes sure the TextViews are updated on the UI thread.
            runOnUiThread {
                setText(binding.clockHours, hours)
                // adiciona dois pontos na frente dos minutos: "12:02"
                setText(binding.clockMinutes, ":$minutes")
            }
        } catch (_: Throwable) { /* silencioso */ }
    }
}
