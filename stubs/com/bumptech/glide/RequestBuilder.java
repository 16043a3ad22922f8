// Replacement for Glide's RequestBuilder (Glide 4 is AAR only, and this app mixes Glide 3 and 4 calls): just the
// members this app calls. A load reads a resource id, file, file path or content/file Uri with BitmapFactory on the
// calling thread, or downloads an http(s) URL on a background thread (kept on disk unless DiskCacheStrategy.NONE), and
// then posts the result to the target on the main looper. Results are also kept in a memory cache unless
// skipMemoryCache(true); a cached result is delivered at once.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Runs one image load. Option calls only set fields. into works out a size and a cache key, and
 * delivers a memory-cache hit at once. Otherwise it registers a job in Loads, so that a newer load
 * on the same view cancels this one, then decodes and posts the result to the main thread. There
 * Loads.finish decides whether the result is still wanted.
 */
public class RequestBuilder<T> {

    private static final String TAG = "Glide";

    /** What the target receives: a Drawable, a Bitmap, or a Drawable that animates when the image does. */
    enum Kind { DRAWABLE, BITMAP, GIF }

    private final Context context;
    private final Kind kind;
    private Object model;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESULT;
    private boolean skipMemoryCache;
    private boolean centerCrop;
    private int overrideWidth;
    private int overrideHeight;

    RequestBuilder(@NonNull Context context, @NonNull Kind kind) {
        this.context = context;
        this.kind = kind;
    }

    private RequestBuilder(@NonNull RequestBuilder<?> other, @NonNull Kind kind) {
        this(other.context, kind);
        model = other.model;
        diskCacheStrategy = other.diskCacheStrategy;
        skipMemoryCache = other.skipMemoryCache;
        centerCrop = other.centerCrop;
        overrideWidth = other.overrideWidth;
        overrideHeight = other.overrideHeight;
    }

    // ---- options ----

    @NonNull
    public RequestBuilder<T> load(@Nullable String string) {
        model = string;
        return this;
    }

    @NonNull
    public RequestBuilder<T> load(@Nullable Integer resourceId) {
        model = resourceId;
        return this;
    }

    @NonNull
    public RequestBuilder<T> load(@Nullable Uri uri) {
        model = uri;
        return this;
    }

    @NonNull
    public RequestBuilder<T> load(@Nullable File file) {
        model = file;
        return this;
    }

    /** Glide 3 style: the same request, delivering a Bitmap. */
    @NonNull
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(this, Kind.BITMAP);
    }

    @NonNull
    public RequestBuilder<T> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    @NonNull
    public RequestBuilder<T> skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    @NonNull
    public RequestBuilder<T> dontTransform() {
        centerCrop = false;
        return this;
    }

    /** Results are never animated in, so there is nothing to turn off. */
    @NonNull
    public RequestBuilder<T> dontAnimate() {
        return this;
    }

    /**
     * Scales the image to cover the target size and crops the overflow. Without a known size (no override and the
     * view not yet laid out) the ImageView is set to ScaleType.CENTER_CROP instead, which shows the same.
     */
    @NonNull
    public RequestBuilder<T> centerCrop() {
        centerCrop = true;
        return this;
    }

    /** The size to decode for (and to crop to with centerCrop), instead of the view's size. */
    @NonNull
    public RequestBuilder<T> override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    // ---- starting ----

    @NonNull
    @SuppressWarnings("unchecked")
    public ImageViewTarget<T> into(@NonNull ImageView view) {
        // Unlike Glide, this stub never reads the view's ScaleType to choose a center-crop or
        // fit-center transformation. Only an explicit centerCrop() crops the image.
        ImageViewTarget<?> target = kind == Kind.BITMAP ? new BitmapImageViewTarget(view) : new DrawableImageViewTarget(view);
        return into((ImageViewTarget<T>) target);
    }

    /** Cancels the earlier load of the same target (or of its view) and starts this one. */
    @NonNull
    public <Y extends Target<T>> Y into(@NonNull Y target) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
        ImageView view = target instanceof ImageViewTarget ? ((ImageViewTarget<?>) target).getView() : null;
        Object key = view != null ? view : target;
        Loads.cancel(key);
        if (model == null) {
            target.onLoadFailed(null);
            return target;
        }
        int width = overrideWidth;
        int height = overrideHeight;
        if ((width <= 0 || height <= 0) && view != null) {
            width = view.getWidth();
            height = view.getHeight();
        }
        // Glide waits for the view to be laid out so it can learn the size. Here a load with no
        // known size decodes at full resolution: for example, a 4000x3000 photo loaded into an
        // unmeasured view stays 4000x3000, because sampleSize returns 1 for a zero target.
        if (width <= 0 || height <= 0) {
            width = 0;
            height = 0;
            if (centerCrop && view != null) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        String cacheKey = model.getClass().getName() + ':' + model + ':' + width + 'x' + height
                + (centerCrop ? ":crop" : "") + (kind == Kind.GIF ? ":gif" : "");
        Bitmap cached = skipMemoryCache ? null : Loads.MEMORY.get(cacheKey);
        if (cached != null && !cached.isRecycled()) {
            target.onResourceReady(convert(cached, width, height));
            return target;
        }

        target.onLoadStarted(null);
        Loads.Job job = Loads.register(key);
        int decodeWidth = width;
        int decodeHeight = height;
        Runnable work = () -> {
            T result = null;
            try {
                Object raw = decode(decodeWidth, decodeHeight);
                if (raw instanceof Bitmap && !skipMemoryCache) {
                    Loads.MEMORY.put(cacheKey, (Bitmap) raw);
                }
                result = raw == null ? null : convert(raw, decodeWidth, decodeHeight);
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "Load failed for " + model, e);
            }
            T delivered = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!Loads.finish(key, job)) {
                    return;
                }
                if (delivered != null) {
                    target.onResourceReady(delivered);
                } else {
                    target.onLoadFailed(null);
                }
            });
        };
        if (isRemote()) {
            Loads.NETWORK.execute(work);
        } else {
            // Files, content Uris and resources are read and decoded right here on the calling
            // (main) thread, whereas Glide does all decoding on background threads. The result is
            // still posted, so the target receives it only after into has returned.
            work.run();
        }
        return target;
    }

    // ---- loading ----

    private boolean isRemote() {
        if (model instanceof String) {
            return isHttp((String) model);
        }
        return model instanceof Uri && isHttp(model.toString());
    }

    private static boolean isHttp(String s) {
        String lower = s.toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** Reads and decodes the model: a Bitmap (cropped when asked), or a Drawable for animations and XML drawables. */
    @Nullable
    private Object decode(int width, int height) throws IOException {
        Object source = model;
        if (source instanceof String) {
            String s = (String) source;
            if (isHttp(s)) {
                return decodeBytes(download(s), width, height);
            }
            source = s.contains("://") ? Uri.parse(s) : new File(s);
        }
        if (source instanceof Uri) {
            Uri uri = (Uri) source;
            if (isHttp(uri.toString())) {
                return decodeBytes(download(uri.toString()), width, height);
            }
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("No content for " + uri);
            }
            return decodeBytes(readAll(in), width, height);
        }
        if (source instanceof File) {
            return decodeBytes(readAll(new FileInputStream((File) source)), width, height);
        }
        if (source instanceof Integer) {
            return decodeResource((Integer) source, width, height);
        }
        throw new IllegalArgumentException("Cannot load " + source);
    }

    @Nullable
    private Object decodeBytes(byte[] bytes, int width, int height) {
        if (kind == Kind.GIF) {
            Drawable animated = animated(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
            if (animated != null) {
                return animated;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return bitmap == null ? null : crop(bitmap, width, height);
    }

    private Object decodeResource(int id, int width, int height) {
        if (kind == Kind.GIF) {
            Drawable animated = animated(ImageDecoder.createSource(context.getResources(), id));
            if (animated != null) {
                return animated;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), id, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
        if (bitmap != null) {
            return crop(bitmap, width, height);
        }
        // not a bitmap file: a shape, vector or selector drawable
        return context.getDrawable(id);
    }

    @Nullable
    private static Drawable animated(ImageDecoder.Source source) {
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(source);
            return drawable instanceof Animatable ? drawable : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static int sampleSize(int sourceWidth, int sourceHeight, int width, int height) {
        int sample = 1;
        if (sourceWidth <= 0 || sourceHeight <= 0 || width <= 0 || height <= 0) {
            return sample;
        }
        while (sourceWidth / (sample * 2) >= width && sourceHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private Bitmap crop(Bitmap bitmap, int width, int height) {
        if (!centerCrop || width <= 0 || height <= 0 || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return out;
    }

    /** Turns a decoded Bitmap or Drawable into what this builder delivers. */
    @SuppressWarnings("unchecked")
    private T convert(Object raw, int width, int height) {
        if (kind == Kind.BITMAP) {
            if (raw instanceof Bitmap) {
                return (T) raw;
            }
            Drawable drawable = (Drawable) raw;
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(width, 1);
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(height, 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            return (T) bitmap;
        }
        if (raw instanceof Bitmap) {
            return (T) new BitmapDrawable(context.getResources(), (Bitmap) raw);
        }
        return (T) raw;
    }

    // ---- network and disk cache ----

    private byte[] download(String url) throws IOException {
        // Every strategy except NONE stores the downloaded source bytes, with no size limit and no
        // eviction. Glide's disk cache, by contrast, is bounded and evicts old entries.
        File cached = diskCacheStrategy == DiskCacheStrategy.NONE ? null : cacheFile(url);
        if (cached != null && cached.isFile()) {
            return readAll(new FileInputStream(cached));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15_000);
        connection.setReadTimeout(15_000);
        connection.setInstanceFollowRedirects(true);
        byte[] bytes;
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            bytes = readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
        if (cached != null) {
            writeQuietly(cached, bytes);
        }
        return bytes;
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(new File(context.getCacheDir(), "image_manager_disk_cache"), name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The disk cache is best effort: a file that cannot be written is simply not cached. */
    private static void writeQuietly(File file, byte[] bytes) {
        File dir = file.getParentFile();
        File partial = new File(file.getPath() + ".part");
        try {
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            try (OutputStream out = new FileOutputStream(partial)) {
                out.write(bytes);
            }
            if (!partial.renameTo(file)) {
                partial.delete();
            }
        } catch (IOException e) {
            partial.delete();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
