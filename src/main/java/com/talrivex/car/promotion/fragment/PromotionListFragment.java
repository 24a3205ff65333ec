/*
 * Shows the promotions for the user's current city in a list. A request goes out through the
 * inherited HTTP executor in three cases: on creation (once a latitude is known), when an
 * UpdateHomeDataBean event arrives, and whenever the fragment becomes visible. The response comes
 * back over EventBus, replaces the list contents and toggles an empty-state image. Tapping an item
 * opens either a link page or a detail screen, chosen by its scene type.
 */
package com.talrivex.car.promotion.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrivex.car.R;
import com.talrivex.car.common.bean.UpdateHomeDataBean;
import com.talrivex.car.home.activity.SlidePagerActivity;
import com.talrivex.car.promotion.activity.PromotionDetailForBusinessActivity;
import com.talrivex.car.promotion.adapter.PromotionListFragmentAdapter;
import com.talrivex.car.promotion.bean.PromotionInfo;
import com.talrivex.car.promotion.bean.PromotionListRequestBean;
import com.talrivex.car.promotion.bean.PromotionListResponseBean;
import com.master.framework.application.BaseApplication;
import com.master.framework.base.BaseFragment;
import com.master.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionListFragment extends BaseFragment {
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and then the
     * adapter is notified.
     */
    private ArrayList<PromotionInfo> listData = new ArrayList<PromotionInfo>();

    private PromotionListFragmentAdapter promotionListFragmentAdapter;
    private ImageView noPromotionImageView;
    private ListView subList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_list_fragment);
        initView();
        initListener();

        // A blank latitude means no location fix has been stored yet, so the first load is left to
        // the visibility and update triggers.
        if(!StringUtil.isBlank(BaseApplication.latitude)){
            getPromotionListData();
        }
    }

    private void initView(){
        subList = (ListView)findViewById(R.id.promotion_list_fragment);
        promotionListFragmentAdapter = new PromotionListFragmentAdapter(getActivity(),listData);
        subList.setAdapter(promotionListFragmentAdapter);

        noPromotionImageView = (ImageView)findViewById(R.id.pro_image_no_pro);
    }

    private void initListener(){
        subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // SPECIAL_URL items open SlidePagerActivity with the item's link and a fixed
                // title. Every other item opens the business detail screen keyed by promotionId.
                PromotionInfo bean = listData.get(position);
                if("SPECIAL_URL".equals(bean.getSceneType())){
                    Intent intent = new Intent(getActivity(), SlidePagerActivity.class);
                    intent.putExtra("link", bean.getLink());
                    intent.putExtra("adsName", "活动详情");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("promotionId",bean.getPromotionId());
                    intent.setClass(getActivity(), PromotionDetailForBusinessActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    public void onEventMainThread(UpdateHomeDataBean event){
        getPromotionListData();
    }

    /**
     * 获取活动列表
     */
    private void getPromotionListData() {
        PromotionListRequestBean bean = new PromotionListRequestBean();
        // The city comes from the inherited preferences helper, not from the location fields. The
        // reply arrives through the PromotionListResponseBean handler below.
        bean.setCityName(spUtil.getCurrentCity());
        mHttpExecutor.executePostRequest("promotionList", bean, PromotionListResponseBean.class, this, null);
    }

    public void onEventMainThread(PromotionListResponseBean event) {
        // Only responses whose request was posted by this fragment class and carries the
        // promotionList function code are handled, so the same response type requested by other
        // screens is ignored.
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.requestParams.funCode.equals("promotionList")) {
                // Clearing before setData means each load replaces the list instead of appending
                // duplicates.
                listData.clear();
                closeLoadingDialog();
                setData(event.getPromotionList());
            }
        }
    }

    private void setData(List<PromotionInfo> data){
        listData.addAll(data);
        promotionListFragmentAdapter.notifyDataSetChanged();

        // An empty result shows the no-promotion image; a non-empty one hides the image and makes
        // the list visible.
        if(listData.size() == 0){
            noPromotionImageView.setVisibility(View.VISIBLE);
        }else{
            noPromotionImageView.setVisibility(View.GONE);
            subList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the fragment becomes visible to the user, on top of the load in
        // onCreate.
        if(isVisibleToUser){
            getPromotionListData();
        }
    }
}
