/*
 * Callbacks for the charge and consume screens: charge records, charge rules, consume records,
 * charge intro and order creation. Implementers must supply every method, so a screen that uses
 * only some of them leaves the rest empty.
 */
package com.melterio.tone.clone.view.iview;

import com.melterio.tone.clone.dto.ChargeBean;
import com.melterio.tone.clone.dto.ChargeRecordBean;
import com.melterio.tone.clone.dto.CoinBean;
import com.melterio.tone.clone.dto.ConsumeRecordBean;
import com.melterio.tone.clone.view.base.IBaseView;

import java.util.List;

//充值和消费记录view
public interface IChargeView extends IBaseView {

    void getChargeRecordSuccess(List<ChargeRecordBean> list);
    void getChargeRecordFail(String msg);

    void getChargeRuleSuccess(List<CoinBean> list);
    void getChargeRuleFail(String msg);

    void getConsumeRecordSuccess(List<ConsumeRecordBean> list);
    void getConsumeRecordFail(String msg);

    /**
     * This callback has no failure counterpart, unlike the other requests here.
     */
    void getChargeIntroSuccess(String intro, boolean useTestCard);

    /**
     * The order id arrives as a separate string next to the ChargeBean.
     */
    void createOrderSuccess(String orderNo, ChargeBean data);
    void createOrderFail(String msg);
}
