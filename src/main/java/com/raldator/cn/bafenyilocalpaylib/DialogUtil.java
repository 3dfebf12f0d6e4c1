/*
 * Shows and dismisses AnyLayer dialogs for the payment flow on a given activity: a plain bottom
 * panel, a loading panel with a message, and a bottom sheet for choosing WeChat Pay or Alipay. The
 * shared instance keeps the last loading and bottom layers in fields so closeLoadLayer and
 * closeBottomLayer can dismiss them later from elsewhere. The pay-type sheet is not stored and
 * closes itself when any of its three areas is clicked. None of these dialogs closes on an outside
 * touch or the back key, so each must be closed through code or its click handlers.
 */
package com.raldator.cn.bafenyilocalpaylib;

import android.animation.Animator;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class DialogUtil {
    public static final DialogUtil instance = new DialogUtil();

    public static DialogUtil getInstance() {
        return instance;
    }

    /**
     * Other instances made with this constructor have their own layer fields, so the close methods
     * on instance only reach layers shown through instance.
     */
    public DialogUtil() {
    }

    /**
     * Each show call overwrites its field with a new layer, so the close methods only reach the
     * most recently shown one of each kind.
     */
    public AnyLayer loadLayer, bottomLayer;

    /**
     * Does nothing when no loading layer has been shown yet or it is already hidden.
     */
    public void closeLoadLayer() {
        if (loadLayer != null && loadLayer.isShow()) {
            loadLayer.dismiss();
        }
    }

    /**
     * Same guard as closeLoadLayer: no effect when the field is null or the layer is not showing.
     */
    public void closeBottomLayer() {
        if (bottomLayer != null && bottomLayer.isShow()) {
            bottomLayer.dismiss();
        }
    }

    /**
     * Content fades in and out; with outside-touch and back-key cancel turned off, only
     * closeBottomLayer removes it.
     */
    public void showBottomLayer(@NonNull BFYBaseActivity activity) {
        bottomLayer = AnyLayer.with(activity);
        bottomLayer.contentView(R.layout.dialog_pay_bottom)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                }).show();
    }

    /**
     * msg is written into load_state_text_view in bindData, so each call shows its own text; close
     * it with closeLoadLayer.
     */
    public void showLoadLayer(@NonNull BFYBaseActivity activity, String msg) {
        loadLayer = AnyLayer.with(activity);
        loadLayer.contentView(R.layout.dialog_pay_load)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .bindData(layer -> {
                    TextView view = (TextView) layer.getView(R.id.load_state_text_view);
                    view.setText(msg);
                }).show();
    }

    /**
     * The background fades while the content slides up from the bottom. Each listener is attached
     * with onClickToDismiss, so a click both closes the sheet and calls the matching listener.
     */
    public void showSelectPayType(@NonNull BFYBaseActivity activity, @NonNull LayerManager.OnLayerClickListener onCancelClick, @NonNull LayerManager.OnLayerClickListener onWechatPayClick, @NonNull LayerManager.OnLayerClickListener onAliPayClick) {
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_pay_select_type)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .gravity(Gravity.BOTTOM)
                .backgroundAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }
                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }
                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(layer -> {
                    // When the app is missing, only the icon changes to its disabled image; the
                    // row stays clickable and its listener still fires, so callers must check
                    // availability themselves.
                    if (!Util.isWeixinAvilible(activity)) {
                        ImageView wechatIv = (ImageView) layer.getView(R.id.iv_dialog_wxpay);
                        wechatIv.setImageResource(R.mipmap.icon_wechat_disable);
                    }
                    if (!Util.isAlipayAvilible(activity)) {
                        ImageView aliIv = (ImageView) layer.getView(R.id.iv_dialog_alipay);
                        aliIv.setImageResource(R.mipmap.icon_alipay_disable);
                    }
                })
                .onClickToDismiss(R.id.fl_bottom, onCancelClick)
                .onClickToDismiss(R.id.ll_dialog_wxpay, onWechatPayClick)
                .onClickToDismiss(R.id.ll_dialog_alipay, onAliPayClick)
                .show();
    }
}
