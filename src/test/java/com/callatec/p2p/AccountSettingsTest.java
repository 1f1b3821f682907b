/*
 * Robolectric tests of the account screen, the error screen, the settings screen and the DNS
 * choice on the home screen, each run against the server that Backend starts and sets as the host.
 * The tests write the encrypted "info" prefs the way a login does, press views with performClick,
 * and answer dialogs through ShadowDialog. They read the activities and services that were started
 * from the activity shadows.
 */
package com.callatec.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callatec.p2p.dns.LocalVpnService;
import com.callatec.p2p.ui.views.SettingsActivity;
import com.callatec.p2p.ui.views.TelaHome;
import com.callatec.p2p.utils.Crypt;
import com.callatec.p2p.utils.PinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends Backend {

    private void savedLogin() {
        saveAccount("demo", "demo123", "Maria");
        // Adds the "nomepacote" entry to the account that saveAccount writes, and keeps "ativo" at
        // "1".
        info().edit().putString(Crypt.encrypt("ativo"), Crypt.encrypt("1"))
                .putString(Crypt.encrypt("nomepacote"), Crypt.encrypt("Pacote 1")).commit();
    }

    @Test
    public void accountShowsTheLoginSavesThePlayerAndLogoutLeadsToTheLoginScreen() {
        savedLogin();
        Minhaconta m = Robolectric.buildActivity(Minhaconta.class).setup().get();
        assertEquals("Status Login: ATIVADO", ((TextView) m.findViewById(R.id.textMostraAtivo)).getText().toString());
        assertEquals("Código: demo", ((TextView) m.findViewById(R.id.textMostraEmail)).getText().toString());
        // Picking the CDN radio button saves the player choice at once, as Crypt.getPlayer reads
        // back.
        m.findViewById(R.id.radio_button_cdn).performClick();
        assertEquals("Cdn", Crypt.getPlayer(context()));
        m.findViewById(R.id.BotaoSair).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        // The next start shows the login screen and stays there.
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait gives the login screen time to sign in on its own; no next activity and no
        // player_api request may appear, which shows that logout removed the account.
        idleFor(300);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("player_api")));
    }

    @Test
    public void errorScreenLogsOutOnExit() {
        savedLogin();
        erro e = Robolectric.buildActivity(erro.class).setup().get();
        // Leaving the error screen must both wipe the saved email and open the login screen.
        e.findViewById(R.id.BotaoSair).performClick();
        assertEquals("", Crypt.decrypt(info().getString(Crypt.encrypt("email"), "x")));
        assertEquals(MainActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each call answers the newest dialog, which is the one opened by the previous answer.
     */
    private static void enterPin(String pin) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.pinEditText)).setText(pin);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void settingsChangeThePinClearTheCacheAndOpenTheAccount() throws Exception {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        s.findViewById(R.id.settingPin).performClick();
        // The first dialog takes the current PIN 0000, and the next two take the new PIN and its
        // repeat; the verifyPin checks below show that 4321 replaced 0000.
        enterPin("0000");
        enterPin("4321");
        enterPin("4321");
        // A one-slot array, because the lambda cannot assign a local variable.
        Boolean[] result = new Boolean[1];
        // verifyPin is a Kotlin function whose callback returns Unit, hence Unit.INSTANCE from the
        // Java lambda.
        PinManager.INSTANCE.verifyPin(s, ok -> { result[0] = ok; return kotlin.Unit.INSTANCE; });
        enterPin("0000");
        assertFalse(result[0]);
        PinManager.INSTANCE.verifyPin(s, ok -> { result[0] = ok; return kotlin.Unit.INSTANCE; });
        enterPin("4321");
        assertTrue(result[0]);

        File cached = new File(context().getCacheDir(), "cache_vod_streams_full.json");
        // A file under the VOD cache name gives the clearing something to remove.
        assertTrue(cached.createNewFile());
        s.findViewById(R.id.setting_clear_cache).performClick();
        assertFalse(cached.exists());

        s.findViewById(R.id.setting_account).performClick();
        assertEquals(Minhaconta.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dnsChoiceStartsTheVpnServiceAndNoneStopsIt() {
        loadCatalog();
        TelaHome home = Robolectric.buildActivity(TelaHome.class).setup().get();
        home.findViewById(R.id.profileButton).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioGroup) d.findViewById(R.id.radioGroup)).check(R.id.rbCloudflare);
        d.findViewById(R.id.btnAplicar).performClick();
        // The system's VPN consent screen: the user accepts.
        Intent consent = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(consent, android.app.Activity.RESULT_OK, null);
        // The service starts only after the result is handled, so the looper runs first.
        idleFor(200);
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(LocalVpnService.class.getName(), started.getComponent().getClassName());
        assertEquals("1.1.1.1", started.getStringExtra("DNS"));
        assertEquals("1.1.1.1", context().getSharedPreferences("app_prefs", 0).getString("selected_dns", ""));

        home.findViewById(R.id.profileButton).performClick();
        d = ShadowDialog.getLatestDialog();
        ((RadioGroup) d.findViewById(R.id.radioGroup)).check(R.id.rbNone);
        d.findViewById(R.id.btnAplicar).performClick();
        idleFor(200);
        assertEquals(LocalVpnService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
        assertEquals("none", context().getSharedPreferences("app_prefs", 0).getString("selected_dns", ""));
    }
}
