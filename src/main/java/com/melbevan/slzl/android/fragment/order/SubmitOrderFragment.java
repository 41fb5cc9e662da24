/*
 * Order-submission screen for a single product passed in through the activity intent. It shows the
 * product's name and subtitle, keeps a quantity between 1 and 99 with minus and plus buttons, and
 * recomputes the total through updatePrice each time the quantity changes. The pay button starts a
 * payment through PayDemoActivity.payV2 and handles the result delivered to a Handler, closing the
 * activity on a success status and showing a failure toast otherwise.
 */
package com.melbevan.slzl.android.fragment.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.GoodsDetailBean;
import com.melbevan.slzl.android.pay.PayDemoActivity;
import com.melbevan.slzl.android.pay.PayResult;

import java.math.BigDecimal;
import java.util.Map;

public class SubmitOrderFragment extends BaseFragment {
    /**
     * Quantity; the minus and plus handlers keep it within 1 to 99.
     */
    int order_cnt = 1;//订单数量
    float order_price = 0;// 单价
    /**
     * Holds order_price times order_cnt as of the last updatePrice call.
     */
    float total_price = 0;// 总价

    @Override
    public int initCreateView() {
        return R.layout.fragment_submit_order;
    }

    @Override
    public void initViews() {
        mListener.setTitle("提交订单");
        // Views and listeners are set up only when the intent carries the "bundle" extra;
        // otherwise the buttons have no listeners.
        if (getActivity().getIntent().getBundleExtra("bundle") != null) {
            GoodsDetailBean bean = (GoodsDetailBean) getActivity().getIntent().getBundleExtra("bundle").getSerializable("good_info");
            setText(R.id.order_title, bean.getGoods_name());
            setText(R.id.order_sub_title, bean.getSub_title());

            // The unit price is parsed from the product's price string, and a non-numeric
            // value throws NumberFormatException here.
            order_price = Float.parseFloat(bean.getPrice());
            // Shows the total for the starting quantity of one.
            updatePrice();

            findView(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //pay
                    PayDemoActivity.payV2(getActivity(), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // The message object is expected to be a string map of the payment
                            // result.
                            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                            /**
                             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                             */
                            payResult.getResult();// 同步返回需要验签的信息
                            String resultStatus = payResult.getResultStatus();
                            // 判断resultStatus 为9000则代表支付成功
                            if (TextUtils.equals(resultStatus, "9000")) {
                                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                                // Closing the activity ends the order flow after a success status.
                                getActivity().finish();
                            } else {
                                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                                Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

            findView(R.id.order_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops at one; a tap at one does nothing.
                    if (order_cnt > 1) {
                        order_cnt--;
                        updatePrice();
                    }
                }
            });

            findView(R.id.order_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Caps the quantity at 99; further taps do nothing.
                    if (order_cnt < 99) {
                        order_cnt++;
                        updatePrice();
                    }
                }
            });
        }
    }

    void updatePrice() {
        // Decimal product, for example 3 × 19.9 = 59.7, which is shown as "c59.7".
        total_price = new BigDecimal(String.valueOf(order_price)).multiply(BigDecimal.valueOf(order_cnt)).floatValue();
        setText(R.id.order_price, "c" + total_price);
        // The quantity is shown twice: plain in the counter and with the "份" unit.
        setText(R.id.order_cnt, "" + order_cnt);
        setText(R.id.order_cnt1, order_cnt + "份");
    }
}
