/*
 * Runs an Alipay payment off the main thread and reports the outcome through a callback on the
 * main thread. pay stores the callback and starts a worker thread that calls PayTask.payV2 with
 * the order string. It then posts the result map to mHandler from the UI thread. handleMessage
 * clears the stored "isPaying" flag, wraps the map in AliPayResult and maps its status to
 * onSuccess or onFaild.
 */
package com.raldator.cn.bafenyilocalpaylib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.raldator.cn.bafenyilocalpaylib.bean.OrderInfoBean;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import f.d.a.a.SpHelper;

import java.util.Map;

public class AliPayUtil {

    public static final AliPayUtil instance = new AliPayUtil();

    public static AliPayUtil getInstance() {
        return instance;
    }

    public interface IAliPayCallback {
        void onSuccess();

        void onFaild(String msg);
    }

    /**
     * Set by pay and read by mHandler when a result arrives; because the instance is shared, each
     * pay call replaces the callback the next result goes to.
     */
    public IAliPayCallback iAliPayCallback;

    public void pay(@NonNull BFYBaseActivity activity, @NonNull OrderInfoBean orderInfoBean, @NonNull IAliPayCallback iAliPayCallback) {
        this.iAliPayCallback = iAliPayCallback;
        // payV2 blocks until the payment flow ends, so it runs on the thread started below rather
        // than the caller's.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfoBean.getData(), true);
            // mHandler is bound to the main looper, so the callbacks always run on the main
            // thread.
            activity.runOnUiThread(() -> {
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            });
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            SpHelper.getInstance().put("isPaying", false);
            // msg.obj is always the Map posted from pay, which is what this cast relies on.
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getMemo();
            String resultStatus = payResult.getResultStatus();
            // resultStatus 为 9000、8000、6004 时按支付成功处理，6001 为取消支付
            switch (Integer.parseInt(resultStatus)) {
                case 9000:
                case 8000:
                case 6004:
                    //支付成功
                    iAliPayCallback.onSuccess();
                    break;
                case 6001:
                    iAliPayCallback.onFaild("取消支付");
                    break;
                // Any unlisted status reports failure with the memo appended to the message.
                default:
                    iAliPayCallback.onFaild("未知原因" + resultInfo);
                    break;
            }
        }
    };
}
