/*
 * Holds the hosts, paths and query templates the app uses for its own API and for
 * player_api.php-style requests. The %s slots are filled in the order they appear. Two panel URLs
 * are kept encrypted, and they are decrypted on every read of URL_PANEL_DNS or URL_PANEL_BASE
 * through decrypt, which uses AES in CBC mode with a key built from a hex string.
 */
package com.callatec.p2p.utils

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object Constants {
    const val URL_HOST = "https://api.php"
    const val URL_LOGIN = "/cachaca/get_dns.php"
    const val URL_CHECK_ACCESS  = "/api/checa.php"
    const val PLAY_FOLDER_URL = "play"
    const val URL_PLAYER = "http://api.php"
    const val LIVE = "live"
    const val FILM = "film"
    const val SERIE = "serie"
    const val GET = "GET";
    const val TOKEN = "/api/token.php"
    const val SUCESSO = "SUCESSO"
    const val MINHA_CONTA = "minha_conta"
    const val BACKGROUND_FILMS = "/fundofilmes.png"
    const val BACKGROUND_SERIES = "/fundoseries.png"
    const val BACKGROUND_CAPE = "/capaoff.png"
    const val ERRO = "ERRO"
    const val SAIR = "sair"
    /**
     * The CDN variant takes the link and then an email. The other variant takes only the link.
     */
    const val URL_INIT_LOADING_PLAYER_CDN = "/api/startserver.php?link=%s&email=%s"
    const val URL_INIT_LOADING_PLAYER = "/api/startserver.php?link=%s"

    /**
     * Each value has the form base64 IV, a colon, then base64 ciphertext, which is what decrypt
     * splits on.
     */
    private const val ENC_URL_PANEL_DNS = "E2I1YmRyKyXmcrn1Edhngw==:tm4CLLoSnX88FC6xdzmSA7F7p5NArWyavdpoLJjthQspYv6MSr1QksvxzaWCVHEo"
    private const val ENC_URL_PANEL_BASE = "RIGO1duGrOOYozMkKd0MpQ==:II2eXxPSStFeK2Ndu9gKsNMmGMUuWHVbaOLM+G+NNMo="

    /**
     * 64 hex characters give 32 key bytes, which makes the AES key 256 bits.
     */
    private const val SECRET_KEY_HEX = "2d494f2d836992acb8f035a12988d68a72e457b55966c7cc53c7f080ea73ada5"
    /**
     * CBC needs a 16-byte IV, the AES block size, and PKCS5 padding is removed by doFinal.
     */
    private const val CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding"

    // XC API (Xtreme UI)
    const val XC_LOGIN = "/player_api.php?username=%s&password=%s"
    /**
     * The first two %s are the username and then the password. The category and info templates add
     * a third id.
     */
    const val XC_ALL_LIVE_STREAMS = "/player_api.php?username=%s&password=%s&action=get_live_streams"
    const val XC_ALL_VOD_STREAMS = "/player_api.php?username=%s&password=%s&action=get_vod_streams"
    const val XC_ALL_SERIES_STREAMS = "/player_api.php?username=%s&password=%s&action=get_series"

    const val XC_LIVE_CATEGORIES = "/player_api.php?username=%s&password=%s&action=get_live_categories"
    const val XC_VOD_CATEGORIES = "/player_api.php?username=%s&password=%s&action=get_vod_categories"
    const val XC_SERIES_CATEGORIES = "/player_api.php?username=%s&password=%s&action=get_series_categories"

    const val XC_LIVE_STREAMs_BY_CAT = "/player_api.php?username=%s&password=%s&action=get_live_streams&category_id=%s"
    const val XC_VOD_STREAMS_BY_CAT = "/player_api.php?username=%s&password=%s&action=get_vod_streams&category_id=%s"
    const val XC_SERIES_LIST_BY_CAT = "/player_api.php?username=%s&password=%s&action=get_series&category_id=%s"

    /**
     * The third slot is the id of the VOD item, the series or the stream.
     */
    const val XC_VOD_INFO = "/player_api.php?username=%s&password=%s&action=get_vod_info&vod_id=%s"
    const val XC_SERIES_INFO = "/player_api.php?username=%s&password=%s&action=get_series_info&series_id=%s"
    const val XC_EPG_SHORT = "/player_api.php?username=%s&password=%s&action=get_short_epg&stream_id=%s"
    const val XC_XMLTV = "/xmltv.php?username=%s&password=%s"

    /**
     * The app's own API templates end with the email. The movie, series and channel lists take a
     * package and a category first.
     */
    const val URL_VOD_CATEGORIES = "/api/categoria.php?tipo=VOD&email=%s"
    const val URL_VOD_MOVIES = "/api/vod.php?pacote=%s&categoria=%s&email=%s"
    const val URL_SERIE_CATEGORIES = "/api/categoria.php?tipo=SERIE&email=%s"
    const val URL_SERIE_LIST = "/api/serie.php?pacote=%s&categoria=%s&email=%s"
    const val EPG_SOURCE = "/epg/api.php?op=epg_simples&id=%s"
    const val URL_LIVE_CATEGORIES = "/api/categoria.php?tipo=LIVE&email=%s"
    const val URL_LIVE_CHANNELS = "/api/live.php?pacote=%s&categoria=%s&email=%s"
    const val URL_LIVE_CLAPPR_PLAYER = "/playexo/index.php?tipo=LIVE&link=%s&email=%s"
    const val URL_LIVE_CLAPPR_PLAYERCDN = "/playexo/cdn.php?tipo=LIVE&link=%s&email=%s"
    const val URL_LIVE_CLAPPR_PLAYERVOD = "/playexo/index.php?tipo=VOD&link=%s&email=%s"
    const val URL_INFO_FILM = "/api/vodinfo.php?link=%s&email=%s"
    const val URL_INFO_SERIE = "/api/seriesinfo.php?link=%s&email=%s"
    const val URL_LIVE_CLAPPR_PLAYERSERIE = "/playexo/index.php?tipo=SERIE&link=%s&email=%s"
    const val PLAYER_LINK_PARAMETER = "link"
    const val PLAYER_EMAIL = "email"
    const val PLAYER_PAGE = "index.php"

    /**
     * Returns the UTF-8 plaintext, or an empty string for any failure, so it never throws to the
     * getters.
     */
    private fun decrypt(encryptedString: String): String {
        return try {
            val parts = encryptedString.split(":")
            // A value without a colon, or with more than one, is rejected before any decoding.
            if (parts.size != 2) return ""

            val ivAtBase64 = parts[0]
            val encryptedTextBase64 = parts[1]
            val keyBytes = ByteArray(32)
            // Each pair of hex characters becomes one byte. Example: "ff" parses to 255, and
            // toByte turns that into -1.
            for (i in keyBytes.indices) {
                val byteStr = SECRET_KEY_HEX.substring(2 * i, 2 * i + 2)
                keyBytes[i] = byteStr.toInt(16).toByte()
            }
            val secretKey = SecretKeySpec(keyBytes, "AES")
            // Base64.DEFAULT also accepts line breaks inside the encoded text.
            val iv = Base64.decode(ivAtBase64, Base64.DEFAULT)
            val encryptedTextBytes = Base64.decode(encryptedTextBase64, Base64.DEFAULT)
            val ivParameterSpec = IvParameterSpec(iv)
            val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)
            // A wrong key, a wrong IV or damaged ciphertext usually fails the padding check here
            // and throws, which ends up in the catch.
            val decryptedBytes = cipher.doFinal(encryptedTextBytes)
            return String(decryptedBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            return ""
        }
    }

    @JvmStatic
    val URL_PANEL_DNS: String
        get() {
            return decrypt(ENC_URL_PANEL_DNS)
        }

    /**
     * Same as URL_PANEL_DNS, but for the second encrypted value.
     */
    @JvmStatic
    val URL_PANEL_BASE: String
        get() {
            return decrypt(ENC_URL_PANEL_BASE)
        }

}
