/*
 * Complaint form. The user picks a complaint type from a popup list fetched from the server,
 * optionally enters a phone number, writes the content and submits it. The picker and the submit
 * button share type_code: a tap on a popup row stores the chosen type's code, and submit refuses
 * to send until both a code and non-blank content are present. The submit response closes the host
 * activity on success or shows the server's message on failure.
 */
package com.melbevan.slzl.android.fragment.menu;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.base.BaseRecyclerViewAdapter;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.CompTypeBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉建议
 */
public class ComplaintFragment extends BaseFragment {
    @Bind(R.id.comp_type)
    TextView compType;
    @Bind(R.id.comp_phone)
    EditText compPhone;
    @Bind(R.id.comp_content)
    EditText compContent;
    @Bind(R.id.comp_submit)
    TextView compSubmit;

    /**
     * Stays null until a popup row is tapped. The submit check treats null and empty alike.
     */
    private String type_code;

    @Override
    public int initCreateView() {
        return R.layout.fragment_complaint;
    }

    @Override
    public void initViews() {
        mListener.setTitle("投诉建议");
        // Each tap on the type field fetches the type list again and builds a new popup from it.
        compType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                APPRestClient.post("phone_complaint/queryComplaintType.do", map, new APPRequestCallBack<CompTypeBean>(CompTypeBean.class) {

                    @Override
                    public void onResponse(final CompTypeBean result) {
                        if (getActivity() == null) return;   // the screen was left meanwhile
                        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_comp_type, null);
                        // The adapter gets this list while it is still empty. The loop further
                        // down fills it with the type names before the popup is shown.
                        final List<String> listdata = new ArrayList<>();
                        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(new BaseRecyclerViewAdapter<String>(activity, listdata, R.layout.item_pop) {
                            @Override
                            protected void bindData(BaseViewHolder holder, String data, final int position) {
                                holder.setText(R.id.tv_item_pop, data);
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // position indexes both listdata and result's return data.
                                        // These line up because listdata was built from the return
                                        // data in the same order, so tapping the third row takes
                                        // the third type's code and name.
                                        type_code = result.getReturn_data().get(position).getType_code();
                                        compType.setText(result.getReturn_data().get(position).getType_name());
                                        PopWindowUtil.getInstance().dissmiss();
                                    }
                                });
                            }
                        });
                        for (int i = 0; i < result.getReturn_data().size(); i++) {
                            listdata.add(result.getReturn_data().get(i).getType_name());
                        }
                        // The popup is anchored to the tapped type field v, with offsets 0 and 20.
                        PopWindowUtil.getInstance().defCreate(getActivity(), contentView).showAsDDown(getActivity(), v, 0, 20);
                    }


                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // A failed type request is only logged, so no popup appears.
                        Logs.d("Error", errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        });

        compSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Content is trimmed before the check, so "   " counts as empty. The phone number
                // is not required. If the check fails, a toast asks for the form to be completed
                // and nothing is sent.
                if (TextUtils.isEmpty(type_code) || TextUtils.isEmpty(compContent.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请填写完整内容", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type_code", type_code);
                    // The phone key is added only when the trimmed phone text is non-blank.
                    // Otherwise the request carries just type_code and content.
                    if (!TextUtils.isEmpty(compPhone.getText().toString().trim())) {
                        map.put("phone", compPhone.getText().toString().trim());
                    }
                    map.put("content", compContent.getText().toString().trim());
                    // The reply is parsed as CompTypeBean, but onResponse does not read it;
                    // reaching onResponse is treated as success.
                    APPRestClient.post("phone_complaint/saveComplaint.do", map, new APPRequestCallBack<CompTypeBean>(CompTypeBean.class) {

                        @Override
                        public void onResponse(CompTypeBean result) {
                            // activity, not getActivity(): the screen may have been left meanwhile.
                            Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                            // Success closes the whole host activity, not just this fragment.
                            activity.finish();
                        }


                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            // Shows the server's error message as is; the form keeps its input, so
                            // the user can retry.
                            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }
            }
        });
    }
}
