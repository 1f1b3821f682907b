/*
 * Runs a foreground VpnService that opens a local TUN interface whose main role is to give the
 * system a chosen DNS server. Each start command reads the DNS address and the full-tunnel flag
 * from the intent. It then posts the ongoing notification, closes any interface left from an
 * earlier start and builds a new one. vpnInterface is the single shared handle that
 * onStartCommand, onDestroy and onRevoke all close and clear. With full tunnel off no route is
 * added; with it on, a default IPv4 route is added.
 */
package com.callatec.p2p.dns

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log

import androidx.core.app.NotificationCompat

import com.callatec.p2p.R

import java.io.IOException

class LocalVpnService : VpnService() {

    private var vpnInterface: ParcelFileDescriptor? = null
    private val TAG = "LocalVpnService"

    companion object {
        const val EXTRA_DNS = "DNS"
        const val EXTRA_FULL_TUNNEL = "FULL_TUNNEL"

        private const val NOTIF_CHANNEL_ID = "dns_vpn_channel"
        private const val NOTIF_CHANNEL_NAME = "DNS VPN"
        private const val NOTIF_ID = 4042
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // DNS selecionado ou padrão
        val selectedDns = intent?.getStringExtra(EXTRA_DNS) ?: "8.8.8.8"

        // Rota “0.0.0.0/0”? (padrão = false -> apenas DNS, sem derrubar tráfego)
        val fullTunnel = intent?.getBooleanExtra(EXTRA_FULL_TUNNEL, false) ?: false

        Log.d(TAG, "onStartCommand chamado - DNS selecionado: $selectedDns | FULL_TUNNEL=$fullTunnel")

        // Sobe como serviço em foreground com notificação
        ensureForegroundNotification(selectedDns, fullTunnel)

        // Fecha VPN antiga se estiver aberta (reiníciar limpo)
        vpnInterface?.let {
            // Closing the previous descriptor first means a repeated start, such as a DNS change,
            // replaces the interface, leaving one open at a time.
            try {
                Log.d(TAG, "VPN já estava ativa, fechando antes de reiniciar")
                it.close()
            } catch (e: IOException) {
                Log.e(TAG, "Erro ao fechar VPN antiga", e)
            }
            vpnInterface = null
        }

        // Each builder setting is wrapped in runCatching, so one that throws, such as a malformed
        // DNS string, is skipped and establish() still runs with the rest; only failures from
        // Builder(), setSession or establish reach the outer catch.
        try {
            val builder = Builder()
                .setSession("DNS VPN")

            // Endereço “dummy” local
            runCatching { builder.addAddress("10.0.0.2", 24) }

            // DNS
            runCatching { builder.addDnsServer(selectedDns) }

            // MTU
            runCatching { builder.setMtu(1500) }

            // Apenas DNS por padrão; só rotear TUDO se fullTunnel=true
            if (fullTunnel) {
                Log.d(TAG, "Aplicando rota 0.0.0.0/0 (túnel completo).")
                runCatching { builder.addRoute("0.0.0.0", 0) }
            } else {
                Log.d(TAG, "Sem rota default: modo somente DNS (evita bloqueio de tráfego).")
            }

            // establish() returns null when the app has not been granted VPN permission through
            // VpnService.prepare; in that case the service stops itself.
            vpnInterface = builder.establish()

            if (vpnInterface != null) {
                Log.d(TAG, "VPN estabelecida com sucesso")
            } else {
                Log.e(TAG, "Falha ao estabelecer VPN")
                stopSelf()
            }
        } catch (t: Throwable) {
            Log.e(TAG, "Erro ao configurar a VPN: ${t.message}", t)
            stopSelf()
        }

        // START_REDELIVER_INTENT: se o SO matar o processo, ele recria o serviço com o último intent
        return START_REDELIVER_INTENT
    }

    /**
     * Nulling vpnInterface after closing keeps a later close from running on the same descriptor.
     */
    override fun onDestroy() {
        Log.d(TAG, "onDestroy chamado - fechando VPN")
        try {
            vpnInterface?.close()
            Log.d(TAG, "VPN fechada com sucesso")
        } catch (e: IOException) {
            Log.e(TAG, "Erro ao fechar VPN", e)
        }
        vpnInterface = null
        super.onDestroy()
    }

    /**
     * Unlike onDestroy, any Throwable from close is swallowed here, and vpnInterface is cleared
     * before stopSelf, so a following onDestroy finds nothing to close.
     */
    override fun onRevoke() {
        // Chamado quando o SO revoga a VPN (outro app ativou VPN, ou o usuário desativou nas configs)
        Log.w(TAG, "onRevoke recebido - sistema revogou a VPN")
        try {
            vpnInterface?.close()
        } catch (_: Throwable) { }
        vpnInterface = null
        // Encerra o serviço de forma limpa
        stopSelf()
        super.onRevoke()
    }

    /**
     * Called before the interface is built, so startForeground runs on every start command, even
     * ones that then fail and stop the service. The channel exists only on API 26 and later, hence
     * the version check.
     */
    private fun ensureForegroundNotification(dns: String, fullTunnel: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(NotificationManager::class.java)
            val ch = NotificationChannel(
                NOTIF_CHANNEL_ID,
                NOTIF_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Serviço de VPN para configuração de DNS"
                setShowBadge(false)
                enableVibration(false)
                setSound(null, null)
            }
            nm.createNotificationChannel(ch)
        }

        val notif = NotificationCompat.Builder(this, NOTIF_CHANNEL_ID)
            .setSmallIcon(R.drawable.stat_sys_vpn_ic)
            .setContentTitle("DNS VPN ativa")
            .setContentText("DNS: $dns  •  Modo: ${if (fullTunnel) "Túnel completo" else "Somente DNS"}")
            .setOngoing(true)   // não pode ser dispensada
            .setOnlyAlertOnce(true)
            .build()

        // Reusing the same NOTIF_ID on every start replaces the existing notification instead of
        // adding another.
        startForeground(NOTIF_ID, notif)
    }
}
