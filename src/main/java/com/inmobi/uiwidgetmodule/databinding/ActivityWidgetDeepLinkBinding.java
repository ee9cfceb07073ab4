/*
 * Holds the root of the activity_widget_deep_link layout, a ConstraintLayout, and looks up no
 * child views. Both inflate overloads inflate the layout and hand the view to bind, which only
 * checks that it is non-null and casts it. getRoot and getRoot_2 return that one stored root.
 */
package com.inmobi.uiwidgetmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.inmobi.uiwidgetmodule.R;

import java.util.Objects;

public final class ActivityWidgetDeepLinkBinding {

    @NonNull
    private final ConstraintLayout rootView;

    private ActivityWidgetDeepLinkBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ActivityWidgetDeepLinkBinding bind(@NonNull View view) {
        Objects.requireNonNull(view, "rootView");
        // A root that is not a ConstraintLayout fails here with a ClassCastException.
        return new ActivityWidgetDeepLinkBinding((ConstraintLayout) view);
    }

    @NonNull
    public static ActivityWidgetDeepLinkBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRoot_2();
    }

    @NonNull
    public static ActivityWidgetDeepLinkBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached, so the parent only lends layout params. A true attachToParent with
        // a null parent fails at addView.
        View root = layoutInflater.inflate(R.layout.activity_widget_deep_link, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot_2() {
        return this.rootView;
    }
}
