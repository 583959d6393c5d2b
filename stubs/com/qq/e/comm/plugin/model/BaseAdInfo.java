// Stand-in for the ad player's ad info (the ad service cannot be had): plain values.
package com.qq.e.comm.plugin.model;

public class BaseAdInfo {
    /** The app an app ad installs. */
    public static class App {
        private final String name;

        public App(String name) {
            this.name = name;
        }

        public String a() {
            return name;
        }
    }

    /** The ad mark: its image and text. */
    public static class Mark {
        public final String image, text;

        public Mark(String image, String text) {
            this.image = image;
            this.text = text;
        }
    }

    private final String icon, title, desc, button;
    private final AppStateText stateText;
    private final App app;
    private final Mark mark;

    public BaseAdInfo(String icon, String title, String desc, String button, AppStateText stateText, App app, Mark mark) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
        this.button = button;
        this.stateText = stateText;
        this.app = app;
        this.mark = mark;
    }

    public String M() {
        return icon;
    }

    public String o0() {
        return title;
    }

    public CharSequence B() {
        return desc;
    }

    public String z() {
        return button;
    }

    public AppStateText s() {
        return stateText;
    }

    // An app ad
    public boolean H0() {
        return app != null;
    }

    public App q() {
        return app;
    }

    public Mark o() {
        return mark;
    }
}
