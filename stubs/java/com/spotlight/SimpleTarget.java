package com.spotlight;

import android.app.Activity;
import android.view.View;

/**
 * Part of the stand-in for the spotlight tutorial overlay library (not served): one step of a
 * Spotlight, a view to show through a hole in the overlay with a title and a description beside it.
 * Made with its Builder.
 */
public class SimpleTarget {

    final View pointView;
    final Circle shape;
    final CharSequence title;
    final CharSequence description;
    final OnTargetStateChangedListener<SimpleTarget> listener;

    private SimpleTarget(Builder builder) {
        pointView = builder.pointView;
        shape = builder.shape;
        title = builder.title;
        description = builder.description;
        listener = builder.listener;
    }

    public static class Builder {

        private View pointView;
        private Circle shape;
        private CharSequence title;
        private CharSequence description;
        private OnTargetStateChangedListener<SimpleTarget> listener;

        public Builder(Activity activity) {
            // Without setShape the hole is 100dp across the activity's screen.
            shape = new Circle(50 * activity.getResources().getDisplayMetrics().density);
        }

        /** The view whose centre the hole is put on. */
        public Builder setPoint(View view) {
            pointView = view;
            return this;
        }

        public Builder setShape(Circle shape) {
            this.shape = shape;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setOnTargetStateChangedListener(OnTargetStateChangedListener<SimpleTarget> listener) {
            this.listener = listener;
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(this);
        }
    }
}
