/*
 * Plays one live channel full screen in a Clappr player fragment and lays a category and channel
 * menu and a programme-details panel over it. The launching intent supplies the lists and selected
 * items, which onCreate must read through bundle before markSelectedCategory and initView use them. Stream and
 * API URLs come from credentials and a host read from the "info" preferences through Crypt and
 * UrlRuntime. Touches drive openMenu, whose enterMenu counter switches between the details panel
 * and the menus. RequestsService callbacks refill the channel list and the EPG fields, and
 * focusability flags decide which view the D-pad moves through.
 */
package com.callatec.p2p.ui.views

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.callatec.p2p.GridItem
import com.callatec.p2p.R
import com.callatec.p2p.databinding.ActivityExoPlayerBinding
import com.callatec.p2p.model.ItemsEpg
import com.callatec.p2p.services.RequestsService
import com.callatec.p2p.ui.adapters.AdapterItems
import com.callatec.p2p.ui.adapters.CategoriesAdapter
import com.callatec.p2p.utils.Crypt
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso
import io.clappr.player.Player
import io.clappr.player.base.Options
import com.callatec.p2p.utils.ExoPlayerPlayback
import io.clappr.player.playback.NoOpPlayback
import io.clappr.player.plugin.Loader
import io.clappr.player.plugin.LoadingPlugin
import io.clappr.player.plugin.PosterPlugin
import io.clappr.player.plugin.control.SeekbarPlugin
import io.clappr.player.plugin.control.TimeIndicatorPlugin
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ClapprPlayerLive : FragmentActivity() {
    private lateinit var binding: ActivityExoPlayerBinding
    private lateinit var player: Player

    private var channelSelected: GridItem? = null
    private var listChannels: ArrayList<GridItem>? = null
    private var categorySelected: GridItem? = null
    private var listCategories: ArrayList<GridItem>? = null

    /**
     * Title and description are held encrypted and only decrypted in showDetailsProgram, so any
     * programme stored here, including the fallback, must carry encrypted text.
     */
    private var currentProgramme: ItemsEpg? = null
    private var nextProgramme: ItemsEpg? = null
    /**
     * Parsed from the first EPG listing and set back to null by clearEpg when the channel changes.
     */
    private var currentProgrammeStartDate: Date? = null
    private var currentProgrammeStopDate: Date? = null

    /**
     * Read from the intent extra "position", defaulting to 0.
     */
    private var position = 0
    /**
     * Lazy and kept for the activity's life, so the same adapter and its selection are reused each
     * time the menu opens.
     */
    private val categoryAdapter by lazy { CategoriesAdapter(applicationContext) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        player = Player()
        supportFragmentManager.beginTransaction()
            .replace(binding.playerContainerClappr.id, player)
            .commitAllowingStateLoss()

        // Loader is a shared registry, so it is cleared before registering; afterwards it holds
        // exactly these playbacks and plugins, whatever was registered before.
        Loader.clearPlaybacks()
        Loader.register(NoOpPlayback.entry)
        Loader.register(ExoPlayerPlayback.entry)
        Loader.clearPlugins()
        Loader.register(PosterPlugin.entry)
        Loader.register(LoadingPlugin.entry)
        Loader.register(TimeIndicatorPlugin.entry)
        Loader.register(SeekbarPlugin.entry)

        // Order matters: bundle fills the lists and selected items that markSelectedCategory and initView read.
        bundle()
        markSelectedCategory()
        initView()
        hideSystemUi()
    }

    /**
     * The preference keys are stored encrypted, so each lookup encrypts the plain key name.
     * Missing values become empty strings before decryption. With no stored host, the current
     * runtime host is used. A failing setRuntimeHost is ignored, and the host is read back, so the
     * result is whatever UrlRuntime holds afterwards.
     */
    private fun readCredsAndHost(): Triple<String, String, String> {
        val sp = getSharedPreferences("info", MODE_PRIVATE)
        val encUser = sp.getString(Crypt.encrypt("email"), "") ?: ""
        val encPass = sp.getString(Crypt.encrypt("senha"), "") ?: ""
        val user = Crypt.decrypt(encUser)
        val pass = Crypt.decrypt(encPass)
        val encHost = sp.getString(Crypt.encrypt("host"), "") ?: ""
        var host = if (encHost.isNotEmpty()) Crypt.decrypt(encHost) else UrlRuntime.getRuntimeHost()
        try { UrlRuntime.setRuntimeHost(host) } catch (_: Throwable) {}
        host = UrlRuntime.getRuntimeHost()
        return Triple(user, pass, host)
    }

    private fun buildLiveUrlM3u8(streamId: Int): String {
        val (user, pass, host) = readCredsAndHost()
        return "$host/live/$user/$pass/$streamId.m3u8"
    }

    private fun initView() {
        visibilityDetailsProgram(View.GONE)

        // A non-empty link on the channel wins. Otherwise the URL is built from the id, and a
        // missing channel gives stream id 0.
        val playUrl = channelSelected?.link?.takeIf { it.isNotEmpty() }
            ?: buildLiveUrlM3u8(channelSelected?.id ?: 0)

        // The EPG request starts before playback, and its callback opens the details panel later.
        searchCurrentProgramme()
        switchChannel(playUrl)
    }

    /**
     * A null or blank URL only shows a toast and leaves the current playback running. Otherwise
     * the loading views are shown and then hidden after 300 ms, whether or not the stream has
     * started.
     */
    private fun switchChannel(url: String?) {
        if (url.isNullOrBlank()) {
            Toast.makeText(this, "URL inválida para reprodução.", Toast.LENGTH_SHORT).show()
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        binding.carregandoPlayer.visibility = View.VISIBLE
        player.setFullscreen(true)
        // The HLS MIME type is passed for every URL, including links taken straight from the
        // channel item.
        player.configure(Options(url, "application/x-mpegURL"))
        player.play()
        Handler().postDelayed({
            binding.progressBar.visibility = View.GONE
            binding.carregandoPlayer.visibility = View.GONE
        }, 300)
    }

    /**
     * Marks the selected category in the adapter only when both the list and the selection exist.
     * An id not found in the list falls back to index 0.
     */
    private fun markSelectedCategory() {
        val cats = listCategories
        if (!cats.isNullOrEmpty() && categorySelected != null) {
            val selectedIndex = cats.indexOfFirst { it.id == categorySelected!!.id }
            categoryAdapter.setSelected(if (selectedIndex >= 0) selectedIndex else 0)
        }
    }

    /**
     * The !! operators and the non-null casts throw if any of the four extras is missing, so the
     * launching intent must supply all of them. Only position has a default.
     */
    private fun bundle() {
        val gson = Gson()
        val listType = object : TypeToken<List<GridItem>>() {}.type
        listCategories = gson.fromJson(intent.getStringExtra("ListCategories")!!, listType)
        listChannels = gson.fromJson(intent.getStringExtra("ListChannels")!!, listType)
        channelSelected = intent.getSerializableExtra("channelSelected") as GridItem
        categorySelected = intent.getSerializableExtra("categorySelected") as GridItem
        position = intent.getIntExtra("position", 0)
    }

    private fun hideSystemUi() {
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    // Set the content to appear under the system bars so that the
                    // content doesn't resize when the system bars hide and show.
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and status bar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LOW_PROFILE
            )
        // The player container is stretched to fill its parent so the video covers the whole
        // screen.
        binding.playerContainerClappr.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        binding.playerContainerClappr.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun showMenuChannelsAndCategories() {
        // read the index of the category that is in the list to always keep the menu start item selected
        val k = listCategories?.indexOfFirst { it.id == categorySelected?.id } ?: 0
        binding.gridViewCategoriesOnPlayer.adapter = categoryAdapter
        visibilityGrids(View.VISIBLE, View.VISIBLE)
        focusGrids(false, true, false)
        categoryAdapter.atualiza(listCategories ?: ArrayList())
        // The listener is set again on every opening and replaces the earlier one.
        categoryAdapter.clickListener = { item ->
            clickCategory(item)
        }
        binding.gridViewCategoriesOnPlayer.scrollToPosition(if (k >= 0) k else 0)
        categoryAdapter.notifyDataSetChanged()
        // With no channels yet, the channel grid stays empty until a category is clicked.
        if (!listChannels.isNullOrEmpty()) {
            setupAdapterChannels()
        }
    }

    /**
     * A different category triggers a network fetch. Clicking the current one only rebuilds the
     * grid from the cached list.
     */
    private fun clickCategory(item: GridItem) {
        if (categorySelected?.id != item.id) {
            categorySelected = item
            getChannels(item)
            requestFocusListChannels()
        } else {
            setupAdapterChannels()
        }
    }

    /**
     * Each element of the result becomes a GridItem. A missing or null stream_id, name or
     * stream_icon defaults to "0", "" or "". A non-numeric id becomes 0. Example:
     * {"stream_id":"15","name":"X"} gives id 15, name "X", link "host/live/u/p/15.m3u8" and an
     * empty cover. A null result shows a toast and keeps the old list.
     */
    private fun getChannels(item: GridItem) {
        val (user, pass, host) = readCredsAndHost()
        val url = "$host/player_api.php?action=get_live_streams&category_id=${item.id}&username=$user&password=$pass"
        RequestsService().executeRequestHTTP(
            applicationContext, "GET", url, user
        )?.setCallback { _, result ->
            if (result == null) {
                Toast.makeText(
                    this, "Não foi possível carregar os canais!",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val list = ArrayList<GridItem>()
                for (channel in result) {
                    val json = channel.asJsonObject
                    val sid = if (json.has("stream_id") && !json["stream_id"].isJsonNull)
                        json["stream_id"].asString else "0"
                    val name = if (json.has("name") && !json["name"].isJsonNull)
                        json["name"].asString else ""
                    val cover = if (json.has("stream_icon") && !json["stream_icon"].isJsonNull)
                        json["stream_icon"].asString else ""
                    val m3u8 = "$host/live/$user/$pass/$sid.m3u8"
                    list.add(GridItem(sid.toIntOrNull() ?: 0, name, m3u8, cover, 0))
                }
                listChannels = list
                setupAdapterChannels()
            }
        }
    }

    /**
     * Builds a new adapter on every call. grid.post waits until the grid has laid out its rows, so
     * the first child exists to take focus. An empty grid gets no focus.
     */
    private fun setupAdapterChannels() {
        val customAdapterChannels = AdapterItems(applicationContext, listChannels, true)
        val grid = binding.gridViewChannelsOnPlayer
        requestFocusListChannels()
        grid.adapter = customAdapterChannels
        grid.post {
            val first = grid.getChildAt(0)
            if (first != null) {
                first.requestFocus()
                first.isActivated = true
                grid.setSelection(0)
            }
        }
        customAdapterChannels.notifyDataSetChanged()
        // Clicking the channel already playing only closes the menu. Another channel clears the
        // EPG fields, switches the stream and fetches the new channel's EPG.
        grid.setOnItemClickListener { parent, _, position1: Int, _ ->
            val newItem = parent.getItemAtPosition(position1) as GridItem
            if (channelSelected?.id != newItem.id) {
                channelSelected = newItem
                clearEpg()
                nextProgramme = null
                binding.textviewNameNextProgram.text = ""
                // The !! throws on a null link. An empty link falls back to the URL built from the
                // item id.
                val url = newItem.link!!.ifEmpty { buildLiveUrlM3u8(newItem.id) }
                searchCurrentProgramme()
                switchChannel(url)
            }
            visibilityGrids(View.GONE, View.GONE)
            focusGrids(false, false, true)
        }
    }

    /**
     * Only one grid is focusable at a time, so the D-pad stays inside that grid.
     */
    private fun requestFocusListChannels() {
        binding.gridViewCategoriesOnPlayer.isFocusable = false
        binding.gridViewChannelsOnPlayer.isFocusable = true
    }

    private fun requestFocusListCategories() {
        binding.gridViewChannelsOnPlayer.isFocusable = false
        binding.gridViewCategoriesOnPlayer.isFocusable = true
    }

    /**
     * Sets all three flags together. The menu opens with only the categories focusable, and a
     * channel click hands focus back to the player container.
     */
    private fun focusGrids(
        focusChannels: Boolean,
        focusCategories: Boolean,
        focusPlayer: Boolean,
    ) {
        binding.gridViewChannelsOnPlayer.isFocusable = focusChannels
        binding.gridViewCategoriesOnPlayer.isFocusable = focusCategories
        binding.playerContainerClappr.isFocusable = focusPlayer
    }

    private fun visibilityGrids(visibilityChannels: Int, visibilityCategories: Int) {
        // Wrapped in runOnUiThread because it is also called from click and touch paths that may
        // not be on the main thread.
        runOnUiThread {
            binding.gridViewChannelsOnPlayer.visibility = visibilityChannels
            binding.gridViewCategoriesOnPlayer.visibility = visibilityCategories
        }
    }

    /**
     * When user touch the screen from phone o tablet, the menu channels open or close
     * */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN acts: when both grids are showing they are hidden, and in every other
        // case openMenu advances the cycle. The event is always passed on to super.
        event?.apply {
            if (action == MotionEvent.ACTION_DOWN) {
                if (binding.gridViewChannelsOnPlayer.visibility == View.VISIBLE) {
                    if (binding.gridViewCategoriesOnPlayer.visibility == View.VISIBLE) {
                        visibilityGrids(View.GONE, View.GONE)
                    } else {
                        openMenu()
                    }
                } else {
                    openMenu()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * When use dpad right or left focus on categories,
     * when use dpad top or bottom focus on channels
     * and select the first channel
     * */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
            keyCode == KeyEvent.KEYCODE_DPAD_LEFT
        ) {
            requestFocusListCategories()
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
            keyCode == KeyEvent.KEYCODE_DPAD_UP
        ) {
            requestFocusListChannels()
            if (binding.gridViewChannelsOnPlayer.getChildAt(0) != null)
                binding.gridViewChannelsOnPlayer.setSelection(0)
        }
        // The key is always passed on, so default D-pad handling still runs after the focus flags
        // change.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Cycles between showing the program details, showing the channels and
     * categories menu, and hiding everything
     * */
    var enterMenu = 1
    /**
     * Trace: with enterMenu 1 and nothing open, a touch shows details and sets 2. A touch within 4
     * s opens the menu and resets to 1, while after 4 s the timer resets to 1 first. If the EPG
     * callback and a touch both increment, the value can reach 3. That hides everything until a
     * timer resets it to 1.
     */
    private fun openMenu() {
        if (enterMenu == 2) {
            if (binding.gridViewChannelsOnPlayer.visibility == View.VISIBLE) {
                if (binding.gridViewCategoriesOnPlayer.visibility == View.VISIBLE) {
                    visibilityGrids(View.GONE, View.GONE)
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
            if (binding.gridViewChannelsOnPlayer.visibility == View.VISIBLE ||
                binding.gridViewCategoriesOnPlayer.visibility == View.VISIBLE
            ) {
                visibilityGrids(View.GONE, View.GONE)
                visibilityDetailsProgram(View.GONE)
            } else {
                // showDetailsProgram already schedules closeDetailsProgram, so this queues a
                // second timer. Both hide the panel and reset enterMenu to 1.
                showDetailsProgram()
                closeDetailsProgram()
                enterMenu++
            }
        } else {
            visibilityGrids(View.GONE, View.GONE)
            visibilityDetailsProgram(View.GONE)
        }
    }

    /**
     * Displays the program details screen with the title of the running program and the full description of it.
     */
    private fun showDetailsProgram() {
        visibilityDetailsProgram(View.VISIBLE)
        val coverLink = channelSelected?.coverLink
        Picasso.get().load(coverLink)
            .resize(
                resources.getInteger(R.integer.width_cape_films_movies),
                resources.getInteger(R.integer.height_cape_films_movies_details)
            )
            .into(binding.imageviewCapeChannel)
        // A null channel makes the template print "null".
        binding.textviewIdchannel.text = "${channelSelected?.id}"
        binding.textviewNameChannel.text = channelSelected?.name ?: ""
        // Texts are only set and made visible when non-empty, so an absent title or description
        // leaves the previous text and visibility in place.
        if (!currentProgramme?.title.isNullOrEmpty()) {
            binding.textviewNameChannel.text = "${binding.textviewNameChannel.text} | ${
                Crypt.decrypt(
                    currentProgramme?.title!!
                )
            }"
            binding.textviewNameChannel.visibility = View.VISIBLE
        }
        if (!currentProgramme?.description.isNullOrEmpty()) {
            binding.textviewNameProgram.text = Crypt.decrypt(currentProgramme?.description!!)
            binding.textviewNameProgram.visibility = View.VISIBLE
        }
        nextProgramme?.title?.apply {
            binding.textviewNameNextProgram.text = "A seguir: " + Crypt.decrypt(this)
        }
        closeDetailsProgram()
    }

    private fun visibilityDetailsProgram(isVisibility: Int) {
        binding.constraintDetailsChannel.visibility = isVisibility
    }

    /**
     * Makes the details of the running program disappear after a few seconds
     */
    private fun closeDetailsProgram() {
        // After 4000 ms the panel hides and the cycle resets, so the next touch shows the details
        // again.
        Handler().postDelayed({
            binding.constraintDetailsChannel.visibility = View.GONE
            enterMenu = 1
        }, 4000)
    }

    private fun searchCurrentProgramme() {
        try {
            val (user, pass, _) = readCredsAndHost()
            // The template's %s slots receive the user, the password and the channel id. A null
            // channel sends "null".
            val epgUrl = UrlRuntime.url(
                "/player_api.php?username=%s&password=%s&action=get_short_epg&stream_id=%s",
                user, pass, channelSelected?.id.toString()
            )
            RequestsService().executeRequestHTTP3(
                applicationContext, "GET", epgUrl
            )
                ?.setCallback { _, result ->
                    if (result?.epg_listings.isNullOrEmpty()) {
                        nextProgramme = null
                        currentProgramme = ItemsEpg(description = Crypt.encrypt("EPG não disponível."))
                        showDetailsProgram()
                        // Moves the menu cycle on, so the next touch after the automatic panel
                        // opens the menu.
                        enterMenu++
                    } else {
                        // The first listing is the current programme and the second, when present,
                        // the next one. Times are parsed in the device's default time zone, and a
                        // parse failure lands in the empty catch.
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("pt", "BR"))
                        if (result?.epg_listings != null) {
                            val item = result.epg_listings?.get(0)
                            if (result.epg_listings?.size!! > 1) {
                                nextProgramme = result.epg_listings?.get(1)
                            }
                            sdf.timeZone = TimeZone.getDefault()
                            try {
                                currentProgrammeStartDate = sdf.parse(item!!.start)
                                currentProgrammeStopDate = sdf.parse(item.end)
                            } catch (_: Exception) {
                            }
                            currentProgramme = item
                            showDetailsProgram()
                            enterMenu++
                        }
                    }
                }
        } catch (_: Exception) {
        }
    }

    /**
     * Only the current-programme fields are cleared; nextProgramme keeps its value.
     */
    private fun clearEpg() {
        currentProgramme=null
        currentProgrammeStartDate=null
        currentProgrammeStopDate=null
    }
}
