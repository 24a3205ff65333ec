/*
 * Shows a loading layout in a dialog sized to the whole display. Its message can be replaced while
 * it is showing, and close dismisses it while catching any exception thrown by the dismissal.
 */
package com.master.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.master.framework.R;

public class LoadingDialog extends Dialog {
	private Context mContext;
	private TextView loadingText;

	public LoadingDialog(Activity context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.dialog_loading);
		mContext = context;
		loadingText = (TextView) findViewById(R.id.tv_loading);
		setProperty();
	}

	public void setLoadingMessage(String loadingMessage) {
		// Null or empty messages leave the current text unchanged. Otherwise "..." is appended, so
		// "Saving" shows as "Saving...".
		if (!TextUtils.isEmpty(loadingMessage)) {
			loadingText.setText(loadingMessage + "...");
		}
	}

	public void close() {
		try {
			this.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setProperty() {
		Window window = getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		// Width and height are set to the display's full pixel size.
		p.height = d.getHeight() * 1;
		p.width = d.getWidth() * 1;
		window.setAttributes(p);
	}
}
