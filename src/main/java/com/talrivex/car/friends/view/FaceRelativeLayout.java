/*
 * Fills the whole layout with a six-column GridView of face pictures, built in the constructor.
 * Each cell looks up its picture by the face's code in the shared FaceConversionUtil instance.
 * Taps do nothing until setEditText hands in the target field.
 */
package com.talrivex.car.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrivex.car.friends.utils.FaceConversionUtil;
import com.master.framework.util.ViewUtil;

import java.util.List;

/**
 * The face panel: a grid of the faces; a tap writes the face's code, shown as its picture, into the
 * text field at the cursor.
 */
public class FaceRelativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener {
    private final List<String> codes;
    private EditText editText;

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the util's own list, not a copy. Asking for it first loads the face table if it
        // is not yet loaded, so the grid order matches the table order.
        codes = FaceConversionUtil.getInstace().getFaceCodes(context);
        final int size = ViewUtil.dip2px(context, 36);
        GridView grid = new GridView(context);
        grid.setNumColumns(6);
        grid.setVerticalSpacing(ViewUtil.dip2px(context, 8));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return codes.size();
            }

            @Override
            public Object getItem(int position) {
                return codes.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused rather than rebuilt, and every cell is sized to a 36dp
                // square.
                ImageView face = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                face.setLayoutParams(new AbsListView.LayoutParams(size, size));
                // getFaceResource unboxes the stored id. Every code in the list was added together
                // with a nonzero resource id, so the lookup always finds one.
                face.setImageResource(FaceConversionUtil.getInstace().getFaceResource(codes.get(position)));
                return face;
            }
        });
        grid.setOnItemClickListener(this);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editText != null) {
            // Inserts at the start of the selection, and Math.max turns -1 (no cursor) into 0, the
            // start of the text. The inserted text is the code carrying its ImageSpan, so the
            // field holds the code and shows the picture.
            editText.getText().insert(Math.max(editText.getSelectionStart(), 0),
                    FaceConversionUtil.getInstace().getExpressionString(getContext(), codes.get(position)));
        }
    }
}
