package com.melterio.tone.clone.adapter;

import android.content.Context;

import cn.hutool.core.convert.Convert;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.CoinBean;
import com.melterio.tone.clone.view.base.BaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description: 充值规则列表Adapter
 */
public class ChargeRuleListAdapter extends BaseAdapter<CoinBean> {
    public ChargeRuleListAdapter(Context context, List<CoinBean> list) {
        super(context, R.layout.item_charge_rule, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinBean item) {
        helper.setText(R.id.tv_num, Convert.toStr(item.coin));
        helper.setText(R.id.tv_money, "\u00A5" + item.money);
        helper.setBackgroundRes(R.id.ll_content, item.isSelect ? R.drawable.shape_corner_10_select : R.drawable.shape_corner_10);
    }

    /**
     * Returns the id of the last selected entry, or 0 when none is selected.
     */
    public int getSelectId() {
        int id = 0;
        for (CoinBean item : mData) {
            if (item.isSelect) {
                id = item.id;
            }
        }
        return id;
    }

    /**
     * Single selection: every entry is cleared first, then only the given position is marked.
     */
    public void setSelect(int position) {
        try {
            for (CoinBean listBean : mData) {
                listBean.isSelect = false;
            }
            // An out-of-range position throws here and is swallowed, leaving all entries cleared
            // without a refresh.
            mData.get(position).isSelect = true;
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
