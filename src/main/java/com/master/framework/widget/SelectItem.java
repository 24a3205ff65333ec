/*
 * Builds a clickable row by inflating an icon, a label, a value and a right image, then applies
 * drawables, texts and text styles once from the select_item attributes in the constructor. The
 * left icon is made visible only when a drawable is given. The right image keeps the layout's
 * visibility until setDrawableRight or setDrawableRightInVisible changes it. Later calls change
 * the label, the value text, its size, the right image and the background.
 */
package com.master.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.framework.R;

/**
 * A clickable row (layout select_item): an optional icon, a label, a value on the right and an
 * arrow. Set from XML with the select_item attributes.
 */
public class SelectItem extends LinearLayout {

	private ImageView leftImageView;
	private TextView labelTextView;
	private TextView valueTextView;
	private ImageView rightImageView;

	public SelectItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.select_item, this);
		leftImageView = (ImageView) findViewById(R.id.iv_left);
		labelTextView = (TextView) findViewById(R.id.label);
		valueTextView = (TextView) findViewById(R.id.value);
		rightImageView = (ImageView) findViewById(R.id.iv_right);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.select_item);
		Drawable left = a.getDrawable(R.styleable.select_item_drawable_left);
		// Only a supplied drawable makes the icon visible. Without one, the layout's visibility
		// stands.
		if (left != null) {
			leftImageView.setImageDrawable(left);
			leftImageView.setVisibility(View.VISIBLE);
		}
		Drawable right = a.getDrawable(R.styleable.select_item_drawable_right);
		if (right != null) {
			// Unlike setDrawableRight, this sets only the image and leaves visibility unchanged.
			rightImageView.setImageDrawable(right);
		}
		Drawable bg = a.getDrawable(R.styleable.select_item_bgImg);
		if (bg != null) {
			setBackgroundImg(bg);
		}
		labelTextView.setText(a.getString(R.styleable.select_item_select_label));
		valueTextView.setText(a.getString(R.styleable.select_item_select_value));
		// The hint is shown while the value text is empty.
		valueTextView.setHint(a.getString(R.styleable.select_item_select_hint_value));
		labelTextView.setTextColor(a.getColor(R.styleable.select_item_left_label_text_color,
				labelTextView.getCurrentTextColor()));
		valueTextView.setTextColor(a.getColor(R.styleable.select_item_right_label_text_color,
				valueTextView.getCurrentTextColor()));
		// Sizes are read in pixels and set with COMPLEX_UNIT_PX. Each fallback is the view's
		// current pixel size, so an unset attribute changes nothing.
		labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(
				R.styleable.select_item_left_label_text_size, labelTextView.getTextSize()));
		valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(
				R.styleable.select_item_right_label_text_size, valueTextView.getTextSize()));
		a.recycle();
	}

	public void setLabel(String label) {
		labelTextView.setText(label);
	}

	public void setValue(String value) {
		valueTextView.setText(value);
	}

	public String getValue() {
		// Returns the value text only, never the hint, and is empty when no value is set.
		return valueTextView.getText().toString();
	}

	/** The value's text size in sp. */
	public void setValueTextSize(int size) {
		// Replaces the pixel size applied from right_label_text_size in the constructor.
		valueTextView.setTextSize(size);
	}

	public void setDrawableRight(int resId) {
		rightImageView.setImageResource(resId);
		rightImageView.setVisibility(View.VISIBLE);
	}

	public void setDrawableRightInVisible() {
		// INVISIBLE keeps the image's space in the row, so the value does not shift the way it
		// would with GONE.
		rightImageView.setVisibility(View.INVISIBLE);
	}

	public void setBackgroundImg(Drawable drawable) {
		setBackgroundDrawable(drawable);
	}
}
