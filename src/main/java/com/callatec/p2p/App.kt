package com.callatec.p2p

import android.app.Application
import android.content.Context

import com.callatec.p2p.model.ParsedData

import io.clappr.player.Player

class App : Application() {

    /**
     * Runs once per process, before any activity or service is created.
     */
    override fun onCreate() {
        super.onCreate()
        Player.initialize(this)
    }

    companion object {
        @JvmStatic // Torna o getter/setter acessível como estático no Java
        var parsedData: ParsedData? = null
    }
}
