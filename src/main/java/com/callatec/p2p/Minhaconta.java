/*
 * Shows the signed-in account's status, expiry, code and package name, read from the "info"
 * SharedPreferences, whose keys and values are stored Base64-encoded through encrypt and decrypt.
 * Three radio buttons record which player to use under the plain key "Player". On opening the
 * screen the stored choice is checked, and Webview is written as the default when no known value
 * is stored. The sign-out button wipes the whole "info" file and restarts at MainActivity, while
 * the home button opens TelaHome.
 */
package com.callatec.p2p;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callatec.p2p.ui.views.TelaHome;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Minhaconta extends AppCompatActivity {

    /**
     * Plain, unencoded preference key for the player choice. This screen writes only the other
     * three constants as its values.
     */
    public static final String PLAYER = "Player";
    public static final String CLAPPR = "Clappr";
    public static final String PCDN = "Cdn";
    public static final String WEBVIEW = "Webview";

    private RadioButton radioClappr;
    private RadioButton radioWebview;
    private RadioButton radioCDN;

    private TextView textMostraNome;
    private TextView textMostraAtivo;
    private TextView textMostraVenc;
    private TextView textMostraEmail;
    private TextView textNomePacote;


    private Button BotaoSair;
    private Button BotaoInicio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minhaconta);

        radioClappr = findViewById(R.id.radio_button_clappr);
        radioWebview = findViewById(R.id.radio_button_webview);
        radioCDN = findViewById(R.id.radio_button_cdn);

        SharedPreferences pref = getSharedPreferences("info", Activity.MODE_PRIVATE);
        // Must run after the radio buttons are looked up, because it checks one of them.
        verifyPlayerSelected(pref);

        // Each field is read by Base64-encoding its plain key name, then decoding the stored
        // value. A missing field comes back as "" and decodes to "".
        String ATIVO = pref.getString(encrypt("ativo"), "");
        String ativo = decrypt(ATIVO);
        String NOME = pref.getString(encrypt("nome"), "");
        decrypt(NOME);
        String VENC = pref.getString(encrypt("vencimento"), "");
        String venc = decrypt(VENC);
        String EMAIL = pref.getString(encrypt("email"), "");
        String email = decrypt(EMAIL);
        String NOMEPAC = pref.getString(encrypt("nomepacote"), "");
        String nomepacote = decrypt(NOMEPAC);

        // Only an exact "0" shows the inactive status; any other value, including an empty one,
        // shows the active status.
        if (ativo.equals("0")) {
            textMostraAtivo = (TextView) findViewById(R.id.textMostraAtivo);
            textMostraAtivo.setText("Status Login: DESATIVADO OU VENCIDO");
        } else {
            textMostraAtivo = (TextView) findViewById(R.id.textMostraAtivo);
            textMostraAtivo.setText("Status Login: ATIVADO");
        }


        textMostraVenc = (TextView) findViewById(R.id.textMostraVenc);
        // The expiry is stored as Unix seconds in text form; formatUnixTimestamp turns it into a
        // local date or a placeholder.
        String dataFormatada = formatUnixTimestamp(venc);
        textMostraVenc.setText("Vencimento: " + dataFormatada);

        textMostraEmail = (TextView) findViewById(R.id.textMostraEmail);
        textMostraEmail.setText("Código: " + email);

        textNomePacote = (TextView) findViewById(R.id.textNomePacote);
        textNomePacote.setText("Pacote Atual: " + nomepacote);


        BotaoSair = (Button) findViewById(R.id.BotaoSair);
        BotaoSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref = getSharedPreferences("info", Activity.MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = pref.edit();
                // clear() removes every entry in "info", including the stored avatars, the name
                // and the player choice, not only the login fields.
                prefEditor.clear();
                prefEditor.apply();

                Intent abrePrincipal;
                abrePrincipal = new Intent(Minhaconta.this, MainActivity.class);
                // CLEAR_TOP with NEW_TASK brings up MainActivity and removes the activities above
                // it from the task; finish() then closes this one.
                abrePrincipal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(abrePrincipal);
                finish();
            }
        });

        BotaoInicio = (Button) findViewById(R.id.BotaoInicio);
        BotaoInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent abrePrincipal;
                abrePrincipal = new Intent(Minhaconta.this, TelaHome.class);
                startActivity(abrePrincipal);
            }
        });

        radioClappr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved the moment a radio is clicked; there is no separate save
                // step.
                addLocalStoragePlayer(CLAPPR);
            }
        });

        radioWebview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLocalStoragePlayer(WEBVIEW);
            }
        });

        radioCDN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLocalStoragePlayer(PCDN);
            }
        });
    }

    public void addLocalStoragePlayer(String player) {
        SharedPreferences pref = getSharedPreferences("info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putString(PLAYER, player);
        prefEditor.apply();
    }

    public void verifyPlayerSelected(SharedPreferences pref) {
        String player = pref.getString(PLAYER, "");
        // Switching on a null String throws, so null is turned into "" first.
        if (player == null) player = "";
        switch (player) {
            case WEBVIEW:
                radioWebview.setChecked(true);
                break;
            case CLAPPR:
                radioClappr.setChecked(true);
                break;
            case PCDN:
                radioCDN.setChecked(true);
                break;
            // A missing or unknown value is replaced by Webview and saved, so the next visit finds
            // a known choice.
            default:
                addLocalStoragePlayer(WEBVIEW);
                radioWebview.setChecked(true);
                break;
        }
    }


    private String formatUnixTimestamp(String unixTimestamp) {
        // Null or blank input gives "—"; "0", "-1" and "unlimited" (in any case) all mean no
        // expiry.
        if (unixTimestamp == null || unixTimestamp.trim().isEmpty()) return "—";
        String v = unixTimestamp.trim();
        if (v.equals("0") || v.equals("-1") || v.equalsIgnoreCase("unlimited"))
            return "Sem vencimento";


        try {
            long sec = Long.parseLong(v);
            // Seconds are scaled to milliseconds; for example, "42" becomes 42000 ms after the
            // epoch, formatted in the device's locale and time zone.
            Date date = new Date(sec * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(date);
        } catch (NumberFormatException e) {
            // The caught case returns the original untrimmed text.
            return unixTimestamp; // se vier em ISO ou outro formato, devolve como vem
        }
    }

    public String encrypt(String palavra) {
        // Flag 0 is Base64.DEFAULT, so the keys built here match those MenuActivity builds for the
        // same names.
        return Base64.encodeToString(palavra.getBytes(), 0);
    }

    public String decrypt(String palavra) {
        // Empty input decodes to an empty string; malformed Base64 makes decode throw
        // IllegalArgumentException.
        return new String(Base64.decode(palavra, 0));
    }
}
