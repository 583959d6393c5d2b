/*
 * Builds a native ad shown as a message dialog: it picks one of seven layouts by the ad's
 * substyle, fills in title, description, button text and icon, and records the view ids in a
 * ViewBinder builder and the clickable views in mClickViewlist. setShowLayoutParams then places
 * and sizes the dialog from the ad's width, x and y values, scales the text and button for the
 * substyle, and writes the final rectangle back into adParam. setMediaViewParams and
 * setImageViewParams put a background image with a blur overlay behind the media. addAdView
 * reveals the close button, after an optional delay, and closeAd recycles the background bitmap.
 * setShowLayoutParams reads screenW, screenH and substyle, which createView sets, so it relies on
 * createView having run first.
 */
package com.brilavan.ad.nat.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appcleaner.applock.msg_style.R;
import com.bumptech.glide.Glide;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.ViewBinder;
import com.brilavan.ad.nat.base.BaseNativeView;
import com.brilavan.ad.widget.RatioFrameLayout;
import com.brilavan.core.common.img.NewPictureLoader;
import com.brilavan.core.common.ui.DipUtils;
import com.brilavan.core.common.utils.LogUtil;

public class NewNativeMsgView extends BaseNativeView {
    private static final String TAG = "NewNativeMsgView";
    private ViewGroup dialogView;
    private int viewId;
    private int globalLinstenerTimes;
    private ImageView closeView;
    private TextView titleView;
    private TextView textView;
    private TextView buttonView;
    private LinearLayout logoView;
    private ImageView iconView;
    private RatioFrameLayout mediaLayout;

    /**
     * Background bitmap: either a copy made in setImageViewParams or the bitmap loaded from the
     * image URL in setMediaBG; closeAd recycles it.
     */
    private Bitmap bgBitmap;
    /**
     * Display size in pixels, read in createView and used to clamp and center the dialog.
     */
    private int screenW;
    private int screenH;
    /**
     * Shown rectangle in pixels: parsed from adParam, adjusted in setShowLayoutParams, then
     * written back to adParam.
     */
    private int showW;
    private int showH;
    private int showX;
    private int showY;
    /**
     * Substyle after initViewBySubstyle, which keeps it within 0..6.
     */
    private int substyle;
    private boolean doShowed;
    private boolean canShow;
    private ADContainer adContainer;
    private int screenOrientation;

    public NewNativeMsgView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    protected void createView() {
        // This must come first, because it sets viewId, which the inflate below needs.
        initViewBySubstyle();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
        //根据子样式设置不同的布局
        dialogView = (ViewGroup) LayoutInflater.from(getContext()).inflate(viewId, null);
        // Icon, title, text and button views are null-checked later, so a layout may leave them
        // out; closeView and mediaLayout are used without checks, so every layout must contain
        // them.
        closeView = dialogView.findViewById(R.id.close_view);
        mediaLayout = dialogView.findViewById(R.id.fl_mediaViewContainer);
        textView = dialogView.findViewById(R.id.desc_text);
        buttonView = dialogView.findViewById(R.id.dialog_btn);
        iconView = dialogView.findViewById(R.id.img_icon);
        titleView = dialogView.findViewById(R.id.title_text);
        logoView = dialogView.findViewById(R.id.logo_view);
        View clickTarget = dialogView.findViewById(R.id.dialog_layout);
        // The media and ad-flag ids are always registered; the icon, title, description and
        // call-to-action ids are added only when that view exists in the layout.
        builder = new ViewBinder.Builder(dialogView)
                .mediaViewId(R.id.fl_mediaViewContainer)
                .adFlagViewId(R.id.logo_view);
        if (iconView != null) {
            builder.iconImageId(iconView.getId());
        }
        mediaLayout.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        // The dialog body and the media container are click targets; the button is added below
        // when present.
        mClickViewlist.add(clickTarget);
        mClickViewlist.add(mediaLayout);

        //设置icon
        if (iconView != null && !TextUtils.isEmpty(nativeAdData.getIconUrl())) {
            // The icon loads asynchronously; the callback does nothing once adParam is null, and a
            // failed load leaves the icon empty.
            loadImage(nativeAdData.getIconUrl(), new NewPictureLoader.PictureBitmapListener() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    if(adParam == null){
                        LogUtil.e("ad-manager", "loadImage error adParam is null");
                        return;
                    }
                    iconBitmap = bitmap;
                    iconView.setImageBitmap(iconBitmap);
                }

                @Override
                public void onLoadFail(String url, String msg) {

                }
            });
        }

        //设置文字
        String title = "猜你喜欢";
        String desc = "";
        String btnText = "点击查看";
        if (!TextUtils.isEmpty(nativeAdData.getTitle())) {
            title = nativeAdData.getTitle();
        }
        if (!TextUtils.isEmpty(nativeAdData.getDesc())) {
            desc = nativeAdData.getDesc();
        }
        if (!TextUtils.isEmpty(nativeAdData.getButtonText())) {
            btnText = nativeAdData.getButtonText();
        }

        if (titleView != null) {
            titleView.setText(title);
            builder.titleId(titleView.getId());
        }

        // Because title is never empty, this branch always runs: the text view shows the
        // description, or the title when there is no description (desc "" and title "Sale" gives
        // "Sale" in both views).
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(desc)) {
                title = desc;
            }

            if (textView != null) {
                textView.setVisibility(VISIBLE);
                textView.setText(title);
                builder.descId(textView.getId());
            }
        }

        if (buttonView != null) {
            mClickViewlist.add(buttonView);
            buttonView.setText(btnText);
            builder.callToActionId(R.id.dialog_btn);
        }

        // Hidden until addAdView reveals it, possibly after a delay.
        closeView.setVisibility(View.INVISIBLE);
        setListener();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        addView(dialogView, params);
    }


    @Override
    protected boolean setShowLayoutParams() {
        try {
            LogUtil.i(TAG, "showAd id=" + adParam.getId());
            showW = Integer.parseInt(adParam.getValue("width"));
            showX = Integer.parseInt(adParam.getValue("x"));
            showY = Integer.parseInt(adParam.getValue("y"));
            // The dialog starts square, so its height equals showW; if it would run past the
            // bottom, it is shrunk to fit and centered horizontally. Example: screen 1080x1920,
            // width 900, y 1200: 2100 > 1920, so showW = 720 and showX = (1080 - 720) / 2 = 180.
            if (showW + showY > screenH && showY <= screenH) {
                showW = screenH - showY;
                showX = (screenW - showW) / 2;
            } else {
                // A y below the screen's bottom is not shrunk above and fails here.
                if (showY > screenH) {
                    adParam.openFail("-19", "y值大于屏幕高", "", "");
                    adResourcesReady = false;
                    return false;
                }
            }
            // Square by default; substyles 1 and 3 change the height below.
            showH = showW;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(showW, showH);
            params.topMargin = showY;
            params.leftMargin = showX;
            // Substyles 4 to 6 size the button relative to the dialog and derive all text sizes
            // from the button height.
            if (substyle > 3 && substyle < 7) {
                ViewGroup.LayoutParams buttonParams = buttonView.getLayoutParams();
                int width = buttonParams.width;
                int height = buttonParams.height;
                switch (substyle) {
                    case 4:
                        // Example: showW 700 gives width 300 and height 300 * 4 / 9 = 133.
                        width = showW * 3 / 7;
                        height = width * 4 / 9;
                        break;
                    case 5:
                        // Substyle 5 keeps the layout's button width and takes a sixth of the
                        // height.
                        height = showH / 6;
                        break;
                    case 6:
                        width = showW * 3 / 7;
                        height = width * 4 / 9;
                        try {
                            // The cast fails if the media container's parent is not a
                            // RelativeLayout; the local catch lets the sizing go on without the
                            // top margin.
                            RelativeLayout.LayoutParams mediaLayoutLayoutParams = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
                            mediaLayoutLayoutParams.topMargin = showH / 20;
                            mediaLayout.setLayoutParams(mediaLayoutLayoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }

                // The height is only ever lowered from the layout value, never raised, while the
                // width is always replaced.
                if (buttonParams.height > height) {
                    buttonParams.height = height;
                }
                buttonParams.width = width;
                // The text size is two fifths of the final button height, converted from px to dp;
                // setTextSize(float) reads it as sp.
                float textSize = DipUtils.px2dip(getContext(), buttonParams.height * 2 / 5);
                // the button text is capped at 18, the other texts are not
                buttonView.setTextSize(textSize > 18 ? 18 : textSize);
                buttonView.setLayoutParams(buttonParams);
                textView.setTextSize(textSize);

                // The title gets 5 more than the body text.
                TextView title_text = dialogView.findViewById(R.id.title_text);
                if (title_text != null) {
                    title_text.setTextSize(textSize + 5);
                }
            } else {
                switch (substyle) {
                    case 1:
                        // Substyle 1 fills the screen, and the shown values are reset to match, so
                        // the values written back describe the full screen rather than the
                        // requested box.
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.topMargin = 0;
                        params.leftMargin = 0;
                        showW = screenW;
                        showH = screenH;
                        showX = 0;
                        showY = 0;
                        // 16:9
                        mediaLayout.setRatio(16.0f / 9.0f);
                        break;
                    // Substyle 2 keeps the square computed above.
                    case 2:
                        break;
                    case 3:
                        // 4:3
                        showH = showW * 3 / 4;
                        params.height = showH;
                        if (titleView != null) {
                            // Sizes scale from a 720 px reference width: at showW 720 the title is
                            // 40 px and the text 33 px.
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, showW * 40 / 720);
                        }
                        if (textView != null) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, showW * 33 / 720);
                        }
                        if (buttonView != null) {
                            ViewGroup.LayoutParams layoutParams = buttonView.getLayoutParams();
                            layoutParams.width = showW / 2;
                            // The button is half the dialog width and showW * 110 / 598 px tall,
                            // for example 110 px at showW 598; its text is 40% of that height in
                            // dp.
                            layoutParams.height = showW * 110 / 598;
                            float tempTextSize = DipUtils.px2dip(getContext(), showW * 110f / 598f) * 4 / 10;
                            buttonView.setTextSize(tempTextSize);
                            buttonView.setLayoutParams(layoutParams);
                        }
                        ImageView zqtBorder = dialogView.findViewById(R.id.gif_image);
                        Glide.with(getContext())
                                .load(R.drawable.native_msg_gif_border).into(zqtBorder);
                        break;
                    default:
                        // 正方形
                        if (titleView != null) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, showW * 30 / 720);
                        }
                        if (textView != null) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, showW * 33 / 720);
                        }
                        if (iconView != null) {
                            // The icon is showW * 54 / 720 px square, for example 54 px at showW
                            // 720.
                            int iconSize = showW * 18 * 3 / 720;
                            ViewGroup.LayoutParams iconLayoutParams = iconView.getLayoutParams();
                            iconLayoutParams.width = iconSize;
                            iconLayoutParams.height = iconSize;
                            iconView.setLayoutParams(iconLayoutParams);
                        }
                        if (buttonView != null) {
                            ViewGroup.LayoutParams layoutParams = buttonView.getLayoutParams();
                            layoutParams.width = showW / 2;
                            layoutParams.height = showW * 110 / 598;
                            float tempTextSize = DipUtils.px2dip(getContext(), showW * 110f / 598f) * 4 / 10;
                            buttonView.setTextSize(tempTextSize);
                            buttonView.setLayoutParams(layoutParams);
                        }
                        ImageView gifBorder = dialogView.findViewById(R.id.gif_image);
                        Glide.with(getContext())
                                .load(R.drawable.native_msg_gif_border).into(gifBorder);
                        break;
                }
            }
            // The final rectangle is written back so that later readers of adParam see the size
            // and position actually used.
            setLayoutParams(params);
            adParam.setValue("width", "" + showW);
            adParam.setValue("height", "" + showH);
            adParam.setValue("x", "" + showX);
            adParam.setValue("y", "" + showY);
        } catch (Exception e) {
            adParam.openFail("-19", "add view failed", "", "");
            LogUtil.e(TAG, "showAd id=" + adParam.getId() + " error", e);
            return false;
        }
        return true;
    }

    @Override
    protected void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setMediaBG(mediaLayout, nativeAdData.getBigBitmap());
        mediaLayout.addView(mediaView, layoutParams);
        setGGLogo(logoView);
    }

    @Override
    protected void setImageViewParams(Bitmap bitmap) {
        // The image gets the fixed id img_big so it can be found later inside the media container.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.img_big);
        int imgBigW = bitmap.getWidth();
        int imgBigH = bitmap.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.gravity = Gravity.CENTER;
        // small images keep their own size
        if (imgBigW < 150f || imgBigH < 150f) {
            layoutParams.width = imgBigW;
            layoutParams.height = imgBigH;
        }

        LogUtil.i(TAG, "substyle=" + substyle + " -- Ratio=" + mediaLayout.getRatio());
        //设置置顶背景
        bgBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setMediaBG(mediaLayout, bgBitmap);
        mediaLayout.addView(imageView, layoutParams);
        setGGLogo(logoView);
    }

    @Override
    protected void addAdView(ADContainer adContainer, String desc) {
        super.addAdView(adContainer, desc);
        int delayShowTime = getXDelay(adParam);
        if (delayShowTime > 0) {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, delayShowTime);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeAd() {
        LogUtil.e(TAG, "closeAd id=" + adParam.getId());
        super.closeAd();
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }


    private void setListener() {
        // Setting a listener makes the root clickable, so taps outside the dialog content are
        // consumed here and do nothing.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });

        if (buttonView != null) {
            setDownloadListener(buttonView);
        }
    }

    private void initViewBySubstyle() {
        // The assignment inside the switch stores the substyle; any value outside 1..6 becomes 0
        // with the default layout.
        switch (substyle = adParam.getSubstyle()) {
            case 1:
                viewId = R.layout.native_msg_dialog1;
                break;
            case 2:
                viewId = R.layout.native_msg_dialog2;
                break;
            case 3:
                viewId = R.layout.native_msg_dialog3;
                break;
            case 4:
                viewId = R.layout.native_msg_dialog4;
                break;
            case 5:
                viewId = R.layout.native_msg_dialog5;
                break;
            case 6:
                viewId = R.layout.native_msg_dialog6;
                break;
            case 0:
            default:    //后台没有传值或者不对，则默认样式
                substyle = 0;
                viewId = R.layout.native_msg_dialog0;
                break;
        }
    }

    /**
     * Adds a background under the media: the given bitmap if there is one, otherwise an image
     * loaded from the ad's URL, otherwise a plain color.
     */
    private void setMediaBG(final RatioFrameLayout mediaLayout, Bitmap bitmap) {
        //设置置顶背景
        if (bitmap != null) {
            // The bitmap is center-cropped over the whole container and a blur drawable is
            // stretched on top; both go in before any content view.
            final ImageView imageView = createBGImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaLayout.addView(imageView, layoutParams);
            // 添加模糊层
            ImageView blurImageView = new ImageView(getContext());
            blurImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            blurImageView.setImageResource(R.drawable.blur);
            FrameLayout.LayoutParams blurLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaLayout.addView(blurImageView, blurLayoutParams);
        } else {
            //使用图片Url填充
            String picUrl = getImageUrl();
            if (!TextUtils.isEmpty(picUrl)) {
                final ImageView imageView = createBGImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                mediaLayout.addView(imageView, layoutParams);
                // 添加模糊层
                ImageView blurImageView = new ImageView(getContext());
                blurImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                blurImageView.setImageResource(R.drawable.blur);
                FrameLayout.LayoutParams blurLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mediaLayout.addView(blurImageView, blurLayoutParams);

                loadImage(picUrl, new NewPictureLoader.PictureBitmapListener() {
                    @Override
                    public void onLoadSuccess(String url, Bitmap bitmap) {
                        if(adParam == null){
                            LogUtil.e("ad-manager", "loadImage error adParam is null");
                            return;
                        }
                        // A null result or a failed load falls back to a semi-transparent black
                        // background, the same as when there is no URL.
                        if (bitmap == null) {
                            LogUtil.i(TAG, "load bgimg failed: bitmap is null");
                            mediaLayout.setBackgroundColor(Color.parseColor("#80000000"));
                        } else {
                            LogUtil.i(TAG, "load bgimg Success");
                            // The loaded bitmap becomes bgBitmap, so closeAd recycles it too.
                            bgBitmap = bitmap;
                            imageView.setImageBitmap(bgBitmap);
                        }

                    }

                    @Override
                    public void onLoadFail(String url, String msg) {
                        if(adParam == null){
                            LogUtil.e("ad-manager", "loadImage error adParam is null");
                            return;
                        }
                        LogUtil.i(TAG, "load bgimg failed: " + msg);
                        mediaLayout.setBackgroundColor(Color.parseColor("#80000000"));
                    }

                });
            } else {
                mediaLayout.setBackgroundColor(Color.parseColor("#80000000"));
            }
        }
        LogUtil.i(TAG, "setMediaBG end");
    }

    @Override
    protected String adType() {
        return "msg";
    }

}
