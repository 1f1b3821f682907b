/*
 * Shows a dialog of radio buttons for picking a DNS server, saves the pick in SharedPreferences
 * and reports changes through a callback. show() inflates the layout, checks the radio button that
 * matches the stored value, and then waits for Apply or Cancel. On Apply, idToLabel turns the
 * checked button id into a label, and dnsMap turns that label into a DNS value. The callback fires
 * only when the value differs from the stored one. The two maps and the when block must list the
 * same four options; anything they don't match falls back to the none value.
 */
package com.callatec.p2p.dns

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.LayoutInflater
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton

import com.callatec.p2p.R

/**
 * onDnsSelected runs after the new value is written with apply(), so reads of prefs inside it
 * already see the new value in memory.
 */
class DnsSelectorDialog(
    private val context: Context,
    private val prefs: SharedPreferences,
    private val prefDnsKey: String = "selected_dns",
    private val dnsNoneValue: String = "none",
    private val onDnsSelected: (String) -> Unit
) {
    private val TAG = "DnsSelectorDialog"

    private val dnsOptions = listOf(
        "Desativar VPN",
        "Google DNS (8.8.8.8)",
        "Cloudflare (1.1.1.1)",
        "OpenDNS (208.67.222.222)"
    )

    /**
     * Keys must match the labels used in idToLabel exactly; the first entry maps to whatever none
     * value the caller passed in.
     */
    private val dnsMap = mapOf(
        "Desativar VPN" to dnsNoneValue,
        "Google DNS (8.8.8.8)" to "8.8.8.8",
        "Cloudflare (1.1.1.1)" to "1.1.1.1",
        "OpenDNS (208.67.222.222)" to "208.67.222.222"
    )

    fun show() {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_dns_selector, null, false)

        val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)
        val btnAplicar = view.findViewById<AppCompatButton>(R.id.btnAplicar)
        val btnCancelar = view.findViewById<AppCompatButton>(R.id.btnCancelar)

        val idToLabel = mapOf(
            R.id.rbNone to "Desativar VPN",
            R.id.rbGoogle to "Google DNS (8.8.8.8)",
            R.id.rbCloudflare to "Cloudflare (1.1.1.1)",
            R.id.rbOpenDns to "OpenDNS (208.67.222.222)"
        )

        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .create()

        // Lê valor atual
        val selectedDns = prefs.getString(prefDnsKey, dnsNoneValue)
        Log.d(TAG, "DNS atual salvo: $selectedDns")

        // Any stored value other than the three addresses checks rbNone, and so does a missing
        // key, which reads as dnsNoneValue.
        val checkId = when (selectedDns) {
            dnsNoneValue -> R.id.rbNone
            "8.8.8.8" -> R.id.rbGoogle
            "1.1.1.1" -> R.id.rbCloudflare
            "208.67.222.222" -> R.id.rbOpenDns
            else -> R.id.rbNone
        }

        radioGroup.check(checkId)

        btnAplicar.setOnClickListener {
            val selectedId = radioGroup.checkedRadioButtonId
            // checkedRadioButtonId is -1 when nothing is checked; the dialog stays open so the
            // user can still pick.
            if (selectedId == -1) {
                Toast.makeText(context, "Nenhuma opção selecionada.", Toast.LENGTH_SHORT).show()
                Log.w(TAG, "Aplicar clicado sem selecionar DNS")
                return@setOnClickListener
            }

            // An id missing from idToLabel falls back to the none label, so Apply never stores an
            // unknown string.
            val selecionado = idToLabel[selectedId] ?: "Desativar VPN"
            val dnsEscolhido = dnsMap[selecionado] ?: dnsNoneValue

            Log.d(TAG, "Opção clicada: $selecionado")
            Log.d(TAG, "Valor DNS mapeado: $dnsEscolhido")

            val dnsAntigo = prefs.getString(prefDnsKey, dnsNoneValue)
            if (dnsEscolhido != dnsAntigo) {
                prefs.edit().putString(prefDnsKey, dnsEscolhido).apply()
                Log.d(TAG, "DNS alterado de $dnsAntigo para $dnsEscolhido")
                onDnsSelected(dnsEscolhido)
            } else {
                Log.d(TAG, "DNS não mudou ($dnsEscolhido), nenhuma ação necessária")
            }

            dialog.dismiss()
        }

        btnCancelar.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }
}
