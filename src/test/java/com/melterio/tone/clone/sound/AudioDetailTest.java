/*
 * Covers AudioDetailActivity, opened from Home's first row, and CollectionActivity, opened from
 * the user menu, using sounds built on the server through Backend. The detail test plays the tone
 * and the sound, then collects, renames, copies the generated text and deletes. After each change
 * it waits for Home's list to follow. The file helper polls the server until a built sound has a
 * file. The detail test uses it both to get a file for the new tone and to make sure the second
 * sound is ready to play.
 */
package com.melterio.tone.clone.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.melterio.tone.clone.AppTest;
import com.melterio.tone.clone.Await;
import com.melterio.tone.clone.Backend;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.Ui;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.view.activity.HomeActivity;
import com.melterio.tone.clone.view.activity.task.AudioDetailActivity;
import com.melterio.tone.clone.view.activity.task.CollectionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

/**
 * The audio detail screen opened from a Home row, and the collection.
 */
public class AudioDetailTest extends AppTest {
    @Test
    public void detailPlaysBothSoundsCollectsRenamesCopiesAndDeletesWithHomeFollowing() throws Exception {
        String token = Backend.register(server, "13833330201", "secret1");
        // a tone whose file the server serves (a sound it built), and a sound built with it
        String toneFile = file(token, Backend.buildSound(token, "晚安晚安").getIntValue("id"));
        JSONObject tone = (JSONObject) Backend.call("/mapi/soundBanks/createSoundBanks", "token", token,
                "sound_name", "晚安之声", "file", toneFile, "playtime", "00:01");
        // Built directly through the API with the new tone; table_id in the response identifies
        // the new sound.
        int id = ((JSONObject) Backend.call("/mapi/sound/buildSound", "token", token, "is_free", 0, "sound_banks_id",
                tone.getIntValue("id"), "speed", 1, "ref_text", "早上好朋友们", "gen_text", "早上好朋友们")).getIntValue("table_id");
        // Waits until the second sound also has its file before Home opens, so the detail screen
        // can play it.
        file(token, id);
        ConfigStorage.getInstance().saveToken(token);
        Activity home = Ui.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        RecyclerView rows = home.findViewById(R.id.rv_main);
        // Two rows: the sound built to get the tone's file, and the one built with the tone; row 0
        // is the latter, as the title check below expects.
        Await.until("the sounds", () -> rows.getChildCount() == 2);
        Ui.tap(rows.getChildAt(0).findViewById(R.id.layout_content));
        Activity detail = Ui.next(home);
        assertTrue(detail instanceof AudioDetailActivity);
        assertEquals("早上好朋友们\n", Ui.texts(detail.findViewById(R.id.titleBar)));
        TextView name = detail.findViewById(R.id.tv_audio_name);
        Await.until("the detail", () -> name.getText().toString().equals("早上好朋友们"));
        assertEquals("晚安之声", ((TextView) detail.findViewById(R.id.tv_tone_name)).getText().toString());

        SeekBar toneBar = detail.findViewById(R.id.sb_tone), audio = detail.findViewById(R.id.sb_audio);
        Ui.tap(detail, R.id.iv_play_tone);
        // The tone's seek bar is enabled with a positive max once the tone is ready to play.
        Await.playing("the tone ready", () -> toneBar.isEnabled() && toneBar.getMax() > 0);
        Ui.tap(detail, R.id.iv_play_audio);
        // Starting the sound stops the tone and disables its bar, so only one plays at a time.
        assertFalse("the tone stopped", toneBar.isEnabled());
        Await.playing("the sound ready", () -> audio.isEnabled() && audio.getMax() > 1000);
        // played again as soon as it ends, the sound keeps its pause icon
        Await.playing("the sound's last position", () -> audio.getProgress() == audio.getMax());
        assertTrue(detail.findViewById(R.id.iv_play_audio).performClick());
        // Idling the main looper for 500 ms lets the restart be processed before the icon is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ImageView icon = detail.findViewById(R.id.iv_play_audio).findViewById(R.id.iv_loading);
        // getCreatedFromResId identifies the drawable resource, so the check is that the pause
        // icon is showing.
        assertEquals(R.mipmap.ic_pause, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Await.playing("the sound's end", () -> !audio.isEnabled());

        Ui.tap(detail, R.id.tv_collect);
        Await.until("the collect", () -> "收藏成功！".equals(Ui.toast()));
        assertEquals("取消收藏", ((TextView) detail.findViewById(R.id.tv_collect)).getText().toString());
        // Home's row shows the collect mark without Home being reopened.
        assertTrue(rows.getChildAt(0).findViewById(R.id.iv_collect).isShown());

        Ui.tap(detail, R.id.iv_edit_name);
        ((TextView) Ui.dialog().findViewById(R.id.et_content)).setText("问候");
        Ui.tap(Ui.dialog().findViewById(R.id.tv_confirm));
        Await.until("the rename", () -> name.getText().toString().equals("问候"));
        // Home's list picks up the new name as well as the detail screen.
        Await.until("Home's row renamed", () -> Ui.texts(rows).contains("问候"));

        Ui.tap(detail, R.id.tv_copy_gen);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the generated text on the clipboard.
        assertEquals("早上好朋友们", clipboard.getText().toString());
        assertEquals("已复制！", Ui.toast());

        Ui.tap(detail, R.id.tv_del);
        Ui.tap(Ui.dialog().findViewById(R.id.tv_confirm));
        Await.until("the deletion", detail::isFinishing);
        // Deleting finishes the detail screen, and Home drops to the one remaining row.
        Await.until("Home's row removed", () -> rows.getChildCount() == 1);
        assertFalse(Ui.texts(rows).contains("问候"));
    }

    @Test
    public void collectionShowsTheCollectedSoundsAndSearchesThem() throws Exception {
        String token = Backend.register(server, "13833330202", "secret1");
        int first = Backend.buildSound(token, "晚安").getIntValue("id");
        Backend.buildSound(token, "你好");
        int third = Backend.buildSound(token, "早上好").getIntValue("id");
        // Only the first and third sounds are collected, so the middle one shows that the
        // collection excludes uncollected sounds.
        Backend.call("/mapi/user/userCollect", "token", token, "sound_clone_id", first);
        Backend.call("/mapi/user/userCollect", "token", token, "sound_clone_id", third);
        ConfigStorage.getInstance().saveToken(token);
        Activity home = Ui.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Ui.tap(home, R.id.iv_user);
        // tv_menu_4, in the menu opened by iv_user, leads to CollectionActivity.
        Ui.tap(home, R.id.tv_menu_4);
        Activity collection = Ui.next(home);
        assertTrue(collection instanceof CollectionActivity);
        RecyclerView rows = collection.findViewById(R.id.rv_main);
        Await.until("the collected sounds", () -> rows.getChildCount() == 2);
        assertTrue(Ui.texts(rows).contains("晚安"));
        assertTrue(Ui.texts(rows).contains("早上好"));
        assertFalse(Ui.texts(rows).contains("你好"));

        Ui.type(collection, R.id.et_search_view_key, "早上");
        Ui.tap(collection, R.id.iv_search);
        // Searching "早上" keeps only "早上好" out of the two collected sounds.
        Await.until("the search", () -> rows.getChildCount() == 1);
        assertTrue(Ui.texts(rows).contains("早上好"));
    }

    /**
     * The sound's file, once the server has built it.
     */
    private static String file(String token, int id) {
        // A one-element array lets the lambda store the file, since locals captured by a lambda
        // must be effectively final.
        String[] file = {""};
        Await.until("the built sound", () -> {
            try {
                file[0] = ((JSONObject) Backend.call("/mapi/sound/getSoundDetailById", "token", token, "id", id)).getString("file");
            } catch (IOException e) {
                // Rethrown as AssertionError because the lambda cannot throw the checked
                // IOException; a network error therefore fails the test.
                throw new AssertionError(e);
            }
            // An empty file means the sound is not built yet, so polling goes on.
            return !file[0].isEmpty();
        });
        return file[0];
    }

}
