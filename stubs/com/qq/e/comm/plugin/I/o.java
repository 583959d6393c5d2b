// Stand-in for the ad player's rounded image view (the ad service cannot be had).
package com.qq.e.comm.plugin.I;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import java.util.Arrays;

public class o extends ImageView {
    private float[] radii = new float[8];
    private final Path path = new Path();

    public o(Context context) {
        super(context);
    }

    public void a(float radius) {
        Arrays.fill(radii, radius);
        invalidate();
    }

    // Eight values: x and y radius of each corner, clockwise from top left
    public void a(float[] radii) {
        this.radii = radii;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
