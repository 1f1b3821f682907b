/*
 * Builds a menu screen with two avatar-plus-label entries: the user entry plays a short sound and
 * opens TelaHome, and the kids entry opens KidsActivity, each only after a grow-then-fade
 * animation on the tapped view. Long-pressing an avatar opens a dialog that sets it from a fixed
 * grid of drawables or resets it to its default. Chosen avatars and the display name live in the
 * "info" SharedPreferences, where both keys and values are stored Base64-encoded, so saveIconUri,
 * getIconUri, resetAvatar and getFromInfoPrefs must all encode a key the same way. The sound
 * player is created once, reused on each tap and released in onDestroy.
 */
package com.callatec.p2p;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.callatec.p2p.ui.views.KidsActivity;
import com.callatec.p2p.ui.views.TelaHome;

public class MenuActivity extends AppCompatActivity {

    private TextView txtBemVindo, txtAreaKids;
    private ImageView imgUserAvatar, imgKidsAvatar;

    /**
     * Set while an entry animation runs. Both click listeners and animateAndNavigate check it, so
     * a second tap cannot start another animation or a second navigation until the first one ends
     * or is cancelled.
     */
    private boolean isAnimating = false;

    /**
     * Single MediaPlayer for the user-entry sound. It is null until initTaDumIfNeeded succeeds,
     * and null again after releaseTaDum.
     */
    private MediaPlayer taDumPlayer;

    /**
     * Plain key names. They are Base64-encoded before every read, write or removal, so the key
     * actually stored is the encoded form, not this text.
     */
    private static final String KEY_USER_ICON = "user_icon_uri";
    private static final String KEY_KIDS_ICON = "kids_icon_uri";

    /**
     * Drawables shown when nothing is stored or a stored URI fails to load; resetAvatar also
     * returns to these.
     */
    private static final int DEFAULT_USER_RES = R.drawable.profile_5;
    private static final int DEFAULT_KIDS_RES = R.drawable.recmenu_kids_active;

    /**
     * The twelve choices offered by the preset grid. A grid position indexes straight into this
     * array, so the adapter and the click handler must both use this same array.
     */
    private static final int[] PRESET_ICONS = new int[]{
            R.drawable.profile_1, R.drawable.profile_2, R.drawable.profile_3,
            R.drawable.profile_4, R.drawable.profile_5, R.drawable.profile_6,
            R.drawable.profile_7, R.drawable.profile_8, R.drawable.profile_9,
            R.drawable.profile_10, R.drawable.profile_11, R.drawable.profile_12
    };

    /**
     * Registered in setupPickers; their results store the picked content URI and show it.
     */
    private ActivityResultLauncher<String> pickUserImage;
    private ActivityResultLauncher<String> pickKidsImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        txtBemVindo = findViewById(R.id.txtBemVindo);
        txtAreaKids = findViewById(R.id.txtAreaKids);
        imgUserAvatar = findViewById(R.id.imgUserAvatar);
        imgKidsAvatar = findViewById(R.id.imgKidsAvatar);

        String nomeRealIntent = getIntent().getStringExtra("nome_real");
        // The name is chosen in this order: a non-blank "nome_real" extra from the launching
        // intent, else the stored value, else "Usuário". For example, an extra of "   " is ignored
        // and the stored name is used.
        String nomeReal = (nomeRealIntent != null && !nomeRealIntent.trim().isEmpty())
                ? nomeRealIntent
                : getFromInfoPrefs("nome_real", "Usuário");
        // Last guard so the greeting never shows a null or blank name.
        if (nomeReal == null || nomeReal.trim().isEmpty()) nomeReal = "Usuário";
        txtBemVindo.setText("Olá, " + nomeReal + " 👋");

        txtAreaKids.setText("Área Kids");

        // Launchers de galeria
        setupPickers();

        // Aplica avatares salvos (ou padrão)
        loadAvatar(imgUserAvatar, getIconUri(KEY_USER_ICON), DEFAULT_USER_RES);
        // A null from getIconUri (nothing stored, or a value that cannot be decoded) makes
        // loadAvatar show the default drawable, for both this avatar and the user avatar above.
        loadAvatar(imgKidsAvatar, getIconUri(KEY_KIDS_ICON), DEFAULT_KIDS_RES);

        // Inicializa o tadum (uma vez)
        initTaDumIfNeeded();

        // CLIQUES → animar + navegar (tadum SOMENTE para Usuário)
        View.OnClickListener toUser = v -> {
            // Taps during a running animation are ignored before the sound plays, so a double tap
            // neither replays the sound nor queues a second TelaHome.
            if (isAnimating) return;

            // toca o som apenas ao ir para Usuário
            playTaDum();

            // depois da animação, abre a Home (TelaHome)
            animateAndNavigate(v, () -> {
                // Runs from the animation's end callback, about 600 ms after the tap: a 200 ms
                // scale phase, then a 100 ms delay, then a 300 ms fade.
                Intent i = new Intent(this, TelaHome.class);
                startActivity(i);
            });
        };
        txtBemVindo.setOnClickListener(toUser);
        imgUserAvatar.setOnClickListener(toUser);

        View.OnClickListener toKids = v -> {
            if (isAnimating) return;

            animateAndNavigate(v, () -> {
                // A failed start is caught and reported in a toast instead of closing the menu
                // with an exception.
                try {
                    Intent i = new Intent(this, KidsActivity.class);
                    startActivity(i);
                } catch (Throwable t) {
                    Toast.makeText(this, "KidsActivity não encontrada. Verifique o nome do arquivo kids.java.", Toast.LENGTH_LONG).show();
                }
            });
        };
        txtAreaKids.setOnClickListener(toKids);
        imgKidsAvatar.setOnClickListener(toKids);

        // LONG CLICK → escolha avatar
        imgUserAvatar.setOnLongClickListener(v -> {
            showAvatarChooser(true);
            // Returning true consumes the long press, so the normal click listener does not also
            // fire and navigate.
            return true;
        });
        imgKidsAvatar.setOnLongClickListener(v -> {
            showAvatarChooser(false);
            return true;
        });
    }

    // ================== INIT TA DUM (UMA VEZ) ==================
    private void initTaDumIfNeeded() {
        // MediaPlayer.create returns null when the resource cannot be prepared. taDumPlayer then
        // stays null, and playTaDum tries again on the next tap.
        if (taDumPlayer == null) {
            try {
                taDumPlayer = MediaPlayer.create(this, R.raw.tadum);
                if (taDumPlayer != null) {
                    // Rewinds after each full playback so the next start() plays from the
                    // beginning.
                    taDumPlayer.setOnCompletionListener(mp -> {
                        try { mp.seekTo(0); } catch (Exception ignored) {}
                    });
                }
            } catch (Exception ignored) {}
        }
    }

    // ================== PLAY/RELEASE TA DUM ==================
    private void playTaDum() {
        try {
            initTaDumIfNeeded();
            if (taDumPlayer != null) {
                // If an earlier tap's sound is still playing, it is rewound first so the sound
                // restarts rather than continuing.
                if (taDumPlayer.isPlaying()) {
                    taDumPlayer.seekTo(0);
                }
                taDumPlayer.start();
            }
        } catch (Throwable ignored) {}
    }

    private void releaseTaDum() {
        if (taDumPlayer != null) {
            try { taDumPlayer.release(); } catch (Exception ignored) {}
            // Nulling the field lets initTaDumIfNeeded create a fresh player if one is needed
            // again.
            taDumPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native player held by the activity.
        releaseTaDum();
    }

    // ================== ANIMAÇÃO ==================
    private void animateAndNavigate(View clickedView, Runnable navigationAction) {
        // Second guard for any caller; the click listeners check the same flag first.
        if (isAnimating) return;
        isAnimating = true;

        // Starting values are captured so that both the end and cancel handlers can put the view
        // back exactly, whatever scale, alpha or elevation it had.
        final float originalScaleX = clickedView.getScaleX();
        final float originalScaleY = clickedView.getScaleY();
        final float originalAlpha = clickedView.getAlpha();
        final float originalZ = clickedView.getTranslationZ();

        ObjectAnimator scaleXUp   = ObjectAnimator.ofFloat(clickedView, "scaleX", originalScaleX, 1.3f);
        ObjectAnimator scaleYUp   = ObjectAnimator.ofFloat(clickedView, "scaleY", originalScaleY, 1.3f);
        ObjectAnimator elevationUp= ObjectAnimator.ofFloat(clickedView, "translationZ", originalZ, 20f);

        // Phase one grows the view to 1.3 times its size and lifts it to a translationZ of 20 px
        // over 200 ms, speeding up toward the end.
        AnimatorSet phaseOne = new AnimatorSet();
        phaseOne.playTogether(scaleXUp, scaleYUp, elevationUp);
        phaseOne.setDuration(200);
        phaseOne.setInterpolator(new AccelerateInterpolator());

        // The fade starts 100 ms after phase one ends and lasts 300 ms, so the whole sequence
        // takes about 600 ms.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(clickedView, "alpha", originalAlpha, 0.0f);
        fadeOut.setDuration(300);
        fadeOut.setStartDelay(100);

        AnimatorSet fullAnimation = new AnimatorSet();
        fullAnimation.playSequentially(phaseOne, fadeOut);

        fullAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is restored before navigating so it looks normal when the user comes
                // back to this screen.
                clickedView.setScaleX(originalScaleX);
                clickedView.setScaleY(originalScaleY);
                clickedView.setAlpha(originalAlpha);
                clickedView.setTranslationZ(originalZ);

                navigationAction.run(); // abre Home ou Kids

                // Cleared only after navigation has been requested, so taps stay blocked until
                // then.
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation restores the view and unlocks taps without navigating.
                clickedView.setScaleX(originalScaleX);
                clickedView.setScaleY(originalScaleY);
                clickedView.setAlpha(originalAlpha);
                clickedView.setTranslationZ(originalZ);
                isAnimating = false;
            }
        });

        fullAnimation.start();
    }

    // ================== SELEÇÃO DE AVATAR ==================
    private void setupPickers() {
        // GetContent returns a content URI, or null when the user backs out. Null is ignored, so
        // the stored avatar stays as it was.
        pickUserImage = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) {
                // Tries to keep read access to the URI across restarts. If the provider refuses,
                // the error is swallowed and the URI is still saved.
                persistUriPermission(uri);
                saveIconUri(KEY_USER_ICON, uri.toString());
                loadAvatar(imgUserAvatar, uri, DEFAULT_USER_RES);
            }
        });

        pickKidsImage = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) {
                persistUriPermission(uri);
                saveIconUri(KEY_KIDS_ICON, uri.toString());
                loadAvatar(imgKidsAvatar, uri, DEFAULT_KIDS_RES);
            }
        });
    }

    private void showAvatarChooser(boolean isUser) {
        // With a null parent, the layout becomes the dialog's whole content through setView.
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_avatar_actions, null, false);
        TextView title     = root.findViewById(R.id.dialogActionTitle);
        View rowGallery    = root.findViewById(R.id.rowGallery);
        View rowPreset     = root.findViewById(R.id.rowPreset);
        View rowReset      = root.findViewById(R.id.rowReset);

        title.setText(isUser ? "Avatar do Usuário" : "Avatar Kids");

        AlertDialog dlg = new AlertDialog.Builder(this).setView(root).create();

        // The gallery row only shows a toast; it does not launch the pickers.
        rowGallery.setOnClickListener(v -> {
            Toast.makeText(this, "Opção desativada. Use os avatares padrão.", Toast.LENGTH_SHORT).show();
        });

        // The dialog is dismissed first so the preset dialog is not stacked on top of it.
        rowPreset.setOnClickListener(v -> { dlg.dismiss(); showPresetDialog(isUser); });

        rowReset.setOnClickListener(v -> { resetAvatar(isUser); dlg.dismiss(); });

        dlg.show();
    }

    private void showPresetDialog(boolean isUser) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View root = inflater.inflate(R.layout.dialog_avatar_presets, null, false);

        TextView tvTitle = root.findViewById(R.id.dialogTitle);
        GridView grid    = root.findViewById(R.id.gridPreset);
        Button btnReset  = root.findViewById(R.id.btnPresetReset);
        Button btnClose  = root.findViewById(R.id.btnPresetClose);

        tvTitle.setText(isUser ? "Escolher avatar do Usuário" : "Escolher avatar do Kids");

        // The adapter reads the same array the click handler indexes, so each grid position maps
        // to one drawable.
        PresetIconAdapter adapter = new PresetIconAdapter(this, PRESET_ICONS);
        grid.setAdapter(adapter);

        AlertDialog dlg = new AlertDialog.Builder(this).setView(root).create();

        grid.setOnItemClickListener((parent, view, position, id) -> {
            int resId = PRESET_ICONS[position];
            Uri resUri = Uri.parse("android.resource://" + getPackageName() + "/" + resId);
            if (isUser) {
                saveIconUri(KEY_USER_ICON, resUri.toString());
                loadAvatar(imgUserAvatar, resUri, DEFAULT_USER_RES);
            } else {
                saveIconUri(KEY_KIDS_ICON, resUri.toString());
                loadAvatar(imgKidsAvatar, resUri, DEFAULT_KIDS_RES);
            }
            dlg.dismiss();
        });

        btnReset.setOnClickListener(v -> { resetAvatar(isUser); dlg.dismiss(); });
        btnClose.setOnClickListener(v -> dlg.dismiss());

        dlg.show();
    }

    private void resetAvatar(boolean isUser) {
        SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
        // The key must be encoded exactly as saveIconUri does it (Base64.DEFAULT, including its
        // trailing newline), or the removal would miss the stored entry.
        String key = Base64.encodeToString((isUser ? KEY_USER_ICON : KEY_KIDS_ICON).getBytes(), Base64.DEFAULT);
        sp.edit().remove(key).apply();
        if (isUser) {
            imgUserAvatar.setImageDrawable(ContextCompat.getDrawable(this, DEFAULT_USER_RES));
        } else {
            imgKidsAvatar.setImageDrawable(ContextCompat.getDrawable(this, DEFAULT_KIDS_RES));
        }
    }

    // ================== SUPORTE A SHAREDPREFS COM CHAVE BASE64 ==================
    private void loadAvatar(ImageView target, Uri uri, int fallbackRes) {
        // A null URI, or a throw from setImageURI, falls through to the fallback drawable.
        if (uri != null) {
            // Clears any color filter on the view so a photo or preset shows in its own colors.
            try { target.setImageURI(uri); target.setColorFilter(null); return; } catch (Throwable ignored) {}
        }
        target.setImageDrawable(ContextCompat.getDrawable(this, fallbackRes));
    }

    private void persistUriPermission(Uri uri) {
        try {
            // Asks for persistable read access. This succeeds only for URIs whose provider offers
            // it, and any failure is ignored.
            final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;
            getContentResolver().takePersistableUriPermission(uri, takeFlags);
        } catch (Throwable ignored) {}
    }

    private void saveIconUri(String keyPlain, String uriStr) {
        SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
        // Both key and value become Base64 text, and with DEFAULT flags each ends in a newline.
        // getIconUri and resetAvatar reproduce the same key by encoding the same way.
        String encKey = Base64.encodeToString(keyPlain.getBytes(), Base64.DEFAULT);
        String encVal = Base64.encodeToString(uriStr.getBytes(), Base64.DEFAULT);
        sp.edit().putString(encKey, encVal).apply();
    }

    private Uri getIconUri(String keyPlain) {
        SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
        String encKey = Base64.encodeToString(keyPlain.getBytes(), Base64.DEFAULT);
        String encVal = sp.getString(encKey, null);
        // Null means nothing is stored, which lets loadAvatar pick the default.
        if (encVal == null || encVal.isEmpty()) return null;
        try {
            // Malformed Base64 makes decode throw; the catch below turns that into null.
            String decoded = new String(Base64.decode(encVal, Base64.DEFAULT));
            return Uri.parse(decoded);
        } catch (Throwable ignored) {}
        return null;
    }

    private String getFromInfoPrefs(String plainKey, String def) {
        try {
            SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
            String encKey = Base64.encodeToString(plainKey.getBytes(), Base64.DEFAULT);
            // A missing key gives "", which returns def just as a stored blank value does.
            String encVal = pref.getString(encKey, "");
            if (encVal == null || encVal.isEmpty()) return def;
            String v = new String(Base64.decode(encVal, Base64.DEFAULT));
            return v.trim().isEmpty() ? def : v;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5, truncated to 28 px.
     */
    private int dp(int v) {
        float d = getResources().getDisplayMetrics().density;
        return (int) (v * d + 0.5f);
    }

    /**
     * Grid adapter over the preset drawable ids, where each cell is a plain ImageView.
     */
    private static class PresetIconAdapter extends BaseAdapter {
        private final Context ctx;
        private final int[] icons;

        PresetIconAdapter(Context ctx, int[] icons) {
            this.ctx = ctx;
            this.icons = icons;
        }

        @Override public int getCount() { return icons.length; }
        @Override public Object getItem(int position) { return icons[position]; }
        /**
         * The drawable id itself serves as the item id.
         */
        @Override public long getItemId(int position) { return icons[position]; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv;
            // Reuses a recycled cell when it is an ImageView, and otherwise makes a new one.
            if (convertView instanceof ImageView) {
                iv = (ImageView) convertView;
            } else {
                iv = new ImageView(ctx);
            }
            // Each cell is a 72 dp square, truncated rather than rounded: at density 2.75 it is
            // 198 px.
            int size = (int) (72 * ctx.getResources().getDisplayMetrics().density);
            iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(icons[position]);
            // Clears the background so each cell shows only its image.
            iv.setBackground(null);
            return iv;
        }
    }
}
