/*
 * Lists plant or animal knowledge entries in a three-column grid, twelve per page, with a popup
 * grid of categories for filtering. loadData posts type, page and an optional s_type to
 * queryKnowledge.do. Page 1 replaces datas and later pages append to it. getCategoryData fetches
 * the category tree. Tab clicks load the first group's sub list of plants or animals into the
 * popup. A popup click sets type and s_type, resets mPage to 1 and reloads. The tab field is the
 * state that tells that click which list its position indexes. Tapping an entry opens
 * KnowledgeDetailFragment with its id under know_id.
 */
package com.melbevan.slzl.android.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.melbevan.entity.BaseBean;
import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.adapter.CategoryAdapter;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.KnowCategoryBean;
import com.melbevan.slzl.android.entity.KnowledgeListBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.PopWindowUtil;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.slzl.utils.UIHelper;
import com.melbevan.slzl.view.ListTabView;
import com.melbevan.slzl.view.WrapHeightGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeListFragment extends BaseRecyclerViewFragment {
    /**
     * Popup content, inflated once in initCategoryView and reused for every dropdown.
     */
    View contentView;
    WrapHeightGridView gridView;
    /**
     * Holds the latest page answer only. Entries are kept in datas.
     */
    KnowledgeListBean bean;
    /**
     * This same list instance is handed to initRecycleView, so it is changed in place and the
     * adapter is only notified.
     */
    List<KnowledgeListBean.ListBean> datas = new ArrayList<>();
    KnowCategoryBean categoryBean;
    CategoryAdapter adapter;
    /**
     * Empty means no category filter, and the key is then left out of the request.
     */
    String s_type = "";
    /**
     * 1 for plants and 2 for animals. It changes only when a category is picked, so switching tabs
     * alone still loads the previous type.
     */
    String type = "1";
    /**
     * 0 for the first tab. Any other position selects the animal lists in both click handlers.
     */
    int tab = 0;
    @Override
    public int initCreateView() {
        return R.layout.knowledge_list_fragment;
    }

    @Override
    protected void sendRequestData() {
        loadData();
    }

    /**
     * mPage comes from the base class and is sent as is, so the caller must set it before calling.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("page", mPage);
        // Page size goes as the string "12", while page goes as a number.
        map.put("limit","12");
        if (!TextUtils.isEmpty(s_type)) {
            map.put("s_type", s_type);
        }
        APPRestClient.post("phone_knowledge/queryKnowledge.do", map, new APPRequestCallBack4Obj<KnowledgeListBean>(KnowledgeListBean.class) {
            @Override
            public void onResponse(BaseBean<KnowledgeListBean> result) {
               bean = result.getReturn_data();
                // Page 1 is a fresh load or a filter change, so old entries are dropped before the
                // new ones go in.
                if (mPage == 1) {
                    datas.clear();
                    datas.addAll(bean.getList());
                } else {
                    // An empty later page steps mPage back by one. For example, an empty page 3
                    // leaves mPage at 2, the last page that had data.
                    if(bean.getList().size()<=0){
                        mPage--;
                        ToastUtils.showShort("已经是最后一页了~");
                    }
                    datas.addAll(bean.getList());
                    Logs.d(mPage+"页");
                }
                // The whole list is redrawn, for appends as well as replacements.
                mRecyclerView.getAdapter().notifyDataSetChanged();

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                loadFailed(errorMsg);
            }

            @Override
            public void onFinish() {
                // Both indicators are stopped after success or failure, since either gesture may
                // have started the load.
                refresh.loadMoreComplete();
                refresh.refreshComplete();
            }
        });
    }

    @Override
    protected void initRecycler() {
        mListener.setTitle("科普");

        ListTabView listTabView = (ListTabView) findView(R.id.knowledge_tab);
        listTabView.setTabText1("植物");
        listTabView.setTabText2("动物");
        // Must run before any tab click, because the click handler uses adapter and contentView.
        initCategoryView();
        // The answer arrives asynchronously. Until then categoryBean is null: a plant tab click
        // does nothing and an animal tab click only clears the grid.
        getCategoryData();
        listTabView.setOnTabClickListener(new ListTabView.TabClickListener() {
            @Override
            public void onTabClick(int pos) {
                tab = pos;
                if (pos == 0) {
                    // Only the first group of each list feeds the popup grid.
                    if (categoryBean != null && categoryBean.getPlant_list().size()>0) {
                        adapter.setData(categoryBean.getPlant_list().get(0).getSub());
                        PopWindowUtil.getInstance().makeFullScreenPop(getActivity(),
                                contentView).showDropDown(listTabView);
                    }
                } else {
                    if (categoryBean != null && categoryBean.getAnimal_list().size()>0) {
                        adapter.setData(categoryBean.getAnimal_list().get(0).getSub());
                        PopWindowUtil.getInstance().makeFullScreenPop(getActivity(),
                                contentView).showDropDown(listTabView);
                    } else {
                        // With no animal categories the grid is emptied and no popup is shown. The
                        // plant side has no such branch and keeps whatever data the adapter held.
                        adapter.clearData();
                    }
                }
            }
        });

        initRecycleView(new GridLayoutManager(getActivity(),3), R.layout.item_science, datas, true, true, new BindData<KnowledgeListBean.ListBean>() {
            @Override
            public void bindData(BaseViewHolder holder, final KnowledgeListBean.ListBean data, int position) {

                // Cover image with corner radius 5.
                holder.setURLRoundImageResource(getActivity(),R.id.knowledge_img,data.getCover(),5);
                holder.setText(R.id.cn_name,data.getTitle());
                holder.setText(R.id.en_name,data.getEn_title());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Uses the same key that KnowledgeDetailFragment reads from its bundle.
                        bundle.putString("know_id",data.getId());
                        UIHelper.FragmentGo(getActivity(), KnowledgeDetailFragment.class, bundle);
                    }
                });
            }
        });
    }

    private void getCategoryData() {
        // The category request carries no parameters.
        Map<String, Object> map = new HashMap<>();
        APPRestClient.post("phone_knowledge/queryCategory.do", map, new APPRequestCallBack4Obj<KnowCategoryBean>(KnowCategoryBean.class) {
            @Override
            public void onResponse(BaseBean<KnowCategoryBean> result) {
                categoryBean = result.getReturn_data();
                // Puts a "全部" entry at index 0 of both lists that have a group, so a grid position
                // maps directly to an index into the same sub list.
                if (categoryBean.getAnimal_list().size()>0) {
                    categoryBean.getAnimal_list().get(0).getSub().add(0,new KnowCategoryBean.SubBean("全部"));
                }
                if (categoryBean.getPlant_list().size()>0) {
                    categoryBean.getPlant_list().get(0).getSub().add(0,new KnowCategoryBean.SubBean("全部"));
                }
            }

            // A failure leaves categoryBean null, so tab clicks never open the popup.
            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initCategoryView() {
        // Inflated with no parent because it becomes the popup's own content.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_category, null);
        gridView = (WrapHeightGridView) contentView.findViewById(R.id.gridview_category);
        adapter = new CategoryAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the sub list of the tab last clicked. This holds only while
                // the adapter shows that same list, with the 全部 entry at index 0.
                if (tab == 0) {
                    adapter.setSelect(position);
                    type = "1";
                    s_type = categoryBean.getPlant_list().get(0).getSub().get(position).getCategory_code();
                } else {
                    adapter.setSelect(position);
                    type = "2";
                    s_type = categoryBean.getAnimal_list().get(0).getSub().get(position).getCategory_code();
                }
                // A new filter replaces the list from page 1.
                mPage = 1;
                sendRequestData();

                // The popup closes after the new request is sent, without waiting for its answer.
                PopWindowUtil.getInstance().dissmiss();
            }
        });

    }

}
