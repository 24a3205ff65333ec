/*
 * Lets the user pick a car brand and then, through a second screen, a series, and returns both to
 * the caller. onCreate builds the views, adds a floating letter overlay to the window manager and
 * posts a "carBrandList" request. The response arrives in onEventMainThread, is appended to
 * dataList, sorted by alpha code and shown. Touching a letter in the side index scrolls the list
 * to that letter's first brand and flashes the letter in the overlay, which a delayed Runnable
 * hides again. Clicking a brand remembers it in carBrandBean and starts CarSeriesActivity; when
 * that returns OK, the chosen series and the remembered brand are passed back together and this
 * screen finishes.
 */
package com.talrivex.car.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.me.adapter.CarBrandAdapter;
import com.talrivex.car.me.bean.CarBrandBean;
import com.talrivex.car.me.bean.CarBrandListResponseBean;
import com.talrivex.car.me.bean.CarSeriesBean;
import com.master.framework.base.BaseActivity;
import com.master.framework.http.BaseRequestBean;
import com.master.framework.widget.locationcitychange.MyLetterAlistView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 类描述：CarBrandActivity
 *      选择品牌Activity<br>
 */
public class CarBrandActivity extends BaseActivity {
    /**
     * 品牌ListView
     */
    private ListView brandListView;
    /**
     * 品牌字母列表
     */
    private MyLetterAlistView letterListView;
    /**
     * 品牌数据列表
     */
    private List<CarBrandBean> dataList = new ArrayList<CarBrandBean>();
    /**
     * 用于显示Item所属的品牌字母
     */
    private TextView overlay;
    /**
     * 隐藏品牌字母的任务
     */
    private OverlayThread overlayThread;
    /**
     * 字符比较类
     */
    private PinyinSort pinyinSort;
    /**
     * 适配器
     */
    private CarBrandAdapter adapter;
    /**
     * Handler
     */
    private Handler handler;
    /**
     * 选中的品牌对象
     */
    private CarBrandBean carBrandBean;

    /**
     * initView must run before initListener, because the listeners attach to the list and letter
     * views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_brand_activity, "选择品牌");
        setRightButtonGone();
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        brandListView = (ListView) findViewById(R.id.brand_list_view);
        letterListView = (MyLetterAlistView) findViewById(R.id.letter_list_view);
        pinyinSort = new PinyinSort();
        handler = new Handler();
        overlayThread = new OverlayThread();
        initOverlay();
        getBrandList();
        // The adapter wraps dataList itself, so setData only has to fill that list and notify.
        adapter = new CarBrandAdapter(this, dataList);
        brandListView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CarBrandActivity.this, CarSeriesActivity.class);
                // The clicked brand is kept in a field, not a local, because onActivityResult must
                // send it back after CarSeriesActivity returns.
                carBrandBean = dataList.get(position);
                intent.putExtra("brandId", carBrandBean.getBrandId());
                intent.putExtra("brandName", carBrandBean.getBrandName());
                // Request code 1 is the one onActivityResult matches in order to forward the
                // series choice.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Adds the letter bubble straight to the window manager, so it floats over the list. The
     * not-focusable and not-touchable flags let touches pass through to the list and index beneath
     * it. It starts invisible until a letter is touched.
     */
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay lives in the window manager, not in the layout, so it leaves with the screen.
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
    }

    /**
     * 
     * 方法描述：getBrandList
     *      查询品牌列表<br>
     */
    private void getBrandList() {
        // The loading dialog opened here is closed in onEventMainThread when the carBrandList
        // reply comes back.
        showLoadingDialog();
        BaseRequestBean bean = new BaseRequestBean();
        // The request carries only the base bean; the function code "carBrandList" is what the
        // response handler checks to recognise its reply.
        mHttpExecutor.executePostRequest("carBrandList", bean, CarBrandListResponseBean.class, this, null);
    }

    /**
     * 
     * 方法描述：onEventMainThread
     *      响应品牌列表<br>
     * @param event
     */
    public void onEventMainThread(CarBrandListResponseBean event) {
        if (event == null) {
            return;
        }
        // A response is handled only if its request was posted by this class under the
        // carBrandList code; any other is ignored and the dialog stays open.
        if (event.requestParams.posterClass == getClass()) {
            if (event.requestParams.funCode.equals("carBrandList")) {
                closeLoadingDialog();
                setData(event.getBrandList());
            }
        }
    }

    /**
     * 
     * 方法描述：setData
     *      接收数据后设置adapter<br>
     * @param listData
     */
    private void setData(List<CarBrandBean> listData) {
        // New brands are appended to the list the adapter already holds, and then the whole list
        // is re-sorted by alpha code, so each brand lands under its letter whatever order the
        // server sent. For example, codes B, A, C become A, B, C.
        dataList.addAll(listData);
        Collections.sort(dataList, pinyinSort);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is forwarded; if the series screen is backed out of, this screen stays
        // open so another brand can be chosen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Intent intent = new Intent();
                    // The returned series is repacked with the brand remembered at click time, so
                    // the caller gets both under "seriesBean" and "brandBean".
                    CarSeriesBean seriesBean = (CarSeriesBean) data.getSerializableExtra("seriesBean");
                    intent.putExtra("seriesBean", seriesBean);
                    intent.putExtra("brandBean", carBrandBean);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * 
     * 类描述：OverlayThread
     *      隐藏显示品牌字母的thread<br>
     */
    private class OverlayThread implements Runnable {
        /**
         * Runs on the handler after the delay and hides the bubble; one shared instance is used so
         * that removeCallbacks can cancel a pending hide.
         */
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * 
     * 类描述：LetterListViewListener<br>
     */
    private class LetterListViewListener implements MyLetterAlistView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            if (adapter == null) {
                return;
            }
            // Only the first character of the touched letter is used. A position of -1 is skipped,
            // so the list does not move and no bubble shows.
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                brandListView.setSelection(position);
                // The bubble shows the alpha code of the row actually reached, not the touched
                // string.
                overlay.setText(dataList.get(position).getAlphaCode());
                overlay.setVisibility(View.VISIBLE);
                // Cancelling the pending hide first restarts the 1.5 second timer on each new
                // letter, so dragging along the index keeps the bubble up until 1.5 seconds after
                // the last change.
                handler.removeCallbacks(overlayThread);
                // 延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    /**
     * 
     * 类描述：PinyinSort
     *      字符比较类<br>
     */
    private class PinyinSort implements Comparator<CarBrandBean> {
        /**
         * Plain String.compareTo on the alpha codes, which compares case-sensitively, char by
         * char; brands with equal codes keep their server order because Collections.sort is
         * stable.
         */
        @Override
        public int compare(CarBrandBean lhs, CarBrandBean rhs) {
            // 主要是用来对ListView里面的数据根据ABCDEFG...来排序
            return lhs.getAlphaCode().compareTo(rhs.getAlphaCode());
        }
    }
}
