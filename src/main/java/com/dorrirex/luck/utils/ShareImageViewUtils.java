package com.dorrirex.luck.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.evletor.library.utils.FilePath;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Share helpers: installed-app checks, QR codes, the goods share poster, and saving pictures
 * into the app's folder (FilePath) and the system album, and videos with the media store told
 * about them.
 */
public class ShareImageViewUtils {
    /**
     * Requested side of the QR bitmap in px. createQRBitmap uses the matrix's own width and
     * height, which the encoder makes at least this size.
     */
    private static final int QR_SIZE = 400;
    /**
     * Created on first use by getClient and shared by every download.
     */
    private static OkHttpClient client;

    public static boolean isPkgInstalled(Context context, String packageName) {
        // A null or empty name counts as not installed, without asking PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0, since only existence matters. An unknown package throws
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        return isPkgInstalled(context, "com.tencent.mm");
    }

    /**
     * Draws the QR code of content and sets it on imageView on the UI thread; may be called from
     * a worker thread. Empty content or an encoder failure throws.
     */
    public static void Create2QR2(Activity activity, String content, final ImageView imageView) {
        // Encoding runs on the calling thread. Only setting the bitmap needs the UI thread.
        final Bitmap bitmap = createQRBitmap(content, QR_SIZE);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    private static Bitmap createQRBitmap(String content, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8, so non-Latin text in content encodes as its UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module, so the code fills more of the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            // Unchecked, so callers such as Create2QR2 need no throws clause.
            throw new IllegalArgumentException(e);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order: pixel (x, y) sits at y * width + x. For example, with width
                // 400, (3, 2) is index 803.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Downloads the picture at url into the folder dirName and puts it into the album. Runs
     * the download on the calling thread (call it off the UI thread); failures are only logged.
     */
    public static void saveImageToGallery(Context context, String url, String dirName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The millisecond time keeps repeat saves of one URL apart. The hash separates different
        // URLs saved in the same millisecond.
        File file = new File(FilePath.getFilePath(context, dirName),
                System.currentTimeMillis() + "_" + Integer.toHexString(url.hashCode()) + ".jpg");
        try {
            download(url, file);
            insertIntoAlbum(context, file);
        } catch (IOException e) {
            e.printStackTrace();
            // Runs on a failed download or a failed album insert, so no partial file stays in the
            // folder.
            file.delete();
        }
    }

    /**
     * Draws the view into a bitmap, saves it as a JPEG in the folder dirName, puts it into the
     * album and returns the file's path ("" when saving failed).
     */
    public static String saveView(Activity activity, View view, String dirName) {
        // A view never laid out has size 0, and createBitmap throws on that. It is laid out at the
        // screen width first.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            layoutOffScreen(view, activity.getResources().getDisplayMetrics().widthPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha. The white ground keeps transparent parts from turning black.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File file = new File(FilePath.getFilePath(activity, dirName), System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closed before the album insert, so the file is complete when it is copied.
                out.close();
            }
            insertIntoAlbum(activity, file);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Recycled on every path. On success the file holds the result.
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    /**
     * Copies a saved picture into the system album, as ComboShareActivity.updateToSystemAlbum does.
     */
    private static void insertIntoAlbum(Context context, File file) throws IOException {
        // Throws FileNotFoundException, an IOException, when the file is missing.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
    }

    /**
     * Builds the goods share poster: picture, title, prices, coupon and the QR code of qrUrl,
     * measured and laid out off-screen so it can be drawn without being attached.
     */
    public static View getShareImageView(Context context, Bitmap picture, String qrUrl, GoodsDataBean data) {
        // Inflated without a parent, so the root's layout params are dropped. layoutOffScreen
        // gives the view its size.
        View view = LayoutInflater.from(context).inflate(R.layout.util_share_poster, null);
        ((ImageView) view.findViewById(R.id.util_poster_pic)).setImageBitmap(picture);
        ((TextView) view.findViewById(R.id.util_poster_title)).setText(data.getTitle());
        ((TextView) view.findViewById(R.id.util_poster_price)).setText("券后价 ¥" + data.getActualPrice());
        TextView original = view.findViewById(R.id.util_poster_original_price);
        original.setText("原价 ¥" + data.getOriginalPrice());
        // setFlags replaces all paint flags, so anti-aliasing is set again together with
        // strike-through.
        original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView coupon = view.findViewById(R.id.util_poster_coupon);
        // With no coupon the tag is GONE and takes no space in the layout.
        if (TextUtils.isEmpty(data.getCouponPrice())) {
            coupon.setVisibility(View.GONE);
        } else {
            coupon.setText(data.getCouponPrice() + "元券");
        }
        if (!TextUtils.isEmpty(qrUrl)) {
            ((ImageView) view.findViewById(R.id.util_poster_qr)).setImageBitmap(createQRBitmap(qrUrl, QR_SIZE));
        }
        // The poster is 360 dp wide whatever the screen, e.g. 1080 px at density 3.0.
        int width = (int) (360 * context.getResources().getDisplayMetrics().density);
        layoutOffScreen(view, width);
        return view;
    }

    private static void layoutOffScreen(View view, int width) {
        // Exact width and free height, so the view's height follows its content.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Adds a saved video to the media store so the gallery shows it.
     */
    public static void updateVideo(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // Uses the application context, so a scan that finishes later holds no activity.
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{filePath}, new String[]{"video/mp4"}, null);
    }

    /**
     * Downloads url into file on the calling thread; an HTTP failure throws.
     */
    public static void download(String url, File file) throws IOException {
        Response response = getClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            ResponseBody body = response.body();
            // Error responses are never written into file.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                // Copies in 8 KB chunks. read gives -1 only at the end of the body.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            // Closing the response releases the connection whether or not the copy succeeded.
            response.close();
        }
    }

    /**
     * Synchronized, so threads racing on first use still share one client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
