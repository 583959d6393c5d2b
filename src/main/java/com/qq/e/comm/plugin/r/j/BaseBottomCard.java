/*
 * Builds the shared parts of bottom cards shown over video playback: the icon, title, description,
 * logo and action-button views that subclasses arrange. It also attaches the card to a container
 * and shows it once playback reaches a set time. With non-null adInfo the constructor hides the
 * card and calls the subclass's buildContent; with null adInfo the card is marked invalid and show
 * refuses to display it. The button builder's callback records the chosen text in selectedText and
 * selectedIndex, which show and onClick later pass to the listener. A click is reported only when
 * both the id check and touchHandler.a() allow it.
 */
package com.qq.e.comm.plugin.r.j;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.D.v;
import com.qq.e.comm.plugin.F.f.e.s;
import com.qq.e.comm.plugin.I.n;
import com.qq.e.comm.plugin.I.o;
import com.qq.e.comm.plugin.b.p;
import com.qq.e.comm.plugin.model.AppStateText;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.util.b0;
import com.vi.db.R;

abstract class BaseBottomCard extends RelativeLayout implements f, View.OnClickListener {
    /**
     * Receives show and click events. It is null until a(d) is called, and every use checks for
     * null.
     */
    private d listener;
    /**
     * Set by createAdView and returned by d(); null before the button is built.
     */
    private com.qq.e.comm.plugin.apkmanager.z.a adView;
    /**
     * Text and index most recently reported by the button builder's callback; they stay null and 0
     * until it reports.
     */
    private String selectedText;
    private int selectedIndex;
    protected boolean dataInvalid = false;
    // Id of the view whose clicks are handled; the initial value lets any click through
    private int clickTargetId = R.style.AlertDialog_AppCompat_Light;
    private final View anchorView;
    protected final BaseAdInfo adInfo;
    /**
     * Seconds of playback before the card shows; -1 turns off time-based showing.
     */
    private final int showSeconds;
    protected final boolean alignEnd;
    private final p touchHandler;

    BaseBottomCard(Context context, View anchorView, BaseAdInfo adInfo, int showSeconds, boolean alignEnd) {
        super(context);
        // Every field is assigned before buildContent runs, because subclass code run from it
        // reads alignEnd and adInfo.
        this.anchorView = anchorView;
        this.adInfo = adInfo;
        this.showSeconds = showSeconds;
        this.alignEnd = alignEnd;
        this.touchHandler = new p(context);
        if (adInfo == null) {
            this.dataInvalid = true;
        } else {
            // Stays hidden until show makes it visible.
            setVisibility(View.GONE);
            buildContent();
        }
    }

    /**
     * Builds the rounded icon with the id that subclass RIGHT_OF, BELOW and ALIGN_TOP rules refer
     * to, and starts loading adInfo.M() into it.
     */
    protected final ImageView createIconView(int radius) {
        o icon = new o(getContext());
        icon.a(b0.a(getContext(), radius));
        icon.setId(com.ss.kxxfk.vivo.R.style.ActivityTranslucent);
        final com.qq.e.comm.plugin.D.d report = com.qq.e.comm.plugin.D.d.a(adInfo);
        final com.qq.e.comm.plugin.D.f extra = new com.qq.e.comm.plugin.D.f();
        extra.a("url", adInfo.M());
        // Start time for the elapsed milliseconds reported when the image arrives.
        final long st = System.currentTimeMillis();
        com.qq.e.comm.plugin.v.a.a().a(adInfo.M(), icon, new com.qq.e.comm.plugin.v.b() {
            @Override // com.qq.e.comm.plugin.v.b
            public void a(String str, ImageView imageView, com.qq.e.comm.plugin.v.f fVar) {
                v.a(1130007, report);
                com.qq.e.comm.plugin.D.h event = new com.qq.e.comm.plugin.D.h(2030011)
                        .b(System.currentTimeMillis() - st);
                event.a(report);
                v.a(event);
            }

            @Override // com.qq.e.comm.plugin.v.b
            public void a(String str, int i, Exception exc) {
                // On load failure the event carries the subclass layout type, the error code and
                // the url.
                v.a(1130006, report, Integer.valueOf(getLayoutType()), Integer.valueOf(i), extra);
            }
        });
        return icon;
    }

    /**
     * Creates the button builder with five candidate texts: defaultText first, then the four
     * AppStateText values.
     */
    protected n.b buildAdBuilder(String defaultText, int maxTextSize) {
        int maxLengthSize = maxTextSize;
        // A non-negative size is replaced by getDefaultSize when defaultText has five or more
        // characters. For example, CompactBottomCard passes bp82, and a 6-character text gets
        // getDefaultSize instead. With -1 the size is always kept, and defaultText is not read
        // here.
        if (maxTextSize >= 0 && defaultText.length() >= 5) {
            maxLengthSize = getDefaultSize();
        }
        AppStateText stateText = adInfo.s();
        String txt0 = stateText.c();
        String txt1 = stateText.b();
        String txt2 = stateText.a();
        String txt3 = stateText.d();
        final int dp32 = b0.a(getContext(), 32);
        return new n.b()
                .a(adInfo)
                .g(maxLengthSize)
                .a(dp32)
                .f(12)
                .b(-1)
                .d(-1)
                .e(dp32 / 2)
                .a(new String[]{defaultText, txt0, txt1, txt2, txt3})
                .a(new g() {
                    @Override // com.qq.e.comm.plugin.r.j.g
                    public void a(String text, int index) {
                        selectedText = text;
                        selectedIndex = index;
                    }
                });
    }

    /**
     * Builds the button, keeps it for d() and gives it the id that sibling rules and
     * setClickTargetId refer to.
     */
    protected final n createAdView(n.b builder) {
        n button = builder.a(getContext());
        adView = button;
        button.setId(com.libPay.R.style.AgeDialogStyle);
        return button;
    }

    protected void reportTouch(MotionEvent event) {
        // An anchor-bound handler may not exist. When it does, it gets the event first, and
        // touchHandler gets it every time.
        com.qq.e.comm.plugin.c.h.a mView = com.qq.e.comm.plugin.c.a.a().d(anchorView);
        if (mView != null) {
            mView.a(event, true);
        }
        touchHandler.a(event);
    }

    /**
     * Attaching an already-parented card does nothing, so repeated calls are harmless. The card
     * sits at the bottom, centered or at the right, with 8dp margins.
     */
    @Override
    public final void a(ViewGroup container) {
        RelativeLayout.LayoutParams params;
        if (getParent() != null) {
            return;
        }
        int dp8 = b0.a(getContext(), 8);
        // Bottom placement: the subclass sets the width, and the card is centered with margins on
        // both sides and below.
        if (!alignEnd) {
            params = createLayoutParams(false);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.leftMargin = dp8;
            params.bottomMargin = dp8;
            params.rightMargin = dp8;
        } else {
            params = createLayoutParams(true);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.bottomMargin = dp8;
            params.rightMargin = dp8;
        }
        container.addView(this, params);
    }

    @Override
    public final void b(ViewGroup container) {
        if (container != null) {
            container.removeView(this);
        }
    }

    @Override
    public final void a(d listener) {
        this.listener = listener;
    }

    protected void setClickTargetId(int targetId) {
        this.clickTargetId = targetId;
    }

    @Override
    public com.qq.e.comm.plugin.apkmanager.z.a d() {
        return adView;
    }

    /**
     * The default entry slides the card up from one height of itself below its place (fromY 1.0 to
     * 0).
     */
    protected TranslateAnimation createShowAnimation() {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    }

    public void show(boolean anime) {
        // With null adInfo no content was built, so showing is refused.
        if (this.dataInvalid) {
            com.qq.e.comm.plugin.util.Z.a("BottomCard show, data exception!");
            return;
        }
        setVisibility(View.VISIBLE);
        if (anime) {
            Animation anim = createShowAnimation();
            anim.setDuration(400);
            startAnimation(anim);
        }
        // Tells the listener which button text is showing.
        if (listener != null) {
            listener.a(selectedText, selectedIndex);
        }
    }

    // Shows the card once playback reaches the configured time; returns true while still waiting
    @Override
    public final boolean a(s state, long cur, long total) {
        // At -1 the card is never shown from here, and the method returns false at once.
        if (showSeconds != -1) {
            if (s.PLAY == state) {
                // Example: showSeconds 5, total 15000 gives showMs 5000, so the card shows
                // animated once cur reaches 5000. With showSeconds 0 it shows at once without
                // animation. A video shorter than the seconds shows it at its end.
                long showMs = Math.min(total, showSeconds * 1000);
                com.qq.e.comm.plugin.util.Z.a("BottomCardView", "bottomCardShowTime : " + showMs);
                // Any negative showSeconds other than -1 gives a negative showMs, so the card
                // shows at once without animation.
                if (cur - showMs >= 0) {
                    show(showMs > 0);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        clearAnimation();
    }

    protected final TextView createTitleView() {
        TextView mTitleView = new TextView(getContext());
        // BELOW rules for the description refer to this id.
        mTitleView.setId(com.ss.kxxfk.vivo.R.style.AdTestStyle);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Uses q().a() only when H0() is true and q() is non-null; otherwise it falls back to
        // o0().
        mTitleView.setText((!adInfo.H0() || adInfo.q() == null) ? adInfo.o0() : adInfo.q().a());
        return mTitleView;
    }

    protected final TextView createDescView() {
        TextView mDescView = new TextView(getContext());
        mDescView.setId(R.style.AlertDialog_AppCompat);
        mDescView.setTextColor(Color.BLACK);
        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        mDescView.setEllipsize(TextUtils.TruncateAt.END);
        mDescView.setText(adInfo.B());
        return mDescView;
    }

    protected final ImageView createLogoView(int radius) {
        o logoView = new o(getContext());
        float mRadius = b0.a(getContext(), radius);
        // Only the fifth and sixth entries get the radius; the others stay 0.
        logoView.a(new float[]{0.0f, 0.0f, 0.0f, 0.0f, mRadius, mRadius, 0.0f, 0.0f});
        com.qq.e.comm.plugin.util.h.a(logoView, adInfo.o());
        // Params are attached here so callers can add the logo without params, or read and adjust
        // them.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            b0.a(getContext(), 39),
            b0.a(getContext(), 18));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        logoView.setLayoutParams(params);
        return logoView;
    }

    protected int getDefaultSize() {
        return b0.a(getContext(), 94);
    }

    protected abstract int getLayoutType();

    protected abstract void buildContent();

    protected abstract LayoutParams createLayoutParams(boolean isRight);

    /**
     * Action code sent with each reported click; AppBottomCard overrides it.
     */
    protected int getClickAction() {
        return 1;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Each touch is reported before normal handling, and normal handling is what leads to
        // onClick.
        reportTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        int id = this.clickTargetId;
        // While clickTargetId keeps its initial value, any view passes the id test; once a
        // subclass sets it, only the matching view passes. touchHandler.a() must return true as
        // well.
        if ((id == R.style.AlertDialog_AppCompat_Light || id == v.getId()) && touchHandler.a()) {
            if (listener != null) {
                listener.a(getClickAction(), selectedText, selectedIndex);
            }
        }
    }
}
