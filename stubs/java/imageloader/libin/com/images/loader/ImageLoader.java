// Stand-in for the libin ImageLoader (imageloader.libin.com.images.loader.ImageLoader): a chained image request handed on to Glide 3.
package imageloader.libin.com.images.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import imageloader.libin.com.images.config.ScaleMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageLoader {

    public static void init(Context context) {
        Glide.get(context.getApplicationContext());
    }

    public static ConfigBuilder with(Context context) {
        return new ConfigBuilder(context);
    }

    public static class ConfigBuilder {
        private final Context context;
        private Object model;
        private int placeHolder;
        private int error;
        private DiskCacheStrategy diskCacheStrategy;
        private int scaleMode;
        private int roundCornerDp;
        private boolean asCircle;
        private int blurRadius;

        ConfigBuilder(Context context) {
            this.context = context;
        }

        public ConfigBuilder url(String url) {
            model = url;
            return this;
        }

        public ConfigBuilder res(int resId) {
            model = resId;
            return this;
        }

        public ConfigBuilder file(File file) {
            model = file;
            return this;
        }

        /** A res/raw file by name. */
        public ConfigBuilder raw(String name) {
            model = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + name);
            return this;
        }

        /** A file under assets/. */
        public ConfigBuilder asserts(String path) {
            model = Uri.parse("file:///android_asset/" + path);
            return this;
        }

        public ConfigBuilder placeHolder(int resId) {
            placeHolder = resId;
            return this;
        }

        public ConfigBuilder error(int resId) {
            error = resId;
            return this;
        }

        public ConfigBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
            diskCacheStrategy = strategy;
            return this;
        }

        /** A ScaleMode value. */
        public ConfigBuilder scale(int scaleMode) {
            this.scaleMode = scaleMode;
            return this;
        }

        /** Rounded corners of this radius in dp. */
        public ConfigBuilder rectRoundCorner(int radiusDp) {
            roundCornerDp = radiusDp;
            return this;
        }

        public ConfigBuilder asCircle() {
            asCircle = true;
            return this;
        }

        public ConfigBuilder blur(int radius) {
            blurRadius = radius;
            return this;
        }

        /** Starts the load; without a source the error (else placeholder) image shows. */
        public void into(View view) {
            RequestManager manager = Glide.with(context);
            DrawableRequestBuilder<?> request;
            if (model instanceof Integer) {
                request = manager.load((Integer) model);
            } else if (model instanceof File) {
                request = manager.load((File) model);
            } else if (model instanceof Uri) {
                request = manager.load((Uri) model);
            } else {
                request = manager.load((String) model);
            }
            if (placeHolder != 0) {
                request.placeholder(placeHolder);
            }
            if (error != 0) {
                request.error(error);
            }
            if (diskCacheStrategy != null) {
                request.diskCacheStrategy(diskCacheStrategy);
            }
            List<BitmapTransformation> transforms = new ArrayList<>();
            if (scaleMode == ScaleMode.CENTER_CROP) {
                transforms.add(new CenterCrop(context));
            } else if (scaleMode == ScaleMode.FIT_CENTER) {
                transforms.add(new FitCenter(context));
            }
            if (blurRadius > 0) {
                transforms.add(new BlurTransformation(context, blurRadius));
            }
            if (asCircle) {
                transforms.add(new RoundTransformation(context, -1));
            } else if (roundCornerDp > 0) {
                float density = context.getResources().getDisplayMetrics().density;
                transforms.add(new RoundTransformation(context, roundCornerDp * density));
            }
            if (!transforms.isEmpty()) {
                request.transform(transforms.toArray(new BitmapTransformation[0]));
            }
            if (view instanceof ImageView) {
                request.into((ImageView) view);
            } else {
                request.into(new ViewTarget<View, GlideDrawable>(view) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        view.setBackground(resource);
                    }
                });
            }
        }
    }

    /** Clips to a circle (radius < 0) or to rounded corners of the given radius in px. */
    private static class RoundTransformation extends BitmapTransformation {
        private final float radius;

        RoundTransformation(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int width = source.getWidth();
            int height = source.getHeight();
            int left = 0;
            int top = 0;
            if (radius < 0) {
                int size = Math.min(width, height);
                left = (width - size) / 2;
                top = (height - size) / 2;
                width = size;
                height = size;
            }
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (left != 0 || top != 0) {
                android.graphics.Matrix matrix = new android.graphics.Matrix();
                matrix.setTranslate(-left, -top);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            Canvas canvas = new Canvas(result);
            if (radius < 0) {
                float r = width / 2f;
                canvas.drawCircle(r, r, r, paint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            }
            return result;
        }

        @Override
        public String getId() {
            return "libin.Round" + radius;
        }
    }

    /** A box blur of the given radius in px, run twice across and down. */
    private static class BlurTransformation extends BitmapTransformation {
        private final int radius;

        BlurTransformation(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int w = source.getWidth();
            int h = source.getHeight();
            int[] pixels = new int[w * h];
            source.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] buffer = new int[w * h];
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, buffer, w, h, radius, true);
                boxBlur(buffer, pixels, w, h, radius, false);
            }
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, w, 0, 0, w, h);
            return result;
        }

        private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
            int lines = horizontal ? h : w;
            int length = horizontal ? w : h;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0, red = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                        int p = horizontal ? in[line * w + k] : in[k * w + line];
                        a += p >>> 24;
                        red += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                    int index = horizontal ? line * w + i : i * w + line;
                    out[index] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                }
            }
        }

        @Override
        public String getId() {
            return "libin.Blur" + radius;
        }
    }
}
