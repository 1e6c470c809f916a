/*
 * Converts between Base64 text and files on external storage, and writes bitmaps to a JPEG file.
 * Decoding and bitmap saving each write to one hardcoded path, so a later call replaces the
 * earlier file, while encoding reads whatever file it is given. The methods share no state; they
 * catch IO failures, print them and return null instead of throwing.
 */
package com.priridex.app.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileUtils {
	/**
	 * @说明：base64转data
	 * @param base64
	 * @return
	 */
	public static File base64ToFile(String base64) {
		// Decodes into one fixed path under external storage, so each call overwrites the previous
		// result. IO errors are printed and null is returned.
		File file = null;
		InputStream input = null;
		int total = 0;
		FileOutputStream fileOutputStream = null;
		try {
			file = new File(Environment.getExternalStorageDirectory(),"/priridex/record/testFile.amr");
			if(!file.exists()){
				// mkdirs runs first because createNewFile throws an IOException when the parent
				// directory is missing; an existing file is left in place and is truncated by the
				// FileOutputStream below.
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			// Flag 0 is Base64.DEFAULT. Malformed input makes decode throw
			// IllegalArgumentException, which the IOException handler does not catch, so it
			// reaches the caller.
			byte[] decode = Base64.decode(base64, 0);
			input = new ByteArrayInputStream(decode);
			int len = 0;
			byte[] bytes = new byte[1024];
			fileOutputStream = new FileOutputStream(file);
			while ((len = input.read(bytes)) != -1) {
				total += len;
				fileOutputStream.write(bytes, 0, len);
			}
		} catch (IOException e) {
			file = null;
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
	/**
	 * @说明：data转化base64
	 * @param file
	 * @return
	 */
	public static String fileToBase64(File file) {
		InputStream inputStream = null;
		String base64 = null;
		try {
			inputStream = new FileInputStream(file);
			// The file is read with a single read into a buffer sized from available(), and the
			// count that read returns sets how many bytes are encoded.
			byte[] buffer = new byte[inputStream.available()];
			base64 = Base64.encodeToString(buffer, 0, inputStream.read(buffer),Base64.DEFAULT);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return base64;
	}
	
	// 保存bitMap到sd卡
	public static File saveBitmapFile(Bitmap bitmap) {
		// 将要保存图片的路径
		File file = new File("/mnt/sdcard/pic/01.jpg");
		try {
			// If the pic directory does not exist, the FileOutputStream constructor throws
			// FileNotFoundException, and the method returns null.
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			// Quality 100 is the highest JPEG quality setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			file = null;
			e.printStackTrace();
		}
		return file;
	}
}
