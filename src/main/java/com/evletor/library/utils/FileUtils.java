/*
 * Shrinks a large image file in place. Files of at least 100 KiB are decoded downsampled,
 * re-encoded as JPEG at falling quality until the size in whole KiB is at most 150, and written
 * back over the same path.
 */
package com.evletor.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	public static boolean compressBitmapNotSaveAlbum(String pathName, Context context) {
		int quality = 70;
		File file = null;
		FileOutputStream fos = null;
		try {
			if (TextUtils.isEmpty(pathName)) {
				return false;
			}
			file = new File(pathName);
			if (!file.exists() || file.length() < 100 * 1024) {
				return false;
			}
			if (file.length() / 1024 > 100) {// 超过100kb就压缩
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The downsampling factor is the square root of the file size in 100 KiB units, so
				// a 900 KiB file gives sp 9 and inSampleSize 3.
				int sp = (int) (file.length() / (100 * 1024));
				opts.inSampleSize = (int) Math.sqrt(sp);
				Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
				if (bitmap == null) {
					return false;
				}
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
				// 质量压缩方法，把压缩后的数据存放到bos中 (100表示不压缩，0表示压缩到最小)
				// 循环判断如果压缩后图片是否大于150kb,大于继续压缩
				while (bos.toByteArray().length / 1024 > 150) {
					// 重置bos即让下一次的写入覆盖之前的内容
					bos.reset();
					// 每次都减少5
					quality -= 5;
					// Quality starts at 70 and drops by 5 on each pass. If 14 passes never get the
					// output under the limit, quality reaches 0 and the method returns false
					// without writing.
					if (quality <= 0) {
						return false;
					}
					// 这里压缩quality%，把压缩后的数据存放到bos中
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
				}
				File saveFile = new File(pathName);
				fos = new FileOutputStream(saveFile);
				fos.write(bos.toByteArray());
				fos.flush();
				bitmap.recycle();
			}
			return true;
		}

		catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

}
