package com.galsalia.SDK.http;

import android.os.AsyncTask;

import com.galsalia.SDK.utils.SDLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载:execute(地址, 保存路径),回调进度(0-100)、完成的文件或失败
 */
public class DownloadTask extends AsyncTask<String, Integer, File> {

	public interface DownloadCallback {
		void onProgressUpdate(int progress);

		void onFinal();

		void onDownloadFinish(File f);
	}

	private final DownloadCallback callback;

	public DownloadTask(DownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	protected File doInBackground(String... args) {
		File file = new File(args[1]);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(args[0]).openConnection();
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int last = -1;
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					done += n;
					int progress = total > 0 ? (int) (done * 100 / total) : 0;
					if (progress != last) {
						last = progress;
						publishProgress(progress);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} catch (IOException e) {
			SDLog.e("DownloadTask", "download failed: " + e);
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		callback.onProgressUpdate(values[0]);
	}

	@Override
	protected void onPostExecute(File file) {
		if (file != null) {
			callback.onDownloadFinish(file);
		} else {
			callback.onFinal();
		}
	}
}
