/*
 * Collects static helpers for the app. They query the GL maximum texture size, either from the
 * current context or from a temporary EGL context. Others shrink and rotate bitmaps within size
 * limits, build date and version strings, slice short TextView texts and look up single JSON keys.
 * fetchParams fetches remote parameters, and the Pro checks combine isProBuildEnabled,
 * isProTimeValid and stored PrefsUtil flags.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.request.BFYRequest;
import com.raldator.zh.bafenyilib.request.BFYRequestListener;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaUtil {
    /**
     * 获取当前 GL 上下文支持的最大纹理尺寸
     * @return 最大尺寸
     */
    public static int getMaxTextureSize() {
        int[] maxSize = new int[1];
        // Reads from whatever GL context is current on the calling thread; queryMaxTextureSizeEgl
        // sets up its own context instead.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }

    /**
     * 按比例 等比 缩小图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) throws OutOfMemoryError {
        // A rotation of 0 takes the createScaledBitmap path, with no Matrix.
        return scaleAndRotateBitmap(bitmap, maxWidth, maxHeight, 0);
    }

    /**
     * 按比例 等比 缩小图片 并 其他 通过 Matrix 实现 图片的缩放与 旋转
     *
     * @param bitmap      原图
     * @param maxWidth    最大宽度
     * @param maxHeight   最大高度
     * @param rotateAngle 旋转角度
     * @return result bitmap
     * @throws OutOfMemoryError         图片内存溢出
     */
    public static Bitmap scaleAndRotateBitmap(Bitmap bitmap, int maxWidth, int maxHeight, int rotateAngle) throws OutOfMemoryError {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        Bitmap newBitmap;
        // A 90 or 270 degree turn swaps the output's sides, so the limits are swapped to apply to
        // the unrotated image. Example: 4000x3000 with limits 1000x2000 at 90 degrees uses limits
        // 2000x1000. Because 3000/1000 exceeds 4000/2000, the width becomes 1333, and after
        // rotation the result is 1000x1333. Other angles, 180 included, keep the limits as given.
        if (rotateAngle == 90 || rotateAngle == 270) {
            int temp = maxWidth;
            maxWidth = maxHeight;
            maxHeight = temp;
        }
        //如果图片大于最大的宽度，则将图片进行缩放
        if (originWidth > maxWidth || originHeight > maxHeight) {
            // Example: a 4000x3000 image with a 1000x1000 limit keeps width 1000, and height
            // becomes (int)(3000 * 0.25) = 750. A 3000x4000 image goes to the else branch and
            // becomes 750x1000. The side that exceeds its limit most decides. The cast truncates,
            // so a very thin image can reach 0, which Bitmap creation rejects.
            if ((float) originWidth / maxWidth > (float) originHeight / maxHeight) {//图片横向拉伸
                //如果宽度大于最大宽度则对图片进行压缩
                maxHeight = (int) ((float) originHeight * (maxWidth / (float) originWidth));
            } else {
                //否则按高度等比压缩
                maxWidth = (int) ((float) originWidth * (maxHeight / (float) originHeight));
            }
        } else {
            // Within the limits the image keeps its size.
            maxWidth = originWidth;
            maxHeight = originHeight;
        }

        // Scaling comes before rotation, so the computed sizes refer to the unrotated image;
        // createBitmap then returns the rotated, filtered result.
        if (rotateAngle != 0) {
            // create a matrix object
            Matrix matrix = new Matrix();
            // resize the bit map
            matrix.postScale(maxWidth / (float) originWidth, maxHeight / (float) originHeight);
            // rotate the Bitmap
            matrix.postRotate(rotateAngle);
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
        } else {
            newBitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
        }
        return newBitmap;
    }

    /**
     * 将几个毫秒转换为日期
     *
     * @param time 毫秒
     * @return 年月日
     */
    public static String formatDate(long time) {
        Date date = new Date(time);
        // Uses the device's default time zone and locale; NotificationHelper uses this string as a
        // per-day preference key.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * 获取APP的版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    public static String getAppVersionName(Context context) {
        // Stays empty when the package lookup fails.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 三个字符时取前两个，两个字符时取第一个，否则返回空串
     */
    public static String getLeadingChars(TextView view) {
        if ("".equals(view.getText().toString())) {
            return "";
        } else if (view.getText().toString().length() == 3) {
            return view.getText().toString().substring(0, 2);
        } else {
            if (view.getText().toString().length() == 2) {
                return view.getText().toString().substring(0, 1);
            } else {
                return "";
            }
        }
    }

    /**
     * Only a text of exactly three characters is returned as is; any other length, empty included,
     * gets the suffix, so "ab" with "%" gives "ab%".
     */
    public static String appendSuffixIfNeeded(TextView view, String suffix) {
        if (view.getText().toString().length() == 3) {
            return view.getText().toString();
        } else {
            return view.getText().toString() + suffix;
        }
    }

    /**
     * Returns the literal text "null" in four cases: an empty key or value, unparsable JSON, a
     * missing key (getString throws) or an empty stored value. A stored "null" therefore cannot be
     * told apart from a failure.
     */
    public static String getJsonString(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return "null";
        } else {
            try {
                final JSONObject jsonObject = new JSONObject(value);
                String result = jsonObject.getString(key);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
                return "null";
            } catch (JSONException e) {
                e.printStackTrace();
                return "null";
            }
        }
    }

    public static void reportEvent(Context context, String eventCode){
    }

    public interface ParamsCallback {
        void onResult(boolean flag);
    }

    public static void fetchParams(ParamsCallback callback) {
        // Read before any request, so it reflects the parameters held before this fetch; when
        // update_version is empty, isAudit is set to false after the params arrive.
        boolean needAudit = BFYConfig.getOtherParamsForKey("update_version","").equals("");
        BFYRequest.getTimeStamp(new BFYRequestListener.TimeStampResult() {
            @Override
            public void onResult(boolean flag, String timeStamp) {
                // On timestamp success the server's timestamp is sent; otherwise the local clock
                // in seconds is used.
                if (flag) {
                    BFYRequest.getParams(timeStamp, BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean flag) {
                            Log.e("asfafa0","asd= "+ BFYConfig.getOtherParamsForKey("isNeedAmend", ""));
                            // callback must be non-null; it hears the params result before isAudit
                            // is written.
                            callback.onResult(flag);
                            if (needAudit)
                                PreferenceUtil.put("isAudit", false);
                        }
                    });
                } else {
                    BFYRequest.getParams(String.valueOf(System.currentTimeMillis() / 1000), BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean flag) {
                            callback.onResult(flag);
                            if (needAudit)
                                PreferenceUtil.put("isAudit", false);
                        }
                    });
                }
            }

        });
    }


    /**
     * 通过EGL的方式获取当前的贴图的最大值
     *
     * @return 最大纹理尺寸
     */
    public static int queryMaxTextureSizeEgl() {
        // 1.获取egl的实例
        EGL10 egl = (EGL10) EGLContext.getEGL();
        // 2.获取显示设备,拿到了一个display对象 代表设备屏幕
        EGLDisplay eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // 3.初始化Display
        egl.eglInitialize(eglDisplay, new int[2]);
        // 4.设置所需配置的属性
        int[] attributes = {
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE

        };
        // 5. 从系统中获取对应属性的配置
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        // Only the first matching config is requested and used.
        egl.eglChooseConfig(eglDisplay, attributes, configs, 1, numConfig);

        EGLConfig eglConfig = configs[0];
        // A small 64x64 offscreen surface is enough, since it only lets the context be made
        // current.
        int[] attachAttributes = {
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE
        };
        // 6.创建EGLSurface
        EGLSurface eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, attachAttributes);
        // 7.创建上下文
        int[] contextAttributes = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 1,
                EGL10.EGL_NONE
        };
        // Client version 1 matches the GLES10 query below.
        EGLContext eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttributes);
        // 8.将eglSurface和eglContext联系起来
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);

        // 9.从当面的GLES里面拿到贴图的最大尺寸
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // 10. 将EGLContext 解绑EGLSurface
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        // 11. 将theEGLSurface销毁掉，  将EGLContext销毁
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglDestroyContext(eglDisplay, eglContext);
        // 12. 终止eglDisplay, 释放这个资源
        egl.eglTerminate(eglDisplay);
        // The size was copied into maxSize before teardown, so it stays valid after the display is
        // terminated.
        return maxSize[0];
    }

    public static boolean isProTimeValid() {
        long preTime = PrefsUtil.getLong("buy_pro_time", 0L);
        if(preTime == 0){
            // 0代表尚未选择过vip
            return  false;
        }
        // The stored time is read again and treated as an end time: access holds only while it
        // lies in a later hour than now.
        Date buyTime = new Date(PrefsUtil.getLong("buy_pro_time", 0L));
        //获取当前时间
        Date curDate = new Date(System.currentTimeMillis());
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTime(curDate);
        //设置分、秒、毫秒为0
        curCalendar.set(Calendar.MINUTE, 0);
        curCalendar.set(Calendar.SECOND, 0);
        curCalendar.set(Calendar.MILLISECOND, 0);
        Calendar buyTimeCal = Calendar.getInstance();
        buyTimeCal.setTime(buyTime);
        //设置分、秒、毫秒为0
        buyTimeCal.set(Calendar.MINUTE, 0);
        buyTimeCal.set(Calendar.SECOND, 0);
        buyTimeCal.set(Calendar.MILLISECOND, 0);

        long cur = curCalendar.getTime().getTime();
        long buy = buyTimeCal.getTime().getTime();
        // Both times are cut to the hour first, so this counts hour boundaries. Example: now 10:40
        // and stored 11:05 give 11:00 minus 10:00, one hour, so true. Stored 10:55 gives 0, so
        // false.
        final int timeEscape = (int) ((buy - cur) / (1000 * 60 * 60));
        if (timeEscape > 0){
            return true;
        }
        return false;
    }

    public static boolean isProBuildEnabled() {
        // Fixed at false, so isProUser and isProOrFree both return true without reading
        // preferences.
        return false;
    }

    public static boolean isProUser() {
        if (!isProBuildEnabled()) {
            return true;
        } else {
            // When enabled, either a valid time window or the isPro flag grants access.
            if (isProTimeValid())
                return true;
            else
                return PrefsUtil.getBoolean("isPro", false);
        }
    }

    public static boolean isProOrFree() {
        if (!isProBuildEnabled()) {
            return true;
        } else {
            // Unlike isProUser, ignores the time window and reads only the isPro flag.
            return PrefsUtil.getBoolean("isPro", false);
        }
    }

}
