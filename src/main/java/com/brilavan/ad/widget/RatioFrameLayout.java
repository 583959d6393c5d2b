package com.brilavan.ad.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout kept at width:height = ratio once a ratio is set: in portrait the height follows
 * the width, otherwise the width follows the height. The orientation starts as the device's.
 */
public class RatioFrameLayout extends FrameLayout {
    private float ratio;
    private int screenOrientation;

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenOrientation = context.getResources().getConfiguration().orientation;
    }

    /**
     * Takes a Configuration orientation; any value but portrait makes the width follow the height.
     */
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        requestLayout();
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero or less, including the default 0, leaves both specs as given.
        if (ratio > 0) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // Example: width 1080 at ratio 1.5 gives height 720; the cast truncates any
                // fraction.
                int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                // Example: height 720 at ratio 1.5 gives width 1080.
                int width = (int) (MeasureSpec.getSize(heightMeasureSpec) * ratio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
