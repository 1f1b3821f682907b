package com.callatec.p2p

import kotlin.jvm.JvmStatic

object NativeBridge {

    /** Nome seguro da lib nativa (sem "lib" e sem ".so") */
    private const val LIB_NAME = "native-lib"

    /** Registra se já tentamos load para evitar recarregar */
    @Volatile
    private var loadTried = false

    @Volatile
    private var loaded = false

    @Volatile
    private var lastErrorInternal: Throwable? = null

    /**
     * Libs extras que podem estar envolvidas (ex.: C++ shared),
     * nomes sem "lib" e sem ".so".
     */
    private val EXTRA_NATIVE_DEPS = arrayOf(
        "c++_shared"
    )

    /**
     * Loading starts on first access to the object.
     */
    init {
        tryLoadOnce()
    }

    private fun tryLoadOnce() {
        if (loadTried) return
        // Double-checked: the unlocked read skips the lock once loading was tried, and the second
        // read stops a racing thread from loading twice.
        synchronized(this) {
            if (loadTried) return
            // Set before loading, so a failed load is never retried, not even through isLoaded().
            loadTried = true
            lastErrorInternal = null

            // 1) tenta carregar a lib diretamente
            try {
                System.loadLibrary(LIB_NAME)
                loaded = true
                return
            } catch (e: UnsatisfiedLinkError) {
                lastErrorInternal = e
            } catch (t: Throwable) {
                lastErrorInternal = t
            }

            // 2) tenta libs auxiliares (se existirem) e tenta novamente
            for (dep in EXTRA_NATIVE_DEPS) {
                // A missing dependency is ignored; the second attempt decides success.
                try {
                    System.loadLibrary(dep)
                } catch (ignored: Throwable) {
                    // se falhar, tudo bem — pode não existir esse .so no APK
                }
            }
            try {
                System.loadLibrary(LIB_NAME)
                loaded = true
                lastErrorInternal = null
            } catch (t: Throwable) {
                lastErrorInternal = t
            }
        }
    }

    /** Indica se a biblioteca nativa está disponível e pronta pra uso. */
    @JvmStatic
    fun isLoaded(): Boolean {
        if (!loaded) tryLoadOnce()
        return loaded
    }

    /** Último erro capturado ao tentar carregar a lib (null se ok). */
    @JvmStatic
    fun lastError(): Throwable? = lastErrorInternal

    /**
     * Tenta obter a string do JNI sem crashar caso a lib não esteja disponível.
     * Evita chamar [stringFromJNI] direto quando não estiver carregado.
     */
    @JvmStatic
    fun safeStringFromJNI(fallback: String = "native unavailable"): String {
        return if (isLoaded()) {
            try {
                stringFromJNI()
            } catch (t: Throwable) {
                // The library can load yet lack this symbol; record that error and return the
                // fallback.
                lastErrorInternal = t
                fallback
            }
        } else fallback
    }

    /**
     * Chamada nativa.
     * AVISO: só chame se [isLoaded] retornar true para evitar UnsatisfiedLinkError.
     */
    @JvmStatic
    external fun stringFromJNI(): String
}
