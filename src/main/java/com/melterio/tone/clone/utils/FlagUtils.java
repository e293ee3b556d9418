package com.melterio.tone.clone.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melterio.tone.clone.dto.ConfigList;

/**
 * Shows a language as its name and its flag image, loaded through Glide from ConfigList.pic.
 */
public class FlagUtils {

    /**
     * For list rows and details: a missing language hides both views.
     */
    public static void setFlg(TextView tvName, ImageView ivFlag, ConfigList language) {
        if (language == null) {
            tvName.setVisibility(View.GONE);
            ivFlag.setVisibility(View.GONE);
            Glide.with(ivFlag).clear(ivFlag);
            return;
        }
        tvName.setVisibility(View.VISIBLE);
        ivFlag.setVisibility(View.VISIBLE);
        show(tvName, ivFlag, language);
    }

    /**
     * For the language picker: the views stay visible, and a missing language clears them.
     */
    public static void setFlg2(TextView tvName, ImageView ivFlag, ConfigList language) {
        if (language == null) {
            tvName.setText("");
            Glide.with(ivFlag).clear(ivFlag);
            ivFlag.setImageDrawable(null);
            return;
        }
        show(tvName, ivFlag, language);
    }

    private static void show(TextView tvName, ImageView ivFlag, ConfigList language) {
        tvName.setText(language.name);
        Glide.with(ivFlag).load(language.pic).into(ivFlag);
    }
}
