/*
 * Shows one business's booking page: its name, rating, address and phone, a picker of the services
 * passed in the launching intent, and three tab pages of time slots for today, tomorrow and the
 * day after. The intent extras are read first, because the first service's id drives the initial
 * slot request and the service arrays feed the type dialog. A "bookDetail" response fills the
 * three slot lists and rebuilds the pager, whose pages each get a grid adapter. Tapping a slot
 * clears the selection in the other two grids and builds startTime. The booking button then posts
 * "bookBuildOrder", and its response closes the page.
 */
package com.talrivex.car.basicservice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.adapter.ReservationPageGridViewAdapter;
import com.talrivex.car.basicservice.bean.BookBuildOrderRequestBean;
import com.talrivex.car.basicservice.bean.BookBuildOrderResponseBean;
import com.talrivex.car.basicservice.bean.BusinessServiceGroupBean;
import com.talrivex.car.basicservice.bean.ReservationBean;
import com.talrivex.car.basicservice.bean.ReservationRequestBean;
import com.talrivex.car.basicservice.bean.ReservationResponseBean;
import com.master.framework.base.BaseActivity;
import com.master.framework.widget.stickynavlayout.SimpleViewPagerIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 预约页面
 */

@SuppressWarnings("unchecked")
public class ReservationActivity extends BaseActivity {

    private SimpleViewPagerIndicator tabView;

    /**
     * 营业地址
     **/
    private TextView businessAddress;

    /**
     * 联系方式
     **/
    private Button cell;

    /**
     * ViewPager
     **/
    private ViewPager viewPager;
    /**
     * Holds the three inflated page roots, one per day; the pager adapter shows them by index, so
     * index 0 is today, 1 is tomorrow and 2 is the day after.
     */
    private List<View> listViews;
    private String mYear;
    private String mMonth;
    private String mDay;
    /**
     * mMonth, mDay and mWeek are scratch outputs of getDate; initView copies them right after each
     * call because the next call overwrites them.
     */
    private String mWeek;

    /**
     * GridView
     **/
    private ReservationPageGridViewAdapter gridViewAdapter1;
    /**
     * One adapter per day page; each grid's click handler reaches into the other two to clear
     * their selection, so all three must exist before any slot is tapped.
     */
    private ReservationPageGridViewAdapter gridViewAdapter2;
    private ReservationPageGridViewAdapter gridViewAdapter3;
    /**
     * 接收传递的商家名称
     **/
    private String businessNameStr;

    /**
     * 接收传递的商家地址
     **/
    private String businessAddressStr;

    /**
     * 接收传递的商家评分
     **/
    private String rateStr;

    /**
     * 接收传递的商家联系方式
     **/
    private String cellStr;

    /**
     * 接收传递的商家ID
     **/
    private String businessIdStr;

    /**
     * 接收传递的商家经纬度
     **/
    private String Longitude, Latitude;

    private TextView businessName;
    private TextView rate;
    private RatingBar rank;

    private Map<String, String> washMap;
    private Map<String, String> beautyMap;
    private Map<String, String> maintainMap;

    /**
     * Replaced by the list from the intent's "serviceS" extra; each element is read as a map with
     * "name", "price" and "serviceId" keys.
     */
    private List washDataList = new ArrayList();
    private List beautyDataList = new ArrayList();
    private List maintainDataList = new ArrayList();

    /**
     * These three arrays run in parallel, so index i in each describes the same service; the type
     * dialog's "which" indexes all three.
     */
    private String[] nameContentWash;
    private String[] priceContentWash;

    private String[] serviceIdContentWash;

    /**
     * 预约类型
     **/
    private TextView reservationTypeTxt;

    /**
     * 预约按钮
     **/
    private Button reservationBtn;

    private RelativeLayout reservationTypeRelative;

    private Date date;

    /**
     * Page open time in "yyyy-MM-dd  HH:mm:ss", with two spaces between date and time; it is sent
     * as bookTime and createDate, and the button handler requires it to be non-null.
     */
    private String createTime;

    /**
     * Date-only formatter; the tomorrow and day-after handlers also use it to parse nowDate back
     * and shift it by whole days.
     */
    private SimpleDateFormat sData;

    private String serviceType;

    private String nowDate;

    /**
     * 预约判断 用户点击哪一项的时间段,用于确定预约开始时间
     **/

    private String startTime;

    /**
     * The grid adapters are built on these same list objects, so setData refills them in place
     * rather than replacing them.
     */
    private ArrayList<ReservationBean> TodayListHash = new ArrayList<ReservationBean>();
    private ArrayList<ReservationBean> TomorrowListHash = new ArrayList<ReservationBean>();
    private ArrayList<ReservationBean> AfterTodayListHash = new ArrayList<ReservationBean>();

    /**
     * 订单价钱
     **/

    private String mOrderPrice;

    /**
     * 选中服务项目ID
     **/
    private String mServicrId;

    /**
     * 选中服务项目名称
     **/
    private String mServicrName;

    private MyPagerAdapter pageAdapter;

    private BusinessServiceGroupBean serviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: intent data must be read before initView and initListener, which use
        // the views and arrays it sets up, and getReservationData needs serviceIdContentWash
        // filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_activity, "预约");
        setRightButtonGone();
        initIntentData();
        initView();
        initListener();
        getReservationData();
    }


    /**
     * 获取传递数据
     */
    private void initIntentData() {

        Intent intent = getIntent();


        businessNameStr = intent.getStringExtra("businessName");// 获取传递的商家名称
        businessAddressStr = intent.getStringExtra("businessAddress");// 获取传递的商家地址
        rateStr = intent.getStringExtra("rate");// 获取传递的商家评分
        cellStr = intent.getStringExtra("cell");// 获取传递的商家联系方式
        businessIdStr = intent.getStringExtra("businessId");// 获取传递的商家ID
        serviceType = intent.getStringExtra("serviceType");
        Latitude = intent.getStringExtra("Latitude");// 获取传递的商家纬度
        Longitude = intent.getStringExtra("Longitude");// 获取传递的商家经度

        // The length of this list sizes the three parallel arrays, so an empty list gives empty
        // arrays and an empty type dialog.
        washDataList = (List) intent.getSerializableExtra("serviceS");
        nameContentWash = new String[washDataList.size()];
        priceContentWash = new String[washDataList.size()];
        serviceIdContentWash = new String[washDataList.size()];

        if (washDataList.size() != 0) {
            // 洗车类型
            for (int i = 0; i < washDataList.size(); i++) {
                washMap = (Map<String, String>) washDataList.get(i);
                String name = washMap.get("name");
                String price = washMap.get("price");
                String serviceId = washMap.get("serviceId");
                nameContentWash[i] = name;
                priceContentWash[i] = price;
                serviceIdContentWash[i] = serviceId;
            }
        }

        date = new Date(); // 获取当前时间
        // The two-space gap between date and time matches the gap the slot handlers put into
        // startTime.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        createTime = sDateFormat.format(date);
        sData = new SimpleDateFormat("yyyy-MM-dd");
        nowDate = sData.format(date);
        businessName = (TextView) findViewById(R.id.business_name_text_view);
        businessName.setText(businessNameStr);

        rate = (TextView) findViewById(R.id.rate_text_view);
        // The rating extra is read as a fraction: 0.5 becomes "50.0%" as text and 2.5 stars (50 /
        // 20). Zero is printed as "0%" so it does not show the float form "0.0%".
        float rateFloat = Float.parseFloat(rateStr);

        if (rateFloat * 100 == 0) {
            rate.setText(0 + "%");
        } else {
            rate.setText(rateFloat * 100 + "%");
        }

        rank = (RatingBar) findViewById(R.id.rank_rating_bar);
        // Dividing the percentage by 20 maps 0 to 100 percent onto 0 to 5 stars.
        rank.setRating((rateFloat * 100) / 20);

        businessAddress = (TextView) findViewById(R.id.business_address_text_view);
        businessAddress.setText(businessAddressStr);
        cell = (Button) findViewById(R.id.cell_button);

        reservationTypeTxt = (TextView) findViewById(R.id.reservation_type_txt);
        reservationTypeRelative = (RelativeLayout) findViewById(R.id.reservation_type_relative);
        reservationBtn = (Button) findViewById(R.id.reservation_buttton);
    }

    @Override
    protected void initView() {
        tabView = (SimpleViewPagerIndicator) findViewById(R.id.tab_view);
        // Each getDate call overwrites the shared fields, so each day's week, month and day are
        // copied before the next call. Each tab title is "星期" plus the weekday character, a
        // newline, then month-day without zero padding.
        getDate(0);
        String WeekToday = mWeek;
        String MonthToday = mMonth;
        String DayToday = mDay;
        getDate(1);
        String WeekTomorrow = mWeek;
        String MonthTomorrow = mMonth;
        String DayTomorrow = mDay;
        getDate(2);
        String WeekAfter = mWeek;
        String MonthAfter = mMonth;
        String DayAfter = mDay;
        tabView.setTitles(new String[]{"星期" + WeekToday + "\n" + MonthToday + "-" + DayToday,
                "星期" + WeekTomorrow + "\n" + MonthTomorrow + "-" + DayTomorrow,
                "星期" + WeekAfter + "\n" + MonthAfter + "-" + DayAfter});

        viewPager = (ViewPager) findViewById(R.id.view_page);
        listViews = new ArrayList<View>();

        LayoutInflater inflater = getLayoutInflater();
        // The same layout is inflated three times so each day page has its own grid_view.
        listViews.add(inflater.inflate(R.layout.reservation_page_item, null));
        listViews.add(inflater.inflate(R.layout.reservation_page_item, null));
        listViews.add(inflater.inflate(R.layout.reservation_page_item, null));

        // With three pages, a limit of 2 keeps every page in memory from the start, so
        // instantiateItem runs for all three and each grid adapter exists before any click handler
        // touches the other two.
        viewPager.setOffscreenPageLimit(2);

    }

    @Override
    protected void initListener() {

        /**
         * 营业地址点击事件
         */
        businessAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the coordinates, address and name on to the map page exactly as they came
                // in, still as strings.
                Intent intent = new Intent(getApplication(), BusinessLocationActivity.class);
                intent.putExtra("Latitude", Latitude);
                intent.putExtra("Longitude", Longitude);
                intent.putExtra("Address", businessAddressStr);
                intent.putExtra("businessName", businessNameStr);
                startActivity(intent);
            }
        });

        /**
         * 联系方式
         */
        cell.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // A null or empty contact string shows a toast and opens no dialer.
                if (cellStr == null || "".equals(cellStr)) {
                    Toast.makeText(getApplication(), "联系方式为空", Toast.LENGTH_SHORT).show();
                } else {
                    List<String> contacInfoList = new ArrayList<String>();
                    String tempPhone = new String();
                    // 开始匹配
                    Pattern p = Pattern
                            .compile("((\\+?86)?1\\d{10})|((\\(?(0[12]\\d)\\)?|\\(?(0[3-9]\\d{2})\\)?)?-?[2-9]\\d{6,7})");
                    // The pattern finds either an 11-digit mobile number starting with 1, with an
                    // optional +86 or 86 in front, or a landline of 7 or 8 digits starting 2-9
                    // with an optional area code in parentheses and an optional dash. Every match
                    // is collected with its dashes and parentheses removed, so "(010)-62345678"
                    // yields "01062345678".
                    Matcher m = p.matcher(cellStr);
                    while (m.find()) {
                        contacInfoList.add(m.group().replaceAll("[-\\(\\)]", ""));
                    }

                    // Only the first match is dialed; text with no match gets an "invalid contact"
                    // toast.
                    if (contacInfoList.size() == 0) {
                        Toast.makeText(getApplication(), "无效的联系方式！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The DIAL action opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:" + contacInfoList.get(0).toString()));
                        startActivity(intent);

                    }
                }
            }
        });

        /**
         * 预约类型点击事件
         */
        reservationTypeRelative.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReservationActivity.this);
                // The dialog lists the service names in intent order, so "which" is a valid index
                // into all three parallel arrays.
                builder.setItems(nameContentWash, new DialogInterface.OnClickListener() {

                    @SuppressWarnings("static-access")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reservationTypeTxt.setText(nameContentWash[which]);
                        mOrderPrice = priceContentWash[which];
                        mServicrId = serviceIdContentWash[which];
                        mServicrName = nameContentWash[which];
                        // Time slots are reloaded for the newly chosen service, with none chosen.
                        startTime = null;
                        // Asks for slots of the newly picked service; its response rebuilds the
                        // pager, so new grid adapters replace the old ones and no slot stays
                        // highlighted.
                        getReservationDataSelect();
                    }
                });
                builder.show();
            }
        });

        /**
         * 预约按钮事件
         */
        reservationBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty type label means no service has been picked yet. startTime stays null
                // until a slot of the picked service is tapped.
                if (reservationTypeTxt.getText().toString().equals("")) {
                    Toast.makeText(getApplication(), "请先选择服务项目！", Toast.LENGTH_SHORT).show();

                } else {
                    // Booking goes ahead only after a service is chosen and a slot has been tapped
                    // since then; otherwise a toast asks for a time.
                    if (startTime != null && createTime != null) {
                        getReservationOrderData();
                    } else {
                        Toast.makeText(getApplication(), "请选择服务时间！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        /**
         * ViewPager 标签点击事件
         */
        tabView.setOnPagerIndicatorClickListener(new SimpleViewPagerIndicator.OnPagerIndicatorClickListener() {
            @Override
            public void onPagerIndicatorClickListener(int position) {
                // Resets every tab's text style before highlighting the chosen one, so only one
                // tab looks selected.
                tabView.resetTextView();
                tabView.setCurrentPageIndicatorTextView(position);
                viewPager.setCurrentItem(position);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // Passes the scroll offset to the indicator so its marker follows the swipe.
                tabView.scroll(i, v);
            }

            @Override
            public void onPageSelected(int i) {
                // A swipe changes the page without going through the tab listener, so the tab
                // highlight is updated here as well.
                tabView.resetTextView();
                tabView.setCurrentPageIndicatorTextView(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Adds x days to the current date in the GMT+8 zone. MONTH is zero-based, hence the +1.
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is mapped to the Chinese weekday
     * character. Calendar.add rolls past month and year ends, so x = 1 on a month's last day gives
     * day 1 of the next month.
     */
    public void getDate(int x) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        c.add(Calendar.DAY_OF_MONTH, x);// 向后推x天
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取月份
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取月份的日期号码
        mWeek = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

        if ("1".equals(mWeek)) {
            mWeek = "天";
        } else if ("2".equals(mWeek)) {
            mWeek = "一";
        } else if ("3".equals(mWeek)) {
            mWeek = "二";
        } else if ("4".equals(mWeek)) {
            mWeek = "三";
        } else if ("5".equals(mWeek)) {
            mWeek = "四";
        } else if ("6".equals(mWeek)) {
            mWeek = "五";
        } else if ("7".equals(mWeek)) {
            mWeek = "六";
        }
    }

    /**
     * 初始化GridView数据源
     */
    public void initGridViewItem(View v, final int pos) {

        // pos selects the list and adapter: 0 is today, 1 is tomorrow and any other value the day
        // after.
        GridView gridView = (GridView) v.findViewById(R.id.grid_view);

        if (pos == 0) {
            gridViewAdapter1 = new ReservationPageGridViewAdapter(this, TodayListHash, pos);
            gridView.setAdapter(gridViewAdapter1);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Marks the tapped slot in this grid and clears the other two, so at most one
                    // slot is selected across all three days.
                    gridViewAdapter1.setSeclection(i);
                    // 取消其他item的选中状态
                    gridViewAdapter2.setSeclection(-1);
                    gridViewAdapter3.setSeclection(-1);
                    gridViewAdapter2.notifyDataSetChanged();
                    gridViewAdapter1.notifyDataSetChanged();
                    gridViewAdapter3.notifyDataSetChanged();
                    // Takes the first five characters of the slot's interval as the start time; an
                    // interval beginning "09:00" gives startTime of nowDate, two spaces, then
                    // "09:00".
                    String intervalStr = TodayListHash.get(i).getInterval().substring(0, 5);
                    startTime = nowDate + "  " + intervalStr;
                }
            });
        } else if (pos == 1) {
            gridViewAdapter2 = new ReservationPageGridViewAdapter(this, TomorrowListHash, pos);
            gridView.setAdapter(gridViewAdapter2);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    gridViewAdapter1.setSeclection(-1);
                    gridViewAdapter3.setSeclection(-1);
                    gridViewAdapter2.setSeclection(i);
                    gridViewAdapter2.notifyDataSetChanged();
                    gridViewAdapter1.notifyDataSetChanged();
                    gridViewAdapter3.notifyDataSetChanged();
                    String intervalStr = TomorrowListHash.get(i).getInterval().substring(0, 5);
                    try {
                        Calendar cal = Calendar.getInstance();
                        // nowDate is parsed back to a date and moved forward a day, so the stored
                        // date matches the tomorrow tab, month and year ends included.
                        cal.setTime(sData.parse(nowDate));
                        cal.add(Calendar.DAY_OF_YEAR, 1);
                        startTime = sData.format(cal.getTime()) + "  " + intervalStr;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                }
            });
        } else {
            gridViewAdapter3 = new ReservationPageGridViewAdapter(this, AfterTodayListHash, pos);
            gridView.setAdapter(gridViewAdapter3);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    gridViewAdapter1.setSeclection(-1);
                    gridViewAdapter2.setSeclection(-1);
                    gridViewAdapter3.setSeclection(i);
                    gridViewAdapter1.notifyDataSetChanged();
                    gridViewAdapter2.notifyDataSetChanged();
                    gridViewAdapter3.notifyDataSetChanged();
                    // The same as the tomorrow page but shifted two days, to match the third tab.
                    String intervalStr = AfterTodayListHash.get(i).getInterval().substring(0, 5);

                    try {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(sData.parse(nowDate));
                        cal.add(Calendar.DAY_OF_YEAR, 2);
                        startTime = sData.format(cal.getTime()) + "  " + intervalStr;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * 获取预约详情请求
     */
    private void getReservationData() {
        // Initial slot request made on page open, before any service is picked; it uses the first
        // service's id, so the service list must hold at least one entry.
        ReservationRequestBean bean = new ReservationRequestBean();
        bean.setUserId(spUtil.getUserId());
        bean.setBookTime(createTime);
        bean.setBusinessId(businessIdStr);
        bean.setServiceId(serviceIdContentWash[0]);
        // The response arrives through onEventMainThread(ReservationResponseBean) rather than as a
        // return value.
        mHttpExecutor.executePostRequest("bookDetail", bean, ReservationResponseBean.class, this, null);
    }

    /**
     * 获取预约详情请求
     */
    private void getReservationDataSelect() {
        ReservationRequestBean bean = new ReservationRequestBean();
        bean.setUserId(spUtil.getUserId());
        bean.setBookTime(createTime);
        bean.setBusinessId(businessIdStr);
        bean.setServiceId(mServicrId);
        mHttpExecutor.executePostRequest("bookDetail", bean, ReservationResponseBean.class, this, null);
    }

    /**
     * 获取预约详情返回
     */
    public void onEventMainThread(ReservationResponseBean event) {
        //不为空并且是本页面请求的响应
        if ((event != null) && (event.requestParams.posterClass == getClass())) {
            // Both requests from this page use "bookDetail", so the initial load and the reload
            // after a new service choice go through the same setData path.
            if (event.requestParams.funCode.equals("bookDetail")) {
                setData(event.getToday(), event.getTomorrow(), event.getAfterday());
            }
        }
    }

    /**
     * 赋值刷新ViewPager适配器
     */
    private void setData(List<ReservationBean> Todaydata, List<ReservationBean> Tomorrowdata, List<ReservationBean> AfterTodaydata) {
        // Clears and refills the lists that the grid adapters hold, so a reload replaces slots
        // rather than appending to the previous ones.
        TodayListHash.clear();
        TomorrowListHash.clear();
        AfterTodayListHash.clear();
        TodayListHash.addAll(Todaydata);
        TomorrowListHash.addAll(Tomorrowdata);
        AfterTodayListHash.addAll(AfterTodaydata);
        // A new pager adapter forces the pages to be instantiated again, which builds new grid
        // adapters over the refreshed lists and resets the view to the today tab.
        pageAdapter = new MyPagerAdapter(listViews);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        tabView.setCurrentPageIndicatorTextView(0);
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * 预约请求
     */
    private void getReservationOrderData() {
        BookBuildOrderRequestBean bean = new BookBuildOrderRequestBean();
        bean.setCreateDate(createTime);
        // The logged-in user id is sent as both the customer id and the user id.
        bean.setCustId(spUtil.getUserId());
        bean.setShopId(businessIdStr);
        bean.setStartTime(startTime);
        bean.setUserId(spUtil.getUserId());
        bean.setOrderPrice(mOrderPrice);
        bean.setServId(mServicrId);
        bean.setServiceName(mServicrName);
        // The outcome comes back through onEventMainThread(BookBuildOrderResponseBean).
        mHttpExecutor.executePostRequest("bookBuildOrder", bean, BookBuildOrderResponseBean.class, this, null);
    }

    /**
     * 预约请求返回
     */
    public void onEventMainThread(BookBuildOrderResponseBean event) {
        if ((event != null) && (event.requestParams.posterClass == getClass())) {

            if (event.requestParams.funCode.equals("bookBuildOrder")) {
                // The success toast appears only when the remark equals this exact text, but the
                // page closes for any "bookBuildOrder" response.
                if (event.getResultRemark().equals("成功生成订单!")) {
                    Toast.makeText(getApplication(), "预约成功", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        }
    }

    //ViewPager适配器
    class MyPagerAdapter extends PagerAdapter {
        /**
         * The views are the activity's own listViews list, not a copy; page count and page order
         * come from it.
         */
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        /**
         * Removes the page from the container; the view itself stays in the list and is added back
         * when the page is needed again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);

            // Every branch makes the same call, so each position is handed to initGridViewItem,
            // which picks the data list and adapter from the position.
            if (position == 0) {
                initGridViewItem(container, position);
            } else if (position == 1) {
                initGridViewItem(container, position);
            } else {
                initGridViewItem(container, position);
            }
            // The page view serves as the key object, which is what isViewFromObject compares by
            // identity.
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returns no saved state, so the pager keeps no page data across a save and restore; slots
         * come from a new "bookDetail" response.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }
}
