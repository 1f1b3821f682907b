/*
 * Shows the settings screen and binds one action to each row: opening the Minhaconta screen,
 * placeholder toasts, cache clearing, PIN change, and resetting the stored recent channels, movies
 * and series. onCreate must inflate the binding before setupToolbar and setupClickListeners run,
 * because both read views from it. Each recent list lives in its own SharedPreferences file and
 * key, so these names must match wherever the lists are written.
 */
package com.callatec.p2p.ui.views

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.callatec.p2p.databinding.ActivitySettingsBinding
import com.callatec.p2p.utils.PinManager

class SettingsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupClickListeners()
    }

    private fun setupToolbar() {

        setSupportActionBar(binding.toolbarSettings)

        supportActionBar?.apply {
            title = "Configurações"

            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * The up arrow enabled in setupToolbar just closes this activity; returning true marks the
     * navigation as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun setupClickListeners() {

        binding.settingAccount.setOnClickListener {
            startActivity(android.content.Intent(this, com.callatec.p2p.Minhaconta::class.java))
        }

        binding.settingNotifications.setOnClickListener {

            Toast.makeText(
                this,
                "Configurar notificações",
                Toast.LENGTH_SHORT
            ).show()
        }

        binding.settingClearCache.setOnClickListener {

            Toast.makeText(
                this,
                "Limpando cache...",
                Toast.LENGTH_SHORT
            ).show()
            // Called straight from the click handler with the application context rather than this
            // activity.
            com.callatec.p2p.utils.CacheManager.clearAllCache(applicationContext)
        }

        binding.settingAbout.setOnClickListener {

            Toast.makeText(
                this,
                "Mostrar informações do app",
                Toast.LENGTH_SHORT
            ).show()
        }

        binding.settingPin.setOnClickListener {
            // The outcome is only logged; false covers both failure and cancellation.
            PinManager.changePin(this) { success ->
                if (success) {
                    Log.d("SettingsActivity", "Processo de alteração de PIN concluído com sucesso.")
                } else {
                    Log.d("SettingsActivity", "Processo de alteração de PIN falhou ou foi cancelado.")
                }
            }
        }

        // Botão para limpar canais recentes
        binding.settingClearRecentChannels.setOnClickListener {
            val prefs = getSharedPreferences("recent", MODE_PRIVATE)
            // Stores an empty JSON array instead of removing the key, so the list still reads back
            // as empty.
            prefs.edit().putString("recent_list", "[]").apply()
            Toast.makeText(this, "Canais recentes limpos com sucesso!", Toast.LENGTH_SHORT).show()
        }

        // Botão para limpar a lista de filmes recentes
        binding.settingClearRecentMovies.setOnClickListener {
            val prefs = getSharedPreferences("recently_watched", MODE_PRIVATE)
            // Movie entries are separate keys rather than one list, so only keys prefixed last_
            // are removed and other keys in this file stay.
            val editor = prefs.edit()
            // Remove todas as chaves que começam com "last_"
            prefs.all.keys.filter { it.startsWith("last_") }.forEach { key ->
                editor.remove(key)
            }
            // apply writes asynchronously, so the toast shows without waiting for the disk write.
            editor.apply()
            Toast.makeText(this, "Filmes recentes limpos com sucesso!", Toast.LENGTH_SHORT).show()
        }

        // Botão para limpar séries recentes
        binding.settingClearRecentSeries.setOnClickListener {
            val prefs = getSharedPreferences("series_recent", MODE_PRIVATE)
            // Same empty-array reset as channels, but this file uses the key list.
            prefs.edit().putString("list", "[]").apply()
            Toast.makeText(this, "Séries recentes limpas com sucesso!", Toast.LENGTH_SHORT).show()
        }
    }
}
