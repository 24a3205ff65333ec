/*
 * Shows the about screen: a phone item that opens the dialer, two icons that open this app's store
 * page, and a version label. On create, a background thread posts a "checkVersion" request. The
 * reply comes back through onEventMainThread, which builds updateAppUtil, stores the installed and
 * server version codes and restyles the label. A tap on the label then compares those two codes
 * and either shows a toast or starts the update, so the tap only works with real values once the
 * reply has been handled.
 */
package com.talrivex.car.me.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivex.car.R;
import com.master.framework.base.BaseActivity;
import com.master.framework.bean.AppVersionBean;
import com.master.framework.http.BaseRequestBean;
import com.master.framework.util.UpdateAppUtil;
import com.master.framework.widget.SelectItem;

public class AboutActivity extends BaseActivity
{
    private ImageView aboutMeOk;
    private ImageView aboutMeOut;
    private SelectItem aboutNumOper;// 联系运营商
    private TextView checkVersion;
    /**
     * Server version parsed from the reply; stays 0 until onEventMainThread has run.
     */
    private int serviceCode;
    /**
     * Installed version read through updateAppUtil; also 0 until the reply is handled.
     */
    private int versionCode;
    /**
     * Created only in onEventMainThread, so it exists only after a checkVersion reply for this
     * class has arrived.
     */
    private UpdateAppUtil updateAppUtil;
    /**
     * Runs getVersion off the main thread; an exception while posting is printed and otherwise
     * dropped, leaving both codes at 0. A Thread can be started only once, and onCreate starts it
     * once per activity instance.
     */
    private Thread checkThread = new Thread(new Runnable()
    {
        @Override
        public void run()
        {
            Message message = new Message();
            try
            {
                getVersion();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.about_activity, "关于我们");
        setRightImageGone();
        initView();
        initListener();
        // Started last, after the label is bound, because the reply handler writes to
        // checkVersion.
        checkThread.start();
    }

    protected void initView()
    {
        aboutMeOk = (ImageView) findViewById(R.id.about_me_ok);
        aboutMeOut = (ImageView) findViewById(R.id.about_me_out);
        aboutNumOper = (SelectItem) findViewById(R.id.about_num_oper);
        checkVersion = (TextView) findViewById(R.id.check_version_textview);
    }

    protected void initListener()
    {

        aboutNumOper.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                intent.setAction(Intent.ACTION_DIAL);
                // The number is the item's displayed value.
                intent.setData(Uri.parse("tel:" + aboutNumOper.getValue()));
                startActivity(intent);

            }
        });

        aboutMeOk.setOnClickListener(new View.OnClickListener()// 点赞
        {

            @Override
            public void onClick(View v)
            {
                // The market URI carries this app's own package name, so the store always opens
                // this app's page.
                Uri uri = Uri.parse("market://details?id="
                        + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK starts the store in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AboutActivity.this.startActivity(intent);// 去应用市场
            }
        });

        aboutMeOut.setOnClickListener(new View.OnClickListener()
        {   //吐槽
            @Override
            public void onClick(View v)
            {
                // Same target as the like icon; both icons open the identical store page.
                Uri uri = Uri.parse("market://details?id="
                        + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AboutActivity.this.startActivity(intent);// 去应用市场
            }
        });

        checkVersion.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Before the reply arrives both codes are 0, so a tap lands here and shows the
                // up-to-date toast; when the server code is lower, neither branch runs and the tap
                // does nothing.
                if (versionCode == serviceCode)// 如果本地版本和服务器版本相同，则直接点击会提示已经是最新版本
                {
                    Toast.makeText(AboutActivity.this, "当前已是最新版本",
                            Toast.LENGTH_SHORT).show();
                } else if (versionCode < serviceCode)// 如果本地版本小，则更新
                {
                    // This branch needs serviceCode from a reply, which is also when updateAppUtil
                    // is created.
                    updateAppUtil.update();// 更新APP
                }
            }
        });

    }

    /**
     * 获得版本号
     */
    private void getVersion()
    {
        BaseRequestBean baseRequestBean = new BaseRequestBean();// 封装方法请求体
        // Posts an empty request body under the function code "checkVersion"; the reply arrives as
        // an AppVersionBean tagged with the posting class and that code, which onEventMainThread
        // checks.
        mHttpExecutor.executePostRequest("checkVersion", baseRequestBean,
                AppVersionBean.class, this,null);// 请求数据
    }

    /**
     * setBackground(Drawable) exists from API 16; the annotation covers its use below.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onEventMainThread(AppVersionBean mAppVersionBean)
    {
        // Only replies to this activity's own request are handled; null results and results posted
        // by other classes are ignored.
        if (mAppVersionBean != null
                && mAppVersionBean.requestParams.posterClass == (this
                .getClass()))
        {
            if (mAppVersionBean.requestParams.funCode.equals("checkVersion"))// 版本检查请求的回调
            {
                updateAppUtil = new UpdateAppUtil(this, mAppVersionBean,
                        "com.talrivex.car");// 初始化升级APP所需对象
                versionCode = updateAppUtil.getVersionCode(this); // 获得当前版本号
                if (mAppVersionBean != null)
                {
                    // The version number arrives as a string; Integer.valueOf needs a plain
                    // decimal integer, e.g. "12" gives 12.
                    serviceCode = Integer.valueOf(mAppVersionBean
                            .getVersionnum());
                    // Equal codes show gray up-to-date text, a higher server code shows NEW on the
                    // hot badge, and a lower server code leaves the label as it was.
                    if (serviceCode == versionCode)//判断是否有新版本,没有新版本
                    {
                        checkVersion.setText("好赞，当前已是最新版本");
                        checkVersion.setTextColor(getResources().getColor(
                                R.color.light_gray_text_color));
                        checkVersion.setBackground(getResources().getDrawable(
                                R.color.white));//设置背景
                    } else if (serviceCode > versionCode)//判断是否有新版本,
                    {
                        checkVersion.setText("NEW");
                        checkVersion.setTextColor(getResources().getColor(
                                R.color.white));
                        checkVersion
                                .setBackground(getResources().getDrawable(
                                        R.drawable.about_check_version_hot));

                    }
                }
            }
        }
    }
}
