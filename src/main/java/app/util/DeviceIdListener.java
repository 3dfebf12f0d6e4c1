/*
 * Asks the miitmdid SDK for device identifiers and reports the OAID, or a failure message, through
 * a DeviceIdCallback. fetchDeviceIds starts SDK initialization with this object as the listener.
 * The SDK's return code is turned into an error message straight away. A supplier delivered to
 * OnSupport is reported through onSuccess.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class DeviceIdListener implements IIdentifierListener {

    public interface DeviceIdCallback {
        void onSuccess(@NonNull String oaid);

        void onError(@NonNull String cause);
    }

    /**
     * May be null; each callback call below checks it first.
     */
    public DeviceIdCallback callback;

    public DeviceIdListener(DeviceIdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        // A null supplier means no identifiers can be read, so only onError is sent.
        if (idSupplier == null) {
            if (callback != null) {
                callback.onError("不支持");
            }

            return;
        }
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(b ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");

        if (callback != null) {
            // Only the OAID reaches the callback, and it is passed whatever the support flag b
            // says.
            callback.onSuccess(oaid);
        }
    }

    /**
     * 配置SDK
     */
    public final int initMdidSdk(Context context) {
        // Registers this object as the IIdentifierListener so OnSupport receives the result;
        // fetchDeviceIds interprets the returned code.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void fetchDeviceIds(Context context) {
        Log.i("DemoHelper2", "getDeviceIds: ");
        // Stays 0 if initialization throws, which is reported as an error at once; 0 matches no
        // branch below.
        int errCode = 0;
        try {
            errCode = this.initMdidSdk(context);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e.toString());
            }
        }

        // Known codes map to error messages; 1008614 and any unlisted code produce no callback
        // here.
        if (errCode == 1008612) {
            if (callback != null) {
                callback.onError("不支持的设备");
            }
        } else if (errCode == 1008613) {
            if (callback != null) {
                callback.onError("加载配置文件出错");
            }
        } else if (errCode == 1008614) {
            // 不处理
        } else if (errCode == 1008611) {
            if (callback != null) {
                callback.onError("不支持的设备厂商");
            }
        } else if (errCode == 1008615) {
            if (callback != null) {
                callback.onError("反射调用出错");
            }
        }
    }
}
