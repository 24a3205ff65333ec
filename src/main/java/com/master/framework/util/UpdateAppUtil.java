/*
 * Runs an update flow that starts at update(). It compares the server version number with the
 * installed versionCode of the given package, then shows a prompt. On confirmation it opens a
 * progress dialog and downloads the APK on a new thread. The download thread reads cancelUpdate,
 * which the dialog's cancel button sets on the main thread, and it posts all UI work back through
 * mHandler.
 */
package com.master.framework.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.master.framework.R;
import com.master.framework.bean.AppVersionBean;
import com.master.framework.config.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本升级：服务器版本号(versionnum，整数)大于已安装的versionCode时询问是否更新，确认后带进度下载publishpath，
 * 下载完交给系统的安装程序。isforce为"1"时不能推迟，也不能取消下载。
 */
public class UpdateAppUtil {

	private final Context mContext;
	private final AppVersionBean mVersion;
	private final String mPackageName;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ProgressBar mProgress;
	private AlertDialog mDownloadDialog;
	/**
	 * volatile so that the download loop sees a cancel tap from the main thread on its next pass.
	 */
	private volatile boolean cancelUpdate;

	public UpdateAppUtil(Context context, AppVersionBean version, String packageName) {
		mContext = context;
		mVersion = version;
		mPackageName = packageName;
	}

	/**
	 * 已安装的版本号，未安装时为0
	 */
	public int getVersionCode(Context context) {
		try {
			// Looks up mPackageName rather than the context's own package, so it reports that
			// package's installed version.
			return context.getPackageManager().getPackageInfo(mPackageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 有新版本时询问是否更新
	 */
	public void update() {
		int serverCode;
		try {
			// A missing or non-numeric version number skips the update silently; "12 " parses as
			// 12 after trim, but "1.2" does not.
			serverCode = Integer.parseInt(mVersion.getVersionnum().trim());
		} catch (NumberFormatException | NullPointerException e) {
			return;
		}
		if (serverCode > getVersionCode(mContext)) {
			showNoticeDialog();
		}
	}

	private boolean isForce() {
		return "1".equals(mVersion.getIsforce());
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(mVersion.getVersiondesc())
				.setCancelable(!isForce())
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				});
		// With no negative button and setCancelable off, a forced prompt can only be left through
		// the update button.
		if (!isForce()) {
			builder.setNegativeButton(R.string.soft_update_later, null);
		}
		builder.show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_updating)
				.setView(v)
				.setCancelable(false);
		// Back never closes the download dialog; only this cancel button can stop the download,
		// and it is absent when the update is forced.
		if (!isForce()) {
			builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only sets the flag: the button dismisses the dialog, the thread stops before
					// its next read, and it then posts the final result.
					cancelUpdate = true;
				}
			});
		}
		// mDownloadDialog is assigned before the thread starts, so the final post can dismiss it.
		mDownloadDialog = builder.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		// Saved in the image cache folder as <package>.apk, overwriting any earlier download.
		File apk = new File(Constants.file_str + Constants.cacheImgPath, mPackageName + ".apk");
		boolean done = false;
		try {
			apk.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(mVersion.getPublishpath()).openConnection();
			// getContentLength is -1 when the server sends no length, and progress then stays at
			// 0.
			final int length = conn.getContentLength();
			try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(apk)) {
				byte[] buf = new byte[8192];
				int count = 0;
				int n;
				// cancelUpdate is checked before each read, so a cancel takes effect after the
				// current chunk; a read of -1 at end of stream also ends the loop.
				while (!cancelUpdate && (n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					count += n;
					// Uses long arithmetic so that count*100 cannot overflow; for example,
					// 5,000,000 of 20,000,000 bytes gives 25.
					final int progress = length > 0 ? (int) (count * 100L / length) : 0;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mProgress.setProgress(progress);
						}
					});
				}
				// A cancel that arrives during the last read still counts as not done, so no
				// install follows.
				done = !cancelUpdate;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final boolean downloaded = done;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mDownloadDialog.dismiss();
				if (downloaded) {
					installApk(apk);
				} else if (!cancelUpdate) {
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK allows starting the installer from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
