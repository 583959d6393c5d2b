/*
 * Checks the bottom-card views: which child each view id finds, with its text and layout rules,
 * when play positions show the card, and which clicks reach the listener. The id constants hold R
 * values that the cards use as view ids, as findViewById in these tests shows. card() builds a
 * card with no video view, records its callbacks into heard and attaches it to the screen layout.
 */
package com.qq.e.comm.plugin.r.j;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.F.f.e.s;
import com.qq.e.comm.plugin.model.AppStateText;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.util.b0;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomCardsTest {
    private static final int ICON = com.ss.kxxfk.vivo.R.style.ActivityTranslucent;
    private static final int TITLE = com.ss.kxxfk.vivo.R.style.AdTestStyle;
    private static final int DESC = com.vi.db.R.style.AlertDialog_AppCompat;
    private static final int TIP = com.vi.db.R.style.AlertDialog_AppCompat_Light;
    private static final int BUTTON = com.libPay.R.style.AgeDialogStyle;

    private final List<String> heard = new ArrayList<>();
    private Activity act;
    private RelativeLayout screen;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        screen = new RelativeLayout(act);
        act.setContentView(screen);
    }

    // No default button text, so the button chooses the first state text, "下载" at index 1
    static BaseAdInfo info(BaseAdInfo.App app) {
        return new BaseAdInfo("", "标题", "描述", "", new AppStateText("打开", "安装", "下载", "更新"), app,
                new BaseAdInfo.Mark("", "广告"));
    }

    /**
     * Compact cards get no app, and app cards an app named "应用", whose name becomes the title.
     */
    private BaseBottomCard card(boolean app, int seconds, boolean end) {
        BaseBottomCard c = app ? new AppBottomCard(act, null, info(new BaseAdInfo.App("应用")), seconds, end)
                : new CompactBottomCard(act, null, info(null), seconds, end);
        c.a(new d() {
            public void a(String text, int index) {
                heard.add("shown " + text + " " + index);
            }

            public void a(int action, String text, int index) {
                heard.add("click " + action + " " + text + " " + index);
            }
        });
        c.a(screen);
        return c;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static int rule(View card, int id, int verb) {
        // Reads one rule from a child's RelativeLayout params, such as which view id its title
        // sits right of.
        return ((RelativeLayout.LayoutParams) card.findViewById(id).getLayoutParams()).getRule(verb);
    }

    @Test
    public void buildsEachCardByItsIds() {
        BaseBottomCard compact = card(false, 3, false);
        assertTrue(compact.findViewById(ICON) instanceof ImageView);
        assertEquals("标题", text(compact, TITLE));
        assertEquals("描述", text(compact, DESC));
        assertEquals("下载", text(compact, BUTTON));
        assertEquals(ICON, rule(compact, TITLE, RelativeLayout.RIGHT_OF));
        assertEquals(BUTTON, rule(compact, DESC, RelativeLayout.LEFT_OF));
        // Icon, title, description and button make four of the five children.
        assertEquals(5, compact.getChildCount());
        assertEquals(b0.a(act, 80), compact.getLayoutParams().height);

        // An app ad's title is its app's name; end-aligned it stacks, button above the tip
        BaseBottomCard end = card(true, 3, true);
        assertEquals("应用", text(end, TITLE));
        assertEquals(ICON, rule(end, TITLE, RelativeLayout.BELOW));
        assertEquals(TIP, rule(end, BUTTON, RelativeLayout.ABOVE));
        // End-aligned app cards show this install hint as the tip; side-aligned ones show the mark
        // text instead.
        assertEquals("已安装应用将直接打开", text(end, TIP));
        assertEquals(b0.a(act, 144), end.getLayoutParams().width);
        assertEquals(b0.a(act, 295), end.getLayoutParams().height);
        BaseBottomCard side = card(true, 3, false);
        assertEquals(ICON, rule(side, TITLE, RelativeLayout.RIGHT_OF));
        assertEquals("广告", text(side, TIP));

        // With no ad info the card builds no children, never shows, and starts no animation.
        BaseBottomCard empty = new CompactBottomCard(act, null, null, 3, false);
        empty.a(screen);
        assertEquals(0, empty.getChildCount());
        assertFalse(empty.a(s.PLAY, 5000, 15000));
        assertNull(empty.getAnimation());
    }

    @Test
    public void showsOnceThePlayReachesTheShowTime() {
        BaseBottomCard c = card(false, 3, false);
        // Attaching again, after card() already did, still leaves one child in the screen.
        c.a(screen);
        assertEquals(1, screen.getChildCount());
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) c.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, p.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(RelativeLayout.TRUE, p.getRule(RelativeLayout.CENTER_HORIZONTAL));
        // A pause returns true and does not show the card, even 5000 ms in.
        assertTrue(c.a(s.PAUSE, 5000, 15000));
        // Traced with a 3 s show time: at 2999 ms it stays GONE and returns true. At 3000 it turns
        // VISIBLE, returns false, starts an animation and reports "下载" at index 1 once.
        assertTrue(c.a(s.PLAY, 2999, 15000));
        assertEquals(View.GONE, c.getVisibility());
        assertFalse(c.a(s.PLAY, 3000, 15000));
        assertEquals(View.VISIBLE, c.getVisibility());
        assertNotNull(c.getAnimation());
        assertEquals("[shown 下载 1]", heard.toString());
    }

    @Test
    public void showTimeIsTheShorterOfVideoAndSeconds() {
        BaseBottomCard end = card(true, 10, true);
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) end.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        // Show time is min(10 s, 4 s video) = 4000 ms, so the card shows at 4000.
        assertFalse(end.a(s.PLAY, 4000, 4000));
        assertEquals(View.VISIBLE, end.getVisibility());

        BaseBottomCard atOnce = card(false, 0, false);
        // A show time of 0 shows the card at once, with no animation.
        assertFalse(atOnce.a(s.PLAY, 0, 15000));
        assertEquals(View.VISIBLE, atOnce.getVisibility());
        assertNull(atOnce.getAnimation());

        BaseBottomCard never = card(false, -1, false);
        // With -1 seconds the card stays hidden even at the video's end.
        assertFalse(never.a(s.PLAY, 15000, 15000));
        assertEquals(View.GONE, never.getVisibility());
    }

    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clicksCountOnlyAfterARealTouchAndOnAppCardsOnlyOnTheButton() {
        BaseBottomCard compact = card(false, 3, false);
        // performClick alone reports nothing; only a real touch sequence counts, and on compact
        // cards it reports action 1.
        compact.performClick();
        assertTrue(heard.isEmpty());
        tap(compact);
        assertEquals("[click 1 下载 1]", heard.toString());

        heard.clear();
        BaseBottomCard app = card(true, 3, false);
        View button = (View) app.d();
        button.performClick();
        // Tapping an app card's body reports nothing; only its button reports, with action 12.
        tap(app);
        assertTrue(heard.isEmpty());
        tap(button);
        assertEquals("[click 12 下载 1]", heard.toString());
    }
}
