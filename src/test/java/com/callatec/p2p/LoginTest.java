/*
 * Robolectric tests of the login screen. login() fills the name, user and password fields and
 * clicks the enter button without idling, and LiveTest uses it too. The tests check that good
 * credentials save the account and open SplashActivity, that a wrong password keeps the screen,
 * and that an empty field is refused before any request.
 */
package com.callatec.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.callatec.p2p.utils.Crypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Backend {

    /**
     * The name field is always "Maria". Callers idle themselves, because the login request
     * finishes after this returns.
     */
    static MainActivity login(String user, String pass) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        ((EditText) a.findViewById(R.id.editNomeReal)).setText("Maria");
        ((EditText) a.findViewById(R.id.editEmailLogar)).setText(user);
        ((EditText) a.findViewById(R.id.editSenhaLogar)).setText(pass);
        a.findViewById(R.id.btnEntrar).performClick();
        return a;
    }

    @Test
    public void goodCredentialsSaveTheAccountAndOpenTheSplash() {
        MainActivity a = login("demo", "demo123");
        assertTrue(idleUntil(a::isFinishing));
        assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Keys and values are both stored through Crypt, so the lookup encrypts the key and
        // decrypts the stored value.
        assertEquals("demo", Crypt.decrypt(info().getString(Crypt.encrypt("email"), "")));
        assertEquals("Maria", Crypt.decrypt(info().getString(Crypt.encrypt("nome_real"), "")));
        // The saved host is the test server's URL.
        assertEquals(server.url(), Crypt.decrypt(info().getString(Crypt.encrypt("host"), "")));
    }

    @Test
    public void wrongPasswordKeepsTheLoginScreenWithTheButtonBackOn() {
        MainActivity a = login("demo", "wrong");
        Button b = a.findViewById(R.id.btnEntrar);
        // The test waits for the button to be enabled again, which happens once the failed login
        // has returned.
        assertTrue(idleUntil(b::isEnabled));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // The request carried "password=wrong", so the screen stayed because the server refused
        // it, not because nothing was sent.
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("password=wrong")));
    }

    @Test
    public void emptyPasswordAsksForEveryFieldAndSendsNothing() {
        MainActivity a = login("demo", "");
        // The toast is read with no idling, so the empty field is caught at the click itself.
        assertEquals("Todos os campos são obrigatórios", ShadowToast.getTextOfLatestToast());
        // No request to player_api was made.
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("player_api")));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNull(next);
    }
}
