/*
 * Loads the attractions of type "1" from the server, converts each into a LocalDataBean and shows
 * them in a two-column grid. The response handler fills dataList, wraps it in a ListLocalDataBean
 * appended to datasList, and copies it into datas, the list the grid reads. A tap opens
 * PlayerFragment with the first wrapper in datasList and the tapped position, so the player
 * receives the full list and knows which entry to start from.
 */
package com.melbevan.slzl.android.fragment.menu;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.GuideBean;
import com.melbevan.slzl.android.entity.ListLocalDataBean;
import com.melbevan.slzl.android.map.entity.LocalDataBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.update.DownloadManager;
import com.melbevan.slzl.utils.UIHelper;
import com.melbevan.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JDListFragment extends BaseRecyclerViewFragment {

    private List attractions;
    List<ListLocalDataBean> datasList = new ArrayList<>();
    List<LocalDataBean> datas = new ArrayList<>();
    private List<LocalDataBean> dataList = new ArrayList<>();

    @Override
    protected void sendRequestData() {
        loadAttractions();
    }

    void loadAttractions() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        APPRestClient.post("phone_guide/queryAttractions.do", map, new APPRequestCallBack4Obj<GuideBean>(GuideBean.class) {

            @Override
            public void onResponse(BaseBean<GuideBean> result) {
                // attractions is a raw List, so each element is cast to GuideBean.AttractionsBean.
                // An element of any other type would throw ClassCastException. Only album, audio,
                // album1, content and title are carried over.
                attractions = result.getReturn_data().getAttractions();
                for (int i = 0; i < attractions.size(); i++) {
                    GuideBean.AttractionsBean attraction = (GuideBean.AttractionsBean) attractions.get(i);
                    LocalDataBean item = new LocalDataBean();
                    item.setAlbum(attraction.getAlbum());
                    item.setAudio(attraction.getAudio());
                    item.setAlbum1(attraction.getAlbum1());
                    item.setContent(attraction.getContent());
                    item.setTitle(attraction.getTitle());
                    // dataList is not cleared here, so a second response would append its items
                    // after those already present.
                    dataList.add(item);
                }
                ListLocalDataBean listLocalDataBean = new ListLocalDataBean();
                listLocalDataBean.setList(dataList);
                // A new wrapper is appended on each response. The click handler reads only index
                // 0, the wrapper from the first response.
                datasList.add(listLocalDataBean);
                loadAllData(dataList);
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
     * 下载压缩包
     */
    private void startDownLoad(String zipUrl) {
        if (!StringUtil.isEmpty(zipUrl)) {
            DownloadManager downloadManager = new DownloadManager(activity);
            downloadManager.showDownloadDialog(zipUrl, new DownloadManager.DownLoadListener() {
                @Override
                public void onFinish() {
                }
            });
        }
    }

    @Override
    protected void initRecycler() {
        mListener.setTitle("景点");
        // Two-column grid over datas with the item_jd cell layout. Each cell shows the title and
        // album1 as a rounded image with radius 5.
        initRecycleView(new GridLayoutManager(getActivity(), 2), R.layout.item_jd, datas, false, false, new BindData<LocalDataBean>() {
            @Override
            public void bindData(BaseViewHolder holder, LocalDataBean data, final int position) {
                holder.setText(R.id.jd_title, data.getTitle());
                holder.setURLRoundImageResource(activity, R.id.jd_img, data.getAlbum1(), 5);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // position indexes datas, which was copied from dataList in order, so it
                        // points to the same attraction inside the wrapper's list.
                        bundle.putSerializable("bean", datasList.get(0));
                        bundle.putInt("position", position);
                        UIHelper.FragmentGo(getActivity(), PlayerFragment.class, bundle);
                    }
                });
            }
        });
        // View.setPadding takes raw pixels, so this spacing is not scaled for screen density.
        mRecyclerView.setPadding(14, 4, 14, 4);
        addDecoration(getActivity(), 6, 6);
    }


    /**
     * 加载全部数据
     *
     * @param datasAll
     */
    private void loadAllData(List<LocalDataBean> datasAll) {
        // Refills datas in place, keeping the instance the adapter was built with, then redraws
        // the grid.
        datas.clear();
        datas.addAll(datasAll);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
