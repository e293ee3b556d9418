/*
 * Supplies the rows of a spinner listing ConfigList entries. The closed spinner view and each
 * dropdown row come from one builder using item_lang_spinner, which shows the entry's name beside
 * the fixed ic_edit icon.
 */
package com.melterio.tone.clone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.ConfigList;

import java.util.List;

public class IconSpinnerAdapter extends ArrayAdapter<ConfigList> {

    public IconSpinnerAdapter(Context context, List<ConfigList> data) {
        super(context, R.layout.item_lang_spinner, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    /**
     * Reuses convertView when given, and otherwise inflates against parent without attaching it. A
     * null item leaves the views unchanged, so a recycled view keeps its old text. The icon is
     * always ic_edit, whatever the item.
     */
    private View createView(int position, View convertView, ViewGroup parent){
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lang_spinner, parent, false);
        }
        ConfigList item = getItem(position);
        ImageView ivFlag = convertView.findViewById(R.id.iv_flag);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        if (item != null) {
            tvName.setText(item.name);
            ivFlag.setImageResource(R.mipmap.ic_edit);
        }
        return convertView;
    }

}
