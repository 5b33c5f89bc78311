/*
 * Tests LauncherActivity against a local HTTP server that returns whatever status and body the
 * tests set. launch sets the response, creates the activity under Robolectric and waits for the
 * loading dialog to close. It then advances the clock three seconds and checks that MainActivity
 * opens. Each test then checks which served values ended up in the launcher's static fields.
 */
package com.mellatro.imochat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * The handler reads these on each request, so launch assigns both before the activity starts.
     */
    static int code;
    static byte[] body;

    @BeforeClass
    public static void serve() throws Exception {
        // Port 0 lets the system pick a free port, read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            x.sendResponseHeaders(code, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        System.setProperty("APIURI", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Before
    public void reset() {
        // Static fields outlive each test, so every test starts from these defaults.
        LauncherActivity.isGoogle = true;
        LauncherActivity._BANNER = LauncherActivity._INTERSITIAL = "";
    }

    // Starts the launcher on what the server answers, waits for the download, then 3 s.
    private void launch(int status, String text) throws Exception {
        code = status;
        body = text.getBytes("UTF-8");
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(dialog).getMessage());
        // Waits at most 500 times 10 ms, about 5 s, for the dialog to close.
        for (int i = 0; dialog.isShowing() && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        // No activity has started yet, because the switch to MainActivity is delayed. idleFor then
        // moves Robolectric's clock 3 s to run it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchTakesServedConfigThenOpensMain() throws Exception {
        // The path is relative to the working directory.
        launch(200, new String(Files.readAllBytes(Paths.get("stubs/app-config.txt")), "UTF-8"));
        assertEquals("banner-id", LauncherActivity._BANNER);
        assertEquals("interstitial-id", LauncherActivity._INTERSITIAL);
        assertFalse(LauncherActivity.isGoogle);
    }

    @Test
    public void failedOrPartialConfigKeepsValuesAndStillOpensMain() throws Exception {
        // A 404 leaves every value unchanged, even though its body has a banner.
        launch(404, "{\"banner\":\"b\"}");
        assertEquals("", LauncherActivity._BANNER);
        assertTrue(LauncherActivity.isGoogle);
        launch(200, "{\"banner\":\"b\",\"isgoogle\":false}");
        assertEquals("b", LauncherActivity._BANNER);
        assertEquals("", LauncherActivity._INTERSITIAL);
        assertTrue(LauncherActivity.isGoogle);
    }
}
