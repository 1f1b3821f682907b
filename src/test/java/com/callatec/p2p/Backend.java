package com.callatec.p2p;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.callatec.p2p.utils.Crypt;
import com.callatec.p2p.utils.UrlRuntime;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stand-in server and points the app's host setting at it, as the host would. */
public abstract class Backend {

    protected static final String ANDROID_ID = "0123456789abcdef";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        info().edit().putString(Crypt.encrypt("host"), Crypt.encrypt(server.url())).commit();
        UrlRuntime.setRuntimeHost(server.url());
        // Android starts the providers of the merged manifest; Robolectric leaves that to the host.
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // A device always has one; Robolectric starts without.
        android.provider.Settings.Secure.putString(context().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, ANDROID_ID);
        App.setParsedData(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences info() {
        return context().getSharedPreferences("info", Context.MODE_PRIVATE);
    }

    /** Saves an account as the login does. */
    protected void saveAccount(String user, String pass, String name) {
        info().edit()
                .putString(Crypt.encrypt("email"), Crypt.encrypt(user))
                .putString(Crypt.encrypt("senha"), Crypt.encrypt(pass))
                .putString(Crypt.encrypt("nome_real"), Crypt.encrypt(name))
                .putString(Crypt.encrypt("ativo"), Crypt.encrypt("1"))
                .putString(Crypt.encrypt("aparelho"), Crypt.encrypt(ANDROID_ID))
                .commit();
    }

    /** Logs in as demo and lets the splash load the catalog, as the app does after a login. */
    protected void loadCatalog() {
        saveAccount("demo", "demo123", "Maria");
        android.app.Activity splash = org.robolectric.Robolectric.buildActivity(SplashActivity.class,
                new android.content.Intent().putExtra("force_refresh", true)).setup().get();
        if (!idleUntil(splash::isFinishing)) throw new AssertionError("the splash did not load the catalog");
        shadowOf(splash).getNextStartedActivity();
    }

    /** Runs the main looper for a while, so that pending answers arrive. */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Runs the main looper, its clock moving 20 ms a turn, until the condition holds or 10 s pass;
     * answers from the server arrive there, and players play on.
     */
    public static boolean idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
