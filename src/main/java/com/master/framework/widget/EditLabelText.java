/*
 * Combines a label, a colon and an EditText from one inflated layout and configures them once, in
 * the constructor, from XML attributes. Each colour and size attribute falls back to the value the
 * view already has from the layout, so an unset attribute leaves the layout's look alone. A text
 * watcher ties the clear button's visibility to whether the field is empty. setValue, getValue and
 * getEt_value work directly on the field after construction.
 */
package com.master.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.framework.R;

/**
 * A label, an optional colon and an edit field in one row (layout edit_label_text), set from XML
 * with the edit_labeltext attributes. With is_show_clear, a clear button shows while the field
 * holds text.
 */
public class EditLabelText extends LinearLayout {

	private TextView labelTextView;
	private EditText et_value;
	private View clearButton;

	public EditLabelText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.edit_label_text, this);
		labelTextView = (TextView) findViewById(R.id.label);
		et_value = (EditText) findViewById(R.id.value);
		clearButton = findViewById(R.id.clear_btn);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.edit_labeltext);
		Drawable bg = a.getDrawable(R.styleable.edit_labeltext_backgroundImg);
		if (bg != null) {
			setBackgroundDrawable(bg);
		}
		labelTextView.setText(a.getString(R.styleable.edit_labeltext_label));
		et_value.setText(a.getString(R.styleable.edit_labeltext_value));
		et_value.setHint(a.getString(R.styleable.edit_labeltext_hint_value));
		// The colon shows by default; only an explicit false hides it.
		if (!a.getBoolean(R.styleable.edit_labeltext_is_show_colon, true)) {
			findViewById(R.id.colon).setVisibility(View.GONE);
		}
		if (a.getBoolean(R.styleable.edit_labeltext_value_right_gravity, false)) {
			et_value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		labelTextView.setTextColor(a.getColor(R.styleable.edit_labeltext_label_text_color,
				labelTextView.getCurrentTextColor()));
		et_value.setTextColor(a.getColor(R.styleable.edit_labeltext_value_text_color,
				et_value.getCurrentTextColor()));
		// getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX. The fallback
		// getTextSize is also in pixels, so an unset attribute re-applies the same size. For
		// example, 14sp at density 2 is read back as 28px and set as 28px.
		labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(
				R.styleable.edit_labeltext_label_text_size, labelTextView.getTextSize()));
		et_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(
				R.styleable.edit_labeltext_value_text_size, et_value.getTextSize()));
		// The hasValue guard keeps a missing attribute from replacing the layout's input type with
		// 0.
		if (a.hasValue(R.styleable.edit_labeltext_value_input_type)) {
			et_value.setInputType(a.getInt(R.styleable.edit_labeltext_value_input_type, 0));
		}
		if (a.hasValue(R.styleable.edit_labeltext_max_length)) {
			// setFilters replaces every filter the field had with this single length limit.
			et_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
					a.getInt(R.styleable.edit_labeltext_max_length, 0))});
		}
		// Falls back to 0 when unset, which means no minimum height.
		setMinimumHeight(a.getDimensionPixelSize(R.styleable.edit_labeltext_view_height, 0));
		// Copied into a final local before recycle, because the TypedArray must not be read after
		// it is recycled and the watcher needs the value later.
		final boolean showClear = a.getBoolean(R.styleable.edit_labeltext_is_show_clear, false);
		a.recycle();

		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_value.setText("");
			}
		});
		// This watcher is added after the initial value is set, so the button keeps the layout's
		// visibility until the text first changes.
		et_value.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button is hidden when the field is empty or when is_show_clear was not set
				// to true.
				clearButton.setVisibility(showClear && s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void setValue(String value) {
		et_value.setText(value);
	}

	public String getValue() {
		return et_value.getText().toString();
	}

	public EditText getEt_value() {
		return et_value;
	}
}
