/*
 * Renders the user's own trend entries in a list, picking one of five row layouts by how many
 * images an entry has: none, one, two, three, or four to nine. getItemViewType maps the image
 * count to a type, and getViewTypeCount reports five types, so ListView keeps separate recycle
 * pools and only passes back a convertView built for the same type. getView works in three passes
 * on the same type value: it inflates the layout and fills a matching holder, or reads the holder
 * from a recycled view's tag, and then binds the data. Binding sets up to four "_min" image URLs,
 * the content with expressions converted by FaceConversionUtil, an image count text and day/month
 * labels. The labels appear only when the entry's date string is non-blank.
 */
package com.talrivex.car.friends.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.friends.bean.FriendsTrendBean;
import com.talrivex.car.friends.bean.MyTrendListVieweResponseBean;
import com.talrivex.car.friends.utils.FaceConversionUtil;
import com.master.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class MyTrendAdapter extends BaseAdapter {
	/**
	 * TYPE_0 to TYPE_4 are the values 0 to 4, and VIEW_TYPE is the highest of them.
	 * getViewTypeCount returns VIEW_TYPE + 1 = 5, which keeps every type inside the range 0 to
	 * count-1 that ListView's recycler indexes by.
	 */
	final int VIEW_TYPE = 4,TYPE_0 = 0, TYPE_1 = 1,TYPE_2 = 2,
				TYPE_3 = 3,TYPE_4 = 4;

	private LayoutInflater inflater;

	/**
	 * The constructor replaces this empty list with the caller's list itself, so the caller's
	 * later edits to that list are what the adapter reads.
	 */
	private List<MyTrendListVieweResponseBean.TrendInfo> listData = new ArrayList<MyTrendListVieweResponseBean.TrendInfo>();
	private Context context;
	
	private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

	public MyTrendAdapter(Context context,
			List<MyTrendListVieweResponseBean.TrendInfo> mList) {
		this.context = context;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listData = mList;
		
		// 图片加载准备
        mImageLoader = ImageLoader.getInstance();
        // Same placeholder and cache setup as the grid adapter, with ImageScaleType.EXACTLY added
        // for decoding.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.friend_img_bg)
                .showImageForEmptyUri(R.drawable.friend_img_bg)
                .showStubImage(R.drawable.friend_img_bg)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		MyTrendListVieweResponseBean.TrendInfo trendListItemData = listData.get(position);
		// The entry's image list must be non-null, because its size is read directly to choose the
		// type.
		ArrayList<FriendsTrendBean.TrendInfo.ContentImgUrl> contentImgUrlList = trendListItemData.getContentImgUrlList();

		int imageSize = contentImgUrlList.size();
		// -1 is kept only when the count is outside 0 to 9.
		int type = -1;
		switch (imageSize) {
		case 0:		//则加载没有图片的布局
			type = TYPE_4;
			break;
		case 1:		//则加载有一张图片的布局
			type = TYPE_0;
			break;
		case 2:		//则加载有两张图片的布局
			type = TYPE_1;
			break;
		case 3:		//则加载有三张图片的布局
			type = TYPE_2;
			break;

		// Counts 4 to 9 all share the four-image layout. Only the first four images are drawn,
		// while the count text shows the full number: 7 images give TYPE_3, four thumbnails and
		// "共7张".
		case 4:		//则加载有更多张图片的布局
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			type = TYPE_3;
			break;

		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyTrendListVieweResponseBean.TrendInfo trendListItemData = listData.get(position);
		
		// The text starts as the content with expressions converted by FaceConversionUtil into a
		// SpannableString, followed by one trailing space. The same text is used by every layout.
		SpannableStringBuilder content = new SpannableStringBuilder("");
		SpannableString contentStr = FaceConversionUtil.getInstace().getExpressionString(context, trendListItemData.getContent());
		content.append(contentStr);
		content.append(" ");

		ArrayList<FriendsTrendBean.TrendInfo.ContentImgUrl> contentImgUrlList = trendListItemData.getContentImgUrlList();
		// 是否需要显示日期
		String isShowData = trendListItemData.getIsShowDate();
		
		viewHolder1 holder1 = null;
		viewHolder2 holder2 = null;
		viewHolder3 holder3 = null;
		viewHolder4 holder4 = null;
		viewHolder5 holder5 = null;
		// The type is computed once and reused by all three switches, so the inflated layout, the
		// holder class read from the tag and the binding branch always agree.
		int type = getItemViewType(position);
		//判断当前的type值 然后创建对应的视图
		if(convertView == null){		
			switch (type) {
			case TYPE_0:								//对当前的holder进行实例化
				// Inflating with a null parent means the root's XML layout parameters are not
				// applied by inflate. Each layout has its own suffixed ids for images and date
				// labels, while content_text_view and num_picture_text_view share one name across
				// layouts.
				convertView = inflater.inflate(R.layout.my_trend_list_item_one, null);
				holder1 = new viewHolder1();
				holder1.imgUrl1 = (ImageView) convertView.findViewById(R.id.imageView1_one);
				holder1.day_text_view = (TextView)convertView.findViewById(R.id.day_text_view_one);
				holder1.month_text_view = (TextView)convertView.findViewById(R.id.month_text_view_one);
				holder1.content = (TextView) convertView.findViewById(R.id.content_text_view);
				holder1.numImg = (TextView) convertView.findViewById(R.id.num_picture_text_view);
				convertView.setTag(holder1);
				break;
			case TYPE_1:
				convertView = inflater.inflate(R.layout.my_trend_list_item_two, null);
				holder2 = new viewHolder2();
				holder2.imgUrl1 = (ImageView) convertView.findViewById(R.id.imageView1_two);
				holder2.imgUrl2 = (ImageView) convertView.findViewById(R.id.imageView2_two);
				holder2.day_text_view = (TextView)convertView.findViewById(R.id.day_text_view_two);
				holder2.month_text_view = (TextView)convertView.findViewById(R.id.month_text_view_two);
				holder2.content = (TextView) convertView.findViewById(R.id.content_text_view);
				holder2.numImg = (TextView) convertView.findViewById(R.id.num_picture_text_view);
				convertView.setTag(holder2);
				break;
				
			case TYPE_2:
				convertView = inflater.inflate(R.layout.my_trend_list_item_three, null);
				holder3 = new viewHolder3();
				holder3.imgUrl1 = (ImageView) convertView.findViewById(R.id.imageView1_three);
				holder3.imgUrl2 = (ImageView) convertView.findViewById(R.id.imageView2_three);
				holder3.imgUrl3 = (ImageView) convertView.findViewById(R.id.imageView3_three);
				holder3.day_text_view = (TextView)convertView.findViewById(R.id.day_text_view_three);
				holder3.month_text_view = (TextView)convertView.findViewById(R.id.month_text_view_three);
				holder3.content = (TextView) convertView.findViewById(R.id.content_text_view);
				holder3.numImg = (TextView) convertView.findViewById(R.id.num_picture_text_view);
				convertView.setTag(holder3);
				break;
			case TYPE_3:
				convertView = inflater.inflate(R.layout.my_trend_list_item_four, null);
				holder4 = new viewHolder4();
				holder4.imgUrl1 = (ImageView) convertView.findViewById(R.id.imageView1_four);
				holder4.imgUrl2 = (ImageView) convertView.findViewById(R.id.imageView2_four);
				holder4.imgUrl3 = (ImageView) convertView.findViewById(R.id.imageView3_four);
				holder4.imgUrl4 = (ImageView) convertView.findViewById(R.id.imageView4_four);
				holder4.day_text_view = (TextView)convertView.findViewById(R.id.day_text_view_four);
				holder4.month_text_view = (TextView)convertView.findViewById(R.id.month_text_view_four);
				holder4.content = (TextView) convertView.findViewById(R.id.content_text_view);
				holder4.numImg = (TextView) convertView.findViewById(R.id.num_picture_text_view);
				convertView.setTag(holder4);
				break;
			case TYPE_4:
				// The no-image layout has no image slots and no count label, so its holder only
				// keeps the two date labels and the content.
				convertView = inflater.inflate(R.layout.my_trend_list_item_five, null);
				holder5 = new viewHolder5();
				holder5.day_text_view = (TextView)convertView.findViewById(R.id.day_text_view_five);
				holder5.month_text_view = (TextView)convertView.findViewById(R.id.month_text_view_five);
				holder5.content = (TextView) convertView.findViewById(R.id.content_text_view);
				convertView.setTag(holder5);
				break;
			default:
				break;
			}
		} else {

			switch (type) {
			case TYPE_0:
				// The cast relies on ListView recycling within one view type. A recycled view
				// reaching this branch was built by the same case above and carries the matching
				// holder class in its tag.
				holder1 = (viewHolder1) convertView.getTag();
				// Logs at error level every time a row is reused.
				Log.e("convertView !!!!!!= ", "0");
				break;
			case TYPE_1:
				holder2 = (viewHolder2) convertView.getTag();
				Log.e("convertView !!!!!!= ", "1");
				break;
			case TYPE_2:
				holder3 = (viewHolder3) convertView.getTag();
				Log.e("convertView !!!!!!= ", "2");
				break;
			case TYPE_3:
				holder4 = (viewHolder4) convertView.getTag();
				Log.e("convertView !!!!!!= ", "3");
				break;
			case TYPE_4:
				holder5 = (viewHolder5) convertView.getTag();
				Log.e("convertView !!!!!!= ", "3");
				break;

			default:
				break;
			}

		}
		//对数据进行设置
		switch (type) {
		case TYPE_0:							//加载一张图片的布局
			// "_min" is inserted before the URL's last dot, so .../a.jpg loads as .../a_min.jpg. A
			// URL with no dot makes insert throw.
			String contentImgUrl = contentImgUrlList.get(0).getImgUrl();
			StringBuffer stringBuffer = new StringBuffer(contentImgUrl);
			stringBuffer.insert(contentImgUrl.lastIndexOf("."), "_min");
			mImageLoader.displayImage(stringBuffer.toString(), holder1.imgUrl1, mOptions);
			holder1.content.setText(content);
			// Shows the total image count as "共N张" using the full list size.
			holder1.numImg.setText("共" + contentImgUrlList.size() + "张");
			//当isShowData 为空时，隐藏控件
			if(StringUtil.isBlank(isShowData)){
				// INVISIBLE rather than GONE keeps the labels' space in the layout. The else
				// branch sets VISIBLE explicitly because a recycled row may still carry INVISIBLE
				// from an earlier entry.
				holder1.day_text_view.setVisibility(View.INVISIBLE);
				holder1.month_text_view.setVisibility(View.INVISIBLE);
				Log.e("TYPE_0 ", "隐藏");
			}else{
				holder1.day_text_view.setVisibility(View.VISIBLE);
				holder1.month_text_view.setVisibility(View.VISIBLE);
				//设置 月份和天数
				isShowData = isShowData.substring(5);
				// For a value shaped yyyy-MM-dd, dropping the first five characters leaves MM-dd.
				// Indices 0 to 1 are the month, shown without its leading zero, and 3 to 4 the day. The value
				// needs at least ten characters, or substring throws.
				String month = String.valueOf(Integer.parseInt(isShowData.substring(0, 2)));
				String day = isShowData.substring(3, 5);
				holder1.day_text_view.setText(day);
				holder1.month_text_view.setText(month + "月");
			}

			break;
		case TYPE_1:							//加载两张图片的布局
			String contentImgUrl1 = contentImgUrlList.get(0).getImgUrl();
			StringBuffer stringBuffer1 = new StringBuffer(contentImgUrl1);
			stringBuffer1.insert(contentImgUrl1.lastIndexOf("."), "_min");
			mImageLoader.displayImage(stringBuffer1.toString(), holder2.imgUrl1, mOptions);
			String contentImgUrl2 = contentImgUrlList.get(1).getImgUrl();
			StringBuffer stringBuffer2 = new StringBuffer(contentImgUrl2);
			stringBuffer2.insert(contentImgUrl2.lastIndexOf("."), "_min");
			mImageLoader.displayImage(stringBuffer2.toString(), holder2.imgUrl2, mOptions);
			holder2.content.setText(content);
			holder2.numImg.setText("共" + contentImgUrlList.size() + "张");
			//当isShowData 为空时，隐藏控件
			if(StringUtil.isBlank(isShowData)){
				holder2.day_text_view.setVisibility(View.INVISIBLE);
				holder2.month_text_view.setVisibility(View.INVISIBLE);
				Log.e("TYPE_1 ", "隐藏");
			}else{
				holder2.day_text_view.setVisibility(View.VISIBLE);
				holder2.month_text_view.setVisibility(View.VISIBLE);
				//设置 月份和天数
				isShowData = isShowData.substring(5);
				// Same split as in the one-image branch: characters 5 and 6 of the original string
				// become the month without its leading zero, so "03" shows as "3月", and characters
				// 8 and 9 become the day. Strings shorter than ten characters make substring
				// throw.
				String month = String.valueOf(Integer.parseInt(isShowData.substring(0, 2)));
				String day = isShowData.substring(3, 5);
				holder2.day_text_view.setText(day);
				holder2.month_text_view.setText(month + "月");
			}
			break;

		case TYPE_2:							//加载三张图片的布局
		{
			// Same "_min" rewrite for each of the three slots, using the list entries 0 to 2 in
			// order.
			String contentImgUrl3 = contentImgUrlList.get(0).getImgUrl();
			StringBuffer stringBuffer3 = new StringBuffer(contentImgUrl3);
			stringBuffer3.insert(contentImgUrl3.lastIndexOf("."), "_min");
			mImageLoader.displayImage(stringBuffer3.toString(), holder3.imgUrl1, mOptions);
			String contentImgUrl4 = contentImgUrlList.get(1).getImgUrl();
			StringBuffer stringBuffer4 = new StringBuffer(contentImgUrl4);
			stringBuffer4.insert(contentImgUrl4.lastIndexOf("."), "_min");
			mImageLoader.displayImage(stringBuffer4.toString(), holder3.imgUrl2, mOptions);
			String contentImgUrl5 = contentImgUrlList.get(2).getImgUrl();
			StringBuffer stringBuffer5 = new StringBuffer(contentImgUrl5);
			stringBuffer5.insert(contentImgUrl5.lastIndexOf("."), "_min");
			mImageLoader.displayImage(stringBuffer5.toString(), holder3.imgUrl3, mOptions);
			holder3.content.setText(content);
			holder3.numImg.setText("共" + contentImgUrlList.size() + "张");
			//当isShowData 为空时，隐藏控件
			if(StringUtil.isBlank(isShowData)){
				holder3.day_text_view.setVisibility(View.INVISIBLE);
				holder3.month_text_view.setVisibility(View.INVISIBLE);
				Log.e("TYPE_1 ", "隐藏");
			}else{
				holder3.day_text_view.setVisibility(View.VISIBLE);
				holder3.month_text_view.setVisibility(View.VISIBLE);
				//设置 月份和天数
				isShowData = isShowData.substring(5);
				// Same month/day split as in the one-image branch.
				String month = String.valueOf(Integer.parseInt(isShowData.substring(0, 2)));
				String day = isShowData.substring(3, 5);
				holder3.day_text_view.setText(day);
				holder3.month_text_view.setText(month + "月");
			}
			
		}
			break;

		case TYPE_3:							//加载有更多图片的布局
		{
			// Only entries 0 to 3 are shown, even when the list holds up to nine images.
			String contentImgUrlX1 = contentImgUrlList.get(0).getImgUrl();
			StringBuffer stringBufferX1 = new StringBuffer(contentImgUrlX1);
			stringBufferX1.insert(contentImgUrlX1.lastIndexOf("."), "_min");
			mImageLoader.displayImage(stringBufferX1.toString(), holder4.imgUrl1, mOptions);
			String contentImgUrlX2 = contentImgUrlList.get(1).getImgUrl();
			StringBuffer stringBufferX2 = new StringBuffer(contentImgUrlX2);
			stringBufferX2.insert(contentImgUrlX2.lastIndexOf("."), "_min");
			mImageLoader.displayImage(stringBufferX2.toString(), holder4.imgUrl2, mOptions);
			String contentImgUrlX3 = contentImgUrlList.get(2).getImgUrl();
			StringBuffer stringBufferX3 = new StringBuffer(contentImgUrlX3);
			stringBufferX3.insert(contentImgUrlX3.lastIndexOf("."), "_min");
			mImageLoader.displayImage(stringBufferX3.toString(), holder4.imgUrl3, mOptions);
			String contentImgUrlX4 = contentImgUrlList.get(3).getImgUrl();
			StringBuffer stringBufferX4 = new StringBuffer(contentImgUrlX4);
			stringBufferX4.insert(contentImgUrlX4.lastIndexOf("."), "_min");
			mImageLoader.displayImage(stringBufferX4.toString(), holder4.imgUrl4, mOptions);
			holder4.content.setText(content);
			holder4.numImg.setText("共" + contentImgUrlList.size() + "张");
			//当isShowData 为空时，隐藏控件
			if(StringUtil.isBlank(isShowData)){
				holder4.day_text_view.setVisibility(View.INVISIBLE);
				holder4.month_text_view.setVisibility(View.INVISIBLE);
				Log.e("TYPE_1 ", "隐藏");
			}else{
				holder4.day_text_view.setVisibility(View.VISIBLE);
				holder4.month_text_view.setVisibility(View.VISIBLE);
				//设置 月份和天数
				isShowData = isShowData.substring(5);
				// Same month/day split as in the one-image branch.
				String month = String.valueOf(Integer.parseInt(isShowData.substring(0, 2)));
				String day = isShowData.substring(3, 5);
				holder4.day_text_view.setText(day);
				holder4.month_text_view.setText(month + "月");
			}
			
		}
			break;

		case TYPE_4:							//加载没有图片的布局
			// The no-image row sets only the content and the date labels. It has no count label.
			holder5.content.setText(content);
			//当isShowData 为空时，隐藏控件
			if(StringUtil.isBlank(isShowData)){
				holder5.day_text_view.setVisibility(View.INVISIBLE);
				holder5.month_text_view.setVisibility(View.INVISIBLE);
				Log.e("TYPE_1 ", "隐藏");
			}else{
				holder5.day_text_view.setVisibility(View.VISIBLE);
				holder5.month_text_view.setVisibility(View.VISIBLE);
				//设置 月份和天数
				isShowData = isShowData.substring(5);
				// Same month/day split as in the one-image branch.
				String month = String.valueOf(Integer.parseInt(isShowData.substring(0, 2)));
				String day = isShowData.substring(3, 5);
				holder5.day_text_view.setText(day);
				holder5.month_text_view.setText(month + "月");
			}
			
			break;
		}
		
		return convertView;
	}

	/**
	 * Holder for the one-image layout, stored as the row's tag. Fields hold the views found once
	 * at inflate time.
	 */
	class viewHolder1 {
		private TextView month_text_view;
		private TextView day_text_view;
		private ImageView imgUrl1 ;
		private TextView content;
		private TextView numImg;
	}

	class viewHolder2 {
		private TextView month_text_view;
		private TextView day_text_view;
		private ImageView imgUrl1;
		private ImageView imgUrl2;
		private TextView content;
		private TextView numImg;
	}
	class viewHolder3 {
		private TextView month_text_view;
		private TextView day_text_view;
		private ImageView imgUrl1;
		private ImageView imgUrl2;
		private ImageView imgUrl3;
		private TextView content;
		private TextView numImg;
	}

	/**
	 * Holder for the four-to-nine-image layout, with one ImageView per visible slot.
	 */
	class viewHolder4 {
		private TextView month_text_view;
		private TextView day_text_view;
		private ImageView imgUrl1;
		private ImageView imgUrl2;
		private ImageView imgUrl3;
		private ImageView imgUrl4;
		private TextView content;
		private TextView numImg;
	}

	/**
	 * Holder for the no-image layout, which has no image or count views.
	 */
	class viewHolder5 {
		private TextView month_text_view;
		private TextView day_text_view;
		private TextView content;
	}

}
