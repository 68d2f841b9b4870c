package com.mivoria.z1.host;

import android.app.Application;
import android.content.Intent;

import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.tencent.android.tpush.XGPushReceiver;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import stubserver.HubLan;
import stubserver.IrHub;
import stubserver.StubServer;

/**
 * The start command's host (see ./start): the stand-in server on 127.0.0.1, the app pointed at it through its
 * own settings, then one command a line on standard input:
 * tap &lt;id-name|visible text&gt; [n], type &lt;id-name|shown value&gt; &lt;text&gt;, back, scroll &lt;id-name|text&gt; [up],
 * wait &lt;ms&gt;, screen, shot &lt;file.png&gt;, quit,
 * say &lt;words&gt; (what the user says the next time the app listens), press &lt;hub&gt; &lt;frame|type brand key&gt;
 * (a key of an original remote pressed at the stand-in hub), push &lt;title&gt; &lt;text&gt; (a push message for the signed-in account),
 * pick &lt;n&gt; (the album's picture the gallery answers with).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi") // a phone's screen (1080×2340)
public class AppHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0, 0);
        System.out.println("stand-in server " + server.baseUrl() + " push " + server.pushAddress());
        AppSetup.pointAt(server);
        HubLan hub = new HubLan("ACCF23A10001", 48899);
        SharedpreferencesUtil.save("ymodemPort", String.valueOf(hub.tcpPort()));
        Host host = new Host().phone().launch().waitMs(300);
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "tap": host.tap(line.substring(4).trim()); break;
                    case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": host.back(); break;
                    case "scroll": host.scroll(w[1], w.length > 2 && w[2].equals("up")); break;
                    case "wait": host.waitMs(Long.parseLong(w[1])); break;
                    case "press": press(server, line.split("\\s+")); break;
                    case "push":
                        // the push service hands the XG receiver a message for the signed-in account
                        Application app = RuntimeEnvironment.getApplication();
                        app.sendBroadcast(new Intent(XGPushReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                                .putExtra("account", SharedpreferencesUtil.get("userId", "")).putExtra("title", w[1])
                                .putExtra("content", w.length > 2 ? w[2] : ""));
                        break;
                    case "pick": host.pick(Integer.parseInt(w[1])); System.out.println("the gallery picks picture " + w[1]); continue;
                    case "say": System.setProperty("recog.next", line.substring(3).trim()); break;
                    case "screen": break;
                    case "shot": host.shot(w[1]); System.out.println("saved " + w[1]); continue;
                    case "quit": server.stop(); return;
                    default: System.out.println("? " + line); continue;
                }
                host.waitMs(100);
                System.out.print(host.screen());
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
        server.stop();
    }

    /** press HUB FRAME, or press HUB TYPE BRAND KEY (that brand's remote): an original remote's key pressed at the hub. */
    private static void press(StubServer server, String[] w) {
        String frame = w.length > 4 ? IrHub.remote(w[2], w[3], 1, w[4]) : w[2];
        String pushed = IrHub.press(server, w[1], frame);
        System.out.println("hub " + w[1] + " got " + frame + ": " + (pushed == null ? "neither learning nor matching" : pushed));
    }
}
