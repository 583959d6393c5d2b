package com.qq.e.comm.plugin.r.j;

/** Listener of a bottom card. */
public interface d {
    // The card was shown with the button's chosen text.
    void a(String text, int index);

    /**
     * Same text and index as the other overload, plus clickAction.
     */
    void a(int clickAction, String text, int index);
}
