/*
 * Stores user account fields in the "info" shared preferences, reads them back, and turns server
 * JSON into grid items and film or series models. Both preference keys and values pass through
 * encrypt, which is Base64 with Base64.DEFAULT, so a reader must build a key the same way the
 * writer did for a lookup to hit. serializablePrefUser and serializableLive write the fields,
 * cleanPref overwrites them, and the decrypt-based getters read them back. The JSON parsers share
 * verifyItemExists, which flattens a field to a string or null, and transformStringInArray, which
 * splits a stringified array.
 */
package com.callatec.p2p.utils

import android.content.Context
import android.util.Base64
import android.util.Log
import com.callatec.p2p.GridItem
import com.callatec.p2p.model.FilmsSeriesModel
import com.callatec.p2p.model.InfoFilmsSeries
import com.callatec.p2p.model.MovieData
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object Crypt {

    @JvmStatic
    fun encrypt(palavra: String): String{

        // UTF-8 bytes are Base64 encoded, and with DEFAULT the output ends in a newline, so "nome"
        // becomes "bm9tZQ==" plus a line break, and that whole string is what the preference
        // methods use as the key.
        val bytesArray = palavra.toByteArray(Charsets.UTF_8)
        return Base64.encodeToString(bytesArray, Base64.DEFAULT)

    }

    @JvmStatic
    fun decrypt(palavra: String): String{
        return try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is logged and
            // turned into an empty string, so callers never receive the exception.
            val bytesArray = Base64.decode(palavra, Base64.DEFAULT)
            String(bytesArray, Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            Log.e("Crypt", "Erro ao decodificar Base64, retornando string vazia.", e)
            ""
        }

    }


    @JvmStatic
    fun serializablePrefUser(result: JsonObject, context: Context) {

        // The elvis default covers only a key that is absent from result, because Gson's get
        // returns null just in that case.
        val nome = result.get("NOME")?.asString ?: ""
        val email = result.get("EMAIL")?.asString ?: ""
        val senha = result.get("SENHA")?.asString ?: ""
        val ativo = result.get("ATIVO")?.asString ?: ""
        val pacote = result.get("PACOTE")?.asString ?: ""
        val vencimento = result.get("VENCIMENTO")?.asString ?: ""

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call already sees the new values.
        context.getSharedPreferences("info", Context.MODE_PRIVATE).edit().apply {
            putString(encrypt("nome"), encrypt(nome))
            putString(encrypt("email"), encrypt(email))
            putString(encrypt("senha"), encrypt(senha))
            putString(encrypt("ativo"), encrypt(ativo))
            putString(encrypt("pacote"), encrypt(pacote))
            putString(encrypt("vencimento"), encrypt(vencimento))
            apply()
        }

    }

    @JvmStatic
    fun serializableLive(result: JsonObject, context: Context) {

        val nome = result.get("NOME")?.asString ?: ""
        val email = result.get("EMAIL")?.asString ?: ""
        val senha = result.get("SENHA")?.asString ?: ""
        val ativo = result.get("ATIVO")?.asString ?: ""
        val pacote = result.get("PACOTE")?.asString ?: ""
        val vencimento = result.get("VENCIMENTO")?.asString ?: ""
        val nomePacote = result.get("NOMEPACOTE")?.asString ?: ""
        val aparelho = result.get("APARELHO")?.asString ?: ""

        // Writes the same six keys as serializablePrefUser plus nomepacote and aparelho, so
        // calling it after serializablePrefUser overwrites the shared keys with this response's
        // values.
        context.getSharedPreferences("info", Context.MODE_PRIVATE).edit().apply {
            putString(encrypt("nome"), encrypt(nome))
            putString(encrypt("email"), encrypt(email))
            putString(encrypt("senha"), encrypt(senha))
            putString(encrypt("ativo"), encrypt(ativo))
            putString(encrypt("pacote"), encrypt(pacote))
            putString(encrypt("vencimento"), encrypt(vencimento))
            putString(encrypt("nomepacote"), encrypt(nomePacote))
            putString(encrypt("aparelho"), encrypt(aparelho))
            apply()
        }

    }


    @JvmStatic
    fun serializableVod(list: JsonArray): ArrayList<GridItem> {

        // Elements that are missing or are not JSON objects are skipped, so the result can be
        // shorter than list.
        val items = ArrayList<GridItem>()
        for (i in 0 until list.size()) {
            val jsonElement: JsonElement? = list[i]
            if (jsonElement != null && jsonElement.isJsonObject) {
                val jsonObject: JsonObject = jsonElement.asJsonObject
                val item = GridItem()
                // Defaults apply only when a key is absent or JSON null: id and pacote fall back
                // to 0, name to "Sem nome", and link and cover_link to empty text.
                item.id = jsonObject.get("id")?.takeIf { !it.isJsonNull }?.asInt ?: 0
                item.name = jsonObject.get("name")?.takeIf { !it.isJsonNull }?.asString ?: "Sem nome"
                item.link = jsonObject.get("link")?.takeIf { !it.isJsonNull }?.asString ?: ""
                item.coverLink = jsonObject.get("cover_link")?.takeIf { !it.isJsonNull }?.asString ?: ""
                item._package = jsonObject.get("pacote")?.takeIf { !it.isJsonNull }?.asInt ?: 0
                items.add(item)
            }
        }

        // Natural String order is case-sensitive, so "Zorro" sorts before "avatar", and a null
        // name sorts as empty text.
        if (items.size > 1) {
            items.sortWith(compareBy { it.name ?: "" })
        }

        return items

    }


    @JvmStatic
    fun deserializableInfoSerie(json: JsonObject?): InfoFilmsSeries? {

        val jsonObject = json?.asJsonObject
        val info = jsonObject?.get("info")
        // Returns null when json is null or when it has no info member or its info is JSON null.
        if (info == null || info.isJsonNull) return null


        // Only name, cover, plot and backdrop_path are read, placed at the same constructor
        // positions that serializableInfoMovie uses for name, cover_big, plot and backdrop_path;
        // every other argument is null.
        val filmsSeries = FilmsSeriesModel(
                null,
                null,
                verifyItemExists("name", info),
                null,
                verifyItemExists("cover", info),
                null,
                null, null, null, null,
                null,
                null,
                null,
                null,
                null,
                null,
                verifyItemExists("plot", info),
                null, null, null, null, null,
                transformStringInArray(verifyItemExists("backdrop_path", info)),
                null,
                null, null, null, null, null, null)

        return InfoFilmsSeries(filmsSeries)
    }

    @JvmStatic
    fun serializableInfoMovie(json: JsonObject): InfoFilmsSeries? {

        val jsonObject = json.asJsonObject
        val info = jsonObject?.get("info")
        if (info == null || info.isJsonNull) return null

        val infoObject = info.asJsonObject
        // movie_data may be absent, and then every MovieData field comes out null because
        // verifyItemExists returns null for a null element.
        val movieDataJson: JsonElement? = infoObject?.get("movie_data") // Marcar como nullable

        // episode_run_time here goes through Double before Int, so "95.0" gives 95 and non-numeric
        // text gives null.
        val movieData = MovieData(
                verifyItemExists("stream_id", movieDataJson),
                verifyItemExists("name", movieDataJson),
                verifyItemExists("episode_run_time", movieDataJson)?.toDoubleOrNull()?.toInt(), // Nulo se não for numérico
                verifyItemExists("category_id", movieDataJson),
                verifyItemExists("container_extension", movieDataJson),
                verifyItemExists("custom_sid", movieDataJson),
                verifyItemExists("direct_source", movieDataJson)
        )

        // Unlike the movie_data field, info's episode_run_time uses toIntOrNull, so "95.0" gives
        // null here, while duration_secs and bitrate go through Double and keep the whole part.
        val filmsSeries = FilmsSeriesModel(
                verifyItemExists("kinopoisk_url", info),
                verifyItemExists("tmdb_id", info),
                verifyItemExists("name", info),
                verifyItemExists("o_name", info),
                verifyItemExists("cover_big", info),
                verifyItemExists("movie_image", info),
                verifyItemExists("releasedate", info),
                null,
                null,
                null,
                verifyItemExists("episode_run_time", info)?.toIntOrNull(),
                verifyItemExists("youtube_trailer", info),
                verifyItemExists("director", info),
                verifyItemExists("actors", info),
                verifyItemExists("cast", info),
                verifyItemExists("description", info),
                verifyItemExists("plot", info),
                verifyItemExists("age", info),
                verifyItemExists("mpaa_rating", info),
                verifyItemExists("rating_count_kinopoisk", info)?.toDoubleOrNull(),
                verifyItemExists("country", info),
                verifyItemExists("genre", info),
                transformStringInArray(verifyItemExists("backdrop_path", info)),
                verifyItemExists("duration_secs", info)?.toDoubleOrNull()?.toInt(),
                verifyItemExists("duration", info),
                emptyList(),
                emptyList(),
                verifyItemExists("bitrate", info)?.toDoubleOrNull()?.toInt(),
                verifyItemExists("rating", info)?.toDoubleOrNull(),
                movieData)

        return InfoFilmsSeries(filmsSeries)
    }

    @JvmStatic
    private fun verifyItemExists(name: String, item: JsonElement?): String? {
        // Returns null unless item is a JSON object holding name with a non-null value. A
        // primitive comes back as its text, so 7.5 becomes "7.5". An array comes back as its JSON
        // text, such as ["a","b"] with brackets and quotes, and a nested object gives null.
        if (item == null || item.isJsonNull || !item.isJsonObject) return null

        val objeto = item.asJsonObject.get(name)
        return when {
            objeto == null || objeto.isJsonNull -> null
            objeto.isJsonPrimitive -> objeto.asString
            objeto.isJsonArray -> objeto.asJsonArray.toString()
            else -> null
        }
    }

    @JvmStatic
    private fun transformStringInArray(str: String?): List<String>?{

        // Brackets and double quotes are stripped before splitting on commas, so ["a.jpg","b.jpg"]
        // becomes a.jpg,b.jpg and then the list a.jpg, b.jpg.
        if (str.isNullOrBlank()){
            return null
        }
        val data = str.replace("[", "").replace("]", "").replace("\"", "")
        // Anything under three characters after stripping returns null, such as the text of an
        // empty array, and a comma inside an element also splits that element.
        if (data.isBlank() || data.length < 3){
            return null
        }
        return data.split(",").map { it.trim() }
    }

    @JvmStatic
    fun cleanPref(context: Context) {
        // Entries are overwritten with the encoded empty value rather than removed. The seven keys
        // include background, which getBackground reads.
        context.getSharedPreferences("info", Context.MODE_PRIVATE).edit().apply {
            putString(encrypt("nome"), encrypt(""))
            putString(encrypt("email"), encrypt(""))
            putString(encrypt("senha"), encrypt(""))
            putString(encrypt("pacote"), encrypt(""))
            putString(encrypt("vencimento"), encrypt(""))
            putString(encrypt("nomepacote"), encrypt(""))
            putString(encrypt("background"), encrypt(""))
            apply()
        }
    }

    @JvmStatic
    fun getBackground(context: Context): String {
        val pref = context.getSharedPreferences("info", Context.MODE_PRIVATE)
        // The stored value is Base64-decoded, and if it does not decode, decrypt logs and returns
        // an empty string.
        return decrypt(pref.getString(encrypt("background"), "") ?: "")
    }

    @JvmStatic
    fun decryptATIVO(context: Context): String {
        val pref = context.getSharedPreferences("info", Context.MODE_PRIVATE)
        // The value returned is the decoded entry stored under the encoded key "pacote".
        val data = pref.getString(encrypt("pacote"), "") ?: ""
        return decrypt(data)
    }

    @JvmStatic
    fun decryptEMAIL(context: Context): String {
        val pref = context.getSharedPreferences("info", Context.MODE_PRIVATE)
        val data = pref.getString(encrypt("email"), "") ?: ""
        return decrypt(data)
    }

    @JvmStatic
    fun getPlayer(context: Context): String {
        val pref = context.getSharedPreferences("info", Context.MODE_PRIVATE)
        // Player is read under its literal key and returned as stored, without the key encoding or
        // value decoding that the other getters apply.
        return pref.getString("Player", "") ?: ""
    }

}
