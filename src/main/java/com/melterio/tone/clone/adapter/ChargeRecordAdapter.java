package com.melterio.tone.clone.adapter;

import android.content.Context;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.ChargeRecordBean;
import com.melterio.tone.clone.view.base.BaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Shows one recharge record: payment method, amount paid, coins and the stored date.
 */
public class ChargeRecordAdapter extends BaseAdapter<ChargeRecordBean> {
    public ChargeRecordAdapter(Context context,  List<ChargeRecordBean> list) {
        super(context, R.layout.item_charge_record, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeRecordBean item) {
//10=支付宝支付，20=微信支付，其他=苹果支付
        String name = ObjUtil.equal("10", item.pay_type) ? "支付宝支付" : (ObjUtil.equal("20", item.pay_type) ? "微信支付" : "苹果支付");
        // ObjUtil.equal is null-safe, so a null pay_type also gets the third label.
        helper.setText(R.id.tv_name, name);
        helper.setText(R.id.tv_price, "¥" + item.money);
        helper.setText(R.id.tv_coin, Convert.toStr(item.coin));
        helper.setText(R.id.tv_after, Convert.toStr(item.user_coin));
        helper.setText(R.id.tv_date, item.update_time);
    }
}
