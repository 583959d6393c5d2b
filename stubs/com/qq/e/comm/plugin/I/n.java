// Stand-in for the ad player's action button (the ad service cannot be had): shows the first
// non-empty text it is given and reports that one, with its index, through g.
package com.qq.e.comm.plugin.I;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.r.j.g;

public class n extends TextView implements com.qq.e.comm.plugin.apkmanager.z.a {
    /** Hears the button's touches. */
    public interface c {
        void a(MotionEvent event);
    }

    public static class b {
        private int width = -2, height = -2, textSize, textColor, strokeColor, radius;
        private String[] texts = {};
        private g callback;

        public b a(BaseAdInfo info) {
            // The stand-in needs nothing from the ad itself.
            return this;
        }

        public b g(int width) {
            this.width = width;
            return this;
        }

        public b a(int height) {
            this.height = height;
            return this;
        }

        public b f(int textSizeSp) {
            this.textSize = textSizeSp;
            return this;
        }

        public b b(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public b d(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public b e(int radius) {
            this.radius = radius;
            return this;
        }

        public b a(String[] texts) {
            this.texts = texts;
            return this;
        }

        public b a(g callback) {
            this.callback = callback;
            return this;
        }

        public n a(Context context) {
            return new n(context, this);
        }

        public int b() {
            return width;
        }

        public int a() {
            return height;
        }
    }

    private c touchListener;

    n(Context context, b b) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, b.textSize);
        setTextColor(b.textColor);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF2F6FE0);
        bg.setCornerRadius(b.radius);
        bg.setStroke(2, b.strokeColor);
        setBackground(bg);
        for (int i = 0; i < b.texts.length; i++) {
            if (!TextUtils.isEmpty(b.texts[i])) {
                setText(b.texts[i]);
                b.callback.a(b.texts[i], i);
                return;
            }
        }
    }

    public void a(c listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.a(event);
        }
        return super.onTouchEvent(event);
    }
}
