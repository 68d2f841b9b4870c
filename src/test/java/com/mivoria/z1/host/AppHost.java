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
 * pick &lt;n&gt; (the album's picture the gallery answers with), wechat &lt;user&gt; (WeChat on the phone, signed in as the user),
 * touch &lt;view&gt; [x y] (a touch at x%, y% of the view), hold &lt;view&gt; (a long press), drag &lt;view&gt; &lt;onto-view&gt;,
 * swipe &lt;view&gt; left|right|up|down, trip &lt;hub&gt; &lt;sensor&gt; (a sensor trips at its hub), offline|online &lt;hub&gt;.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h780dp-xxhdpi") // a phone's screen (1080×2340)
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
                    case "wechat": host.wechat(w[1]); System.out.println("WeChat on the phone, signed in as " + w[1]); continue;
                    case "pick": host.pick(Integer.parseInt(w[1])); System.out.println("the gallery picks picture " + w[1]); continue;
                    case "touch": {
                        String[] t = line.split("\\s+");
                        boolean at = t.length > 3 && t[t.length - 1].matches("\\d+") && t[t.length - 2].matches("\\d+");
                        String name = at ? String.join(" ", java.util.Arrays.copyOfRange(t, 1, t.length - 2)) : line.substring(5).trim();
                        host.touch(name, at ? Float.parseFloat(t[t.length - 2]) : 50, at ? Float.parseFloat(t[t.length - 1]) : 50, 50);
                        break;
                    }
                    case "hold": host.touch(line.substring(4).trim(), 50, 50, android.view.ViewConfiguration.getLongPressTimeout() + 200L); break;
                    case "drag": {
                        // either name may hold spaces: the first split where both name a view
                        java.util.List<String> t = java.util.Arrays.asList(line.substring(4).trim().split("\\s+"));
                        int i = 1;
                        while (i < t.size() - 1 && (host.find(String.join(" ", t.subList(0, i))) == null
                                || host.find(String.join(" ", t.subList(i, t.size()))) == null)) i++;
                        host.drag(String.join(" ", t.subList(0, i)), String.join(" ", t.subList(i, t.size())));
                        break;
                    }
                    case "swipe": host.swipe(line.substring(5, line.lastIndexOf(' ')).trim(), line.substring(line.lastIndexOf(' ') + 1)); break;
                    case "trip": {
                        // the hub's sensor trips: the stand-in logs the alarm and pushes it
                        com.alibaba.fastjson.JSONObject alarm = server.trip(w[1], w[2]);
                        System.out.println(alarm == null ? "hub " + w[1] + " raised no alarm (no sensor " + w[2] + ", or disarmed)" : "hub " + w[1] + " raised: " + alarm);
                        break;
                    }
                    case "offline":
                    case "online":
                        // the hub loses power or network, or comes back
                        System.out.println(server.hubOnline(w[1], w[0].equals("online")) == null ? "no hub " + w[1] : "hub " + w[1] + " " + w[0]);
                        break;
                    case "say": System.setProperty("recog.next", line.substring(3).trim()); break;
                    case "screen": break;
                    case "shot":
                        try {
                            host.shot(w[1]);
                            System.out.println("saved " + w[1]);
                        } catch (java.io.IOException e) {
                            System.out.println("! could not write " + w[1] + ": " + e.getMessage());
                        }
                        continue;
                    case "quit": server.stop(); return;
                    default: System.out.println("? " + line); continue;
                }
                host.waitMs(100);
                // the phone draws the screen all the time: the frames its animations need run after each command
                if (host.activity() != null) host.frames(600);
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
