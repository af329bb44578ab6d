/*
 * Uploads files or byte arrays to Qiniu storage and reports progress and results to one listener.
 * Callers get the singleton from init, set a listener, then call a startUpload overload. Without a
 * token, the file or bytes are stored in type, uploadFile or uploadBytes and a token request goes
 * out; onRequestSuccess resumes that upload with the new token. Failed or rejected token requests
 * are retried a limited number of times before failure is reported. Inner handler classes pass
 * upload progress, cancellation and completion back to the listener, which gets a URL built from
 * the token's base url and a generated key.
 */
package com.calnora.mall.qiniu;

import android.net.Uri;
import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.dorbenia.framelib.utlis.CameraAndPhotoUtils;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.ui.QXApp;

import java.io.File;

import org.json.JSONObject;

public class QiNiuManager implements OnResponseCallback {
	private static QiNiuManager instance;
	/**
	 * 获取token重试次数
	 */
	private int retryCount;
	/**
	 * Set only by a successful token response and kept for later uploads; the overloads that take
	 * no token reuse it.
	 */
	private QiNiuToken token;
	private UploadManager uploadManager;
	/**
	 * 取消上传状态
	 */
	private boolean isCancel;
	private String fileDir = "image/";
	private OnQiNiuUploadListener listener;
	/**
	 * 上传数据类型
	 */
	private QiNiuEnum type;
	/**
	 * 字节数组
	 */
	private byte[] uploadBytes;
	/**
	 * 文件file类
	 */
	private File uploadFile;

	private QiNiuGetTokenDao daoModel;
	public final int QINIUTAG = 1;
	/**
	 * Last timestamp used in a key
	 */
	private long lastKeyTime;


	private QiNiuManager() {
		daoModel = new QiNiuGetTokenDao(this);

		// With these sizes, data over 512 KiB is sent in 256 KiB chunks. The timeouts are in
		// seconds.
		Configuration.Builder builder = new Configuration.Builder().chunkSize(256 * 1024).putThreshhold(512 * 1024)
				.connectTimeout(10).responseTimeout(60);
		// Setting "qiniu.up.host" (e.g. "http://host:8080/qiniu/upload"): every upload is one form
		// upload to that address instead of Qiniu's zones.
		String upHost = System.getProperty("qiniu.up.host");
		if (upHost != null) {
			// The scheme is removed because FixedZone takes a host, and HTTPS is chosen from the
			// scheme's prefix.
			builder.zone(new FixedZone(new String[]{upHost.replaceFirst("^https?://", "")}))
					.useHttps(upHost.startsWith("https://")).putThreshhold(Integer.MAX_VALUE);
		}
		Configuration config = builder.build();

		uploadManager = new UploadManager(config);
	}

	@Override
	public void onRequestSuccess(String json, int tag) {
		QiNiuToken tokenTemp = new QiNiuToken();
		tokenTemp.parse(json);
		// Code 1 marks an accepted token; any other code goes to the retry branch.
		if (tokenTemp.code == 1) {
			token = tokenTemp;
			// Resumes whichever upload was stored before the fetch; if neither kind was stored,
			// the listener is told it failed.
			if (type == QiNiuEnum.FILE) {
				startUpload(tokenTemp.token, uploadFile);
			} else if (type == QiNiuEnum.BYTES) {
				startUpload(tokenTemp.token, uploadBytes);
			} else {
				if (listener != null) {
					listener.onUploadInfo("", false, "", "");
				}
			}
			retryCount = 0;
			// The SDK already holds the file or bytes, so the stored fields are cleared for the
			// next request.
			reset();
		} else {
			// With retryCount starting at 0, there can be five retries, six requests in all. Once
			// it reaches 5, failure is reported and the counter is reset.
			if (retryCount < 5) {
				retryCount++;
				daoModel.sendRequest(QINIUTAG);
			} else {
				if (listener != null) {
					listener.onUploadInfo("", false, "", "");
				}
				retryCount = 0;
				reset();
			}
		}
	}

	@Override
	public void onRequestFailed(String json, int tag) {
		if (retryCount < 5) {
			retryCount++;
			daoModel.sendRequest(QINIUTAG);
		} else {
			if (listener != null) {
				listener.onUploadInfo("", false, "", "");
			}
			retryCount = 0;
			reset();
		}
	}

	/**
	 * Lazy singleton. The startUpload overloads return this static field, so init must be called
	 * before them.
	 */
	public static QiNiuManager init() {
		if (null == instance) {
			instance = new QiNiuManager();
		}
		return instance;
	}

	/**
	 * Uses the cached token, or an empty one, which makes the File overload fetch a token first.
	 */
	public QiNiuManager startUpload(Uri file) {
		if (token != null) {
			return startUpload(token.token, file);
		}
		return startUpload("", file);
	}

	public QiNiuManager startUpload(String filePath) {
		if (token != null) {
			return startUpload(token.token, filePath);
		}
		return startUpload("", filePath);
	}

	public QiNiuManager startUpload(String mToken, String filePath) {
		if (TextUtil.isEmpty(filePath)) {
			throw new NullPointerException("file path  is null");
		}
		return startUpload(mToken, new File(filePath));
	}

	public QiNiuManager startUpload(String mToken, Uri file) {
		if (file == null) {
			throw new NullPointerException("uri  is null");
		}
		// Resolves the Uri to a file path; an empty result makes the String overload throw.
		return startUpload(mToken, CameraAndPhotoUtils.getPath(QXApp.getAppSelf(), file));
	}

	public QiNiuManager startUpload(String mToken, File file) {
		if (file == null) {
			throw new NullPointerException("file is null");
		} else if (!file.exists()) {
			throw new NullPointerException("file is not exists");
		}

		// An empty token stores the upload and requests a token; a token starts the put at once
		// under a new key.
		if (TextUtil.isEmpty(mToken)) {
			type = QiNiuEnum.FILE;
			uploadFile = file;
			daoModel.sendRequest(QINIUTAG);
		} else {
			// Cleared before each put so the cancellation signal does not stop this upload.
			isCancel = false;
			uploadManager.put(file, getKey(), mToken, new UploadInfoListener(file.getPath()),
					new UploadOptions(null, null, false, new UploadProgressListener(), new UploadCancelListener()));
		}
		return instance;
	}

	public QiNiuManager startUpload(String mToken, byte[] data) {
		if (data == null || data.length == 0) {
			throw new NullPointerException("bytes is null");
		}
		if (TextUtil.isEmpty(mToken)) {
			type = QiNiuEnum.BYTES;
			uploadBytes = data;
			daoModel.sendRequest(QINIUTAG);
		} else {
			isCancel = false;
			uploadManager.put(data, getKey(), mToken, new UploadInfoListener(),
					new UploadOptions(null, null, false, new UploadProgressListener(), new UploadCancelListener()));
		}
		return instance;
	}

	public QiNiuManager setOnUploadListener(OnQiNiuUploadListener listener) {
		this.listener = listener;
		return instance;
	}

	private String getKey() {
		// The key is timestamp-based, e.g. "image/img_1700000000000". Each key uses a later
		// timestamp than the previous one, so uploads started in the same millisecond differ.
		long now = System.currentTimeMillis();
		// Keeps keys strictly increasing. For example, two calls in millisecond 1000 give img_1000
		// and img_1001.
		if (now <= lastKeyTime) {
			now = lastKeyTime + 1;
		}
		lastKeyTime = now;
		String key = "img_" + now;

		// Adds fileDir as a folder prefix, with a slash added only if it lacks one.
		if (!TextUtils.isEmpty(fileDir)) {
			if (fileDir.endsWith("/")) {
				key = fileDir + key;
			} else {
				key = fileDir + "/" + key;
			}
		}
		return key;
	}

	class UploadCancelListener implements UpCancellationSignal {
		@Override
		public boolean isCancelled() {
			return isCancel;
		}
	}

	class UploadProgressListener implements UpProgressHandler {

		@Override
		public void progress(String key, double percent) {
			if (listener != null) {
				// Turns the 0–1 fraction into a whole percent; for example, 0.537 becomes 53.
				listener.onUploadProgress(key, (int) (percent * 100));
			}
		}
		
	}

	class UploadInfoListener implements UpCompletionHandler {
		/**
		 * Byte uploads have no local file, so the listener receives an empty path.
		 */
		String path = "";
		public UploadInfoListener() {
		}
		
		public UploadInfoListener(String path) {
			this.path = path;
		}

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			ZLog.d("qiniu",key+",\r\n "+info+",\r\n "+response);
			// A completion with no response info or no cached token is logged but not reported to
			// the listener.
			if (info != null && token != null) {
				if (info.isOK()) {
					ZLog.d("上传成功");
				} else {
					ZLog.d("上传失败");
				}
				if (listener != null) {
					// The public URL is the token's base url, a slash, and the key, such as
					// base/image/img_1000.
					listener.onUploadInfo(key, info.isOK(), token.url + "/" + key, path);
				}
				reset();
				ZLog.f(new StringBuffer(
						"\n==============================================================\n")
								.append("file:->").append(key).append("\n").append("ResponseInfo:->").append(info)
								.append("\n").append("JSONObject:->").append(response).toString(),
						"qn.txt", true);
			}
		}
	}

	private void reset() {
		type = null;
		uploadBytes = null;
		uploadFile = null;
	}

	enum QiNiuEnum {
		BYTES, FILE;
	}
}
