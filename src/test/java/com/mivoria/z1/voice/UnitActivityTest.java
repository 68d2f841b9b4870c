/*
 * Drives the voice assistant screen end to end under Robolectric. Each test puts the words to be
 * "heard" in the system property recog.text, which MyRecognizer reads when a listening session
 * starts. It then opens the assistant from home's voice button and taps the microphone
 * iv_voice_click. Finally it checks three things: the reply on screen, the openFlag the stub
 * server holds for the socket or TV, and the chat messages the server recorded. setUp signs in
 * with VoiceTestBase's house, voice device and socket. clear removes the property after each test
 * so its words cannot reach the next one.
 */
package com.mivoria.z1.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.baiduai.UnitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Speak to the voice assistant from the main screen's voice button; the house's voice device answers and acts. */
public class UnitActivityTest extends VoiceTestBase {

    @Before
    public void setUp() {
        signedInWithHouse();
        // Granted up front so the app's checks for recording, phone state and storage pass on the
        // Robolectric application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void clear() {
        System.clearProperty("recog.text");
    }

    /** Home's voice button, as the user opens it. */
    private void openAssistant() {
        // Waits 2.5 s after launch for home to load and 0.5 s after the tap; the assert proves the
        // voice button opened UnitActivity and no other screen.
        host.launch().waitMs(2500).tap("btn_voice").waitMs(500);
        assertEquals(UnitActivity.class, host.activity().getClass());
    }

    @Test
    public void spokenCommandIsSentAnsweredAndCarriedOut() {
        System.setProperty("recog.text", "打开客厅插座");
        openAssistant();
        // The screen dump is the failure message; 帮助 showing within 1 s means the screen is up
        // before the microphone is tapped.
        assertTrue(host.screen(), host.waitForText("帮助", 1000));
        host.tap("iv_voice_click");
        assertTrue(host.screen(), host.waitForText("好的，已为您打开客厅插座", 5000));
        // The heard command also shows on screen as the user's own message.
        assertTrue(host.find("打开客厅插座") != null);
        assertEquals("1", socket.getJSONObject("lastInfo").getString("openFlag"));      // as subset/control switches it
        synchronized (server.state()) {
            // Exactly two chat messages reach the server for this one command; the silent test
            // expects none.
            assertEquals(2, server.state().chatMessages.size());
        }
    }

    @Test
    public void unknownWordsGetTheHintsAndTappingOneSendsIt() {
        System.setProperty("recog.text", "讲个笑话");
        openAssistant();
        host.tap("iv_voice_click");
        boolean shown = host.waitForText("抱歉，我还不会这个，您可以这样说：", 5000);
        assertTrue(host.screen(), shown);
        // the assistant reads the hints out and listens again: this time the user says nothing, then taps a hint
        System.setProperty("recog.text", "");
        // Leaves time for the read-out and the new empty session to end before the hint is tapped.
        host.waitMs(2500);
        host.tap("关闭客厅插座");
        shown = host.waitForText("好的，已为您关闭客厅插座", 5000);
        assertTrue(host.screen() + server.state().chatMessages, shown);
        assertEquals("0", socket.getJSONObject("lastInfo").getString("openFlag"));
    }

    /** The app's own examples: 我准备睡觉了 runs 睡眠模式 (the socket off; renamed, by either name), 我想看电视 turns the TV on, 离家模式, never set, says why not. */
    @Test
    public void theAppsOwnExamplesRunScenesAndTheTv() {
        // Adds a TV of brand 海信 on the hub with mac A1000001; the returned object's openFlag is
        // checked after 我想看电视.
        JSONObject tv = stubserver.IrHub.installed(server, "A1000001", "004", "海信");
        synchronized (server.state()) {
            // The socket starts on, so the 0 read after each scene run shows the scene switched it
            // off.
            socket.getJSONObject("lastInfo").put("openFlag", "1");
            // Scene S3 of this house, named 晚安时刻, acts on the socket. Both 我准备睡觉了 and 睡眠模式 must
            // run it, and the reply echoes 晚安时刻 for the first and 睡眠模式 for the second.
            server.state().scenes.put("S3", new JSONObject(true).fluentPut("id", "S3").fluentPut("houseId", houseId).fluentPut("modelType", "3")
                    .fluentPut("modelName", "晚安时刻").fluentPut("flag", 1).fluentPut("actions", new JSONObject(true).fluentPut(socket.getString("id"),
                            new JSONObject(true).fluentPut("openFlag", 1).fluentPut("cmdType", "0").fluentPut("settings", new JSONArray()))));
        }
        System.setProperty("recog.text", "我准备睡觉了");
        openAssistant();
        host.tap("iv_voice_click");
        assertTrue(host.screen(), host.waitForText("好的，已为您执行晚安时刻", 5000));
        assertEquals("0", socket.getJSONObject("lastInfo").getString("openFlag"));
        synchronized (server.state()) {
            // Back on, so the run by the name 睡眠模式 is seen switching it off again.
            socket.getJSONObject("lastInfo").put("openFlag", "1");
        }
        System.setProperty("recog.text", "睡眠模式");
        // The assistant is still open, so only the microphone is tapped again.
        host.tap("iv_voice_click");
        assertTrue(host.screen(), host.waitForText("好的，已为您执行睡眠模式", 5000));
        assertEquals("0", socket.getJSONObject("lastInfo").getString("openFlag"));
        System.setProperty("recog.text", "我想看电视");
        host.tap("iv_voice_click");
        assertTrue(host.screen(), host.waitForText("好的，已为您打开客厅海信", 5000));
        assertEquals("1", tv.getJSONObject("lastInfo").getString("openFlag"));
        System.setProperty("recog.text", "离家模式");
        host.tap("iv_voice_click");
        // No 离家模式 scene is stored, so the reply asks for it to be set up first.
        assertTrue(host.screen(), host.waitForText("抱歉，您还未设置离家模式，请先设置", 5000));
    }

    @Test
    public void silenceGivesTheNoSpeechMessage() {
        System.setProperty("recog.text", "");
        openAssistant();
        // With empty text, MyRecognizer ends the session with its no-match error, whose
        // description 未识别到语音 is the expected toast; 2 s covers its endpoint delay.
        host.tap("iv_voice_click").waitMs(2000);
        assertEquals("未识别到语音", toast());
        synchronized (server.state()) {
            assertTrue(server.state().chatMessages.isEmpty());
        }
    }
}
