/*
 * Downloads one file from the first URL passed to execute into external storage under the given
 * name, then opens it in the package installer. The background step streams the body and publishes
 * whole percentages to the dialog shown beforehand. The path it returns, or null on any failure,
 * decides whether onPostExecute shows a toast or launches the install screen.
 */
package org.cocos2dx.cpp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包, 显示下载进度, 下载完成后打开安装界面
 */
public class UpdateApp extends AsyncTask<String, Integer, String> {
	private Context context;
	private String appName;
	private String fileName;
	private ProgressDialog progressDialog;

	public UpdateApp(Context context, String appName, String fileName) {
		this.context = context;
		this.appName = appName;
		this.fileName = fileName;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(appName);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The bar counts percent, from 0 to 100, and the user cannot dismiss it while the download
		// runs.
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... urls) {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			int length = connection.getContentLength();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int count;
				long done = 0;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					done += count;
					// Without a Content-Length header the length is -1, so no progress is
					// published and the bar stays at 0. With a length, 4096 of 8192 bytes gives
					// 50.
					if (length > 0) {
						publishProgress((int) (done * 100 / length));
					}
				}
			}
			return file.getPath();
		} catch (Exception e) {
			Log.e("UpdateApp", "下载失败", e);
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String path) {
		progressDialog.dismiss();
		// A null path means some step of the download threw.
		if (path == null) {
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
