package com.calnora.mall.qiniu;

/**
 * scale is a whole percentage, 0 to 100. Failures report empty strings.
 */
public interface OnQiNiuUploadListener {
	/**
	 * 返回上传进度
	 * @param file
	 * @param scale
	 */
    void onUploadProgress(String file, int scale);

	/**
	 * 返回上传结果
	 * @param info
	 * @param isSuccess 上传结果
	 * @param url 上传文件的URL
	 * @param path 上传文件本地路径
	 */
    void onUploadInfo(String info, boolean isSuccess,String url,String path);
}
