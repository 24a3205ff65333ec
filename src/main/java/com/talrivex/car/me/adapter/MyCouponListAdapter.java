/*
 * Shows coupons as rows and styles each one as usable or not for the service id given to the
 * constructor. getView reuses rows through a Viewholder tag and sets the price, name, explanation
 * and applicable-service text. It then picks a style: a coupon with status "待使用" is greyed out
 * only when it is tied to a specific service (its service id is not "0") that differs from a
 * non-blank current service id. Any other status is greyed out and its checkbox hidden. A blank
 * current service id hides the checkbox on every row, whatever the status.
 */
package com.talrivex.car.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.me.bean.CouponBean;
import com.master.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCouponListAdapter extends BaseAdapter
{
    /**
     * Caches the row's child views. It is stored as the row's tag.
     */
    class Viewholder
    {
        private LinearLayout couponContentLayout;
        private TextView priceTextView;// 优惠券价格
        private TextView couponTitleTextView;// 优惠劵名称
        private TextView couponTimeTextView;// 优惠券有效期
        private TextView explainTextView;// 说明
        private TextView applyServiceTextView;// 适用对象
        private CheckBox selected;// 是否选择
    }
    
    /**
     * Replaced by the constructor's list, which must be non-null for getCount.
     */
    private List<CouponBean> listData = new ArrayList<CouponBean>();
    /**
     * The currently chosen service. A blank value means no service is chosen, which hides the
     * checkbox on every row.
     */
    private String serviceId;
    private Context context;
    private LayoutInflater layoutInflater;
    
    public MyCouponListAdapter(Context context, List<CouponBean> listData, String serviceId)
    {
        this.context = context;
        this.listData = listData;
        this.layoutInflater = LayoutInflater.from(context);
        this.serviceId = serviceId;
    }
    
    @Override
    public int getCount()
    {
        return listData.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return listData.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // The bean is read before inflation so every branch below binds from the same item.
        CouponBean bean = listData.get(position);
        Viewholder viewholder;
        if (convertView == null)
        {
            viewholder = new Viewholder();
            convertView = layoutInflater.inflate(R.layout.car_coupon_list_item, null);
            viewholder.couponContentLayout = (LinearLayout)convertView.findViewById(R.id.coupon_content_layout);
            viewholder.priceTextView = (TextView)convertView.findViewById(R.id.price_text_view);
            viewholder.couponTitleTextView = (TextView)convertView.findViewById(R.id.coupon_title_text_view);
            viewholder.couponTimeTextView = (TextView)convertView.findViewById(R.id.coupon_time_text_view);
            viewholder.explainTextView = (TextView)convertView.findViewById(R.id.explain_text_view);
            viewholder.applyServiceTextView = (TextView)convertView.findViewById(R.id.apply_service_text_view);
            viewholder.selected = (CheckBox)convertView.findViewById(R.id.selected_img_button);
            convertView.setTag(viewholder);
        }
        else
        {
            viewholder = (Viewholder)convertView.getTag();
        }
        
        // Values are joined as text, so a null field shows up as the word "null".
        viewholder.priceTextView.setText("￥" + bean.getPrice());
        viewholder.couponTitleTextView.setText(bean.getCouponName());
        viewholder.explainTextView.setText("说明:" + bean.getExplain());
        viewholder.applyServiceTextView.setText("适用:" + bean.getApplyService());
        
        //待使用
        if ("待使用".equals(bean.getCouponSts()))
        {
            //不可使用，同时置灰：优惠券限定的服务与当前所选服务不一致
            if (!"0".equals(bean.getServiceId()) && !serviceId.equals(bean.getServiceId()) && !StringUtil.isBlank(serviceId))
            {
                // For example, with current service "12", a coupon tied to service "7" lands here
                // and reads "不适用,有效期至" followed by its end time. A coupon tied to "0" is usable
                // with any service.
                viewholder.couponContentLayout.setBackgroundResource(R.drawable.coupon_cannot_use);
                viewholder.priceTextView.setBackgroundResource(R.drawable.coupon_cannot_use_circle_layout);
                viewholder.couponTimeTextView.setText("不适用,有效期至" + bean.getEndTime());
            }
            else{
                // A recycled row may come from an unusable coupon: its price circle and hidden
                // checkbox are set back.
                viewholder.couponContentLayout.setBackgroundResource(R.drawable.coupon_can_use);
                viewholder.priceTextView.setBackgroundResource(R.color.orange);
                viewholder.selected.setVisibility(View.VISIBLE);
                viewholder.couponTimeTextView.setText("有效期:" + bean.getStartTime() + "至" + bean.getEndTime());
            }
        }
        //优惠卷不可使用
        else
        {
            viewholder.couponContentLayout.setBackgroundResource(R.drawable.coupon_cannot_use);
            // The status text itself leads the line, e.g. the status followed by ",有效期至" and the
            // end time.
            viewholder.couponTimeTextView.setText(bean.getCouponSts() + "," + "有效期至" + bean.getEndTime());
            viewholder.priceTextView.setBackgroundResource(R.drawable.coupon_cannot_use_circle_layout);
            // INVISIBLE keeps the checkbox's space, so the row layout does not shift between
            // usable and unusable coupons.
            viewholder.selected.setVisibility(View.INVISIBLE);
        }
        
        // This runs after both branches, so it overrides any visibility set above.
        if (StringUtil.isBlank(serviceId))
        {
            viewholder.selected.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
