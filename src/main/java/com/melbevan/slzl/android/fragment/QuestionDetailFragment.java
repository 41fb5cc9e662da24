/*
 * Shows one questionnaire as a list of questions and sends the answers back. initViews reads the
 * id, title, participant count and date from the activity's intent bundle and only then runs the
 * base setup. loadData posts the id to phone_question/questionInfo.do and appends the returned
 * questions to datas. Each row renders its question by type and writes the user's answer straight
 * into that question's val, so datas is the one store shared by the adapter, addType1, addType2
 * and submitQA. submitQA turns datas into a JSON array of sid and val and posts it with the id to
 * phone_question/saveAnswer.do, closing the activity on success.
 */
package com.melbevan.slzl.android.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melbevan.entity.BaseListBean;
import com.melbevan.service.callback.APPRequestCallBack;
import com.melbevan.service.callback.APPRequestCallBack4List;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.QuestionDetailBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetailFragment extends BaseRecyclerViewFragment {

    /**
     * Backs the adapter; each bean's val holds the current answer: text for type 3, one key for
     * single choice and comma separated keys for multiple choice.
     */
    List<QuestionDetailBean> datas = new ArrayList<>();
    /**
     * Questionnaire id sent both when loading and when submitting; empty until the bundle supplies
     * it.
     */
    String id = "";
    /**
     * title, cnt and date come from the list screen's bundle and fill only the header of the first
     * row.
     */
    String title = "";
    String cnt = "";
    String date = "";

    @Override
    public void initViews() {
        // Without the bundle the base setup is skipped, so no list is built and nothing is
        // requested.
        if (getActivity().getIntent().getBundleExtra("bundle") != null) {
            id = getActivity().getIntent().getBundleExtra("bundle").getString("id");
            title = getActivity().getIntent().getBundleExtra("bundle").getString("title");
            cnt = getActivity().getIntent().getBundleExtra("bundle").getString("cnt");
            date = getActivity().getIntent().getBundleExtra("bundle").getString("date");
            super.initViews();
        }

    }

    @Override
    protected void sendRequestData() {
        // Called by the base class as its request hook; the whole questionnaire comes in one
        // request with no paging values.
        loadData();
    }

    @Override
    protected void initRecycler() {
        mListener.setTitle("问卷调查");
        // Every row uses the same item layout, which carries the header, the answer widgets and
        // the submit button; bindData shows or hides them by position and type.
        initRecycleView(new LinearLayoutManager(getActivity()), R.layout.item_qa_detail, datas, false, false, new BaseRecyclerViewFragment.BindData<QuestionDetailBean>() {
            @Override
            public void bindData(final BaseViewHolder holder, final QuestionDetailBean data, final int position) {
                // Rows are recycled, so the header is hidden again at every other position rather
                // than left as it was.
                if (position == 0) {
                    holder.getView(R.id.qa_detail_header).setVisibility(View.VISIBLE);
                    holder.setText(R.id.qa_detail_title, title);
                    holder.setText(R.id.qa_detail_partin_cnt, "参与人数" + cnt);
                    holder.setText(R.id.qa_detail_date, date);
                } else {
                    holder.getView(R.id.qa_detail_header).setVisibility(View.GONE);
                }
                // The submit button belongs to the last question's row; with a single question
                // that row also shows the header.
                if (position == datas.size() - 1) {
                    holder.getView(R.id.q_submit).setVisibility(View.VISIBLE);
                    holder.getView(R.id.q_submit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            submitQA();
                        }
                    });
                } else {
                    holder.getView(R.id.q_submit).setVisibility(View.GONE);
                }
                holder.setText(R.id.qa_item_title, data.getTitle());
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.qa_item_layout);
                // Types 1 and 4 share the single choice rendering; choice types show the option
                // layout and hide the text field, and type 3 does the reverse.
                switch (data.getType()) {
                    case "1"://1，单选
                    case "4":
                        addType1(linearLayout, position);
                        linearLayout.setVisibility(View.VISIBLE);
                        holder.getView(R.id.qa_detail_type3).setVisibility(View.GONE);
                        break;
                    case "2"://2，多选
                        addType2(linearLayout, position);
                        linearLayout.setVisibility(View.VISIBLE);
                        holder.getView(R.id.qa_detail_type3).setVisibility(View.GONE);
                        break;
                    case "3":
                        linearLayout.setVisibility(View.GONE);
                        holder.getView(R.id.qa_detail_type3).setVisibility(View.VISIBLE);
                        // The typed text is the answer. A recycled row drops its old question's watcher.
                        EditText text = (EditText) holder.getView(R.id.qa_detail_type3);
                        text.removeTextChangedListener((TextWatcher) text.getTag());
                        // The saved text is restored before the new watcher is added, so restoring
                        // it does not write back into val.
                        text.setText(data.getVal());
                        TextWatcher watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                data.setVal(s.toString());
                            }
                        };
                        text.addTextChangedListener(watcher);
                        // The tag keeps the watcher so the next binding of this row can remove it.
                        text.setTag(watcher);
                        break;
                }
            }
        });
    }

    void submitQA() {
        // One object per question, in the order of datas.
        JSONArray array = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("sid", datas.get(i).getSid());
                // With org.json, putting a null val drops the key, so an unanswered text question
                // whose val is null is sent with its sid only.
                object.put("val", datas.get(i).getVal());
                if (StringUtil.isEmpty(datas.get(i).getVal())) {
                    // unanswered choice questions are sent as "-1"
                    switch (datas.get(i).getType()) {
                        case "1"://1，单选
                        case "2"://2，多选类型
                        case "4":
                            // The "-1" goes only into the request, so a choice made after a
                            // failed submission is sent alone.
                            object.put("val", "-1");
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("qn_id", id);
        // The answers travel as one JSON string in the list field, so a single unanswered choice
        // question becomes an array holding one object with its sid and val "-1".
        map.put("list", array.toString());
        APPRestClient.post("phone_question/saveAnswer.do", map, new APPRequestCallBack<Object>(Object.class) {
            @Override
            public void onResponse(Object result) {
                // Success closes the hosting activity; on failure the server message is shown and
                // the answers stay in datas for another try.
                ToastUtils.showShort("提交成功");
                activity.finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("qn_id", id);

        APPRestClient.post("phone_question/questionInfo.do", map, new APPRequestCallBack4List<QuestionDetailBean>(QuestionDetailBean.class) {
            @Override
            public void onResponse(BaseListBean<QuestionDetailBean> result) {
                // An answer without return_data shows nothing.
                if (result.getReturn_data() == null) {
                    return;
                }
                // Questions are appended to whatever datas already holds, then the adapter redraws
                // every row.
                datas.addAll(result.getReturn_data());
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Builds the single choice options for the question at position. The old options are cleared
     * first because a recycled row carries another question's buttons.
     */
    void addType1(LinearLayout layout, final int position) {
        layout.removeAllViews();
        // Putting the buttons in one RadioGroup makes checking one uncheck the others.
        RadioGroup radioGroup = new RadioGroup(getActivity());
        RadioGroup.LayoutParams group_params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        radioGroup.setLayoutParams(group_params);
        for (int i = 0; i < datas.get(position).getOptions().size(); i++) {
            RadioButton button = new RadioButton(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(params);
            button.setPadding(20, 20, 20, 20);
            button.setButtonDrawable(R.drawable.rd_qa);
            button.setChecked(false);
            button.setText(datas.get(position).getOptions().get(i).getValue());
            // The tag holds the option key, which is what val stores; the label shows the option
            // value.
            button.setTag(datas.get(position).getOptions().get(i).getKey());
            // A click listener rather than a check listener, so restoring the checked state below
            // does not change val.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    datas.get(position).setVal((String) view.getTag());
                }
            });
            // With an empty val every button stays unchecked; otherwise only the button whose key
            // equals val is checked.
            if (!TextUtils.isEmpty(datas.get(position).getVal())) {
                if (datas.get(position).getVal().equals(datas.get(position).getOptions().get(i).getKey())) {
                    button.setChecked(true);
                } else {
                    button.setChecked(false);
                }
            }
            radioGroup.addView(button);
        }
        layout.addView(radioGroup);
    }

    /**
     * Builds one checkbox per option for the question at position, after clearing the row's
     * previous boxes.
     */
    void addType2(LinearLayout layout, final int position) {
        layout.removeAllViews();
        for (int i = 0; i < datas.get(position).getOptions().size(); i++) {
            CheckBox button = new CheckBox(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(params);
            button.setButtonDrawable(R.drawable.chk_qa);
            button.setPadding(20, 20, 20, 20);
            button.setText(datas.get(position).getOptions().get(i).getValue());
            button.setTag(datas.get(position).getOptions().get(i).getKey());
            // Restores the ticks from val before the listener is set, so an answer survives
            // recycling and is not appended again.
            button.setChecked(StringUtil.isNotEmpty(datas.get(position).getVal())
                    && Arrays.asList(datas.get(position).getVal().split(",")).contains(button.getTag()));
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // selected keys are kept as a comma separated list
                    String val = datas.get(position).getVal();
                    if (b) {
                        // From an empty val, checking 3 gives "3", and then checking 5 gives
                        // "3,5".
                        if (StringUtil.isEmpty(val)) {
                            val += compoundButton.getTag();
                        } else {
                            val += "," + compoundButton.getTag();
                        }
                        datas.get(position).setVal(val);
                    } else {
                        if (StringUtil.isNotEmpty(val)) {
                            // The key is removed as a whole item of the list. For example, "3,5"
                            // unchecking 3 gives "5", "10,1" unchecking 1 gives "10", and a lone
                            // "3" becomes empty.
                            List<String> keys = new ArrayList<>(Arrays.asList(val.split(",")));
                            // remove(Object) drops the first entry equal to the tag, and join
                            // rebuilds the string from what remains.
                            keys.remove(compoundButton.getTag());
                            datas.get(position).setVal(TextUtils.join(",", keys));
                        }
                    }
                }
            });
            layout.addView(button);
        }
    }

}
