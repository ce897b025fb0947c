/*
 * Downloads an http or https picture on a shared pool of four daemon threads, decodes it scaled
 * down toward the view's measured size, and shows it on the main thread. A generation counter ties
 * each download to the request that started it: setUrl, cancelTask and detaching all bump it, and
 * each stage compares its captured value, so a stale result is dropped rather than shown. Loading
 * runs only while attached. Attaching starts a load, and detaching cancels it and clears the
 * picture. isImageShow stops a second load while a picture is already shown.
 */
package source.code.watch.film.welcome.myviewgroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 矩形网络图片: 在后台线程下载 http 图片, 按 view 大小解码, 只显示最后一次 setUrl 的图片
 * (列表里重用的行不会留着旧图). "null" 表示没有图片; 相对路径由调用者加上服务器地址.
 */
public class MyImageView extends ImageView {
    /**
     * Shared by every instance, so at most four downloads run at once across all views and the
     * rest queue. Daemon threads do not keep the JVM alive.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "MyImageView");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Results come back from pool threads through this main-looper handler, because setImageBitmap
     * has to run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private String myUrl = "null";
    private boolean isAttach = false;
    private boolean isImageShow = false;// 是否正在显示图片
    /**
     * Written on the main thread and read on pool threads at the queue check, hence volatile.
     */
    private volatile int generation = 0;// 每次 setUrl/取消加一, 旧的下载结果丢弃

    public MyImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * 设置图片地址, 最后一次为准
     */
    public void setUrl(String url) {
        // A null address becomes "null", so the startsWith checks in load never see null.
        myUrl = url == null ? "null" : url;
        setTag(myUrl);
        // Cancel comes before clear so an older download cannot land after the view is emptied.
        // clear also resets isImageShow, without which load would return early and the new address
        // would never load.
        cancelTask();
        clear();
        load();
    }

    /**
     * 是否正在显示图片
     */
    public boolean getIsImageShow() {
        return isImageShow;
    }

    /**
     * 最后一次设置的地址, 没有时为 "null"
     */
    public String getMyUrl() {
        return myUrl;
    }

    /**
     * 取消正在进行的下载
     */
    public void cancelTask() {
        // This does not interrupt a request already inside getUrlBitmap. That request runs to its
        // end and its bitmap is discarded by the generation check.
        generation++;
    }

    private void load() {
        // 只有 attach 到窗口并且是 http 地址才下载; "null" 没有图片
        if (!isAttach || isImageShow || !(myUrl.startsWith("http:") || myUrl.startsWith("https:"))) {
            return;
        }
        // The generation and address are captured now, so the later stages can tell whether
        // another setUrl or a detach happened in between.
        final int mine = generation;
        final String url = myUrl;
        // post 到布局之后, 取到的宽高是测量过的
        post(new Runnable() {
            public void run() {
                if (mine != generation) {
                    return;
                }
                // If the view has not been laid out these are 0, and getUrlBitmap then decodes at
                // full size.
                final int width = getWidth(), height = getHeight();
                executorService.execute(new Runnable() {
                    public void run() {
                        // A request cancelled while it waited in the queue skips the network call
                        // altogether.
                        if (mine != generation) {
                            return;
                        }
                        final Bitmap bitmap = getUrlBitmap(url, width, height);
                        handler.post(new Runnable() {
                            public void run() {
                                // bitmap is null on a non-200 reply, an IOException or undecodable
                                // bytes. The view must also still be attached and hold the same
                                // address.
                                if (bitmap != null && mine == generation && isAttach && url.equals(myUrl)) {
                                    setImageBitmap(bitmap);
                                    isImageShow = true;
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The whole body is read into memory before decoding, because the same bytes are decoded
     * twice: once for bounds, once for pixels.
     */
    private static Bitmap getUrlBitmap(String imageUrl, int width, int height) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            byte[] bytes = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;// 只解码出边框信息
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // 缩小到不小于 view 的大小(CENTER_CROP 铺满)
            int inSampleSize = 1;
            if (width > 0 && height > 0) {
                // Halves while both sides stay at least the view's size. Example: a 1600x1200
                // picture for a 360x270 view goes 1 to 2 (800x600), then to 4 (400x300), and stops
                // because 200 is less than 360, so it is decoded at about 400x300.
                while (options.outWidth / (inSampleSize * 2) >= width && options.outHeight / (inSampleSize * 2) >= height) {
                    inSampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including the early null return on a non-200 reply.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void clear() {
        setImageDrawable(null);
        isImageShow = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach = true;
        // Loads any address set while detached, or reloads the one cleared by the last detach.
        load();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;
        // myUrl is kept, so a reattach to the window downloads the same picture again.
        cancelTask();
        clear();
    }
}
