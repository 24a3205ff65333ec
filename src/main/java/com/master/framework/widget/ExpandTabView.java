/*
 * Builds a horizontal row of toggle buttons, one per title, with thin divider views between them,
 * and tracks which button was last tapped. setValue inflates and wires the buttons. Each button's
 * checked-change listener recolors the previous and new selection, reads the index from the
 * button's tag and reports it to the registered OnButtonClickListener. A default selection must be
 * set before setValue if it is to be highlighted. The title and button accessors read the list
 * that setValue fills, so they return empty or null until it has run.
 */
package com.master.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.master.framework.R;
import com.master.framework.util.ViewUtil;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements
		PopupWindow.OnDismissListener {

	
	/**
	 * The button last tapped, or the default one. It shows the selected text color, and the
	 * previous selection is reset to the normal color when it changes.
	 */
	private ToggleButton selectedButton;

	private Context mContext;

	private ArrayList<?> mTextArray = new ArrayList<String>();

	/**
	 * Buttons in title order, so an index here matches the button's tag and its position in
	 * mTextArray.
	 */
	private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();

	/**
	 * Only defaultSelectPosition is initialised to -1, which matches no button index and so means
	 * there is no default. selectPosition starts at 0.
	 */
	private int selectPosition,defaultSelectPosition = -1;

	private int displayWidth;
	private int displayHeight;

	private OnButtonClickListener mOnButtonClickListener;

	public ExpandTabView(Context context) {
		super(context);

		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}
	/**
	 * 设置tabbutton 显示title
	 * 
	 * @param valueText
	 * @param position
	 */
	public void setTitle(String valueText, int position) {
		// Positions at or past the button count are ignored, so a call before setValue does
		// nothing.
		if (position < mToggleButton.size()) {
			mToggleButton.get(position).setText(valueText);
		}
	}
	/**
	 * 获取默认选中项
	 * @return
	 */
	public int getDefaultSelectPosition() {
		return defaultSelectPosition;
	}

	/**
	 * 设定默认选中项
	 * @param defaultSelectPosition 数组中项的下标位置
	 */
	public void setDefaultSelectPosition(int defaultSelectPosition) {
		// Takes effect only if set before setValue, which applies it while building the buttons.
		this.defaultSelectPosition = defaultSelectPosition;
	}
	/**
	 * 获取tab上显示的文本
	 * 
	 * @param position
	 * @return
	 */
	public String getTitle(int position) {
		if (position < mToggleButton.size() && mToggleButton.get(position
				).getText() != null) {
			return mToggleButton.get(position).getText().toString();
		}
		// Out-of-range positions and buttons without text yield an empty string rather than null.
		return "";
	}
	
	/**
	 * 获取选中的tab
	 * @param selectPosition
	 * @return
	 */
	public ToggleButton getSelectedButton(int selectPosition){
		if(selectPosition < mToggleButton.size()&& mToggleButton.get(selectPosition
				).getText() != null){
			return mToggleButton.get(selectPosition);
			
		}
		// Callers must handle null for positions beyond the buttons that have been built.
		return null;
	}

	/**
	 * 初始化 tabbutton 的值
	 * 
	 * @param array
	 */
	public void setValue(ArrayList<?> array) {
		if (mContext != null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mTextArray = array;
			for (int i = 0; i < mTextArray.size(); i++) {
				// Inflated with attachToRoot false, so the layout's own params are kept and the
				// button is added explicitly on the next line.
				final ToggleButton tButton = (ToggleButton) inflater.inflate(
						R.layout.toggle_button, this, false);
				addView(tButton);
				// A divider view is made on each pass but added only when another button follows,
				// so three titles give button, divider, button, divider, button.
				View view = new TextView(mContext);
				view.setBackgroundResource(R.color.grayblack);
				if (i < mTextArray.size() -1) {
					// Each divider is 2 pixels wide and full height, inset 7dp at top and bottom.
					LayoutParams lp = new LayoutParams(2,LayoutParams.MATCH_PARENT);
					lp.setMargins(0, ViewUtil.dip2px(mContext, 7), 0, ViewUtil
							.dip2px(mContext, 7));
					addView(view, lp);
				}
				mToggleButton.add(tButton);
				// The tag holds the index that the listener later parses back into selectPosition.
				tButton.setTag(i);
				// Each element must be a CharSequence, or this cast throws ClassCastException.
				tButton.setText((CharSequence) mTextArray.get(i));
				// This only colors the default; it neither checks the button nor notifies the
				// listener.
				if(defaultSelectPosition == i){
					tButton.setTextColor(getResources().getColor(
							R.color.expand_tab_button_selected));
					selectedButton = tButton;
					selectPosition = defaultSelectPosition;
				}

				tButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Deselects the previous button. It is normally already unchecked, so this
						// usually only restores its normal color.
						if (selectedButton != null && selectedButton != tButton) {
							selectedButton.setChecked(false);
							
							selectedButton.setTextColor(getResources().getColor(
									R.color.expand_tab_button_normal));
						}
						selectedButton = tButton;
						selectedButton.setTextColor(getResources().getColor(
								R.color.expand_tab_button_selected));

						selectPosition = Integer.parseInt(selectedButton.getTag()
								.toString());

						// Only the transition to checked reports a click, so the listener fires
						// once per tap.
						if (mOnButtonClickListener != null && tButton.isChecked()) {
							mOnButtonClickListener.onClick(selectPosition);
						}
						// Unchecking re-enters this listener with isChecked false. That pass keeps
						// the same selection and skips the callback, so buttons never stay checked
						// and every tap raises a fresh event.
						selectedButton.setChecked(false);
					}
				});
				
			}
		}
	}

	/**
	 * 初始化 tabbutton 的值带图标
	 * 
	 * @param array
	 * @param values
	 */
	public void setValue(ArrayList<String> array,
			ArrayList<Drawable> values) {
		if (mContext != null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mTextArray = array;
			for (int i = 0; i < mTextArray.size(); i++) {
				final ToggleButton tButton = (ToggleButton) inflater.inflate(
						R.layout.toggle_button, this, false);
				addView(tButton);
				View view = new TextView(mContext);
				view.setBackgroundResource(R.color.grayblack);
				if (i < mTextArray.size() -1) {
					LayoutParams lp = new LayoutParams(2,LayoutParams.MATCH_PARENT);
					lp.setMargins(0, ViewUtil.dip2px(mContext, 7), 0, ViewUtil
							.dip2px(mContext, 7));
					addView(view, lp);
				}
				mToggleButton.add(tButton);
				tButton.setTag(i);
				tButton.setText((CharSequence) mTextArray.get(i));
				// values is indexed in step with array, so it needs at least as many drawables as
				// there are titles. Each icon is placed to the right of its title.
				tButton.setCompoundDrawablesWithIntrinsicBounds(null, null, values.get(i), null);
				if(defaultSelectPosition == i){
					tButton.setTextColor(getResources().getColor(
							R.color.expand_tab_button_selected));
					selectedButton = tButton;
					selectPosition = defaultSelectPosition;
				}

				tButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (selectedButton != null && selectedButton != tButton) {
							selectedButton.setChecked(false);
							selectedButton.setTextColor(getResources().getColor(
									R.color.expand_tab_button_normal));
						}
						selectedButton = tButton;
						
						selectedButton.setTextColor(mContext.getResources().getColor(
								R.color.expand_tab_button_selected));

						selectPosition = Integer.parseInt(selectedButton.getTag()
								.toString());
						
						if (mOnButtonClickListener != null && tButton.isChecked()) {
							mOnButtonClickListener.onClick(selectPosition);
						}
						selectedButton.setChecked(false);
					}
				});
			}
		}
	}

	private void init(Context context) {
		mContext = context;

		// The context must be an Activity, or this cast throws ClassCastException. Screen width
		// and height are read once, at construction.
		displayWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		displayHeight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		
		setOrientation(HORIZONTAL);
	}

	public interface OnButtonClickListener {
		/**@param position  被点击button的下标位置
		 *  */
		public void onClick(int position);
	}

	public void setOnButtonClickListener(OnButtonClickListener l) {
		mOnButtonClickListener = l;
	}

	/**
	 * Dismissing a popup leaves the tabs unchanged.
	 */
	@Override
	public void onDismiss() {

	}
}
