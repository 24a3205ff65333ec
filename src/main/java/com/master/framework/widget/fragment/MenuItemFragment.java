/*
 * Shows a list of MenuItem in a GridView and forwards item clicks to one listener. The setters for
 * columns, grid padding and spacing only store values that initView reads once in onCreateView, so
 * they must be called before the view is created. Image padding, image size and text size are read
 * by the adapter on each bind instead. The data list is handed to the adapter when the view is
 * built, and each cell shows either a drawable resource or an image loaded from a URL through the
 * shared ImageLoader.
 */
package com.master.framework.widget.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.framework.R;
import com.master.framework.base.BaseFragment;
import com.master.framework.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class MenuItemFragment extends BaseFragment {
    private GridView gridView;
    private MenuItemAdapter adapter;
    // 父容器上下左右的间隙
    private int gvPaddingTop;
    private int gvPaddingBottom;
    private int gvPaddingLeft;
    private int gvPaddingRight;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private OnMenuItemClickListener onMenuItemClickListener;
    // imageView上下左右的间隙
    private int ivPaddingTop;
    private int ivPaddingBottom;
    private int ivPaddingLeft;
    private int ivPaddingRight;
    // 列数
    private int numColumn = 4;
    //上下间隙
    private int verticalSpacing;
    // 左右间隙
    private int horizontalSpacing;
    //菜单字体
    private int textSize;
    // 菜单图标
    private LinearLayout.LayoutParams imageLp;
    private int width;
    private int heigh;
    private List<MenuItem> list;

    /**
     * Starts with an empty list, so a fragment shown without setDataList renders an empty grid
     * rather than failing.
     */
    public MenuItemFragment() {
        list = new ArrayList<>();
    }

    /**
     * 点击监听器
     *
     * @param onMenuItemClickListener
     */
    public void setOnMenuItemClickListener(
            OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 设置展示的数据
     *
     * @param list
     */
    public void setDataList(List<MenuItem> list) {
        // Replaces the reference only; an adapter already built in initAdapter keeps the list it
        // was given, so calls after onCreateView do not reach the grid.
        this.list = list;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters in the layout file are not
        // applied against the container.
        View view = inflater.inflate(
                R.layout.fragment_menu_item, null);
        initView(view);
        mImageLoader = ImageLoader.getInstance();
        // Failed loads and empty URLs both show icon_function, and loaded images are cached in
        // memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.icon_function)
                .showImageForEmptyUri(R.drawable.icon_function).cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
        initAdapter();
        initListener();
        return view;
    }

    private void initView(View view) {
        gridView = (GridView) view.findViewById(R.id.gv_menu);
        gridView.setNumColumns(numColumn);
        gridView.setPadding(gvPaddingLeft, gvPaddingTop, gvPaddingRight,
                gvPaddingBottom);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setVerticalSpacing(verticalSpacing);
    }

    private void initAdapter() {
        // mContext comes from BaseFragment; the adapter shares the same list object that
        // setDataList last stored.
        adapter = new MenuItemAdapter(mContext, list);
        gridView.setAdapter(adapter);
    }

    private void initListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clicks before a listener is set are ignored.
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(parent, view,
                            position, id);
                }
            }
        });
    }

    /**
     * 设置列数
     */
    public void setNumColumn(int numColumn) {
        this.numColumn = numColumn;
    }

    /**
     * 设置gridview 的paddings
     */
    public void setGridViewPadding(int left, int top, int right, int bottom) {
        this.gvPaddingLeft = left;
        this.gvPaddingTop = top;
        this.gvPaddingRight = right;
        this.gvPaddingBottom = bottom;
    }

    /**
     * 设置imageView 的 paddings
     */
    public void setImageViewPadding(int left, int top, int right, int bottom) {
        this.ivPaddingLeft = left;
        this.ivPaddingTop = top;
        this.ivPaddingRight = right;
        this.ivPaddingBottom = bottom;
    }

    /**
     * 设置图片大小
     * @param width
     * @param heigh
     */
    public void setImageSize(int width, int heigh) {
        this.width = width;
        this.heigh = heigh;
        // One LayoutParams instance is built here and set on every item image, so all cells get
        // the same width and height.
        imageLp = new LinearLayout.LayoutParams(width, heigh);
    }

    /**
     * 设置菜单的字体大小
     * @param textSize
     */
    public void setTextSize(int textSize) {
        // In sp; until it is set, the layout's text size stays.
        this.textSize = textSize;
    }

    public void setHorizontalSpacing(int horizontalSpacing){
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing){
        this.verticalSpacing = verticalSpacing;
    }

    class MenuItemAdapter extends BaseAdapter {
        Context context;
        List<MenuItem> list;

        public MenuItemAdapter(Context context, List<MenuItem> list) {
            this.context = context;
            this.list = list;
        }

        public int getCount() {
            // One cell per MenuItem in the list.
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // The id is the position, which the click listener receives as its id argument.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItem item = list.get(position);
            ViewHolder holder;
            // A fresh cell is inflated only when the grid has none to recycle; the holder stored
            // in the tag saves the two findViewById lookups on later binds.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.menu_item, null);
                holder = new ViewHolder();
                holder.iv_menuType = (ImageView) convertView
                        .findViewById(R.id.iv_menuType);
                holder.tv_menuType = (TextView) convertView
                        .findViewById(R.id.tv_menuType);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A non-zero resource id wins over the pic URL; when both are missing nothing is set,
            // so a recycled cell keeps the image it showed before.
            if (item.getMenuImageResId() != 0) {
                holder.iv_menuType.setImageResource(item.getMenuImageResId());
            } else if (!TextUtil.isEmpty(item.getPic())) {
                mImageLoader.displayImage(item.getPic(), holder.iv_menuType,
                        mOptions);
            }

            holder.tv_menuType.setText(item.getName());
            // The name text is set even when hidden; isShowMenuName only switches between VISIBLE
            // and GONE.
            if(item.isShowMenuName()){
                holder.tv_menuType.setVisibility(View.VISIBLE);
            }else{
                holder.tv_menuType.setVisibility(View.GONE);
            }
            // Padding, size and text size are reapplied on every bind, so recycled views pick up
            // the current settings; a size or text size never set leaves the layout's.
            holder.iv_menuType.setPadding(ivPaddingLeft, ivPaddingTop, ivPaddingRight, ivPaddingBottom);
            if (imageLp != null) {
                holder.iv_menuType.setLayoutParams(imageLp);
            }
            if (textSize > 0) {
                holder.tv_menuType.setTextSize(textSize);
            }
            return convertView;
        }
    }

    /**
     * Static so it holds no reference to the fragment; it only caches the two child views of a
     * cell.
     */
    static class ViewHolder {
        ImageView iv_menuType;
        TextView tv_menuType;
    }

    /**
     * Receives the grid's own click arguments unchanged, so position indexes the list given to
     * setDataList.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(AdapterView<?> parent, View view, int position,
                             long id);
    }
}
