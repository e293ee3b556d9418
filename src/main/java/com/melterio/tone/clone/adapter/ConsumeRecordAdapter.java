/*
 * Shows one consumption record per row: a name built from content and the detail title, the coin
 * amount, the creation time, and a status label. The status label is visible only when
 * detail.status is -1 ("已删除") or 0 ("未保存").
 */
package com.melterio.tone.clone.adapter;

import android.content.Context;

import cn.hutool.core.util.ObjUtil;

import com.melterio.tone.clone.R;
import com.melterio.tone.clone.dto.ConsumeRecordBean;
import com.melterio.tone.clone.view.base.BaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ConsumeRecordAdapter extends BaseAdapter<ConsumeRecordBean>{

    public ConsumeRecordAdapter(Context context, List<ConsumeRecordBean> data) {
        super(context, R.layout.item_consume_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumeRecordBean bean) {
        String content = bean.content;
        // A non-empty title gives "content-title", for example content "A" and title "B" give
        // "A-B"; otherwise only content is shown. bean.detail must be non-null.
        helper.setText(R.id.tv_name, ObjUtil.isNotEmpty(bean.detail.title) ? content+"-"+bean.detail.title : content);
        helper.setText(R.id.tv_coin, bean.coin);
        helper.setText(R.id.tv_date, bean.create_time);

        // The label is made visible first because recycled rows may have hidden it. A null or
        // other status falls to the else branch and hides it.
        helper.setGone(R.id.tv_status, true);
        if(ObjUtil.equal(bean.detail.status, -1)) {
            helper.setText(R.id.tv_status, "已删除");
        } else if(ObjUtil.equal(bean.detail.status, 0)) {
            helper.setText(R.id.tv_status, "未保存");
        } else {
            helper.setGone(R.id.tv_status, false);
        }
    }

}
