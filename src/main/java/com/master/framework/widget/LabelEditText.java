/*
 * Builds an input row with a label from unprefixed XML attributes: label text, size and color, a
 * hint, and input text size. The constructor reads them all, inflates a layout into this view, and
 * applies them to its label and edit text, so they are fixed at inflation.
 */
package com.master.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.framework.R;
import com.master.framework.util.TextUtil;

public class LabelEditText extends RelativeLayout {

	private String label;
	private int labelFontSize;
	private String labelColor;
	private String hint;
	private String textColor;
	private int textFontSize;
	private TextView tv_label;
	private EditText et_text;

	public LabelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read with a null namespace, so they are written without a prefix. A
		// nonzero resource id means the value is a reference such as @string/name, which takes
		// precedence over literal text.
		int resourceId = attrs.getAttributeResourceValue(null, "label", 0);
		if (resourceId == 0) {
			label = attrs.getAttributeValue(null, "label");
		} else {
			label = getResources().getString(resourceId);
		}
		// A missing label makes the constructor throw, so inflation from XML fails.
		if (label == null) {
			throw new RuntimeException("必须设置label属性");
		}

		resourceId = attrs.getAttributeResourceValue(null, "labelFontSize", 0);
		if (resourceId == 0) {
			// A literal such as 18 is used as is. If absent, the size is 14, which setTextSize
			// treats as sp.
			labelFontSize = attrs.getAttributeIntValue(null, "labelFontSize", 14);
		} else {
			labelFontSize = getResources().getInteger(resourceId);
		}
		
		resourceId = attrs.getAttributeResourceValue(null, "labelColor", 0);
		if (resourceId == 0) {
			labelColor = attrs.getAttributeValue(null, "labelColor");
		} else {
			labelColor = getResources().getString(resourceId);
		}

		resourceId = attrs.getAttributeResourceValue(null, "hint", 0);
		if (resourceId == 0) {
			hint = attrs.getAttributeValue(null, "hint");
		} else {
			hint = getResources().getString(resourceId);
		}

		resourceId = attrs.getAttributeResourceValue(null, "textFontSize", 0);
		if (resourceId == 0) {
			textFontSize = attrs.getAttributeIntValue(null, "textFontSize", 14);
		} else {
			textFontSize = getResources().getInteger(resourceId);
		}

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.widget_label_edittext, this);

		tv_label = (TextView) findViewById(R.id.tv_label);
		tv_label.setText(label);
		tv_label.setTextSize(labelFontSize);
		// Color.parseColor takes forms such as #FF0000. A missing or empty value keeps the
		// layout's own color.
		if (!TextUtil.isEmpty(labelColor)) {
			tv_label.setTextColor(Color.parseColor(labelColor));
		}

		et_text = (EditText) findViewById(R.id.et_text);
		// Without a hint attribute, any hint already set in the inflated layout is kept.
		if (hint != null) {
			et_text.setHint(hint);
		}
		et_text.setTextSize(textFontSize);
	}
}
