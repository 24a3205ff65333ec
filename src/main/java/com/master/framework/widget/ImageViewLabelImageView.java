/*
 * A compound row that inflates a layout holding a leading image, a text label and a selection
 * image, configured from XML attributes read without a namespace. The constructor requires
 * paymentResId and label, accepts label and labelFontSize as resource references or as literal
 * values, and throws a RuntimeException when a required one is missing. Selection state is kept on
 * the trailing image, not on the container.
 */
package com.master.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.framework.R;

public class ImageViewLabelImageView extends RelativeLayout {
	private ImageView iv_payment;
	private int paymentResId;
	private TextView tv_label;
	private String label;
	private int labelFontSize;
	private ImageView iv_select;
	private int selectResId;
	
	public ImageViewLabelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 属性paymentResId
		int resId = attrs.getAttributeResourceValue(null, "paymentResId", 0);
		// Zero means the attribute is absent or is not a resource reference.
		if (resId != 0) {
			paymentResId = resId;
		} else {
			throw new RuntimeException("必须设置paymentResId属性");
		}
		// 属性label
		resId = attrs.getAttributeResourceValue(null, "label", 0);
		if (resId != 0) {
			// 从string中取值
			label = getResources().getString(resId);
		} else {
			// 直接输入值
			label = attrs.getAttributeValue(null, "label");
			// Null here means label was given neither as a resource nor as text.
			if (label == null) {
				throw new RuntimeException("必须设置label属性");
			}
		}
		// 属性labelFontSize
		resId = attrs.getAttributeResourceValue(null, "labelFontSize", 0);
		if (resId != 0) {
			// 从integer中取值
			labelFontSize = getResources().getInteger(resId);
		} else {
			// 直接输入值并设置默认值
			labelFontSize  = attrs.getAttributeIntValue(null, "labelFontSize", 14);
		}
		
		// 初始化控件
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.widget_imageview_label_imageview, this);
		iv_payment = (ImageView) findViewById(R.id.iv_payment);
		iv_payment.setImageResource(paymentResId);
		tv_label = (TextView) findViewById(R.id.tv_label);
		tv_label.setText(label);
		// setTextSize(float) treats the value as scaled pixels, so the default 14 becomes 14sp.
		tv_label.setTextSize(labelFontSize);
		iv_select = (ImageView) findViewById(R.id.iv_select);
	}

	/*
	 * 设置选中
	 * @see android.view.View#setSelected(boolean)
	 */
	@Override
	public void setSelected(boolean selected) {
		// super is not called, so the container's own selected flag stays unchanged and only the
		// selection image carries the state.
		this.iv_select.setSelected(selected);
		
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#isSelected()
	 */
	@Override
	public boolean isSelected() {
		// Reports the selection image's state, so it matches what setSelected stored.
		return this.iv_select.isSelected();
	}
}
