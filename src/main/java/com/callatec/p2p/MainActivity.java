/*
 * Runs the login screen. It reads saved credentials and a host from the "info" SharedPreferences,
 * where both keys and values are Base64 encoded. It fetches an AES-CBC encrypted server list from
 * the panel URL to fill a spinner, then authenticates against one or several hosts through
 * player_api.php. A successful login writes the account fields back to preferences, records the
 * host in hostBase and UrlRuntime, and opens SplashActivity with force_refresh. A login can start
 * from the saved-credential auto-login at startup, again once the server list arrives, or from the
 * Entrar button; the shared loginVenceu flag lets only the first successful response persist data
 * and navigate.
 */
package com.callatec.p2p;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.callatec.p2p.utils.Constants;
import com.callatec.p2p.utils.UrlRuntime;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MainActivity extends AppCompatActivity {

    /**
     * Current preferred host. loadHostFromPrefs replaces it in onCreate and a winning login
     * replaces it again; it picks the spinner entry and is the first candidate in a parallel
     * login.
     */
    private String hostBase = "https://api.php";

    private EditText editNomeReal;
    private EditText editEmailLogar;
    private EditText editSenhaLogar;
    private Spinner spinnerServidor;
    private Button btnEntrar;

    /**
     * Normalized, de-duplicated hosts from the panel, backing dnsAdapter; emptied and refilled on
     * each successful fetch.
     */
    private final List<String> dnsList = new ArrayList<>();
    private ArrayAdapter<String> dnsAdapter;

    /**
     * Set by whichever login callback succeeds first, across the single-host and parallel paths,
     * and never reset. After one win, every later success returns without saving or navigating.
     */
    private final AtomicBoolean loginVenceu = new AtomicBoolean(false);
    /**
     * Decoded credentials captured by verificaDados, so the DNS callback can retry auto-login over
     * all hosts once the list is known; empty when nothing was stored.
     */
    private String savedEmailForAuto = "";
    private String savedSenhaForAuto = "";
    private String savedNomeRealForAuto = "";

    /**
     * Hex text, two characters per AES key byte, parsed in decryptPayload.
     */
    private static final String SECRET_KEY_HEX = "REPLACE_WITH_AES_KEY_HEX";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // ==== Integração JNI ====
        try {
            String jniMsg = NativeBridge.safeStringFromJNI("native indisponível");
            Log.d("JNI", jniMsg);
        } catch (Throwable ignored) {
            // Falha na lib nativa não derruba a Activity.
        }

        editNomeReal    = findViewById(R.id.editNomeReal);
        editEmailLogar  = findViewById(R.id.editEmailLogar);
        editSenhaLogar  = findViewById(R.id.editSenhaLogar);
        spinnerServidor = findViewById(R.id.spinnerServidor);
        btnEntrar       = findViewById(R.id.btnEntrar);

        // Must run before the spinner setup and the fetch, because fetchDnsFromPanel selects the
        // spinner entry matching hostBase and verificaDados logs in against it.
        loadHostFromPrefs();

        dnsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dnsList);
        dnsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (spinnerServidor != null) spinnerServidor.setAdapter(dnsAdapter);

        // Both start asynchronous requests. verificaDados usually fires its single-host login
        // before the server list arrives, and the fetch callback then races all hosts only if no
        // login has won yet.
        fetchDnsFromPanel();
        verificaDados();

        btnEntrar.setOnClickListener(v -> {
            String nomeReal = trim(editNomeReal);
            String email = trim(editEmailLogar);
            String senha = trim(editSenhaLogar);

            // The real name is optional; only email and password block the attempt.
            if (email.isEmpty() || senha.isEmpty()) {
                Toast.makeText(this, "Todos os campos são obrigatórios", Toast.LENGTH_LONG).show();
                return;
            }
            // The typed name is stored at once so it survives a failed login; a successful login
            // overwrites it with nomeRealFinal.
            if (!nomeReal.isEmpty()) {
                SharedPreferences.Editor ed = getSharedPreferences("info", MODE_PRIVATE).edit();
                ed.putString(encrypt("nome_real"), encrypt(nomeReal));
                ed.apply();
            }
            // Passing true puts the last working host first in the candidate order.
            iniciarLoginParalelo(email, senha, true);
        });
    }

    // --------- DNS do painel ----------
    private void fetchDnsFromPanel() {
        String url = Constants.getURL_PANEL_DNS();

        Ion.with(this)
                .load(url)
                .asJsonObject()
                .setCallback((e, res) -> {
                    // Any failure here, whether a network error, missing iv or data, failed
                    // decryption, bad JSON or an empty list, returns silently: the spinner keeps
                    // its old items and the auto-login retry is skipped. Parsing exceptions are
                    // swallowed by the catch below.
                    if (e != null || res == null) return;
                    try {
                        if(!res.has("iv") || !res.has("data")) return;

                        String ivBase64 = res.get("iv").getAsString();
                        String dataBase64 = res.get("data").getAsString();

                        String decryptedJson = decryptPayload(ivBase64, dataBase64);
                        if (decryptedJson == null || decryptedJson.isEmpty()) return;

                        JsonObject decryptedObject = new Gson().fromJson(decryptedJson, JsonObject.class);
                        if (decryptedObject == null || !decryptedObject.has("dns")) return;

                        JsonArray arr = decryptedObject.getAsJsonArray("dns");
                        if (arr == null || arr.size() == 0) return;

                        Set<String> uniq = new LinkedHashSet<>();
                        for (JsonElement el : arr) {
                            if (el == null || !el.isJsonObject()) continue;
                            JsonObject o = el.getAsJsonObject();
                            if (!o.has("dns")) continue;
                            String d = o.get("dns").getAsString();
                            if (d == null || d.length() == 0) continue;
                            uniq.add(normalizeHost(d));
                        }

                        // Refilled in place because the adapter holds this same list object.
                        dnsList.clear();
                        dnsList.addAll(uniq);

                        if (dnsAdapter != null) dnsAdapter.notifyDataSetChanged();

                        if (spinnerServidor != null && !dnsList.isEmpty()) {
                            // Selects the stored host when the panel lists it, otherwise the first
                            // entry.
                            int idx = dnsList.indexOf(normalizeHost(hostBase));
                            spinnerServidor.setSelection(idx >= 0 ? idx : 0);
                        }

                        // Second auto-login attempt, this time racing every panel host plus
                        // hostBase. It is skipped when a login already won or when no credentials
                        // were saved.
                        if (!loginVenceu.get() && !savedEmailForAuto.isEmpty() && !savedSenhaForAuto.isEmpty()) {
                            iniciarLoginParalelo(savedEmailForAuto, savedSenhaForAuto, true);
                        }

                    } catch (Exception ignored) {}
                });
    }

    // Decifra o payload AES/CBC do painel (chave em hex, IV e dados em Base64)
    private String decryptPayload(String ivBase64, String dataBase64) {
        try {
            // Each pair of hex characters becomes one byte, so "0aff" yields 0x0a, 0xff. The
            // length halves with floor division, so an odd trailing character is ignored; a
            // non-hex character throws and the catch returns null.
            byte[] keyBytes = new byte[SECRET_KEY_HEX.length() / 2];
            for (int i = 0; i < keyBytes.length; i++) {
                int index = i * 2;
                int j = Integer.parseInt(SECRET_KEY_HEX.substring(index, index + 2), 16);
                keyBytes[i] = (byte) j;
            }
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");

            // Base64.DEFAULT decoding tolerates line breaks inside the panel values.
            byte[] ivBytes = Base64.decode(ivBase64, Base64.DEFAULT);
            byte[] dataBytes = Base64.decode(dataBase64, Base64.DEFAULT);

            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);

            // doFinal verifies and strips the PKCS5 padding; a mismatched key or corrupt data
            // usually fails here and the method yields null.
            byte[] decryptedBytes = cipher.doFinal(dataBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // --------- Auto-login (salvo) ----------
    public void verificaDados() {
        // Lookups go through encrypt(...) because every write Base64-encodes the key name as well.
        // Missing entries default to "", which decodes back to "".
        SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
        final String emailEncrypt    = pref.getString(encrypt("email"), "");
        final String senhaEncrypt    = pref.getString(encrypt("senha"), "");
        final String nomeRealEncrypt = pref.getString(encrypt("nome_real"), "");

        String emailcheca    = decrypt(emailEncrypt);
        String senhacheca    = decrypt(senhaEncrypt);
        String nomeRealCheca = decrypt(nomeRealEncrypt);

        savedEmailForAuto    = emailcheca != null ? emailcheca : "";
        savedSenhaForAuto    = senhacheca != null ? senhacheca : "";
        savedNomeRealForAuto = nomeRealCheca != null ? nomeRealCheca : "";

        if (editNomeReal != null && savedNomeRealForAuto != null && !savedNomeRealForAuto.isEmpty()) {
            editNomeReal.setText(savedNomeRealForAuto);
        }

        // decrypt always builds a new String, so these are never null. The login uses hostBase
        // alone with no fallback callback, so a failure shows a Toast rather than trying other
        // hosts.
        if (!emailcheca.isEmpty() && !senhacheca.isEmpty()) {
            doLogin(hostBase, emailcheca, senhacheca, true, null);
        }
    }

    // --------- Paralelo ----------
    private void iniciarLoginParalelo(String email, String senha, boolean priorizarHostBase) {
        // The button stays disabled until a host wins or every candidate has failed.
        if (btnEntrar != null) btnEntrar.setEnabled(false);

        LinkedHashSet<String> candidatos = new LinkedHashSet<>();
        if (priorizarHostBase && hostBase != null && !hostBase.isEmpty()) {
            candidatos.add(normalizeHost(hostBase));
        }
        for (String d : dnsList) {
            if (d == null || d.length() == 0) continue;
            candidatos.add(normalizeHost(d));
        }

        // Reached only when hostBase is empty and the panel list is empty or not yet loaded.
        if (candidatos.isEmpty()) {
            candidatos.add(normalizeHost("https://api.php"));
        }

        // vencedor is local to this round and restantes counts outstanding requests. With three
        // candidates where two fail and one succeeds, the counter stops at 1 and no error appears;
        // if all three fail it reaches 0 with vencedor false, so the Toast shows and the button is
        // re-enabled.
        final AtomicBoolean vencedor = new AtomicBoolean(false);
        final AtomicInteger restantes = new AtomicInteger(candidatos.size());

        for (String host : candidatos) {
            doLoginParalelo(host, email, senha, vencedor, () -> {
                if (restantes.decrementAndGet() == 0 && !vencedor.get()) {
                    runOnUiThread(() -> {
                        Toast.makeText(this, "Não foi possível conectar a nenhum servidor.", Toast.LENGTH_LONG).show();
                        if (btnEntrar != null) btnEntrar.setEnabled(true);
                    });
                }
            });
        }
    }

    private void doLoginParalelo(String host, String usuario, String senha,
                                 AtomicBoolean vencedor, Runnable onFalha) {
        // Uri.encode percent-escapes the credentials so characters like & or spaces cannot split
        // the query string; "a&b" becomes "a%26b".
        String urlLogin = host +
                "/player_api.php?username=" + Uri.encode(usuario) +
                "&password=" + Uri.encode(senha);

        // Read before the request and stored under "aparelho" on success.
        final String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Ion.with(this).load(urlLogin).asJsonObject()
                .setCallback((e, res) -> {
                    try {
                        // A transport error, a missing user_info or an auth other than 1 counts as
                        // one failed host and decrements the round counter.
                        if (e != null || res == null || !res.has("user_info")) {
                            if (onFalha != null) onFalha.run();
                            return;
                        }
                        JsonObject userInfo = res.getAsJsonObject("user_info");

                        // An absent or JSON-null auth is treated as 0; a non-numeric value throws,
                        // reaches the catch and also counts as a failure.
                        int auth = (userInfo.has("auth") && !userInfo.get("auth").isJsonNull())
                                ? userInfo.get("auth").getAsInt() : 0;

                        if (auth != 1) { if (onFalha != null) onFalha.run(); return; }
                        // vencedor makes this the only winner among this round's hosts, and
                        // loginVenceu the only winner across all login paths. A losing success
                        // returns without calling onFalha, since a winner already exists.
                        if (!vencedor.compareAndSet(false, true)) return;
                        if (!loginVenceu.compareAndSet(false, true)) return;

                        String username = getStr(userInfo, "username");
                        String status   = getStr(userInfo, "status");
                        String expDateUnix   = getStr(userInfo, "exp_date");
                        String isTrial       = getStr(userInfo, "is_trial");
                        String maxConns      = getStr(userInfo, "max_connections");

                        // derivados
                        boolean expired = isExpiredUnix(expDateUnix);
                        // Example: status "Active" with exp_date "100" gives expired true, so
                        // "ativo" is stored as "0".
                        boolean ativoCompat = isActiveStatus(status) && !expired; // "Expired" => 0
                        String expFmt = formatUnix(expDateUnix);

                        String nomeRealDigitado = trim(editNomeReal);
                        // The first-plus-last concatenation is " " when both are missing, and
                        // firstNonEmpty skips it because it trims before testing. The trailing
                        // trim turns "F " into "F".
                        String nomeServer = firstNonEmpty(
                                getStr(userInfo, "name"),
                                getStr(userInfo, "fullname"),
                                getStr(userInfo, "full_name"),
                                getStr(userInfo, "firstname") + " " + getStr(userInfo, "lastname")
                        ).trim();
                        // A typed name wins over the server-provided name, which wins over the
                        // username.
                        String nomeRealFinal = !nomeRealDigitado.isEmpty() ? nomeRealDigitado
                                : (!nomeServer.isEmpty() ? nomeServer : username);

                        // Stores a default player before navigating when none is set.
                        verifyPlayerSelected();

                        SharedPreferences.Editor ed = getSharedPreferences("info", MODE_PRIVATE).edit();
                        ed.putString(encrypt("nome"),       encrypt(username));
                        ed.putString(encrypt("nome_real"),  encrypt(nomeRealFinal));
                        ed.putString(encrypt("email"),      encrypt(usuario));
                        ed.putString(encrypt("senha"),      encrypt(senha));

                        // "ativo" cru; sobrescrito abaixo pelo flag 1/0
                        ed.putString(encrypt("ativo"),      encrypt(status));

                        ed.putString(encrypt("vencimento"), encrypt(expDateUnix));
                        ed.putString(encrypt("pacote"),     encrypt(maxConns));
                        ed.putString(encrypt("nomepacote"), encrypt(isTrial));
                        ed.putString(encrypt("aparelho"),   encrypt(androidId));
                        ed.putString(encrypt("background"), encrypt(""));
                        // Saved so that loadHostFromPrefs and getSavedHost return this host on the
                        // next start.
                        ed.putString(encrypt("host"),       encrypt(host));

                        // persistência padronizada
                        ed.putString(encrypt("ativo_raw"),       encrypt(status));           // status cru
                        ed.putString(encrypt("ativo"), encrypt(ativoCompat ? "1" : "0"));    // 1/0 para UI
                        ed.putString(encrypt("vencimento_fmt"),  encrypt(expFmt));           // dd/MM/yyyy HH:mm
                        ed.apply();

                        hostBase = host;

                        // host em memória para os helpers
                        try { UrlRuntime.setRuntimeHost(host); } catch (Throwable ignore) {}

                        // finish() after startActivity removes the login screen from the back
                        // stack.
                        runOnUiThread(() -> {
                            if (btnEntrar != null) btnEntrar.setEnabled(true);
                            Intent it = new Intent(MainActivity.this, SplashActivity.class);
                            it.putExtra("force_refresh", true);
                            startActivity(it);
                            finish();
                        });

                    } catch (Exception ex) {
                        // Parsing exceptions count as a failure for this host, so the round
                        // counter can still reach 0.
                        if (onFalha != null) onFalha.run();
                    }
                });
    }

    // --------- Login em um único servidor ----------
    private void doLogin(String host,
                         String usuario,
                         String senha,
                         boolean saveOnSuccess,
                         Runnable onFailTryNext) {
        String urlLogin = host +
                "/player_api.php?username=" + Uri.encode(usuario) +
                "&password=" + Uri.encode(senha);

        final String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Ion.with(this)
                .load(urlLogin)
                .asJsonObject()
                .setCallback((e, res) -> {
                    try {
                        // Here onFailTryNext is null for the only caller, so failures surface as a
                        // Toast.
                        if (e != null || res == null || !res.has("user_info")) {
                            if (onFailTryNext != null) onFailTryNext.run();
                            else Toast.makeText(this, "Erro de conexão ou resposta inválida", Toast.LENGTH_LONG).show();
                            return;
                        }

                        JsonObject userInfo = res.getAsJsonObject("user_info");
                        int auth = (userInfo.has("auth") && !userInfo.get("auth").isJsonNull())
                                ? userInfo.get("auth").getAsInt() : 0;

                        // An auth failure shows the server message or a default text and does not
                        // call onFailTryNext.
                        if (auth != 1) {
                            String msg = (userInfo.has("message") && !userInfo.get("message").isJsonNull())
                                    ? userInfo.get("message").getAsString()
                                    : "Usuário/senha inválidos ou conta desativada";
                            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Competes with any parallel round, through the same flag.
                        if (!loginVenceu.compareAndSet(false, true)) return;

                        String username = getStr(userInfo, "username");
                        String status   = getStr(userInfo, "status");
                        String expDateUnix   = getStr(userInfo, "exp_date");
                        String isTrial       = getStr(userInfo, "is_trial");
                        String maxConns      = getStr(userInfo, "max_connections");

                        // derivados
                        boolean expired     = isExpiredUnix(expDateUnix);
                        boolean ativoCompat = isActiveStatus(status) && !expired;
                        String expFmt       = formatUnix(expDateUnix);

                        String nomeRealDigitado = trim(editNomeReal);
                        String nomeServer = firstNonEmpty(
                                getStr(userInfo, "name"),
                                getStr(userInfo, "fullname"),
                                getStr(userInfo, "full_name"),
                                getStr(userInfo, "firstname") + " " + getStr(userInfo, "lastname")
                        ).trim();
                        String nomeRealFinal = !nomeRealDigitado.isEmpty() ? nomeRealDigitado
                                : (!nomeServer.isEmpty() ? nomeServer : username);

                        // With saveOnSuccess false, the method navigates without persisting
                        // anything or updating hostBase.
                        if (saveOnSuccess) {
                            verifyPlayerSelected();
                            SharedPreferences.Editor ed = getSharedPreferences("info", MODE_PRIVATE).edit();
                            ed.putString(encrypt("nome"),       encrypt(username));
                            ed.putString(encrypt("nome_real"),  encrypt(nomeRealFinal));
                            ed.putString(encrypt("email"),      encrypt(usuario));
                            ed.putString(encrypt("senha"),      encrypt(senha));

                            // compat (cru)
                            ed.putString(encrypt("ativo"),      encrypt(status));

                            ed.putString(encrypt("vencimento"), encrypt(expDateUnix));
                            ed.putString(encrypt("pacote"),     encrypt(maxConns));
                            ed.putString(encrypt("nomepacote"), encrypt(isTrial));
                            ed.putString(encrypt("aparelho"),   encrypt(androidId));
                            ed.putString(encrypt("background"), encrypt(""));
                            ed.putString(encrypt("host"),       encrypt(host));

                            // padronizados
                            ed.putString(encrypt("ativo_raw"), encrypt(status));
                            ed.putString(encrypt("ativo"), encrypt(ativoCompat ? "1" : "0"));
                            ed.putString(encrypt("vencimento_fmt"), encrypt(expFmt));
                            ed.apply();

                            hostBase = host;

                            // host em memória para os helpers
                            try { UrlRuntime.setRuntimeHost(host); } catch (Throwable ignore) {}
                        }

                        // Navigation happens whether or not the data was saved.
                        Intent it = new Intent(MainActivity.this, SplashActivity.class);
                        it.putExtra("force_refresh", true);
                        startActivity(it); finish();
                    } catch (Exception ex) {
                        if (onFailTryNext != null) onFailTryNext.run();
                        else Toast.makeText(this, "Falha ao processar login", Toast.LENGTH_LONG).show();
                    }
                });
    }

    // --------- Helpers ----------
    private String getSelectedHostOrFallback() {
        // Prefers the spinner's current item, normalized, and falls back to hostBase.
        if (spinnerServidor != null && spinnerServidor.getSelectedItem() != null) {
            return normalizeHost(spinnerServidor.getSelectedItem().toString());
        }
        return hostBase != null ? normalizeHost(hostBase) : "";
    }

    private void loadHostFromPrefs() {
        SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
        final String enc = pref.getString(encrypt("host"), "");
        // A stored host is decoded, otherwise the default is used; either way it is normalized
        // afterwards.
        if (enc != null && !enc.isEmpty()) hostBase = decrypt(enc);
        else hostBase = "https://api.php";
        hostBase = normalizeHost(hostBase);
    }

    private static String getStr(JsonObject o, String key) {
        // Returns "" for a null object, a missing key or a JSON null; getAsString on a nested
        // object or array throws instead.
        return (o != null && o.has(key) && !o.get(key).isJsonNull()) ? o.get(key).getAsString() : "";
    }

    private static String normalizeHost(String s) {
        if (s == null) return "";
        s = s.trim();
        if (!s.startsWith("http://") && !s.startsWith("https://")) s = "http://" + s;
        if (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s;
    }

    private static String trim(EditText et) {
        return et != null && et.getText() != null ? et.getText().toString().trim() : "";
    }

    private static String firstNonEmpty(String... vals) {
        if (vals == null) return "";
        for (String v : vals) {
            // Returns the original untrimmed value, which is why callers trim the result.
            if (v != null && !v.trim().isEmpty()) return v;
        }
        return "";
    }

    public static String getSavedHost(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("info", Context.MODE_PRIVATE);
        // Rebuilds the key that encrypt("host") produces, with the same Base64.DEFAULT flag, so
        // this static reader matches entries written by instances.
        final String keyEnc = Base64.encodeToString("host".getBytes(), Base64.DEFAULT);
        final String enc = pref.getString(keyEnc, "");
        String host = enc != null && !enc.isEmpty()
                ? new String(Base64.decode(enc, Base64.DEFAULT))
                : "https://api.php";
        // Repeats normalizeHost inline so callers need only a Context.
        if (!host.startsWith("http://") && !host.startsWith("https://")) host = "http://" + host;
        if (host.endsWith("/")) host = host.substring(0, host.length() - 1);
        return host;
    }

    public static String getApiBase(Context ctx) { return getSavedHost(ctx) + "/api"; }

    public void verifyPlayerSelected(){
        SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
        // The PLAYER key is read and written raw, not Base64-encoded like the login fields.
        String player = pref.getString(Minhaconta.PLAYER, "");
        if (player == null || player.isEmpty()) addLocalStoragePlayer(Minhaconta.PCDN);
    }

    public void addLocalStoragePlayer(String player){
        SharedPreferences.Editor pref = getSharedPreferences("info", MODE_PRIVATE).edit();
        pref.putString(Minhaconta.PLAYER, player);
        pref.apply();
    }

    // ====== Normalizadores/formatadores ======
    private static boolean isActiveStatus(String status) {
        if (status == null) return false;
        String s = status.trim();
        // "Active" or "Ativo" in any case, or "1", after trimming, counts as active; everything
        // else is inactive.
        return s.equalsIgnoreCase("Active") || s.equals("1") || s.equalsIgnoreCase("Ativo");
    }

    private static boolean isExpiredUnix(String expDateUnix) {
        if (expDateUnix == null || expDateUnix.trim().isEmpty()) return false;
        String v = expDateUnix.trim();
        // Blank, "0", "-1", "unlimited", non-numeric and non-positive values all count as never
        // expiring.
        if (v.equals("0") || v.equals("-1") || v.equalsIgnoreCase("unlimited")) return false;
        try {
            long exp = Long.parseLong(v);
            if (exp <= 0) return false;
            // Both sides are in seconds; an exp_date equal to the current second is not yet
            // expired.
            long now = System.currentTimeMillis() / 1000L;
            return exp < now;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    private static String formatUnix(String expDateUnix) {
        if (expDateUnix == null) return "";
        try {
            String v = expDateUnix.trim();
            // Same sentinels as isExpiredUnix, rendered as a fixed text.
            if (v.equals("0") || v.equals("-1") || v.equalsIgnoreCase("unlimited")) {
                return "Sem vencimento";
            }
            // Blank or non-numeric input throws and yields ""; "86400" renders as "02/01/1970
            // 00:00" in a UTC device time zone.
            long sec = Long.parseLong(v);
            SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            fmt.setTimeZone(TimeZone.getDefault());
            return fmt.format(new Date(sec * 1000L));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Base64.DEFAULT output ends with a line break, so stored keys and values include it; a null
     * argument throws NullPointerException. decrypt throws IllegalArgumentException on invalid
     * Base64.
     */
    public String encrypt(String palavra){ return Base64.encodeToString(palavra.getBytes(), Base64.DEFAULT); }
    public String decrypt(String palavra){ return new String(Base64.decode(palavra, Base64.DEFAULT)); }
}
