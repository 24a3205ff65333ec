/*
 * Builds a bottom sheet of string choices in two steps: the constructor inflates the layout and
 * wires a row-tinting adapter and the click handlers, then showDialog sizes and places the window
 * before showing it. A tapped row dismisses the dialog first and only then passes its position to
 * the listener. Cancel only dismisses.
 */
package com.master.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.master.framework.R;

/**
 * A list of choices and a cancel button, sliding up at the bottom. A tap on a choice reports its
 * index and closes the dialog; the choices are drawn in the colour given.
 */
public class CustomListNoTitleDialog extends Dialog {

    public interface OnItemClickListener {
        void onItem(int index);
    }

    public CustomListNoTitleDialog(Context context, String[] items,
                                   final OnItemClickListener listener, final int colorResId) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_custom_list_notitle);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.custom_dialog_list_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The colour is looked up again for every row, including recycled views.
                // colorResId must name a colour resource, or getColor throws
                // Resources.NotFoundException.
                view.setTextColor(getContext().getResources().getColor(colorResId));
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing comes before the callback. With a null listener, a tap only closes
                // the dialog.
                dismiss();
                if (listener != null) {
                    listener.onItem(position);
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the dialog full width at the bottom; a touch outside cancels it.
     */
    public void showDialog() {
        Window window = getWindow();
        // Clears any padding the theme puts on the decor view, so MATCH_PARENT below really
        // reaches both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Changes to lp take effect only once they are written back through setAttributes.
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.CustomListAlertDialog);
        setCanceledOnTouchOutside(true);
        show();
    }
}
