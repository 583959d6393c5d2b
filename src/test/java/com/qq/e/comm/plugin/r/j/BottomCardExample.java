/*
 * Prints a walk through the four bottom-card variants: compact and app cards, each full-width and
 * end-aligned, placed over a plain view in a RelativeLayout. Each card is attached, paused, and
 * then played in 1 s steps until it shows. Finally it is tapped and removed before the next card,
 * and its listener prints each shown and clicked callback.
 */
package com.qq.e.comm.plugin.r.j;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qq.e.comm.plugin.F.f.e.s;
import com.qq.e.comm.plugin.model.AppStateText;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the ad player: each card over a 15 s video with a 3 s show time, then taps. */
@RunWith(RobolectricTestRunner.class)
public class BottomCardExample {
    @Test
    public void play() {
        Activity act = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        RelativeLayout player = new RelativeLayout(act);
        act.setContentView(player);
        View video = new View(act);
        player.addView(video);
        AppStateText states = new AppStateText("打开", "安装", "下载", "更新");
        BaseAdInfo.Mark mark = new BaseAdInfo.Mark("", "广告");
        BaseAdInfo web = new BaseAdInfo("", "春季特卖", "全场五折", "查看详情", states, null, mark);
        // An app ad with empty button text, so its button falls back to a state text.
        BaseAdInfo app = new BaseAdInfo("", "消消乐", "三消闯关", "", states, new BaseAdInfo.App("开心消消"), mark);
        BaseBottomCard[] cards = {new CompactBottomCard(act, video, web, 3, false),
            new CompactBottomCard(act, video, web, 3, true), new AppBottomCard(act, video, app, 3, false),
            new AppBottomCard(act, video, app, 3, true)};
        for (BaseBottomCard card : cards) {
            final String name = card.getClass().getSimpleName() + (card.alignEnd ? " end" : " full");
            card.a(new d() {
                public void a(String text, int index) {
                    System.out.println(name + " shown: " + text + " #" + index);
                }

                public void a(int action, String text, int index) {
                    System.out.println(name + " clicked: action " + action + ", " + text + " #" + index);
                }
            });
            // The card must be attached before play positions are fed to it.
            card.a(player);
            // A pause at 0 ms leaves the card hidden.
            card.a(s.PAUSE, 0, 15000);
            // a(PLAY, …) returns true while the card stays hidden. With a 3 s show time and a 15 s
            // video this prints 0, 1000 and 2000 ms, and the loop stops at 3000.
            for (long at = 0; card.a(s.PLAY, at, 15000); at += 1000) {
                System.out.println(name + " at " + at + " ms: hidden");
            }
            tap(card, name + " tap card");
            // App cards count clicks only on their button view, which d() returns, so the button
            // is tapped as well.
            if (card instanceof AppBottomCard) {
                tap((View) card.d(), name + " tap button");
            }
            card.b(player);
        }
    }

    private static void tap(View v, String what) {
        System.out.println(what);
        // DOWN then UP at (1, 1) makes a real touch, which the cards require before a click
        // counts. Idling then runs the click handling posted to the main looper.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
