/*
 * Static helpers built around an Application stored by init(). getApp() throws if init() was never
 * called, and getPackageName() and getAppVersionName() dereference the stored app directly. The
 * other helpers work only on their arguments: date formatting and end-of-day time, Gson parsing
 * with two naming policies, dp and sp to pixel conversion, bitmap scaling and rotated drawing, and
 * degree and radian conversion. A few small callback and functional interfaces are also declared
 * here.
 */
package com.jaltalor.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * 常用工具类
 */
public final class Utils {

    /**
     * Any instantiation, including through reflection, fails with this exception.
     */
    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    ///////////////////////////////////////////////////////////////////////////
    // app相关
    ///////////////////////////////////////////////////////////////////////////

    private static Application sApp;

    /**
     * 初始化工具类
     *
     * @param app 应用上下文
     */
    public static void init(Application app) {
        // A null app is logged and ignored, and any earlier app stays stored.
        if (app == null) {
            Log.e("Utils", "app is null.");
            return;
        }
        // Together both branches mean the most recent non-null app is kept.
        if (sApp == null) {
            sApp = app;
        } else if (!sApp.equals(app)) {
            sApp = app;
        }
    }

    /**
     * 获取Application上下文
     *
     */
    public static Application getApp() {
        if (sApp != null) {
            return sApp;
        }
        // Reached only when sApp is null, so it always throws NullPointerException with "reflect
        // failed."; getApp never returns null.
        Objects.requireNonNull(sApp, "reflect failed.");
        return sApp;
    }

    /**
     * A new formatter on each call, in the default locale and time zone.
     */
    public static String formatDateStr(Date date) {
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDate.format(date);
    }

    /**
     * Epoch seconds of 23:59:59 today in the default time zone. Example: at 14:30:15, subtracting
     * 3600*14 + 60*30 + 15 = 52215 from the current seconds gives midnight, and +86400 -1 moves to
     * the last second of the day.
     */
    public static long getTodayEndSec() {
        Calendar calendar = Calendar.getInstance();
        long cstNow = calendar.getTimeInMillis();
        cstNow=cstNow/1000;
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        int s = calendar.get(Calendar.SECOND);

        cstNow=cstNow-3600*h-60*m-s;
        cstNow += 86400;
        cstNow -= 1;

        return cstNow;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 设备相关
    ///////////////////////////////////////////////////////////////////////////
    public static String getPackageName(){
        // Throws NullPointerException if init() has not stored an app.
        return sApp.getPackageName();
    }

    ///////////////////////////////////////////////////////////////////////////
    // others
    ///////////////////////////////////////////////////////////////////////////
    // Json 解析
    public static Object json2Object(String json, Class clazz) {
        // Null or empty JSON returns null. Gson maps field names to snake_case keys, so a field
        // userName reads the key "user_name".
        if (json == null || json.length() == 0) return null;
        GsonBuilder gb = new GsonBuilder();
        gb.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        Gson g = gb.create();
        return g.fromJson(json, clazz);
    }

    /**
     * Same as json2Object, but keys must match field names exactly.
     */
    public static Object json2Object2(String json, Class clazz) {
        if (json == null || json.length() == 0) return null;
        GsonBuilder gb = new GsonBuilder();
        Gson g = gb.create();
        return g.fromJson(json, clazz);
    }

    //dp转px
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel; for example
        // 10dp at density 2.75 gives 27.5 + 0.5, so 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    //sp转px
    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so text sizes follow it.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }


    /**
     * Scales uniformly by the smaller ratio, so the result fits inside w by h and keeps its aspect
     * ratio. Example: 400x200 into 100x100 gives scaleX 0.25 and scaleY 0.5, so the scale is 0.25
     * and the result is 100x50.
     */
    public static Bitmap getBitmap(Bitmap bitmap, int w, int h) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        Matrix matr = new Matrix();

        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvasTemp = new Canvas(out);
        Paint p = new Paint();
        canvasTemp.drawBitmap(bitmap, new Matrix(), p);

        float scaleX = w / (float) bw;
        float scaleY = h / (float) bh;
        float scale = Math.min(scaleX, scaleY);
        matr.postScale(scale, scale);

        Bitmap resizeBitmap = Bitmap.createBitmap(out, 0, 0, bw, bh, matr, true);

        // Recycles the intermediate copy only when createBitmap returned a different object. The
        // caller's bitmap is not recycled here.
        if (!out.equals(resizeBitmap) && !bitmap.isRecycled()) {
            out.recycle();
        }

        return resizeBitmap;
    }

    //从Resource获取图片
    public static Bitmap readBitmapById(Context context, int resId, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inInputShareable = true;
        options.inPurgeable = true;

        // The raw stream is closed right after decoding; if decoding yields null, getBitmap throws
        // a NullPointerException.
        InputStream stream = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return getBitmap(bitmap, w, h);
    }

    //绘制Bitmap
    public static void drawRotateBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float angle, float x, float y) {
        // Moves the bitmap's centre to the origin, rotates, then moves it to (x+w, y+h), so it
        // turns about its own centre with the unrotated top-left at (x, y). Example: a 100x60
        // bitmap drawn at (10, 20) is centred on (60, 50).
        Matrix matrix = new Matrix();
        int w = bitmap.getWidth() / 2;
        int h = bitmap.getHeight() / 2;
        matrix.postTranslate(-w, -h);
        matrix.postRotate(angle);
        matrix.postTranslate(x + w, y + h);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public static String getAppVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = sApp.getPackageManager();
        // Returns an empty string if the package manager cannot find this package.
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(sApp.getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    //计算
    public static double change(double num) {
        // Degrees to radians; 180 gives π.
        return num * Math.PI / 180;
    }

    /**
     * Radians to degrees, the inverse of change().
     */
    public static double changeAngle(double num) {
        return 180 * num / Math.PI;
    }

    /**
     * Every method is an empty default, so a subclass overrides only the events it needs.
     */
    public static class ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }


    public interface OnAppStatusChangedListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    /**
     * Single-method function from a Par argument to a Ret result.
     */
    public interface Func1<Ret,Par> {
        public Ret call(Par base);
    }

    public interface Supplier<T> {

        /**
         * Gets a result.
         *
         * @return a result
         */
        T get();
    }

    public interface Consumer<T> {

        /**
         * Performs this operation on the given argument.
         *
         * @param t the input argument
         */
        void accept(T t);
    }
}
