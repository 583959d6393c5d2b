/*
 * Carries a view's layout and the ids of its ad parts to a platform's register-view listener. A
 * Builder takes the layout view, each setter records one id and returns the builder for chaining,
 * and build wraps the builder itself, so setters called after build still show in that binder.
 */
package com.brilavan.ad.nat;

import android.view.View;

/**
 * A view's layout and the ids of its parts, handed to the platform's register-view listener.
 */
public class ViewBinder {
    private final Builder builder;

    private ViewBinder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns the layout view given to the Builder.
     */
    public View getLoayView() {
        return builder.layoutView;
    }

    public static class Builder {
        final View layoutView;
        /**
         * Ids left unset stay 0.
         */
        int mediaViewId;
        int adFlagViewId;
        int iconImageId;
        int titleId;
        int descId;
        int callToActionId;

        public Builder(View layoutView) {
            this.layoutView = layoutView;
        }

        public Builder mediaViewId(int id) {
            mediaViewId = id;
            return this;
        }

        public Builder adFlagViewId(int id) {
            adFlagViewId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder descId(int id) {
            descId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
