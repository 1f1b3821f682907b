package com.callatec.p2p.ui.views

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.Settings
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.callatec.p2p.MainActivity
import com.callatec.p2p.Minhaconta
import com.callatec.p2p.SplashActivity
import com.callatec.p2p.databinding.ActivityHomeBinding
import com.callatec.p2p.dns.DnsSelectorDialog
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.ui.adapters.HomeSeriesRecommendationsAdapter
import com.callatec.p2p.ui.views.adapters.HomeRecommendationsAdapter
import com.callatec.p2p.utils.Alert
import com.callatec.p2p.utils.CacheManager
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.UrlRuntime
import com.koushikdutta.ion.Ion

class TelaHome : AppCompatActivity() {
    private lateinit var binding: ActivityHomeBinding
    private val recommendations = ArrayList<VodItem>()
    private lateinit var recommendationsAdapter: HomeRecommendationsAdapter

    private lateinit var seriesAdapter: HomeSeriesRecommendationsAdapter

    private lateinit var dnsSelectorDialog: DnsSelectorDialog

    fun verifica(navigation: String) {
        val preferencias = getSharedPreferences("info", Context.MODE_PRIVATE)
        val usuarioEnc = preferencias.getString(Crypt.encrypt("email"), "") ?: ""
        val senhaEnc = preferencias.getString(Crypt.encrypt("senha"), "") ?: ""
        val hostEnc = preferencias.getString(Crypt.encrypt("host"), "") ?: ""
        var host = ""
        if (hostEnc.isNotEmpty()) {
            host = Crypt.decrypt(hostEnc)
        }
        // Fallbacks: runtime host, then a fixed default
        var runtimeHost = ""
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
        Ion.with(applicationContext)
            .load(url)
            .asJsonObject()
            .setCallback { e, result ->
                try {
                    // Xtream style: check user_info.auth
                    if (e != null || result == null || !result.has("user_info")) {
                        Alert.show(applicationContext, "Ops! Erro ao validar usuário.")
                        return@setCallback
                    }

                    val user = result.getAsJsonObject("user_info")
                    val auth = if (user.has("auth") && !user.get("auth").isJsonNull) user.get("auth").asInt else 0
                    if (auth != 1) {
                        val msg = if (user.has("message") && !user.get("message").isJsonNull) user.get("message").asString else "Ops! Usuário não encontrado ou desativado!"
                        Alert.show(applicationContext, msg)
                        return@setCallback
                    }
                    // If auth==1 continue; read status and exp_date
                    val status = if (user.has("status") && !user.get("status").isJsonNull) user.get("status").asString else ""
                    val expDate = if (user.has("exp_date") && !user.get("exp_date").isJsonNull) user.get("exp_date").asString else ""
                    // Store 'ativo' and 'vencimento'
                    val ativoCompat = if (status.equals("Active", ignoreCase = true)) "1" else "0"
                    getSharedPreferences("info", MODE_PRIVATE).edit().apply {
                        putString(Crypt.encrypt("ativo"), Crypt.encrypt(ativoCompat))
                        putString(Crypt.encrypt("vencimento"), Crypt.encrypt(expDate))
                    }.apply()
                } catch (ex: Exception) {
                    // Ignore failures while reading the response
                }
            }

        val preferencias1 = getSharedPreferences("info", Context.MODE_PRIVATE)
        val ativoEnc = preferencias1.getString(Crypt.encrypt("ativo"), "") ?: ""
        val ativo = Crypt.decrypt(ativoEnc)

        val active = ativo.isNotEmpty() && ativo != "0" && !ativo.equals("Expired", ignoreCase = true)
        if (!active) {
            Toast.makeText(applicationContext, "Seu usuario não está ativo.", Toast.LENGTH_LONG).show()
            startActivity(Intent(applicationContext, Minhaconta::class.java))
        } else {
            when (navigation) {
                "minha_conta" -> startActivity(Intent(applicationContext, Minhaconta::class.java))
                "live" -> startActivity(Intent(applicationContext, LiveCategory::class.java))
                "film" -> startActivity(Intent(applicationContext, FilmCategory::class.java))
                "serie" -> startActivity(Intent(applicationContext, SerieCategory::class.java))
                "sair" -> sair()
            }
        }
    }

    fun sair() {
        Crypt.cleanPref(applicationContext)
        startActivity(Intent(applicationContext, MainActivity::class.java))
    }

    private fun setupView() {
        // Carregar background da Home na ScrollView (fundo principal) e também no backdrop do banner
        val urlImage = Crypt.getBackground(applicationContext)
        if (!urlImage.isNullOrEmpty()) {
            val requestsService = RequestsService()
            requestsService.executeGetImage(this.applicationContext, urlImage)
                .setCallback { e, result ->
                    runOnUiThread {
                        // Background geral (mantido)
                        binding.mainScrollView.background = BitmapDrawable(resources, result)
                        // Backdrop do destaque como imagem regular para permitir escalar e evitar recorte
                        try {
                            binding.featuredMovieBackdrop.setImageBitmap(result)
                        } catch (_: Throwable) {}
                        try { binding.mainScrollView.setBackgroundResource(android.R.color.transparent) } catch (_: Throwable) {}
                        // Mantém overlay vísivel para legibilidade
                        ensureOverlayVisible()
                    }
                }
        }
    }

    private fun setupButtonListeners() {
        binding.liveTVButton.setOnClickListener { verifica("live") }
        binding.moviesButton.setOnClickListener { verifica("film") }
        binding.seriesButton.setOnClickListener { verifica("serie") }
        binding.userPageButton.setOnClickListener { verifica("minha_conta") }
        binding.kidsButton.setOnClickListener { showKidsFragment() }
        
        // Botão de recarregar conteúdo com confirmação
        binding.reloadContentButton.setOnClickListener { showReloadConfirmationDialog() }

        binding.settingsButton.setOnClickListener { 
            val it = Intent(this, SettingsActivity::class.java)
            startActivity(it)
        }

        // Botão de perfil - abre seletor DNS
        try {
            binding.profileButton.setOnClickListener {
                dnsSelectorDialog.show()
            }
        } catch (_: Throwable) { }
    }
    
    /**
     * Exibe diálogo de confirmação para recarregar conteúdo
     */
    private fun showReloadConfirmationDialog() {
        val dialogView = layoutInflater.inflate(com.callatec.p2p.R.layout.dialog_reload_confirmation, null, false)
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
        val dialog = builder.create()
        
        val btnConfirm = dialogView.findViewById<android.view.View>(com.callatec.p2p.R.id.button_confirmar)
        val btnCancel = dialogView.findViewById<android.view.View>(com.callatec.p2p.R.id.button_cancelar)
        
        btnConfirm?.setOnClickListener {
            // Exibe feedback
            Toast.makeText(applicationContext, "Limpando cache e atualizando...", Toast.LENGTH_SHORT).show()
            
            // Limpa cache e reinicia com flag especial para forçar atualização
            Thread {
                CacheManager.clearAllCache(applicationContext)
                runOnUiThread {
                    // Reinicia atividade com flag especial
                    val intent = Intent(this, SplashActivity::class.java)
                    intent.putExtra("force_refresh", true)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }
            }.start()
            
            dialog.dismiss()
        }
        
        btnCancel?.setOnClickListener {
            dialog.dismiss()
        }
        
        dialog.show()
    }

    // ==================== RECOMENDAÇÕES ====================

    private fun setupRecommendationsUi() {
        // Configura seção de recomendações
        if (binding.moviesList is androidx.recyclerview.widget.RecyclerView) {
            val rv = binding.moviesList as androidx.recyclerview.widget.RecyclerView
            rv.setHasFixedSize(true)
            rv.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
            recommendationsAdapter = HomeRecommendationsAdapter { item ->
                onRecommendationSelected(item)
            }
            rv.adapter = recommendationsAdapter

            // Fallback: post to re-apply adapter if not attached
            rv.post {
                if (rv.adapter == null) {
                    rv.adapter = recommendationsAdapter
                }
            }

            // Suporte a toque / D-Pad / Enter para selecionar itens
            val recGestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean = true
            })
            rv.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
                    val child = recyclerView.findChildViewUnder(e.x, e.y)
                    if (child != null && recGestureDetector.onTouchEvent(e)) {
                        val pos = recyclerView.getChildAdapterPosition(child)
                        if (pos != RecyclerView.NO_POSITION) {
                            handleRecommendationClick(pos)
                        }
                        return true
                    }
                    return false
                }
            })
            rv.setOnKeyListener { v, keyCode, event ->
                if (event.action == android.view.KeyEvent.ACTION_UP && (keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER || keyCode == android.view.KeyEvent.KEYCODE_ENTER)) {
                    val focused = rv.focusedChild
                    if (focused != null) {
                        val pos = rv.getChildAdapterPosition(focused)
                        if (pos != RecyclerView.NO_POSITION) {
                            handleRecommendationClick(pos)
                            return@setOnKeyListener true
                        }
                    }
                }
                false
            }
            // Permite foco na lista e nos itens anexados
            try {
                rv.isFocusable = true
                rv.isFocusableInTouchMode = true
                rv.descendantFocusability = android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS
                rv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                    override fun onChildViewAttachedToWindow(view: View) {
                        view.isFocusable = true
                        view.isFocusableInTouchMode = true
                    }

                    override fun onChildViewDetachedFromWindow(view: View) {}
                })
            } catch (_: Throwable) {}
        }

        // Configura seção de recomendações de séries
        if (binding.seriesList is androidx.recyclerview.widget.RecyclerView) {
            val rvS = binding.seriesList as androidx.recyclerview.widget.RecyclerView
            rvS.setHasFixedSize(true)
            rvS.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
            seriesAdapter = HomeSeriesRecommendationsAdapter { item ->
                onSeriesSelected(item)
            }
            rvS.adapter = seriesAdapter

            rvS.post {
                if (rvS.adapter == null) rvS.adapter = seriesAdapter
            }

            val gD = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean = true
            })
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

        setupFeaturedEnterHandlers()
    }

    /**
     * Lida com clique em item de recomendação
     */
    fun handleRecommendationClick(position: Int) {
        recommendations.getOrNull(position)?.let { item ->
            // Abre tela de detalhes
            openMovieDetails(item)
        }
    }

}
