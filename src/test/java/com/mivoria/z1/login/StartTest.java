/*
 * Checks the start path. On a first start WelcomeActivity shows the privacy popup; agreeing stores
 * the isOver flag and leads to LoginActivity, while declining finishes the app. When isOver is
 * already set, the app asks the server for a token and still ends at login, also with no network.
 */
package com.mivoria.z1.login;

import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Start the app, privacy consent, token, route to the sign-in screen. */
public class StartTest extends AppTestBase {

    @Test
    public void agreeingStoresConsentAndRoutesToLogin() {
        host.launch().waitMs(200);
        assertEquals(WelcomeActivity.class, host.activity().getClass());
        assertNotNull("privacy popup", host.find("tv_position_sure"));
        host.tap("tv_position_sure");
        // The flag is stored at the tap itself, before any routing happens.
        assertTrue(SharedpreferencesUtil.get("isOver"));
        // Gives the delayed route from the welcome screen to login time to run.
        host.waitMs(1300);
        assertEquals(LoginActivity.class, host.activity().getClass());
    }

    @Test
    public void decliningClosesTheApp() {
        host.launch().waitMs(200);
        WelcomeActivity welcome = (WelcomeActivity) host.activity();
        host.tap("tv_position_cancel");
        // Either state is accepted, since the activity may already be destroyed when the check
        // runs.
        assertTrue(welcome.isFinishing() || welcome.isDestroyed());
        assertFalse(SharedpreferencesUtil.get("isOver"));
    }

    @Test
    public void laterStartsAskTheStandInForATokenFirst() {
        // A stored consent skips the popup.
        SharedpreferencesUtil.save("isOver", true);
        host.launch().waitMs(2000);
        synchronized (server.state()) {
            // The stub records exactly one token request; the lock is taken because server threads
            // write to this state.
            assertEquals(1, server.state().tokens.size());
        }
        assertEquals(LoginActivity.class, host.activity().getClass());
    }

    @Test
    public void laterStartsOfflineGoOnToLogin() {
        SharedpreferencesUtil.save("isOver", true);
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // With no active network the app sees no connection, yet it must still reach login within
        // the wait.
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        host.launch().waitMs(2000);
        assertEquals(LoginActivity.class, host.activity().getClass());
    }
}
