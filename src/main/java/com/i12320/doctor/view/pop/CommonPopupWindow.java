/*
 * Wraps a PopupWindow set up through a Builder and lowers the alpha of the host activity's window
 * while the popup is shown. showAtLocation dims the window after showing the popup. The dismiss
 * listener set in the constructor restores full alpha when the popup closes. The window is dimmed
 * only when the Builder's context is an Activity.
 */
package com.i12320.doctor.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup built from a view, which dims the activity behind it to the background level while shown.
 */
public class CommonPopupWindow {

    private final PopupWindow popupWindow;
    private final Context context;
    private final float backGroundLevel;

    private CommonPopupWindow(Builder builder) {
        context = builder.context;
        backGroundLevel = builder.backGroundLevel;
        // The last argument makes the popup focusable, so it takes key input such as Back.
        popupWindow = new PopupWindow(builder.view, builder.width, builder.height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // A style of 0 means none was set, so the PopupWindow keeps its default animation.
        if (builder.animationStyle != 0) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
        // Runs on each dismissal, whether by dismiss() or an outside touch, so the activity does
        // not stay dimmed once the popup closes.
        popupWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        // Dims after showing; with the default level of 1f nothing visibly changes.
        setBackgroundAlpha(backGroundLevel);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void setBackgroundAlpha(float alpha) {
        // Other contexts have no activity window to dim, so for them the call does nothing.
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    public static class Builder {

        private final Context context;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * 1f is fully opaque, so there is no dimming unless setBackGroundLevel lowers it; 0.5f,
         * for example, gives half alpha.
         */
        private float backGroundLevel = 1f;
        private int animationStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public CommonPopupWindow create() {
            return new CommonPopupWindow(this);
        }
    }
}
