/*
 * Shows a bottom-anchored dialog with a wheel of the given strings and passes the chosen string to
 * a callback on confirm. The constructor inflates the view and finds its widgets. onCreate, which
 * runs the first time the dialog is created or shown, attaches the adapter and button handlers.
 * showDialog applies full-width bottom placement before showing. The wheel's change listener
 * stores the selected index in a field that the confirm handler reads.
 */
package com.master.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.master.framework.R;
import com.master.framework.widget.wheel.OnWheelChangedListener;
import com.master.framework.widget.wheel.WheelView;
import com.master.framework.widget.wheel.adapter.ArrayWheelAdapter;

public class WheelViewDialog extends Dialog {

    private Context context;
    private View dialogView;
    private WheelView wheel_cancel_order_reason;
    private Button cancleBtn, okBtn;
    /**
     * Starts at 0, so confirming without turning the wheel returns the first item.
     */
    private int valueIndex;
    private OnAddressDialogListener onAddressDialogListener;
    private String[] reasonList;

    public WheelViewDialog(Context context, String[] reason, OnAddressDialogListener onAddressDialogListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.onAddressDialogListener = onAddressDialogListener;
        reasonList = reason;
        // Inflated without a parent and set as the content only in onCreate.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_view, null);
        wheel_cancel_order_reason = (WheelView) dialogView.findViewById(R.id.wheel_cancel_order_reason);
        cancleBtn = (Button) dialogView.findViewById(R.id.cancle_btn);
        okBtn = (Button) dialogView.findViewById(R.id.sure_btn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(dialogView);
        final ArrayWheelAdapter<String> adapter;
        adapter = new ArrayWheelAdapter<String>(context, reasonList);
        adapter.setTextSize(20);
        wheel_cancel_order_reason.setViewAdapter(adapter);
        wheel_cancel_order_reason.setVisibleItems(5);
        wheel_cancel_order_reason.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only changes reported by the wheel update the index that confirm uses.
                valueIndex = newValue;
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelViewDialog.this.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the text at the last index reported by the wheel and passes it to the
                // listener, then closes the dialog.
                onAddressDialogListener.back(adapter.getItemText(valueIndex).toString());
                WheelViewDialog.this.dismiss();
            }
        });
    }

    public void showDialog() {
        // These window settings are applied only here, so calling show() directly leaves the
        // dialog without full-width bottom placement, the animation or cancel-on-outside-touch.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.CustomListAlertDialog);
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * Receives the selected wheel string when confirm is pressed.
     */
    public interface OnAddressDialogListener {
        public void back(String value);
    }

}
