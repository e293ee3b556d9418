package com.melterio.tone.clone.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.exoplayer2.Player;
import com.melterio.tone.clone.AppTest;
import com.melterio.tone.clone.Await;
import com.melterio.tone.clone.Backend;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.Ui;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.view.activity.HomeActivity;
import com.melterio.tone.clone.view.activity.task.ToneCreateActivity;
import com.melterio.tone.clone.view.activity.task.ToneListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tones: recording and creating one (ToneCreateActivity), the tone library (ToneListActivity).
 */
public class ToneTest extends AppTest {
    @Test
    public void aRecordingNamedAndCreatedFromTheLibraryJoinsIt() throws Exception {
        String token = Backend.register(server, "13822220001", "secret1");
        Activity list = openToneList(token);
        Ui.tap(list, R.id.iv_create);
        Activity create = Ui.next(list);
        assertTrue(create instanceof ToneCreateActivity);
        TextView sample = create.findViewById(R.id.tv_tone_sample);
        Await.until("the sample text", () -> sample.getText().length() > 0);
        assertTrue(sample.getText().toString().startsWith("今天天气很好"));

        record(create, 3000);
        TextView duration = create.findViewById(R.id.tv_duration);
        Await.playing("the recording's duration", () -> duration.getText().toString().equals("00:00 - 00:03"));
        Ui.type(create, R.id.et_tone_name, "我的声音");
        Ui.tap(create, R.id.tv_create);
        Await.until("the tone created", create::isFinishing);
        assertEquals("创建成功", Ui.toast());
        // event 19 has the library reload
        RecyclerView rows = list.findViewById(R.id.recycleView);
        Await.until("the new tone in the library", () -> Ui.texts(rows).contains("我的声音"));
        assertTrue(Ui.texts(rows).contains("00:00/00:03"));
    }

    @Test
    public void aTooShortRecordingAndAnEmptyNameAreRefused() throws Exception {
        Activity create = openToneCreate(Backend.register(server, "13822220002", "secret1"));
        record(create, 300);
        assertEquals("时长过短，请重新录制", Ui.toast());
        assertTrue(create.findViewById(R.id.rl_record).isShown());

        record(create, 2100);
        TextView duration = create.findViewById(R.id.tv_duration);
        Await.playing("the recording's duration", () -> duration.getText().toString().startsWith("00:00 - "));
        Ui.tap(create, R.id.tv_create);
        assertEquals("请输入音频名称", Ui.toast());
        assertFalse(create.isFinishing());
        // the refusal stopped the player; play prepares it again and the icon returns at the end
        ImageView play = create.findViewById(R.id.iv_play);
        Ui.tap(play);
        assertEquals(R.mipmap.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        Await.playing("the recording's end", () -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.ic_play);
    }

    @Test
    public void toneLibrarySearchesPlaysSharesAndDeletes() throws Exception {
        String token = Backend.register(server, "13822220003", "secret1");
        // A tone with a WAV that the server serves: that of a sound it built
        int sound = Backend.buildSound(token, "晚安").getIntValue("id");
        String[] file = {""};
        Await.until("the built sound", () -> !(file[0] = detail(token, sound)).isEmpty());
        Backend.call("/mapi/soundBanks/createSoundBanks", "token", token, "sound_name", "晚安之声", "file", file[0], "playtime", "00:01");
        Activity list = openToneList(token);
        RecyclerView rows = list.findViewById(R.id.recycleView);
        Await.until("the tones", () -> rows.getChildCount() == 2);
        assertTrue(Ui.texts(rows).contains("我的音色"));

        Ui.type(list, R.id.et_search_view_key, "晚安");
        Ui.tap(list, R.id.iv_search);
        Await.until("the search", () -> rows.getChildCount() == 1 && !Ui.texts(rows).contains("我的音色"));
        assertTrue(Ui.texts(rows).contains("晚安之声"));

        List<Integer> states = states(rows.getAdapter());
        Ui.tap(rows.getChildAt(0).findViewById(R.id.iv_play));
        Await.playing("the end of the tone", () -> states.contains(Player.STATE_ENDED));
        assertEquals(Arrays.asList(Player.STATE_BUFFERING, Player.STATE_READY, Player.STATE_ENDED), states);
        assertEquals(R.mipmap.ic_play, icon(rows));

        Ui.tap(rows.getChildAt(0).findViewById(R.id.tv_option));
        Ui.tap(Ui.dialog().findViewById(R.id.ll_share_friend));
        assertEquals("安装微信后分享", Ui.toast());

        Ui.tap(rows.getChildAt(0).findViewById(R.id.tv_option));
        Ui.tap(Ui.dialog().findViewById(R.id.ll_share_del));
        Ui.tap(Ui.dialog().findViewById(R.id.tv_confirm));
        Await.until("the deletion", () -> "删除成功".equals(Ui.toast()));
        assertFalse(Ui.texts(rows).contains("晚安之声"));
        JSONArray tones = ((JSONObject) Backend.call("/mapi/soundBanks/getUserSoundBanksList", "token", token)).getJSONArray("data");
        assertEquals(1, tones.size());
        assertEquals("我的音色", tones.getJSONObject(0).getString("sound_name"));
    }

    private static String detail(String token, int id) {
        try {
            return ((JSONObject) Backend.call("/mapi/sound/getSoundDetailById", "token", token, "id", id)).getString("file");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The states that the adapter's player goes through from now on.
     */
    private static List<Integer> states(Object adapter) throws ReflectiveOperationException {
        Field field = adapter.getClass().getDeclaredField("player");
        field.setAccessible(true);
        List<Integer> states = new ArrayList<>();
        ((Player) field.get(adapter)).addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                states.add(state);
            }
        });
        return states;
    }

    private static int icon(RecyclerView rows) {
        ImageView play = rows.getChildAt(0).findViewById(R.id.iv_play);
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    private static Activity openToneList(String token) {
        ConfigStorage.getInstance().saveToken(token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity home = Ui.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Ui.tap(home, R.id.iv_user);
        Ui.tap(home, R.id.tv_menu_1);
        Activity list = Ui.next(home);
        assertTrue(list instanceof ToneListActivity);
        return list;
    }

    private static Activity openToneCreate(String token) {
        ConfigStorage.getInstance().saveToken(token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity home = Ui.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Await.until("the empty list", () -> home.findViewById(R.id.tv_create) != null && home.findViewById(R.id.tv_create).isShown());
        Ui.tap(home, R.id.tv_create);
        Activity create = Ui.next(home);
        assertTrue(create instanceof ToneCreateActivity);
        return create;
    }

    /**
     * Holds the record button for ms (of the clock and of real time), the microphone writing a WAV
     * of that length to the file that the app gave MediaRecorder.
     */
    private static void record(Activity create, int ms) throws Exception {
        View button = create.findViewById(R.id.voiceButton);
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(ms); // the button times the hold with System.currentTimeMillis(), real time
        Field output = button.getClass().getDeclaredField("outputFile");
        output.setAccessible(true);
        writeWav(new File((String) output.get(button)), ms);
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void writeWav(File file, int ms) throws Exception {
        int rate = 8000, n = rate * ms / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(2 * n);
        for (int i = 0; i < n; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }
}
