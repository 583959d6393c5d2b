// Stand-in for the vivo ad SDK (cannot be had).
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Child 0: a row of the ad picture and the RelativeLayout "closeContainer" holding the close image ("X"). */
public class VivoNativeExpressView extends FrameLayout {
    private final UnifiedVivoNativeExpressAdListener listener;
    private MediaListener mediaListener;
    private boolean destroyed, paused;

    public VivoNativeExpressView(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        ImageView picture = new ImageView(context);
        picture.setBackgroundColor(0xFFC62828);
        row.addView(picture, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        RelativeLayout closeContainer = new RelativeLayout(context);
        closeContainer.setContentDescription("closeContainer");
        Bitmap word = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(word);
        canvas.drawColor(0xFF333333);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(36);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("X", 24, 37, paint);
        ImageView close = new ImageView(context);
        close.setImageBitmap(word);
        close.setOnClickListener(v -> listener.onAdClose(this));
        closeContainer.addView(close, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(closeContainer, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams((int) (params.getNativeExpressWidth() * density), (int) (params.getNativeExpressHeight() * density)));
        setOnClickListener(v -> listener.onAdClick(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onAdShow(this);
    }

    public void setMediaListener(MediaListener mediaListener) { this.mediaListener = mediaListener; }
    public void destroy() { destroyed = true; }
    public void pause() { paused = true; }
    public void resume() { paused = false; }
    public boolean isDestroyed() { return destroyed; }
    public boolean isPaused() { return paused; }
}
