/*
 * Inflates a label layout into itself and shows a required unprefixed label attribute, given as
 * literal text or a string resource, in its text view at a configurable integer size.
 */
package com.master.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.framework.R;

public class LabelImageView extends RelativeLayout {

	private String label;
	private int labelTextSize;
	private TextView textView;

	public LabelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		int resourceId = attrs.getAttributeResourceValue(null, "label", 0);
		if (resourceId == 0) {
			label = attrs.getAttributeValue(null, "label");
		} else {
			label = getResources().getString(resourceId);
		}
		// Without a label the constructor throws, so this view cannot be inflated from XML without
		// one.
		if (label == null) {
			throw new RuntimeException("必须设置label属性");
		}

		resourceId = attrs.getAttributeResourceValue(null, "labelTextSize", 0);
		if (resourceId == 0) {
			// Defaults to 14 when absent. A resource reference is read as an integer resource
			// instead.
			labelTextSize = attrs.getAttributeIntValue(null, "labelTextSize", 14);
		} else {
			labelTextSize = getResources().getInteger(resourceId);
		}

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.widget_label_imageview, this);
		textView = (TextView) findViewById(R.id.tv_label);
		textView.setTextSize(labelTextSize);
		textView.setText(label);
	}
}
