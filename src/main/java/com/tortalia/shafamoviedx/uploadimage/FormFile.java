/*
 * Holds one file part of a multipart upload: the form field name, the local path to read from, and
 * the file name sent to the server.
 */
package com.tortalia.shafamoviedx.uploadimage;

/**
 * multipart/form-data 中的一个文件字段：表单字段名、本地文件路径、上传时使用的文件名。
 */
public class FormFile {

	private String parameterName;
	private String filePath;
	private String fileName;

	public FormFile(String parameterName, String filePath, String fileName) {
		this.parameterName = parameterName;
		this.filePath = filePath;
		this.fileName = fileName;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return fileName;
	}
}
