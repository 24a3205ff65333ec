/*
 * Inflates a label TextView and a value TextView and applies text, colours and sizes to them once
 * from XML attributes. Only those attributes are read; editing attributes such as hint, input type
 * or max length are ignored. setLabel and setValue replace the texts afterwards.
 */
package com.master.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.framework.R;

/**
 * A label and a read-only value in one row (layout label_text). Set from XML with the
 * edit_labeltext attributes label, value and their text colours and sizes.
 */
public class LabelText extends LinearLayout {

	private TextView labelTextView;
	private TextView valueTextView;

	public LabelText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.label_text, this);
		labelTextView = (TextView) findViewById(R.id.label);
		valueTextView = (TextView) findViewById(R.id.value);

		// Reads the same edit_labeltext styleable as EditLabelText, so one set of XML attributes
		// styles both widgets.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.edit_labeltext);
		labelTextView.setText(a.getString(R.styleable.edit_labeltext_label));
		valueTextView.setText(a.getString(R.styleable.edit_labeltext_value));
		labelTextView.setTextColor(a.getColor(R.styleable.edit_labeltext_label_text_color,
				labelTextView.getCurrentTextColor()));
		valueTextView.setTextColor(a.getColor(R.styleable.edit_labeltext_value_text_color,
				valueTextView.getCurrentTextColor()));
		// getDimension gives pixels, hence COMPLEX_UNIT_PX. The getTextSize fallback is in pixels
		// too, so an unset attribute keeps the layout's size.
		labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(
				R.styleable.edit_labeltext_label_text_size, labelTextView.getTextSize()));
		valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(
				R.styleable.edit_labeltext_value_text_size, valueTextView.getTextSize()));
		a.recycle();
	}

	public void setLabel(String label) {
		labelTextView.setText(label);
	}

	public void setValue(String value) {
		valueTextView.setText(value);
	}
}
