// Stands in for xUtils' com.lidroid.xutils.BitmapUtils: loads an image from an http(s) URL or a local
// file path on a background thread and shows it in a view (or hands it to a BitmapLoadCallBack) on the
// main thread. Downloads are kept in a disk cache under the app's cache folder, decoded bitmaps in a
// small memory cache shared by all instances.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final LruCache<String, Bitmap> MEMORY_CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /** The uri each view waits for (main thread only), so a recycled view never gets an older image. */
    private static final Map<View, String> PENDING = new WeakHashMap<>();

    private final Context context;
    private final File diskCacheDir;
    private final BitmapDisplayConfig defaults = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCacheDir = new File(this.context.getCacheDir(), "xBitmapCache");
        this.defaults.maxSize = BitmapCommonUtils.getScreenSize(this.context);
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaults.loadingDrawable = context.getDrawable(resId);
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaults.loadFailedDrawable = context.getDrawable(resId);
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
        defaults.maxSize = maxSize;
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        return configDefaultBitmapMaxSize(new BitmapSize(maxWidth, maxHeight));
    }

    /**
     * Turns local pictures upright by their EXIF orientation.
     */
    public BitmapUtils configDefaultAutoRotation(boolean autoRotation) {
        defaults.autoRotation = autoRotation;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    /**
     * uri is an http(s) URL, a "file://" URI or a plain file path. Without a callback the bitmap
     * becomes the image of an ImageView or the background of any other view; the loading image shows
     * meanwhile and the load-failed image on failure.
     */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.loadingDrawable = defaults.loadingDrawable;
        config.loadFailedDrawable = defaults.loadFailedDrawable;
        config.maxSize = defaults.maxSize;
        config.autoRotation = defaults.autoRotation;
        PENDING.remove(container);
        if (TextUtils.isEmpty(uri)) {
            failed(container, uri, config, callBack);
            return;
        }
        final String key = uri + "#" + config.maxSize.getWidth() + "x" + config.maxSize.getHeight();
        Bitmap cached = MEMORY_CACHE.get(key);
        if (cached != null) {
            completed(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        PENDING.put(container, uri);
        show(container, config.loadingDrawable);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            BitmapLoadFrom from = BitmapLoadFrom.URI;
            Bitmap bitmap = null;
            try {
                File file;
                // In this stub a uri that is not http(s) is always read as a local file path, so
                // an "assets/" uri fails here, while xUtils opens such a uri from the app's
                // assets.
                if (uri.startsWith("http://") || uri.startsWith("https://")) {
                    // Downloaded files stay on disk until clearCache, because this stub puts no
                    // size limit on its disk cache, unlike xUtils, whose LRU disk cache drops old
                    // entries once it is full.
                    file = new File(diskCacheDir, md5(uri));
                    if (file.exists()) {
                        from = BitmapLoadFrom.DISK_CACHE;
                    } else {
                        download(uri, file);
                    }
                } else {
                    file = new File(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
                }
                bitmap = decode(file, config);
            } catch (Exception e) {
                Log.w("BitmapUtils", "load failed: " + uri + " " + e);
            }
            final Bitmap result = bitmap;
            final BitmapLoadFrom loadFrom = from;
            main.post(() -> {
                if (!uri.equals(PENDING.get(container))) {
                    return;
                }
                PENDING.remove(container);
                if (result != null) {
                    MEMORY_CACHE.put(key, result);
                    completed(container, uri, result, config, loadFrom, callBack);
                } else {
                    failed(container, uri, config, callBack);
                }
            });
        });
    }

    public void clearMemoryCache() {
        MEMORY_CACHE.evictAll();
    }

    /**
     * Clears the memory cache and the downloaded files.
     */
    public void clearCache() {
        clearMemoryCache();
        File[] files = diskCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static <T extends View> void completed(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                                   BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, config, from);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new android.graphics.drawable.BitmapDrawable(container.getResources(), bitmap));
        }
    }

    private static <T extends View> void failed(T container, String uri, BitmapDisplayConfig config,
                                                BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadFailed(container, uri, config.loadFailedDrawable);
        } else {
            show(container, config.loadFailedDrawable);
        }
    }

    private static void show(View container, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackground(drawable);
        }
    }

    private static void download(String uri, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(30 * 1000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode() + " for " + uri);
            }
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            part.renameTo(file);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Decodes the file scaled down (by powers of two) to fit the config's max size, turned upright
     * by its EXIF orientation when autoRotation is on. Null when the file is not a picture.
     */
    private static Bitmap decode(File file, BitmapDisplayConfig config) throws Exception {
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (config.maxSize.getWidth() > 0 && config.maxSize.getHeight() > 0
                && (options.outWidth / (sample * 2) >= config.maxSize.getWidth()
                || options.outHeight / (sample * 2) >= config.maxSize.getHeight())) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null || !config.autoRotation) {
            return bitmap;
        }
        return rotateByExif(bitmap, file.getPath());
    }

    /** Turns a picture read from a local file upright by the file's EXIF orientation. */
    public static Bitmap rotateByExif(Bitmap bitmap, String path) throws IOException {
        int degrees;
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static String md5(String text) throws Exception {
        return new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))).toString(16);
    }
}
