/*
 * Builds the app-download bottom card in one of two arrangements, chosen by alignEnd when the base
 * constructor calls buildContent. The right-corner placement gets a narrow vertical stack, and the
 * bottom placement gets a wide row. Both arrangements take views from the base class factories and
 * tie them together with RelativeLayout rules that refer to the ids those factories assign. The
 * action button's touches go to reportTouch and its clicks go to the base onClick. The overrides
 * size the card for each placement, slide it in from the right when end-aligned, and report layout
 * type 3 and click action 12.
 */
package com.qq.e.comm.plugin.r.j;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.I.n;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.util.b0;
import com.qq.e.comm.plugin.util.f0;
import com.vi.db.R;

public class AppBottomCard extends BaseBottomCard {

    public AppBottomCard(Context context, View view, BaseAdInfo info, int time, boolean isRight) {
        super(context, view, info, time, isRight);
    }

    /**
     * Hint text under the action button. Its id is the same com.vi.db style id that BaseBottomCard
     * uses as its initial click target, and the centered layout anchors the button above it by
     * that id.
     */
    private TextView createTipView() {
        TextView tipView = new TextView(getContext());
        tipView.setId(R.style.AlertDialog_AppCompat_Light);
        tipView.setTextColor(-5000269);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        return tipView;
    }

    /**
     * Vertical stack used when alignEnd is true, to fit the 144 by 295 box from
     * createLayoutParams(true). Top to bottom it holds the icon, the title, the description, the
     * action button and the tip, with the logo in the bottom-right corner.
     */
    private void buildCenteredLayout() {
        RelativeLayout.LayoutParams params;
        final int bp10 = b0.a(getContext(), 10);
        final int bp8 = b0.a(getContext(), 8);
        final int bp1 = b0.a(getContext(), 1);
        final int bp20 = b0.a(getContext(), 20);
        final int bp60 = b0.a(getContext(), 60);
        final int bp42 = b0.a(getContext(), 42);
        // Math.round turns the float result of b0.a into the int that a margin needs.
        final int marginPx = Math.round(b0.a(getContext(), 22.5f));
        setBackgroundDrawable(f0.a(bp10, Color.WHITE, 230));
        ImageView iconView = createIconView(10);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(bp60, bp60);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params2.leftMargin = bp42;
        params2.topMargin = bp20;
        params2.rightMargin = bp42;
        addView(iconView, params2);
        TextView titleView = createTitleView();
        titleView.setMaxLines(2);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.topMargin = marginPx;
        params3.leftMargin = marginPx;
        params3.rightMargin = marginPx;
        // The title sits below the icon, found by the id set in createIconView.
        params3.addRule(RelativeLayout.BELOW, com.ss.kxxfk.vivo.R.style.ActivityTranslucent);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(titleView, params3);
        TextView descView = createDescView();
        descView.setMaxLines(3);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The description hangs below the title, found by the id set in createTitleView.
        params4.addRule(RelativeLayout.BELOW, com.ss.kxxfk.vivo.R.style.AdTestStyle);
        params4.topMargin = bp10;
        params4.leftMargin = marginPx;
        params4.rightMargin = marginPx;
        addView(descView, params4);
        ImageView logoView = createLogoView(15);
        // Reuses the bottom-right params that createLogoView already attached and only adds a
        // bottom margin.
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        params5.bottomMargin = bp1;
        addView(logoView, params5);
        // A negative size limit keeps buildAdBuilder from swapping in getDefaultSize, so -1
        // reaches the builder unchanged.
        n.b builder = buildAdBuilder(adInfo.z(), -1);
        builder.a(b0.a(getContext(), 28));
        n actionButton = createAdView(builder);
        // The builder's b() and a() become the width and height, read after the a(int) call above.
        params = new RelativeLayout.LayoutParams(builder.b(), builder.a());
        // Touches on the button are passed to reportTouch, the same as touches on the card.
        actionButton.a(new n.c() {
            @Override
            public void a(MotionEvent motionEvent) {
                reportTouch(motionEvent);
            }
        });
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Anchors the button above the tip view. The tip is added later, which RelativeLayout
        // allows because it resolves rules by id at layout time.
        params.addRule(RelativeLayout.ABOVE, R.style.AlertDialog_AppCompat_Light);
        params.rightMargin = bp20;
        params.leftMargin = bp20;
        params.bottomMargin = bp8;
        addView(actionButton, params);
        TextView tipView = createTipView();
        tipView.setSingleLine(true);
        tipView.setText("已安装应用将直接打开");
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params6.bottomMargin = bp20;
        params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params6.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(tipView, params6);
        actionButton.setOnClickListener(this);
    }

    /**
     * Row used when alignEnd is false, filling the width at 131 tall. The icon is on the left,
     * with the title and description to its right, the button centered under the icon, the tip at
     * the bottom center and the logo at the bottom right.
     */
    private void buildSideLayout() {
        final int bp10 = b0.a(getContext(), 10);
        final int bp50 = b0.a(getContext(), 50);
        final int bp12 = b0.a(getContext(), 12);
        final int bp8 = b0.a(getContext(), 8);
        final int bp3 = b0.a(getContext(), 3);
        final int marginPx = Math.round(b0.a(getContext(), 22.5f));
        final int bp4 = b0.a(getContext(), 4);
        setBackgroundDrawable(f0.a(bp10, Color.WHITE, 230));
        ImageView iconView = createIconView(10);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(bp50, bp50);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params2.leftMargin = bp12;
        params2.topMargin = bp12;
        params2.rightMargin = bp8;
        addView(iconView, params2);
        TextView titleView = createTitleView();
        titleView.setSingleLine(true);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.RIGHT_OF, com.ss.kxxfk.vivo.R.style.ActivityTranslucent);
        params3.addRule(RelativeLayout.ALIGN_TOP, com.ss.kxxfk.vivo.R.style.ActivityTranslucent);
        params3.topMargin = bp3;
        params3.rightMargin = marginPx;
        addView(titleView, params3);
        TextView descView = createDescView();
        descView.setSingleLine(true);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.RIGHT_OF, com.ss.kxxfk.vivo.R.style.ActivityTranslucent);
        params4.addRule(RelativeLayout.BELOW, com.ss.kxxfk.vivo.R.style.AdTestStyle);
        params4.topMargin = Math.round(b0.a(getContext(), 1.5f));
        params4.rightMargin = marginPx;
        addView(descView, params4);
        ImageView logoView = createLogoView(15);
        // New params replace the ones createLogoView attached, keeping the same size and corner
        // rules and adding margins.
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(b0.a(getContext(), 39), b0.a(getContext(), 18));
        params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params5.leftMargin = bp4;
        params5.topMargin = bp4;
        params5.bottomMargin = bp3;
        addView(logoView, params5);
        // All builder settings must be applied before createAdView, which builds the button from
        // this builder.
        n.b builder = buildAdBuilder(adInfo.z(), -1);
        builder.f(16);
        builder.a(b0.a(getContext(), 35));
        n actionButton = createAdView(builder);
        actionButton.a(new n.c() {
            @Override // com.qq.e.comm.plugin.I.n.c
            public void a(MotionEvent motionEvent) {
                AppBottomCard.this.reportTouch(motionEvent);
            }
        });
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(builder.b(), builder.a());
        params6.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The button goes below the icon, not below the description.
        params6.addRule(RelativeLayout.BELOW, com.ss.kxxfk.vivo.R.style.ActivityTranslucent);
        params6.rightMargin = bp12;
        params6.topMargin = bp8;
        params6.leftMargin = bp12;
        addView(actionButton, params6);
        actionButton.setOnClickListener(this);
        TextView tipView = createTipView();
        tipView.setSingleLine(true);
        // The centered layout uses fixed text here; this layout derives it from adInfo.o(), the
        // value createLogoView also passes on for the logo.
        tipView.setText(com.qq.e.comm.plugin.r.b.d(adInfo.o()));
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params7.topMargin = bp4;
        params7.bottomMargin = bp8;
        params7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params7.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(tipView, params7);
    }

    @Override // com.qq.e.comm.plugin.r.j.BaseBottomCard
    protected LayoutParams createLayoutParams(boolean isRight) {
        if (isRight) {
            return new RelativeLayout.LayoutParams(
                b0.a(getContext(), 144),
                b0.a(getContext(), 295)
            );
        }
        return new RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, b0.a(getContext(), 131)
        );
    }

    @Override // com.qq.e.comm.plugin.r.j.BaseBottomCard
    protected TranslateAnimation createShowAnimation() {
        if (!alignEnd) {
            return super.createShowAnimation();
        }
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    }

    @Override // com.qq.e.comm.plugin.r.j.BaseBottomCard
    protected int getLayoutType() {
        // Sent with icon load failures from createIconView.
        return 3;
    }

    @Override // com.qq.e.comm.plugin.r.j.BaseBottomCard
    protected int getClickAction() {
        // onClick passes this to the listener in place of the base value 1.
        return 12;
    }

    @Override // com.qq.e.comm.plugin.r.j.BaseBottomCard
    protected void buildContent() {
        if (alignEnd) {
            buildCenteredLayout();
        } else {
            buildSideLayout();
        }
        setOnClickListener(this);
        // After this, the id test in onClick passes only for a view whose id equals the button id
        // assigned in createAdView. Clicks from the card itself are checked against the card's own
        // id.
        setClickTargetId(com.libPay.R.style.AgeDialogStyle);
    }
}
