package com.velrezo.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.velrezo.model.BankModel;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Shared helpers: image loader set-up, number and money formats, and the app cache.
 */
public class CommonUtilities {

    /** Row tap in the shipping-estimate destination list (SISAdapter). */
    public interface OnClickSIS {
        void onClickSIS();
    }

    /** A bank chosen in the bank list (ChooseBankAdapter). */
    public interface OnChooseBank {
        void onChooseBank(BankModel model, String label, int position);
    }

    /**
     * Sets up Universal Image Loader once per process. Every adapter calls this in its
     * constructor, so later calls do nothing.
     */
    public static synchronized void initImageLoader(Context context) {
        if (context == null || ImageLoader.getInstance().isInited()) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(app)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(8 * 1024 * 1024))
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(getOptionsImage(0, 0))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Display options with the given placeholder while loading and for a missing or failed
     * image (0 = none); images are cached in memory and on disk.
     */
    public static DisplayImageOptions getOptionsImage(int loadingRes, int errorRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(errorRes)
                .showImageOnFail(errorRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private static DecimalFormat groupedFormat() {
        // Thousands grouped with "," and no decimals: callers strip "Rp. " and "," from the shown
        // text and parse it back as an integer.
        DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    /** A whole number with "," grouping, e.g. 1250000 gives "1,250,000". */
    public static String getNumberFormat(double value) {
        return groupedFormat().format(value);
    }

    /** A money amount with the prefix, e.g. (10000, "Rp. ") gives "Rp. 10,000". */
    public static String getCurrencyFormat(double value, String prefix) {
        return (prefix != null ? prefix : "") + getNumberFormat(value);
    }

    /** Size of the app's cache folders, as text such as "0 B", "12.5 KB" or "3.2 MB". */
    public static String getCache(Context context) {
        long size = 0;
        if (context != null) {
            size += dirSize(context.getCacheDir());
            size += dirSize(context.getExternalCacheDir());
        }
        return readableSize(size);
    }

    /** Deletes the files in the app's cache folders and empties the image loader's caches. */
    public static void deleteCache(Context context) {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
        if (context == null) {
            return;
        }
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    static String readableSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        double value = size;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return size + " B";
        }
        DecimalFormat format = new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(value) + " " + units[unit];
    }

    private static long dirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += dirSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Files go, folders stay: the image loader keeps writing into its own cache folder.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            } else {
                //noinspection ResultOfMethodCallIgnored
                child.delete();
            }
        }
    }
}
