/*
 * Decides where the app goes after a login and fills the catalog that the other screens read.
 * onCreate reads the account and host from the encrypted "info" prefs and sends the user to
 * MainActivity when any of them is missing. Otherwise load reuses the data App already holds, then
 * the six cache files, and only then fetches the six lists in turn through Ion. The last step
 * writes every list to its file, publish hands them to App as a ParsedData, and openMenu opens
 * MenuActivity and finishes.
 */
package com.callatec.p2p;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.callatec.p2p.databinding.ActivitySplashBinding;
import com.callatec.p2p.model.ParsedData;
import com.callatec.p2p.utils.CacheKeys;
import com.callatec.p2p.utils.CacheManager;
import com.callatec.p2p.utils.Crypt;
import com.callatec.p2p.utils.UrlRuntime;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

/**
 * After a login: loads the six catalog lists with the saved account, keeps them in
 * App.parsedData and in the cache files the other screens read, then opens MenuActivity.
 */
public class SplashActivity extends AppCompatActivity {

    public static final String LIVE_STREAMS_CACHE = "cache_live_streams_full.json";
    public static final String VOD_STREAMS_CACHE = "cache_vod_streams_full.json";

    // Load order; the cache file of each list, by the same index.
    private static final String[] STEPS = {"categorias de canais", "canais", "categorias de filmes",
            "categorias de séries", "filmes", "séries"};
    /**
     * STEPS, CACHE_FILES, the cases of urlOf, the slots of lists and the arguments in publish all
     * share one index: index 4, for example, is "filmes", vodStreams and VOD_STREAMS_CACHE. Moving
     * one entry without the others files a list under the wrong name.
     */
    private static final String[] CACHE_FILES = {CacheKeys.LIVE_CATEGORIES, LIVE_STREAMS_CACHE,
            CacheKeys.VOD_CATEGORIES, CacheKeys.SERIES_CATEGORIES, VOD_STREAMS_CACHE, CacheKeys.SERIES_STREAMS};

    private ActivitySplashBinding binding;
    private final JsonArray[] lists = new JsonArray[6];
    private String user, pass, nomeReal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
        user = Crypt.decrypt(pref.getString(Crypt.encrypt("email"), ""));
        pass = Crypt.decrypt(pref.getString(Crypt.encrypt("senha"), ""));
        nomeReal = Crypt.decrypt(pref.getString(Crypt.encrypt("nome_real"), ""));
        String host = Crypt.decrypt(pref.getString(Crypt.encrypt("host"), ""));
        // Without the user, password or host no URL can be built, so the login screen opens
        // instead; finish keeps Back from returning here.
        if (user.isEmpty() || pass.isEmpty() || host.isEmpty()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // Must come before load, since every URL that urlOf builds uses this host.
        UrlRuntime.setRuntimeHost(host);

        binding.textViewUser.setText("Olá, " + nomeReal);
        try {
            binding.appVersion.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception ignored) {
            // No version to show.
        }
        // A tap retries with force, skipping both caches; load turns clicking off first, so a tap
        // cannot start a second chain while one runs.
        binding.textViewStatus.setOnClickListener(v -> load(true));

        load(getIntent().getBooleanExtra("force_refresh", false));
    }

    private void load(boolean forceRefresh) {
        binding.textViewStatus.setClickable(false);
        // Data already held in App from earlier in the process opens the menu at once, with no
        // file read or written.
        if (!forceRefresh && App.getParsedData() != null) {
            openMenu();
            return;
        }
        // loadFromCache succeeds only when all six files load; one missing file means the whole
        // catalog is fetched again.
        if (!forceRefresh && loadFromCache()) {
            publish();
            return;
        }
        loadStep(0);
    }

    private boolean loadFromCache() {
        for (int i = 0; i < CACHE_FILES.length; i++) {
            lists[i] = CacheManager.loadData(this, CACHE_FILES[i], new TypeToken<JsonArray>() {});
            if (lists[i] == null) return false;
        }
        return true;
    }

    private String urlOf(int step) {
        switch (step) {
            case 0: return UrlRuntime.liveCategories(user, pass);
            case 1: return UrlRuntime.liveStreams(user, pass);
            case 2: return UrlRuntime.vodCategories(user, pass);
            case 3: return UrlRuntime.seriesCategories(user, pass);
            case 4: return UrlRuntime.vodStreams(user, pass);
            default: return UrlRuntime.seriesStreams(user, pass);
        }
    }

    private void loadStep(int step) {
        // Reached only after step 5 succeeds, so the cache files are written only with a full set
        // of six lists.
        if (step == STEPS.length) {
            for (int i = 0; i < CACHE_FILES.length; i++) CacheManager.saveData(this, CACHE_FILES[i], lists[i]);
            publish();
            return;
        }
        binding.textViewStatus.setText(getString(R.string.carregando) + " " + STEPS[step] + "...");
        // One request at a time: the callback of step n starts step n+1, so the lists arrive in
        // STEPS order.
        Ion.with(this).load(urlOf(step)).asJsonArray().setCallback((e, result) -> {
            if (isFinishing()) return;
            // An error or a null answer ends the chain at this step; the retry tap starts again
            // from step 0.
            if (e != null || result == null) {
                binding.textViewStatus.setText("Falha ao carregar o conteúdo. Toque para tentar novamente.");
                binding.textViewStatus.setClickable(true);
                return;
            }
            lists[step] = result;
            loadStep(step + 1);
        });
    }

    private void publish() {
        App.setParsedData(new ParsedData(lists[0], lists[1], lists[2], lists[3], lists[4], lists[5]));
        openMenu();
    }

    private void openMenu() {
        binding.loadingContainer.setVisibility(View.GONE);
        Intent it = new Intent(this, MenuActivity.class);
        it.putExtra("nome_real", nomeReal);
        startActivity(it);
        finish();
    }
}
