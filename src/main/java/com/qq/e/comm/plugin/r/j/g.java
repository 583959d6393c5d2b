package com.qq.e.comm.plugin.r.j;

/** Hears the text the action button chose. */
public interface g {
    /**
     * Both values come from the caller; this interface puts no rule on their range or on null
     * text.
     */
    void a(String text, int index);
}
