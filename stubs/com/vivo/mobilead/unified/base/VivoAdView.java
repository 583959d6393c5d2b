// Stand-in for the vivo ad SDK (cannot be had): the view a shown reward, interstitial or splash ad puts on screen.
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A solid placeholder with a "关闭" control; what the user does on it goes to the owning ad's Listener. */
public class VivoAdView extends FrameLayout {
    public static final int SHOWN = 0, CLICK = 1, CLOSE = 2, END = 3;

    public interface Listener {
        void on(int event);
    }

    private final Listener listener;

    public VivoAdView(Context context, int colour, Listener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(colour);
        setOnClickListener(v -> click());
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xFF333333);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> close());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.on(SHOWN);
    }

    public void click() {
        listener.on(CLICK);
    }

    /** Takes the ad off screen, then reports it (a splash reports a skip). */
    public void close() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        listener.on(CLOSE);
    }

    /** The video reached its end (no effect on ads that are not videos). */
    public void playToEnd() {
        listener.on(END);
    }

    /** The first VivoAdView in the tree under root (root included), or null. */
    public static VivoAdView find(View root) {
        if (root instanceof VivoAdView) return (VivoAdView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                VivoAdView v = find(g.getChildAt(i));
                if (v != null) return v;
            }
        }
        return null;
    }
}
