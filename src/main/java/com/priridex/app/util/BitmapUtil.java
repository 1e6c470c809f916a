/*
 * Converts bitmaps to and from JPEG or PNG bytes, Base64 text, drawables and files, decodes image
 * files at reduced size, writes JPEG thumbnails and resolves image Uris to file paths. The
 * size-reducing decoders first decode with inJustDecodeBounds set, which fills only outWidth and
 * outHeight. They then derive an inSampleSize from those sizes and decode again with the same
 * Options. Thumbnail methods pair a decoder with saveBitmap, or with a loop that lowers JPEG
 * quality to meet a size limit, then write to the given path and may delete the source. No state
 * is kept, though several methods are instance methods.
 */
package com.priridex.app.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Display;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * byte 正常显示图片
     *
     * @param bitmap
     * @return
     */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 100, so any alpha channel is dropped; bitmapToBytes below
        // uses PNG instead. A null bitmap throws NullPointerException.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Returns null for a null bitmap or when an IOException is caught. Otherwise it returns the
     * quality-100 JPEG bytes as Base64 with DEFAULT flags, which break the text into lines.
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written bytes after the close above, and the second flush and close in finally
                // do no harm.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument is ignored and transparency is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static Drawable bitmapToDrawableByBD(Bitmap bm) {
        Drawable mDrawable = new BitmapDrawable(bm);
        return mDrawable;
    }

    public static Bitmap bytesToBimap(byte[] b) {
        // An empty array gives null without decoding. A null array throws on b.length, and data
        // BitmapFactory cannot decode also yields null.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * 将Bitmap图片压缩
     *
     * @param fileName 图片全路径名
     * @param w        设置压缩后的宽
     * @param h        设置压缩后的高
     * @return
     */
    public static Bitmap compress(String fileName, float w, float h) {

        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inJustDecodeBounds = true;
        //使用RGB_565以减少内存占用
        mOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        // With inJustDecodeBounds true this decode returns no pixels and only fills outWidth and
        // outHeight. The flag is cleared before the real decode, while inPreferredConfig stays set
        // for it.
        BitmapFactory.decodeFile(fileName, mOptions);
        mOptions.inJustDecodeBounds = false;

        int be = 1;

        // Only the longer side is compared: width against w for landscape and height against h for
        // portrait, while a square image keeps be at 1. For a 4000x3000 file with w 800, be is
        // (int)(4000 / 800) = 5. The decoder rounds inSampleSize down to a power of two, so 4 is
        // used and the result is 1000x750.
        if (mOptions.outWidth > mOptions.outHeight) {
            if (mOptions.outWidth > w) {
                be = (int) (mOptions.outWidth / w);
            }
        } else if (mOptions.outWidth < mOptions.outHeight) {
            if (mOptions.outHeight > h) {
                be = (int) (mOptions.outHeight / h);
            }
        }

        // Keeps the sample size at least 1, for instance when a negative w or h makes the quotient
        // negative.
        if (be <= 0) {
            be = 1;
        }

        mOptions.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, mOptions);
        return bitmap;
    }

    /**
     * 读取图片，按固定比例缩小
     *
     * @param fileName 图片路径
     * @return
     */
    public static Bitmap getBitmap(String fileName) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        //instead of decode image it self,just get basic info from file head,such as size and mimetype.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opts);
        opts.inJustDecodeBounds = false;

        int be = (int) (opts.outHeight / 200f);
        if (be <= 0) {
            be = 2;
        }
        // Decoding with inSampleSize 2 halves each side, so a 3000x2000 file yields a 1500x1000
        // bitmap.
        opts.inSampleSize = 2;
        return BitmapFactory.decodeFile(fileName, opts);
    }

    /**
     * 从File中获取bitmap图像
     *
     * @param pathName
     * @return
     */
    public static Bitmap getDiskBitmap(String pathName) {
        Bitmap bitmap = null;
        try {
            File file = new File(pathName);
            // Returns null when the file is missing, cannot be decoded, or any exception is
            // thrown, such as for a null pathName; exceptions are swallowed.
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(pathName);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Convert Drawable to Bitmap (Bitmapfactory)
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmapByBD(Drawable drawable) {
        // Throws ClassCastException for any Drawable that is not a BitmapDrawable, and
        // NullPointerException when calling getBitmap on null.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        return bitmapDrawable.getBitmap();
    }

    /**
     * 将Bitmap保存为SD卡文件
     *
     * @param bitmap   位图资源
     * @param filePath 文件SD卡路径
     */

    public static void saveBitmap(Bitmap bitmap, String filePath) throws FileNotFoundException {
        // Opening the stream creates or truncates the file and throws FileNotFoundException if the
        // path cannot be opened. A failure while closing is only printed.
        FileOutputStream fileOutputStream = new FileOutputStream(filePath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } finally {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 图片压缩 并生成缩略图
     *
     * @param bitmap   新的Bitmap原图资源
     * @param filePath 缩略图保存路径
     * @param w        设置压缩后的宽
     * @param h        设置压缩后的高
     */
    public void ratioAndGenThumb(Bitmap bitmap, String filePath, float w, float h) throws FileNotFoundException {
        // Downsamples through the instance compress(Bitmap, float, float), which also re-encodes
        // large images at JPEG quality 50, then saves the result at quality 100.
        Bitmap bm_thumb = compress(bitmap, w, h);
        saveBitmap(bm_thumb, filePath);
    }


    /**
     * 图片压缩 并生成缩略图
     *
     * @param filePath  文件路径
     * @param thumbPath 生成缩略图的保存路径
     * @param w         设置压缩后的宽
     * @param h         设置压缩后的高
     * @param deleteRes 是否删除原文件
     */
    public void ratioAndGenThumb(String filePath, String thumbPath,
                                 float w, float h, boolean deleteRes) throws FileNotFoundException {
        Bitmap bm_thumb = compress(filePath, w, h);
        saveBitmap(bm_thumb, thumbPath);
        // The source is removed only after saveBitmap returns, so an exception while saving keeps
        // it. The result of delete is not checked.
        if (deleteRes) {
            File originFile = new File(filePath);
            if (originFile.exists()) {
                originFile.delete();
            }
        }
    }

    /**
     * Read uri's path 读取图片uri真实路径，已经预先处理content与file两种图片形式
     *
     * @param context
     * @param uri     图片描述符
     * @return 返回图片文件路径
     */
    public static String getImagePathFromUri(Context context, Uri uri) {
        String ret = null;
        if (uri != null) {
            // Content Uris are read through the MediaStore DATA column and file Uris are parsed as
            // text; any other scheme leaves ret null.
            if (uri.getScheme().toString().compareTo("content") == 0) {
                if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
                    // Expects a document id containing a colon and uses the part after the first
                    // colon as the image _ID. For example, an id of image:42 queries _ID 42 in
                    // external images.
                    String id = DocumentsContract.getDocumentId(uri).split(":")[1];
                    String[] column = {MediaStore.Images.Media.DATA};
                    String sel = MediaStore.Images.Media._ID + "=?";
                    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    // Only the first row is read; no matching row leaves ret null.
                    if (cursor.moveToFirst()) {
                        ret = cursor.getString(columnIndex);
                    }
                    cursor.close();

                } else {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = context.getContentResolver().query(uri,   // 获得用户选择的图片的索引值
                            proj,      // 要返回的字段列表
                            null,   // 不设置查询条件
                            null,   // 不设置查询条件
                            null);   // 不设置排序
                    // 将光标移至开头 ，这一点很关键，不然会引发一个异常
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    ret = cursor.getString(column_index);
                    cursor.close();

                }
                // Any non-null path not under /storage or /mnt gets /storage prepended, whichever
                // query produced it.
                if (ret != null && !ret.startsWith("/storage") && !ret.startsWith("/mnt")) {
                    //部分手机会有这样的情况，手机或获得的路径为/sdcard/...,但是此路径为/storage/sdcard/...的快捷表示，所以这里需要矫正。
                    ret = "/storage" + ret;
                }
            } else if (uri.getScheme().compareTo("file") == 0) {
                String path = uri.toString();
                path = uri.toString();
                path = path.replace("file://", "");
                int index = path.indexOf("/sdcard");

                if (index != -1) {
                    path = path.substring(index);
                }
                if (!path.startsWith("/storage") && !path.startsWith("/mnt")) {
                    path = "/storage" + path;
                }
                ret = path;
            }
        }
        return ret;
    }

    public Bitmap compress(Bitmap bitmap, float w, float h) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        // Integer division puts the threshold at 1025 * 1024 = 1,049,600 bytes; a smaller image
        // keeps its quality-100 bytes.
        if (os.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            os.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(os.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        //此时只读取尺寸，不生成位图
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int be = 1;
        // Uses the same sample-size rule as compress(String, float, float), but measured on the
        // in-memory JPEG. The returned bitmap is therefore a new RGB_565 decode of those bytes,
        // not the input object.
        if (newOpts.outWidth > newOpts.outHeight) {
            if (newOpts.outWidth > w) {
                be = (int) (newOpts.outWidth / w);
            }
        } else if (newOpts.outWidth < newOpts.outHeight) {
            if (newOpts.outHeight > h) {
                be = (int) (newOpts.outHeight / h);
            }
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        //重新设置为从头读入图片格式化成位图
        isBm = new ByteArrayInputStream(os.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * Generate thumb picture and save
     * 生成一个缩略图片并保存
     * <p>
     * Compress a bitmap
     *
     * @param bitmap    由bitmap缩略图
     * @param thumbPath 图片保存路径
     * @param maxKb     生成的图片最大允许的KB(以最优的压缩率到允许的kb)
     */
    public void compressAndGenImage(Bitmap bitmap, String thumbPath, int maxKb) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality drops by 10 per pass while the size in whole KiB exceeds maxKb. For example,
        // with maxKb 200 and outputs of 350, 260 and 190 KiB at 100, 90 and 80, quality 80 is
        // written. Below quality 0 compress throws IllegalArgumentException, so at most eleven
        // qualities are tried.
        while (baos.toByteArray().length / 1024 > maxKb) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // The file is created or truncated, and it is closed even when the write fails.
        FileOutputStream fos = new FileOutputStream(thumbPath);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * @param srcPath   原图的絶对路径
     * @param thumbPath 缩略图能够保存的路径
     * @param maxKb     缩略图最大允许的kb
     * @param delRes    是否删除原图资源
     */
    public void compressAndGenImage(String srcPath, String thumbPath, int maxKb, boolean delRes) throws IOException {
        // The source is read through getBitmap, so it is already halved on each side before the
        // same quality loop as the Bitmap overload runs.
        Bitmap bitmap = getBitmap(srcPath);

        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > maxKb) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        FileOutputStream fos = new FileOutputStream(thumbPath);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }

        // The source file is deleted only after the thumbnail has been written and closed without
        // an exception.
        if (delRes) {
            File f = new File(srcPath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    public static String compressImage(Activity activity, String filePath) {
        String path = "";
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opt);
            int width = opt.outWidth;
            int height = opt.outHeight;

            opt.inPreferredConfig = Bitmap.Config.RGB_565;

            Display display = activity.getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();

            opt.inSampleSize = 1;
            // Landscape images wider than the screen, and portrait images taller than it, get
            // twice the ratio of that side to the screen. For example, 4000x3000 on a 1080-wide
            // screen gives 8000 / 1080 = 7, which the decoder rounds down to 4, giving 1000x750.
            // Square images keep 1.
            if (width > height && width > screenWidth) {
                opt.inSampleSize = width * 2 / screenWidth;
            } else if ((height > screenHeight) && width < height) {
                opt.inSampleSize = height * 2 / screenHeight;
            }

            if (opt.inSampleSize <= 0) {
                opt.inSampleSize = 1;
            }
            DLog.e("imageUtils opt.inSampleSize", "" + opt.inSampleSize);
            opt.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeFile(filePath, opt);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

            // Output goes to the directory that SharePreferenceUtil.getDiskCacheDir returns for
            // copyPic. mkdir creates only its last level, and each file is named by the current
            // time in milliseconds.
            File cacheFile = SharePreferenceUtil.getDiskCacheDir(activity.getApplicationContext(), "copyPic");

            if (!cacheFile.exists()) {
                cacheFile.mkdir();
            }

            cacheFile = new File(cacheFile, System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(cacheFile);
            try {
                baos.writeTo(fos);
            } finally {
                fos.close();
            }
            baos.flush();
            baos.close();

            // The decoded bitmap is recycled once written, so the caller receives only the file
            // path; any exception above yields an empty string instead.
            bitmap.recycle();
            System.gc();
            path = cacheFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        }
        return path;
    }
}
