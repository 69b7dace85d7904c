/*
 * Turns a String into an InputStream over its bytes.
 */
package com.tortalia.shafamoviedx.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 文件操作类
 * 
 * 
 */
public class FileAccess {
	
	/**
	 * 将一个String转get InputStream
	 * 
	 * @param str
	 * @return
	 */
	public static InputStream String2InputStream(String str) {
		// getBytes() uses the platform default charset.
		ByteArrayInputStream in=new ByteArrayInputStream(str.getBytes());
		return in;
	}
}
