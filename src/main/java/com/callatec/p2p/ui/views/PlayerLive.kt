/*
 * Full-screen player activity for live channels. It reads category and channel lists from JSON
 * extras, works out the stream URL of the chosen channel, checks the account and the device, then
 * loads a server-hosted play page in a WebView with that stream link. Every channel change goes
 * through createObject, then verifica2, then startPlay. searchCurrentProgramme fetches programme
 * guide data for the playing channel and sets a countdown timer to fetch it again when the current
 * programme ends. The enterMenu state, shared by openMenu, showDetailsProgram, closeDetailsProgram
 * and the guide callback, decides whether OK or a tap shows programme details or the category and
 * channel grids.
 */
package com.callatec.p2p.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration.UI_MODE_TYPE_MASK
import android.content.res.Configuration.UI_MODE_TYPE_NORMAL
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.callatec.p2p.GridItem
import com.callatec.p2p.IPlayerCallback
import com.callatec.p2p.Minhaconta
import com.callatec.p2p.PlayerJavaScriptInterface
import com.callatec.p2p.R
import com.callatec.p2p.databinding.PlayerBinding
import com.callatec.p2p.erro
import com.callatec.p2p.model.ItemsEpg
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.ui.adapters.AdapterItems
import com.callatec.p2p.ui.adapters.CategoriesAdapter
import com.callatec.p2p.utils.Alert
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.koushikdutta.async.future.FutureCallback
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class PlayerLive : AppCompatActivity() {
    /**
     * Longest gap in milliseconds between touch down and touch up that the WebView touch listener
     * still treats as a tap that opens the menu.
     */
    private val MAX_TOUCH_DURATION = 150L
    /**
     * With 1, the next openMenu shows programme details unless a grid is open. With 2, it opens
     * the grids. closeDetailsProgram resets it to 1 after 4 seconds, and each guide callback adds
     * one, so it can go above 2; openMenu then only closes panels.
     */
    var enterMenu: Int = 1


    /**
     * Set in onCreate; every other method relies on it already being inflated.
     */
    private lateinit var binding: PlayerBinding

    private var categorySelected: GridItem? = null
    /**
     * Built on the first menu open and reused, so its click listener and data are replaced on each
     * showMenuChannelsAndCategories call.
     */
    private val categoryAdapter by lazy {
        CategoriesAdapter(applicationContext)
    }

    private var channelSelected: GridItem? = null
    /**
     * Index into listChannels of the playing channel. It starts from the "position" extra and
     * changes on next, previous and grid clicks.
     */
    private var position = 0
    /**
     * Toggle used only by the unhandled-key handler in startPlay to skip every second UP or DOWN
     * event.
     */
    private var pos = 0
    /**
     * Stream link given to the start-server request and to the play page. Only createObject sets
     * it.
     */
    private var currentUrl: String? = null

    private var listCategories: ArrayList<GridItem>? = null
    private var listChannels: ArrayList<GridItem>? = null
    /**
     * Current and next guide entries. Titles and descriptions are stored encrypted and decrypted
     * when shown.
     */
    private var currentProgramme: ItemsEpg? = null
    private var nextProgramme: ItemsEpg? = null
    private var currentProgrammeStartDate: Date? = null
    private var currentProgrammeStopDate: Date? = null
    private var currentChannel: String? = null
    /**
     * Lets the first onResume after onCreate do nothing, because startPlay already fetches the
     * guide. Later resumes fetch it again and re-arm the timer.
     */
    private var shouldExecuteOnResume = false
    /**
     * Cancelled in onStop, so the guide is not refreshed while the activity is hidden.
     */
    private var countDownTimer: CountDownTimer? = null

    // ======== UTILITÁRIOS XTREAM ========
    private data class Credentials(val user: String, val pass: String, val host: String)

    /**
     * Looks up the user, password and host under encrypted key names and decrypts the values. A
     * missing key yields an empty string. If no host is stored, the current runtime host is used.
     * The host is written back into UrlRuntime, with any error ignored, and the returned host is
     * read from UrlRuntime again. This keeps stream URLs and later UrlRuntime-based calls on the
     * same host.
     */
    private fun readCredsAndHost(): Credentials {
        val sp = getSharedPreferences("info", Context.MODE_PRIVATE)
        val user = Crypt.decrypt(sp.getString(Crypt.encrypt("email"), "") ?: "")
        val pass = Crypt.decrypt(sp.getString(Crypt.encrypt("senha"), "") ?: "")
        val encHost = sp.getString(Crypt.encrypt("host"), "") ?: ""
        val host = if (encHost.isNotEmpty()) Crypt.decrypt(encHost) else UrlRuntime.getRuntimeHost()
        try { UrlRuntime.setRuntimeHost(host) } catch (_: Throwable) {}
        return Credentials(user, pass, UrlRuntime.getRuntimeHost())
    }

    private fun buildLiveUrlM3u8(streamId: Int): String {
        val (user, pass, host) = readCredsAndHost()
        return "$host/live/$user/$pass/$streamId.m3u8"
    }
    // ===============================================================

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Applies the immersive flags again each time the window gets focus back, for example
        // after another activity returns.
        if (hasFocus) {
            hideSystemUI()
        }
    }




    override fun onStop() {
        super.onStop()
        // Stops the guide refresh timer while hidden; onResume arms it again.
        countDownTimer?.cancel()
    }


    private fun hideSystemUI() {
        // Uses IMMERSIVE, not the sticky variant: bars shown by a swipe stay until this runs again
        // on the next focus gain.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        binding = PlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        shouldExecuteOnResume = false

        val gson = Gson()
        val itemType = object : TypeToken<List<GridItem>>() {}.type

        // The lists arrive as JSON strings. The TypeToken keeps the element type GridItem for the
        // generic list. Code that uses these lists reaches them through null-safe calls.
        listCategories = gson.fromJson(intent.getStringExtra("ListCategories"), itemType)
        listChannels = gson.fromJson(intent.getStringExtra("ListChannels"), itemType)

        // Both items come as Serializable extras. If the channel is missing or not a GridItem,
        // nothing is played.
        channelSelected = intent.getSerializableExtra("channelSelected") as? GridItem
        categorySelected = intent.getSerializableExtra("categorySelected") as? GridItem
        position = intent.getIntExtra("position", 0)

        // Starts the playback chain for the channel the caller picked.
        channelSelected?.let { createObject(it) }
    }

    /**
     * mostrar detalhes do programa
     *
     */
    private fun showDetailsProgram() {
        // Shows the details panel with the channel cover, id and name. The current programme title
        // is added after " | " and the description and next title are filled in, each decrypted
        // with Crypt. The panel is then scheduled to hide.
        visibilityDetailsProgram(View.VISIBLE)

        Picasso.get()
            .load(channelSelected?.coverLink)
            .resize(
                resources.getInteger(R.integer.width_cape_films_movies),
                resources.getInteger(R.integer.height_cape_films_movies_details)
            )
            .into(binding.imageviewCapeChannel)

        binding.textviewIdchannel.text = channelSelected?.id.toString()
        binding.textviewNameChannel.text = channelSelected?.name ?: ""

        // This let runs even when currentProgramme is null, since it is not a safe call. The
        // isNullOrEmpty check covers that case.
        currentProgramme?.title.let { title ->
            if (!title.isNullOrEmpty()) {
                // Adds to the name set just above, giving "name | decrypted title".
                binding.textviewNameChannel.text = "${binding.textviewNameChannel.text} | ${Crypt.decrypt(title)}"
                binding.textviewNameChannel.visibility = View.VISIBLE
            }
        }

        currentProgramme?.description.let { description ->
            if (!description.isNullOrEmpty()) {
                binding.textviewNameProgram.text = Crypt.decrypt(description)
                binding.textviewNameProgram.visibility = View.VISIBLE
            }
        }

        nextProgramme?.title?.let { title ->
            binding.textviewNameNextProgram.text = "A seguir: ${Crypt.decrypt(title)}"
        }

        // Hides the panel again 4 seconds later.
        closeDetailsProgram()
    }

    private fun visibilityDetailsProgram(isVisibility: Int) {
        binding.constraintDetailsChannel.visibility = isVisibility
    }

    private fun closeDetailsProgram() {
        // Each call posts its own delayed runnable. It hides the panel and sets enterMenu back to
        // 1, so the next OK shows details again instead of the grids.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.constraintDetailsChannel.visibility = View.GONE
            enterMenu = 1
        }, 4000)
    }

    /**
     * Moves to the next channel only when position is below the last index, so at the end of the
     * list it does nothing; there is no wrap. Example: size 5, position 4 stays 4.
     */
    private fun getNextCanal(listItems: List<GridItem>?) {
        listItems?.let {
            if (position < it.size - 1) {
                position++
                createObject(it[position])
            }
        }
    }

    /**
     * position is clamped to the list size before the decrement. This covers a position left over
     * from a longer list: position 10 with a list of 4 gives 3, the last channel. At position 0
     * nothing happens.
     */
    private fun getPreviousChannel(listItems: List<GridItem>?) {
        listItems?.let {
            if (position > 0 && it.isNotEmpty()) {
                position = minOf(position, it.size) - 1
                createObject(it[position])
            }
        }
    }

    // usa o link do item ou monta a URL Xtream com o host/credenciais em runtime
    private fun createObject(gridItem: GridItem) {
        // Clears the stored guide data before checking, so the next guide fetch is forced for the
        // new channel.
        channelSelected = gridItem
        clearEpg()
        currentChannel = gridItem.name
        // Uses the item's own link if it is not null or empty; otherwise builds a live URL from
        // the item id.
        currentUrl = gridItem.link?.takeIf { it.isNotEmpty() }
            ?: buildLiveUrlM3u8(gridItem.id)

        verifica2()
    }


    override fun onResume() {
        super.onResume()
        if (shouldExecuteOnResume) {
            searchCurrentProgramme()
            setCountdownTimerToUpdateProgramme()
        } else {
            shouldExecuteOnResume = true
        }
    }

    /*
        cria um timer para atualizar o programa atual, conforme a data de termino do programa que esta passando
     */
    private fun setCountdownTimerToUpdateProgramme() {
        currentProgrammeStopDate?.let { stopDate ->
            val currentTime = Calendar.getInstance().timeInMillis
            val countDownInMillis = stopDate.time - currentTime

            if (countDownInMillis > 0) {
                countDownTimer?.cancel()
                countDownTimer = object : CountDownTimer(countDownInMillis, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        Log.d("Remaining", "$millisUntilFinished")
                    }

                    override fun onFinish() {
                        searchCurrentProgramme()
                    }
                }.start()
            }
        }
    }

    /**
     * Two independent steps. First, an asynchronous account check whose result only shows alerts
     * or passes the response to Crypt.serializableLive. Second, a local check of the stored device
     * id and active flag, which alone decides whether playback starts. Playback does not wait for
     * the account check.
     */
    fun verifica2() {
        val pref = getSharedPreferences("info", MODE_PRIVATE)
        val email = pref.getString(Crypt.encrypt("email"), "") ?: ""
        val senha = pref.getString(Crypt.encrypt("senha"), "") ?: ""

        RequestsService().executeRequestURI(
            applicationContext,
            "/api/checa.php",
            Crypt.decrypt(email),
            Crypt.decrypt(senha),
            ""
        )?.setCallback { _, result ->
            try {
                // "ERRO" shows the user-not-found alert and "SUCESSO" passes the whole response
                // on. Any other value, a missing field or a null result shows the
                // server-unavailable alert. Exceptions, such as a LOGIN value that is not a
                // string, show the same alert.
                when (result?.get("LOGIN")?.asString) {
                    "ERRO" -> Alert.show(
                        applicationContext,
                        "Ops! Usuário não encontrado ou desativado!"
                    )
                    "SUCESSO" -> Crypt.serializableLive(result!!, applicationContext)
                    else -> Alert.show(
                        applicationContext,
                        "Servidor indisponivel... tente novamente em alguns minutos."
                    )
                }
            } catch (ex: Exception) {
                Alert.show(
                    applicationContext,
                    "Servidor indisponivel... tente novamente em alguns minutos."
                )
            }
        }

        // Stored values are encrypted and are compared only after decryption.
        val ativo2 = pref.getString(Crypt.encrypt("ativo"), "") ?: ""
        val aparelho2 = pref.getString(Crypt.encrypt("aparelho"), "") ?: ""
        // Reads the Settings.Secure ANDROID_ID value by its key string.
        val androidId = Settings.Secure.getString(this.contentResolver, "android_id")
        // The device saved at login must equal this device; otherwise the error screen opens.
        if (Crypt.decrypt(aparelho2) == androidId) {
            // Only "0" blocks the user and opens the account screen. Any other value, including an
            // empty one, continues to playback.
            if (Crypt.decrypt(ativo2) == "0") {
                Toast.makeText(
                    applicationContext,
                    "Seu usuario não está ativo.",
                    Toast.LENGTH_LONG
                ).show()
                startActivity(Intent(applicationContext, Minhaconta::class.java))
            } else {
                // Asks the server to start the stream, sending currentUrl URL-encoded. The
                // callback ignores its exception and result, so playback starts even if this
                // request fails.
                RequestsService().executeRequestHTTP2(
                    applicationContext,
                    "GET",
                    String.format("/api/startserver.php?link=%s", Uri.encode(currentUrl))
                )?.setCallback { _, _ ->
                    startPlay(
                        currentUrl,
                        Crypt.decrypt(email)
                    )
                }
            }
        } else {
            Toast.makeText(
                applicationContext,
                "Você logou em outro dispositivo anteriormente. Clique sair e entre novamente!",
                Toast.LENGTH_LONG
            ).show()
            // Opens the error screen on top; this activity is not finished.
            startActivity(Intent(applicationContext, erro::class.java))
        }
    }

    /*
        atualiza o titulo do video
     */
    private fun updateVideoTitle() {
        // Posted to the UI thread because it is also called from WebView callbacks.
        runOnUiThread {
            var finalString = channelSelected?.name ?: ""

            // Here the title is Base64-decoded, while showDetailsProgram uses Crypt.decrypt. If
            // decoding fails, safeDecodeBase64 returns the raw title.
            currentProgramme?.title?.let { title ->
                if (title.isNotEmpty()) {
                    val decodedTitle = safeDecodeBase64(title)
                    if (decodedTitle.isNotEmpty()) {
                        finalString += " | $decodedTitle"
                    }

                    // Adds the time range only when both dates are known. Example: start 19:00,
                    // stop 20:30 gives "name | title (19:00 - 20:30)".
                    if (currentProgrammeStartDate != null && currentProgrammeStopDate != null) {
                        val sdfMinutes = SimpleDateFormat("HH:mm", Locale.getDefault())
                        val formattedStartDate = sdfMinutes.format(currentProgrammeStartDate!!)
                        val formattedStopDate = sdfMinutes.format(currentProgrammeStopDate!!)
                        finalString += " ($formattedStartDate - $formattedStopDate)"
                    }
                }
            }
            binding.playerTitle.text = finalString
        }
    }

    /**
     * Empty input gives an empty string. Input that Base64.decode rejects with an exception is
     * returned unchanged.
     */
    private fun safeDecodeBase64(s: String): String {
        return if (s.isEmpty()) {
            ""
        } else try {
            val data = Base64.decode(s, Base64.DEFAULT)
            String(data, Charsets.UTF_8)
        } catch (e: Exception) {
            s
        }
    }

    /**
     * Resets only the current programme and its dates; nextProgramme is kept.
     */
    private fun clearEpg() {
        currentProgramme = null
        currentProgrammeStartDate = null
        currentProgrammeStopDate = null
    }

    private fun updateVideoTitleVisibility(visibility: Int) {
        // Posted to the UI thread because the JavaScript interface and network callbacks may call
        // it from other threads.
        runOnUiThread {
            binding.playerTitleLayout.visibility = visibility
        }
    }

    private fun updateProgressBarVisibility(visibility: Int) {
        runOnUiThread {
            binding.progressBarLoadingUrl.visibility = visibility
        }
    }

    /*
        Inicia o video
     */
    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility", "InvalidWakeLockTag")
    private  fun startPlay(url: String?, user: String?) {
        val builder = Uri.Builder()
        val host = Uri.parse(UrlRuntime.getRuntimeHost())
        builder.scheme(host.scheme)
            .encodedAuthority(host.encodedAuthority)
            .appendPath("play")
            .appendPath("index.php")
            .appendQueryParameter("link", url)
            .appendQueryParameter("email", user)
        val playUrl = builder.build().toString()

        val webView = binding.webview
        val webSettings = webView.settings


        // JavaScript and autoplay without a user gesture let the page start the video by itself.
        webSettings?.javaScriptEnabled = true
        webSettings?.mediaPlaybackRequiresUserGesture = false
        webSettings?.loadWithOverviewMode = true
        webSettings?.useWideViewPort = false
        // Disables the cache, so each load fetches the play page again.
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings?.setRenderPriority(WebSettings.RenderPriority.NORMAL)
        webSettings?.builtInZoomControls = false
        webSettings?.setSupportZoom(false)
        webSettings?.setNeedInitialFocus(true)
        // Exposed to the page as "Android". The page calls mediaControlShow and mediaControlHide
        // to show or hide the title bar along with its controls. The visibility checks skip
        // posting when nothing would change.
        webView.addJavascriptInterface(PlayerJavaScriptInterface(object : IPlayerCallback {
            override fun mediaControlShow() {
                if (binding.playerTitleLayout.visibility != View.VISIBLE) {
                    updateVideoTitleVisibility(View.VISIBLE)
                }

            }

            override fun mediaControlHide() {
                if (binding.playerTitleLayout.visibility == View.VISIBLE) {
                    updateVideoTitleVisibility(View.GONE)

                }

            }
        }), "Android")


        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The progress bar stays visible while loading and is hidden only when progress
                // reaches exactly 100.
                if (newProgress < 100) {
                    updateProgressBarVisibility(View.VISIBLE)
                }
                if (newProgress == 100) {
                    updateProgressBarVisibility(View.GONE)
                }
                super.onProgressChanged(view, newProgress)
            }
        }

        webView.setBackgroundColor(Color.parseColor("#000000"))

        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String,
                failingUrl: String?
            ) {
                // Load errors are only logged; no message is shown to the user.
                Log.w("MAS", "Error loading page $description")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                updateProgressBarVisibility(View.VISIBLE)
                // Injects a script that paints the body black while the page loads.
                view?.loadUrl("javascript:document.body.style.background = '#000';")
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Refreshes the title once the page finishes loading, so guide data fetched
                // meanwhile shows up.
                updateVideoTitle()
                updateProgressBarVisibility(View.GONE)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Loads every navigation in this WebView and shows the progress bar. Returning
                // true stops the default handling.
                view?.loadUrl(request?.url.toString())
                updateProgressBarVisibility(View.VISIBLE)
                return true
            }

            @SuppressLint("RestrictedApi")
            override fun onUnhandledKeyEvent(view: WebView, event: KeyEvent) {
                super.onUnhandledKeyEvent(view, event)
                // Handles only keys the WebView did not consume: OK or Enter opens the menu, UP
                // goes to the previous channel and DOWN to the next.
                when (event.keyCode) {

                    KeyEvent.KEYCODE_DPAD_CENTER,
                    KeyEvent.KEYCODE_ENTER -> {
                        openMenu()
                    }


                    KeyEvent.KEYCODE_DPAD_UP -> {

                        // UP and DOWN share one toggle. When pos is 0, the channel changes and pos
                        // becomes 1. The next UP or DOWN event only resets pos to 0. So only every
                        // second event switches channel.
                        if (pos == 1) {
                            pos = 0
                        } else {
                            getPreviousChannel(listChannels)
                            pos++
                        }

                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (pos == 1) {
                            pos = 0
                        } else {
                            getNextCanal(listChannels)
                            pos++
                        }

                    }

                }
            }
        }

        // Returns true for every event, so the page itself receives no touches. An ACTION_UP
        // within 150 ms of touch down counts as a tap. It opens the menu only when the UI mode
        // type is normal, not on TV or other mode types.
        webView.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                if (event.eventTime - event.downTime <= MAX_TOUCH_DURATION) {
                    val config = getApplicationContext().getResources().getConfiguration()
                    if (config.uiMode and UI_MODE_TYPE_MASK == UI_MODE_TYPE_NORMAL) {
                        openMenu()
                    }
                }
            }
            true
        }

        // First guide fetch for this channel, started before the page loads.
        searchCurrentProgramme()
        webView.loadUrl(playUrl)

    }

    /**
     * Worked sequence from enterMenu 1 with no panels open: the first OK shows details and sets 2,
     * a second OK within 4 seconds opens the grids and sets 1, and a third OK closes the grids.
     * With 1, any open grid is closed first without showing details.
     */
    private fun openMenu() {
        if (enterMenu == 2) {
            if (binding.gridViewChannelsOnPlayer.visibility == View.VISIBLE) {
                if (binding.gridViewCategoriesOnPlayer.visibility == View.VISIBLE) {
                    visibilityGrids(View.GONE, View.GONE, View.VISIBLE)
                } else {
                    visibilityDetailsProgram(View.GONE)
                    showMenuChannelsAndCategories()
                }
            } else {
                visibilityDetailsProgram(View.GONE)
                showMenuChannelsAndCategories()
            }
            enterMenu = 1
        } else if (enterMenu == 1) {
            if (binding.gridViewChannelsOnPlayer.visibility == View.VISIBLE) {
                visibilityGrids(View.GONE, View.GONE, View.VISIBLE)
                visibilityDetailsProgram(View.GONE)
                return
            }
            if (binding.gridViewCategoriesOnPlayer.visibility == View.VISIBLE) {
                visibilityGrids(View.GONE, View.GONE, View.VISIBLE)
                visibilityDetailsProgram(View.GONE)
                return
            }
            showDetailsProgram()
            // Schedules a second hide on top of the one showDetailsProgram already posted.
            closeDetailsProgram()
            enterMenu++
        } else {
            visibilityGrids(View.GONE, View.GONE, View.VISIBLE)
            visibilityDetailsProgram(View.GONE)
        }
    }

    /*
        mostra a tela com grid de: lista de categorias, lista de canais
     */
    private fun showMenuChannelsAndCategories() {
        // Local pos shadows the field. It is the index of the selected category in listCategories,
        // used to scroll the category grid to it.
        val pos = listCategories?.indexOfFirst { it.id == categorySelected?.id } ?: 0
        binding.gridViewCategoriesOnPlayer.adapter = categoryAdapter

        visibilityGrids(View.VISIBLE, View.VISIBLE, View.GONE)
        changeTextCannels()

        // Only the category grid can take focus at first.
        focusGrids(false, true, false)


        listCategories?.let { categoryAdapter.atualiza(it) }
        // Replaces the click handler each time the menu opens.
        categoryAdapter.clickListener = { item -> clickCategory(item) }



        binding.gridViewCategoriesOnPlayer.scrollToPosition(pos)
        binding.gridViewCategoriesOnPlayer.isActivated = true

        categoryAdapter.notifyDataSetChanged()


        // Builds the channel grid from whatever listChannels holds now: the list from the extras
        // or the last category that was fetched.
        listChannels?.let {
            setupAdapterChannels()
        }


    }

    private fun clickCategory(item: GridItem) {
        // A different category fetches its channels. Clicking the current category only rebuilds
        // the channel grid.
        if (categorySelected?.id != item.id) {
            categorySelected = item
            changeTextCannels()
            getChannels(item)
        } else {
            setupAdapterChannels()
        }
    }

    // ======== puxa canais Xtream para a categoria clicada ========
    private fun getChannels(item: GridItem) {
        // Requests the live streams of the clicked category. Each element becomes a GridItem with
        // a ready live link, so createObject uses that link instead of building one.
        val (user, pass, host) = readCredsAndHost()
        val url = "$host/player_api.php?action=get_live_streams&category_id=${item.id}&username=$user&password=$pass"

        RequestsService().executeRequestHTTP(applicationContext, "GET", url, user)
            ?.setCallback(FutureCallback<JsonArray?> { _, result ->
                if (result != null) {
                    val list = ArrayList<GridItem>()
                    for (el in result) {
                        val o = el.asJsonObject
                        // A missing stream_id becomes "0"; an id that is not numeric becomes item
                        // id 0.
                        val sid = o.get("stream_id")?.asString ?: "0"
                        val name = o.get("name")?.asString ?: ""
                        val logo = o.get("stream_icon")?.asString ?: ""
                        val link = "$host/live/$user/$pass/$sid.m3u8"
                        list.add(
                            GridItem(
                                sid.toIntOrNull() ?: 0,
                                name,
                                link,
                                logo,
                                0
                            )
                        )
                    }
                    // Replaces the channel list, so position and next or previous now refer to
                    // this category.
                    listChannels = list
                    setupAdapterChannels()
                } else {
                    // fallback legado por categoria
                    RequestsService().executeRequestHTTP2(
                        applicationContext, "GET",
                        String.format(
                            "/api/live.php?pacote=%s&categoria=%s&email=%s",
                            Crypt.decryptATIVO(applicationContext),
                            item.id,
                            Crypt.decryptEMAIL(applicationContext)
                        )
                    )?.setCallback(FutureCallback { _, r ->
                        listChannels = Crypt.serializableVod(r)
                        // In the fallback, used when the first request yields null, channels come
                        // from the api/live.php endpoint, queried by package, category and email.
                        // They are converted by Crypt.serializableVod and shown the same way.
                        setupAdapterChannels()
                    })
                }
            })
    }

    private fun setupAdapterChannels() {
        // A new adapter on each call, backed by the current listChannels.
        val adapterChannels = AdapterItems(applicationContext, listChannels, true)
        requestFocusListChannels()
        binding.gridViewChannelsOnPlayer.adapter = adapterChannels
        // Posted so it runs after layout, when child 0 exists. Marking the first cell activated
        // lets onKeyDown move focus up to the categories from it.
        binding.gridViewChannelsOnPlayer.post {
            binding.gridViewChannelsOnPlayer.getChildAt(0)?.requestFocus()
            binding.gridViewChannelsOnPlayer.getChildAt(0)?.isActivated =
                true
            binding.gridViewChannelsOnPlayer.setSelection(0)
        }
        adapterChannels.notifyDataSetChanged()


        binding.gridViewChannelsOnPlayer.setOnItemClickListener { parent, _, position, _ ->
            val item = listChannels?.get(position)

            // Clicking the channel already playing only closes the grids.
            if (channelSelected?.id != item?.id) {
                // The grid index becomes the player position, so next and previous continue from
                // the clicked channel.
                this.position = position
                // Loading a blank page stops the current stream before the new channel is checked
                // and started.
                binding.webview.loadUrl("about:blank")
                updateProgressBarVisibility(View.VISIBLE)
                channelSelected = item

                // Clears the old programme from the title only when a title is shown.
                if (binding.playerTitle.text.isNotEmpty()) {
                    clearEpg()
                    updateVideoTitle()
                }
                val selectedItem = parent.getItemAtPosition(position)
                createObject(selectedItem as GridItem)
            }
            // Closes both grids, returns focus to the WebView and hides the title after 3 seconds.
            visibilityGrids(View.GONE, View.GONE, View.VISIBLE)
            focusGrids(false, false, true)
            closeTitle()
        }
    }

    private fun closeTitle() {
        Handler(Looper.getMainLooper()).postDelayed({
            updateVideoTitleVisibility(View.GONE)
        }, 3000)
    }


    private fun requestFocusListChannels(){
        binding.gridViewCategoriesOnPlayer.isFocusable = false
        binding.gridViewChannelsOnPlayer.isFocusable = true
    }

    private fun requestFocusListCategories(){
        binding.gridViewChannelsOnPlayer.isFocusable = false
        binding.gridViewCategoriesOnPlayer.isFocusable = true
    }

    private fun changeTextCannels() {
    }

    /**
     * The WebView can take focus only while the grids are closed, so D-pad keys reach the grids
     * while they are open.
     */
    private fun focusGrids(visibilityChannels: Boolean, visibilityCategories: Boolean, visibilityTitle: Boolean) {
        binding.gridViewChannelsOnPlayer.isFocusable = visibilityChannels
        binding.gridViewCategoriesOnPlayer.isFocusable = visibilityCategories
        binding.webview.isFocusable = visibilityTitle
    }

    private fun visibilityGrids(
        visibilityChannels: Int,
        visibilityCategories: Int,
        visibilityTitlePlayer: Int
    ) {
        // Posted to the UI thread so network callbacks can call it.
        runOnUiThread {
            binding.gridViewChannelsOnPlayer.visibility = visibilityChannels
            binding.gridViewCategoriesOnPlayer.visibility = visibilityCategories
            binding.playerTitleLayout.visibility = visibilityTitlePlayer
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // UP moves focus to the categories only from the activated first cell, so UP
                // inside the list keeps its normal navigation.
                if (binding.gridViewChannelsOnPlayer.isFocusable) {
                    val holder = binding.gridViewChannelsOnPlayer.getChildAt(0)
                    if (holder?.isActivated == true) {
                        requestFocusListCategories()
                    }
                }
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // DOWN from the categories moves focus to the channel grid and selects its first
                // item if one is laid out.
                if (binding.gridViewCategoriesOnPlayer.isFocusable) {
                    requestFocusListChannels()
                    if (binding.gridViewChannelsOnPlayer.getChildAt(0) != null) {
                        binding.gridViewChannelsOnPlayer.setSelection(0)
                    }
                }
            }
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_NUMPAD_ENTER -> {
               openMenu()
            }

        }
        // Always passes the key on to super, so default handling such as Back still runs.
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // Back with both grids open just closes them; otherwise the activity finishes.
        if (binding.gridViewChannelsOnPlayer.visibility == View.VISIBLE) {
            if (binding.gridViewCategoriesOnPlayer.visibility == View.VISIBLE) {
                visibilityGrids(View.GONE, View.GONE, View.VISIBLE)
                return
            }
        }
        finish()
    }

    /*
        procura o programa atual / programa proximo
     */
    // ======== EPG Xtream ========
    internal fun searchCurrentProgramme() {
        // Skips the request while the stored programme still covers the current time. After
        // clearEpg, currentProgramme is null, so a fetch is forced.
        try {
            val currentTime = Calendar.getInstance().time
            var hasCurrentProgramme = false

            if (currentProgramme != null) {
                hasCurrentProgramme = currentTime.after(currentProgrammeStartDate) &&
                        currentTime.before(currentProgrammeStopDate)
            }

            if (!hasCurrentProgramme) {
                // ======= URL Xtream para EPG de um canal =======
                val (user, pass) = readCredsAndHost()
                // Only user and pass are taken from the credentials. With no selected channel, the
                // id sent is the text "null".
                val strings = UrlRuntime.url(
                    "/player_api.php?username=%s&password=%s&action=get_short_epg&stream_id=%s",
                    user,
                    pass,
                    channelSelected?.id.toString()
                )
                RequestsService().executeRequestHTTP3(
                    applicationContext,
                    "GET",
                    strings
                )?.setCallback { _, result ->
                    if (result?.epg_listings?.isNotEmpty() == true) {
                        // Times are parsed as "yyyy-MM-dd HH:mm:ss" in the device's time zone. An
                        // entry ending at 20:00:00 therefore gives a local stop time of 20:00.
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("pt", "BR"))
                        // The first listing is taken as the current programme and the second, if
                        // any, as the next.
                        val item = result.epg_listings.firstOrNull()
                        nextProgramme = result.epg_listings.getOrNull(1)
                        item?.let {
                            sdf.timeZone = TimeZone.getDefault()
                            // If parsing fails, nothing is stored, no timer is set and no details
                            // are shown.
                            try {
                                currentProgrammeStartDate = sdf.parse(item.start)
                                currentProgrammeStopDate = sdf.parse(item.end)
                                currentProgramme = item
                                // Arms the refresh timer and shows the details. Incrementing
                                // enterMenu makes the next OK open the grids.
                                setCountdownTimerToUpdateProgramme()
                                showDetailsProgram()
                                enterMenu++
                            } catch (_: Exception) {
                            }

                        }

                    } else {
                        // On an empty or failed reply, a placeholder is stored encrypted because
                        // showDetailsProgram decrypts titles. With no dates, no timer is set and
                        // the next fetch is not skipped.
                        nextProgramme = null
                        currentProgramme = ItemsEpg(
                            title = Crypt.encrypt("EPG não disponível.")
                        )
                        showDetailsProgram()
                        enterMenu++
                    }
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown while setting up the request are caught here, not those
            // inside the callback.
            e.printStackTrace()
        }
    }

    /**
     * Resets the same three fields as clearEpg; nextProgramme is kept.
     */
    private fun clearCurrentProgramme() {
        currentProgramme = null
        currentProgrammeStartDate = null
        currentProgrammeStopDate = null
    }
}
