/*
 * Opens the disk cache in the "bitmap" cache folder when the welcome screen starts and wipes it
 * when it is close to full. The size limit is one fiftieth of the free space, capped at 100 MiB,
 * and the cache is deleted once its size exceeds that limit minus 10 MiB. All of this runs from
 * the constructor. An IOException is only printed, which can leave diskLruCache null.
 */
package source.code.watch.film.welcome;

import android.app.Activity;
import android.os.StatFs;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

import my.zyb.tools.ZYBAppVersion;
import my.zyb.tools.ZYBCachePath;

public class DiskLruCacheDelete {

    private Welcome welcome = null;//上下文
    private DiskLruCache diskLruCache = null;//硬盘缓存
    private ZYBCachePath zybCachePath = null;//路径
    private ZYBAppVersion zybAppVersion = null;//app版本

    /**
     * 带参数的构造器
     */
    public DiskLruCacheDelete(Activity activity) {

        welcome = (Welcome) activity;//获取上下文对象
        init();//初始化
    }

    /**
     * 初始化
     */
    private void init() {

        zybCachePath = new ZYBCachePath(welcome);//初始化缓存路径
        zybAppVersion = new ZYBAppVersion(welcome);//获取app版本
        try {
            File cacheDir = zybCachePath.getCachePath("bitmap");//定义缓存文件路径
            // Nothing is opened or checked when no cache path can be resolved.
            if (cacheDir != null) {
                if (!cacheDir.exists()) {//如果不存在
                    // The folder is created first, because StatFs needs an existing path to
                    // measure.
                    cacheDir.mkdirs();//创建
                }
                StatFs statFs = new StatFs(cacheDir.getPath());
                long blocSize = statFs.getBlockSize();
                long availaBlock = statFs.getAvailableBlocks();
                long availableSpare = blocSize * availaBlock;
                if ((((availableSpare / 50) / 1024) / 1024) < 100) {
                    //创建硬盘缓存对象
                    diskLruCache = DiskLruCache.open(cacheDir, zybAppVersion.getAppVersion(), 1, availableSpare / 50);
                    // With 2 GiB free, the limit is 42949672 bytes and the wipe threshold is that
                    // minus 10485760, about 31 MiB. delete closes the cache and removes its files.
                    if (diskLruCache.size() > (availableSpare / 50) - (10 * 1024 * 1024)) {
                        diskLruCache.delete();
                    }
                } else {
                    //创建硬盘缓存对象
                    diskLruCache = DiskLruCache.open(cacheDir, zybAppVersion.getAppVersion(), 1, 100 * 1024 * 1024);
                    // Above the cap the threshold is fixed at 90 MiB, which is 10 MiB under the
                    // 100 MiB limit.
                    if (diskLruCache.size() > (90 * 1024 * 1024)) {
                        diskLruCache.delete();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
