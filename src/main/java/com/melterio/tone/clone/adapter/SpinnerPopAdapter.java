/*
 * Binds each ConfigList entry to an item_spinner_pop row, showing its name and a Glide-loaded
 * image from item.pic in the flag view.
 */
package com.melterio.tone.clone.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.ConfigList;
import com.melterio.tone.clone.view.base.BaseAdapter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SpinnerPopAdapter extends BaseAdapter<ConfigList> {

    public SpinnerPopAdapter(Context context, List<ConfigList> data) {
        super(context, R.layout.item_spinner_pop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConfigList item) {
        helper.setText(R.id.tv_name, item.name);
        // Glide clears any earlier request on the same ImageView before this load, so a recycled
        // row does not show a stale picture once the new one arrives.
        Glide.with(getContext()).load(item.pic).into((ImageView) helper.getView(R.id.iv_flag));
    }

}
