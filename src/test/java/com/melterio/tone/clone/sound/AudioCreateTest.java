/*
 * Walks through AudioCreateActivity, opened from Home's create button. The first test picks a tone
 * from a paged, searchable picker, types text, chooses a speed, translates it, and confirms the
 * cost. The built request is then read back from the intent started for AudioCloneActivity and
 * from the server record named by its table_id. The second test covers the toasts for missing text
 * or translation, and language detection when the typed text is used untranslated.
 */
package com.melterio.tone.clone.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.melterio.tone.clone.AppTest;
import com.melterio.tone.clone.Await;
import com.melterio.tone.clone.Backend;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.StandInServer;
import com.melterio.tone.clone.Ui;
import com.melterio.tone.clone.dto.CloneAudioReq;
import com.melterio.tone.clone.dto.CloneAudioResp;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.view.activity.HomeActivity;
import com.melterio.tone.clone.view.activity.task.AudioCloneActivity;
import com.melterio.tone.clone.view.activity.task.AudioCreateActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Creating audio from text (AudioCreateActivity): tone, text, speed, translation, cost, build.
 */
public class AudioCreateTest extends AppTest {
    @Test
    public void chosenToneTranslatedTextAndSpeedAreBuiltAndHandedToAudioClone() throws Exception {
        String token = Backend.register(server, "13822220011", "secret1");
        // Twenty tones plus one more: the picker's first page holds 20, so the 21st can only
        // arrive through load-more.
        for (int i = 1; i <= 20; i++) {
            Backend.call("/mapi/soundBanks/createSoundBanks", "token", token, "sound_name", "音色" + i,
                    "file", StandInServer.host() + "/files/none.wav", "playtime", "00:05");
        }
        Backend.call("/mapi/soundBanks/createSoundBanks", "token", token, "sound_name", "晚安",
                "file", StandInServer.host() + "/files/none.wav", "playtime", "00:04");
        Activity create = openAudioCreate(token);

        // the tone: the picker's second page, then a search
        Ui.tap(create, R.id.tv_choose_tone);
        Dialog picker = Ui.dialog();
        RecyclerView tones = picker.findViewById(R.id.recycleView);
        // Exactly 20 before load-more shows that the first page stops short of the 21 tones.
        Await.until("the tones", () -> tones.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) picker.findViewById(R.id.refreshView)).autoLoadMore();
        Await.until("the second page", () -> tones.getAdapter().getItemCount() == 21);
        ((TextView) picker.findViewById(R.id.et_search_view_key)).setText("晚安");
        Ui.tap(picker.findViewById(R.id.iv_search));
        // The search narrows the picker to the single tone with that name.
        Await.until("the search", () -> tones.getAdapter().getItemCount() == 1);
        Ui.tap(tones.getChildAt(0));
        // Tapping a tone closes the picker and puts its name on the create screen.
        assertFalse(picker.isShowing());
        assertEquals("晚安", ((TextView) create.findViewById(R.id.tv_tone_name)).getText().toString());

        Ui.type(create, R.id.et_content, "你好世界");
        // tv_3 is the speed that appears as 1.5f in the request checked below.
        Ui.tap(create, R.id.tv_3);

        // the translation: the language list opens and closes, then Japanese is picked
        Ui.tap(create, R.id.tv_tran);
        // Comparing with picker ensures the latest dialog is the new language dialog and not the
        // closed tone picker.
        Await.until("the languages", () -> Ui.dialog() != picker && Ui.dialog().isShowing());
        Dialog languages = Ui.dialog();
        // rl_content toggles the language popup: the first tap opens it, the second closes it, and
        // the third reopens it for picking.
        Ui.tap(languages.findViewById(R.id.rl_content));
        // Robolectric's shadow application tracks the most recently shown popup window, here the
        // language list opened by the tap above.
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(list.isShowing());
        Ui.tap(languages.findViewById(R.id.rl_content));
        assertFalse(list.isShowing());
        Ui.tap(languages.findViewById(R.id.rl_content));
        RecyclerView names = list.getContentView().findViewById(R.id.recycleView);
        Await.until("the language names", () -> Ui.texts(names).contains("日本語"));
        Ui.tap(row(names, "日本語"));
        Ui.tap(languages.findViewById(R.id.tv_confirm));
        TextView translation = create.findViewById(R.id.tv_translate_content);
        Await.until("the translation", () -> translation.getText().length() > 0);
        // The translated text is later stored on the server as gen_text.
        assertEquals("[ja] 你好世界", translation.getText().toString());

        // the cost, then the build
        Ui.tap(create, R.id.tv_clone);
        Await.until("the cost", () -> Ui.dialog() != languages && Ui.dialog().isShowing());
        // 9 equals the length of the text to be generated, "[ja] 你好世界": five characters for "[ja]
        // " plus four.
        assertEquals("生成音频消耗9字符", ((TextView) Ui.dialog().findViewById(R.id.tv_coin)).getText().toString());
        Ui.tap(Ui.dialog().findViewById(R.id.tv_confirm));
        // Confirming builds the sound and finishes the screen; the activity it started is then
        // read from the shadow.
        Await.until("the build", create::isFinishing);
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(AudioCloneActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> sent = ((CloneAudioReq) next.getSerializableExtra("CloneAudioReq")).cloneAudioReq;
        assertEquals("ja", sent.get("language"));
        // assertEquals(Object, Object) is used here, so the map must hold a Float, not a Double.
        assertEquals(1.5f, sent.get("speed"));
        // Likewise, the map must hold an Integer 9.
        assertEquals(9, sent.get("coin"));
        int id = ((CloneAudioResp) next.getSerializableExtra("CloneAudioResp")).table_id;
        JSONObject sound = (JSONObject) Backend.call("/mapi/sound/getSoundDetailById", "token", token, "id", id);
        assertEquals("晚安", sound.getString("sound_banks_name"));
        assertEquals("[ja] 你好世界", sound.getString("gen_text"));
        // ref_text keeps the typed text while gen_text holds the translation.
        assertEquals("你好世界", sound.getString("ref_text"));
        assertEquals(1.5, sound.getDoubleValue("speed"), 0);
    }

    @Test
    public void anEmptyTextIsRefusedAndAnUntranslatedOneGetsItsLanguageDetected() throws Exception {
        String token = Backend.register(server, "13822220012", "secret1");
        // A sound is built beforehand so the screen has a tone to show on opening, which is
        // checked next.
        Backend.buildSound(token, "你好");
        Activity create = openAudioCreate(token);
        TextView tone = create.findViewById(R.id.tv_tone_name);
        Await.until("the last tone", () -> tone.isShown());
        assertEquals("我的音色", tone.getText().toString());

        Ui.tap(create, R.id.tv_tran);
        // With no text, translating is refused with a toast; building without a translation is
        // refused as well, and the screen stays open.
        assertEquals("请输入需要克隆的文本内容", Ui.toast());
        Ui.tap(create, R.id.tv_clone);
        assertEquals("请输入翻译内容", Ui.toast());
        assertFalse(create.isFinishing());

        // the typed text used as it is, with no language picked: its language is detected
        Ui.type(create, R.id.et_content, "晚安");
        // tv_un_tran takes the typed text as it is, without picking a language.
        Ui.tap(create, R.id.tv_un_tran);
        Ui.tap(create, R.id.tv_clone);
        Await.until("the cost", () -> Ui.dialog() != null && Ui.dialog().isShowing());
        Ui.tap(Ui.dialog().findViewById(R.id.tv_confirm));
        Await.until("the build", create::isFinishing);
        Intent next = shadowOf(create).getNextStartedActivity();
        // No language was picked, so "zh" must come from detecting the language of "晚安".
        assertEquals("zh", ((CloneAudioReq) next.getSerializableExtra("CloneAudioReq")).cloneAudioReq.get("language"));
    }

    /**
     * Returns the first laid-out row whose texts contain the given text. If none does, it fails
     * with all row texts, so the failure shows what was on screen.
     */
    private static View row(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Ui.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + Ui.texts(rows));
    }

    private static Activity openAudioCreate(String token) {
        // The token is saved before Home starts so that Home's requests are made as that user.
        ConfigStorage.getInstance().saveToken(token);
        Activity home = Ui.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Ui.tap(home, R.id.iv_create);
        Activity create = Ui.next(home);
        assertTrue(create instanceof AudioCreateActivity);
        return create;
    }
}
