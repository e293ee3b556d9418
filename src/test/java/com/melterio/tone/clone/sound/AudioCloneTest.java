/*
 * Exercises AudioCloneActivity for a sound already built on the server through Backend, opening it
 * with the extras that AudioCreateActivity would pass. Home is started first so that a config
 * exists in ConfigStorage before the clone screen opens. The first test sets clone_free_num to 2,
 * regenerates once at speed 1.5, and saves the selected result under a name. It then checks Home's
 * list and the server record. The second test deletes the sound on the server so that the
 * regeneration is refused, then checks that both buttons stay enabled.
 */
package com.melterio.tone.clone.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.melterio.tone.clone.AppTest;
import com.melterio.tone.clone.Await;
import com.melterio.tone.clone.Backend;
import com.melterio.tone.clone.R;
import com.melterio.tone.clone.Ui;
import com.melterio.tone.clone.adapter.CloneAudioListAdapter;
import com.melterio.tone.clone.dto.CloneAudioReq;
import com.melterio.tone.clone.dto.CloneAudioResp;
import com.melterio.tone.clone.dto.ConfigBean;
import com.melterio.tone.clone.dto.ToneBean;
import com.melterio.tone.clone.network.ConfigStorage;
import com.melterio.tone.clone.network.networkframe.net.HttpsUtil;
import com.melterio.tone.clone.view.activity.HomeActivity;
import com.melterio.tone.clone.view.activity.task.AudioCloneActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * Following a synthesis in AudioCloneActivity: the socket's result, a regeneration at another
 * speed, saving under a name, and the saved sound on Home.
 * A phone-sized screen, so that the list of results has room.
 */
@Config(qualifiers = "w411dp-h891dp")
public class AudioCloneTest extends AppTest {
    @Test
    public void resultRegeneratedAtAnotherSpeedIsSavedAndShownOnHome() throws Exception {
        String token = Backend.register(server, "13833330001", "secret1");
        JSONObject sound = Backend.buildSound(token, "你好世界");
        ConfigStorage.getInstance().saveToken(token);
        Activity home = Ui.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        RecyclerView homeList = home.findViewById(R.id.rv_main);
        // Both conditions matter: the rows show that Home has loaded, and the config must be
        // non-null before it is edited below.
        Await.until("the list and the config", () -> homeList.getChildCount() > 0 && ConfigStorage.getInstance().getConfig() != null);
        // a server that allows two free regenerations
        ConfigBean config = ConfigStorage.getInstance().getConfig();
        config.clone_free_num = 2;
        // Saved before the clone screen starts; the next assertion expects the count 2 in the
        // regenerate label.
        ConfigStorage.getInstance().saveConfig(config);

        Activity clone = Ui.start(cloneIntent(sound));
        TextView regenerate = clone.findViewById(R.id.tv_clone);
        assertEquals("重新生成（2）", regenerate.getText().toString());
        RecyclerView list = clone.findViewById(R.id.mRecyclerView);
        CloneAudioListAdapter adapter = (CloneAudioListAdapter) list.getAdapter();
        // The first result comes from the server's synthesis of the built sound, and the success
        // toast accompanies it.
        Await.until("the first result", () -> adapter.getItemCount() == 1);
        assertEquals("克隆成功！", Ui.toast());

        Ui.tap(regenerate);
        Dialog speed = Ui.dialog();
        // tv_3 is the speed choice that the assertion below expects to yield 1.5.
        Ui.tap(speed.findViewById(R.id.tv_3));
        Ui.tap(speed.findViewById(R.id.tv_confirm));
        // Both counts are awaited because the second row is tapped later and must exist as a
        // laid-out view, not only as an adapter item.
        Await.until("the regenerated result", () -> adapter.getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(1.5f, adapter.getItem(1).speed, 0.001f);
        // One free regeneration has been used, so the count falls from 2 to 1.
        assertEquals("重新生成（1）", regenerate.getText().toString());

        // Selecting the second row before saving makes the save use the regenerated result, which
        // the speed and file checks at the end confirm.
        Ui.tap(list.getChildAt(1).findViewById(R.id.ll_content));
        Ui.tap(clone, R.id.tv_save);
        Dialog name = Ui.dialog();
        ((TextView) name.findViewById(R.id.et_content)).setText("我的配音");
        Ui.tap(name.findViewById(R.id.tv_confirm));
        // A successful save finishes the clone screen.
        Await.until("the save", clone::isFinishing);

        Await.until("Home's reloaded list", () -> Ui.texts(homeList).contains("我的配音"));
        // The server record is read directly, so the saved speed and file must be those of item 1,
        // not the first result.
        JSONObject saved = (JSONObject) Backend.call("/mapi/sound/getSoundDetailById", "token", token, "id", sound.getIntValue("id"));
        assertEquals(1.5f, saved.getFloatValue("speed"), 0.001f);
        assertEquals(adapter.getItem(1).file, saved.getString("file"));
    }

    @Test
    public void aFailedRegenerationLeavesSaveAndRegenerateUsable() throws Exception {
        String token = Backend.register(server, "13833330002", "secret1");
        JSONObject sound = Backend.buildSound(token, "你好世界");
        ConfigStorage.getInstance().saveToken(token);
        Ui.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Await.until("the config", () -> ConfigStorage.getInstance().getConfig() != null);
        Activity clone = Ui.start(cloneIntent(sound));
        RecyclerView list = clone.findViewById(R.id.mRecyclerView);
        Await.until("the first result", () -> list.getAdapter().getItemCount() == 1);

        // the sound is deleted elsewhere, so the regeneration is refused
        Backend.call("/mapi/sound/deleteSoundById", "token", token, "id", sound.getIntValue("id"));
        Ui.tap(clone, R.id.tv_clone);
        // The speed dialog is confirmed without picking a speed.
        Ui.tap(Ui.dialog().findViewById(R.id.tv_confirm));
        Await.until("the refusal", () -> "音频不存在".equals(Ui.toast()));
        // After the refusal, both regenerate and save must be usable again.
        assertTrue(clone.findViewById(R.id.tv_clone).isEnabled());
        assertTrue(clone.findViewById(R.id.tv_save).isEnabled());
    }

    /**
     * The extras AudioCreateActivity passes after buildSound, made from the built sound.
     */
    private static Intent cloneIntent(JSONObject sound) {
        // table_id points the activity at the built record. The estimate is a fixed text because
        // the test waits for the result anyway.
        CloneAudioReq req = new CloneAudioReq();
        req.toneBean = new ToneBean();
        req.toneBean.id = sound.getIntValue("sound_banks_id");
        req.toneBean.sound_name = sound.getString("sound_banks_name");
        req.toneBean.file = sound.getString("sound_banks_file");
        req.toneBean.playtime = sound.getString("sound_banks_playtime");
        Map<String, Object> request = HttpsUtil.getCommonPostRequest();
        request.put("ref_text", sound.getString("ref_text"));
        request.put("gen_text", sound.getString("gen_text"));
        request.put("coin", sound.getIntValue("coin"));
        req.cloneAudioReq = request;
        CloneAudioResp resp = new CloneAudioResp();
        resp.table_id = sound.getIntValue("id");
        resp.estimate_time = "1秒";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioCloneActivity.class);
        intent.putExtra("CloneAudioReq", req);
        intent.putExtra("CloneAudioResp", resp);
        return intent;
    }
}
