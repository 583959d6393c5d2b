/*
 * Builds the compact single-row bottom card: icon on the left, title and description between the
 * icon and the action button, button on the right and logo in the bottom-right corner. The whole
 * card takes clicks, and because it never calls setClickTargetId, every click passes the id test
 * in onClick. It uses the base entry animation and click action, and reports layout type 0.
 */
package com.qq.e.comm.plugin.r.j;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.I.n;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.util.b0;
import com.qq.e.comm.plugin.util.f0;
import com.ss.kxxfk.vivo.R;

class CompactBottomCard extends BaseBottomCard {
    CompactBottomCard(Context context, View view, BaseAdInfo info, int time, boolean isRightCorner) {
        super(context, view, info, time, isRightCorner);
    }

    @Override
    protected RelativeLayout.LayoutParams createLayoutParams(boolean isRight) {
        if (isRight) {
            return new RelativeLayout.LayoutParams(
                b0.a(getContext(), 358),
                b0.a(getContext(), 80));
        }
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, b0.a(getContext(), 80));
    }

    @Override
    protected int getLayoutType() {
        return 0;
    }

    @Override
    protected void buildContent() {
        final int bp15 = b0.a(getContext(), 15);
        final int bp10 = b0.a(getContext(), 10);
        final int bp11 = b0.a(getContext(), 11);
        final int bp7 = b0.a(getContext(), 7);
        final int bp5 = b0.a(getContext(), 5);
        final int bp82 = b0.a(getContext(), 82);
        final int bp56 = b0.a(getContext(), 56);
        setBackgroundDrawable(f0.a(bp15, Color.WHITE, 240));
        ImageView icon = createIconView(15);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bp56, bp56);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.leftMargin = bp11;
        params.rightMargin = bp7;
        addView(icon, params);
        TextView titleView = createTitleView();
        titleView.setSingleLine(true);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Title and description sit between the icon and the button by their ids. The button is
        // added later, which RelativeLayout allows because it resolves rules by id at layout time.
        params2.addRule(RelativeLayout.RIGHT_OF, R.style.ActivityTranslucent);
        params2.addRule(RelativeLayout.LEFT_OF, com.libPay.R.style.AgeDialogStyle);
        params2.addRule(RelativeLayout.ALIGN_TOP, R.style.ActivityTranslucent);
        params2.topMargin = bp5;
        addView(titleView, params2);
        TextView descView = createDescView();
        descView.setSingleLine(true);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.RIGHT_OF, R.style.ActivityTranslucent);
        params3.addRule(RelativeLayout.LEFT_OF, com.libPay.R.style.AgeDialogStyle);
        // The description sits under the title, found by the title's id.
        params3.addRule(RelativeLayout.BELOW, R.style.AdTestStyle);
        params3.topMargin = bp5;
        addView(descView, params3);
        ImageView logoView = createLogoView(15);
        // No params are passed, so the bottom-right params attached by createLogoView apply.
        addView(logoView);
        // With bp82 as the limit, a default text of five or more characters gets getDefaultSize
        // instead.
        n.b builder = buildAdBuilder(adInfo.z(), bp82);
        builder.f(14);
        n buttonView = createAdView(builder);
        // Width and height come from the builder after f(14) is applied.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
            builder.b(), builder.a());
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params4.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params4.rightMargin = bp10;
        params4.leftMargin = bp7;
        addView(buttonView, params4);
        // Card clicks reach onClick with the initial target id, so they are reported whenever
        // touchHandler allows.
        setOnClickListener(this);
    }
}
