/*
 * Binds the add_widget_bottom_sheet layout: a ConstraintLayout root holding one
 * AppCompatImageView, two ImageViews, two MaterialButtons and two TextViews. inflate builds the
 * view tree from the layout, optionally adds it to a parent, and passes it to bind. bind looks up
 * each child by id and stores the results in final fields. Every child must be present, so a
 * successful bind leaves no field null.
 */
package com.inmobi.uiwidgetmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.inmobi.uiwidgetmodule.R;

public final class AddWidgetBottomSheetBinding {

    @NonNull
    public final AppCompatImageView appCompatImageView;

    @NonNull
    public final MaterialButton explore;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imageView2;

    /**
     * Kept private; callers reach it through getRoot_2 as a ConstraintLayout or through getRoot as
     * a plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton skip;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    private AddWidgetBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView appCompatImageView, @NonNull MaterialButton explore, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull MaterialButton skip, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = rootView;
        this.appCompatImageView = appCompatImageView;
        this.explore = explore;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.skip = skip;
        this.textView = textView;
        this.textView2 = textView2;
    }

    @NonNull
    public static AddWidgetBottomSheetBinding bind(@NonNull View view) {
        // id always holds the last id looked up, so when a lookup returns null the throw below
        // names that exact view. Lookups run in a fixed order and stop at the first miss. For
        // example, with skip absent, id is R.id.skip and the textView and textView2 lookups never
        // run.
        int id = R.id.appCompatImageView;
        AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null) {
            id = R.id.explore;
            MaterialButton explore = ViewBindings.findChildViewById(view, id);
            if (explore != null) {
                id = R.id.imageView;
                ImageView imageView = ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = R.id.imageView2;
                    ImageView imageView2 = ViewBindings.findChildViewById(view, id);
                    if (imageView2 != null) {
                        id = R.id.skip;
                        MaterialButton skip = ViewBindings.findChildViewById(view, id);
                        if (skip != null) {
                            id = R.id.textView;
                            TextView textView = ViewBindings.findChildViewById(view, id);
                            if (textView != null) {
                                id = R.id.textView2;
                                TextView textView2 = ViewBindings.findChildViewById(view, id);
                                if (textView2 != null) {
                                    // The root itself is cast, so a root that is not a
                                    // ConstraintLayout fails with a ClassCastException even when
                                    // every child is found.
                                    return new AddWidgetBottomSheetBinding((ConstraintLayout) view, appCompatImageView, explore, imageView, imageView2, skip, textView, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a missed lookup; the message carries the resource name of id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static AddWidgetBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes a null parent, so the root gets no layout params from a parent and is never
        // attached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        // Returns the same object as getRoot_2, widened to View.
        return getRoot_2();
    }

    @NonNull
    public static AddWidgetBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The layout is inflated unattached, so the parent only supplies layout params. With
        // attachToParent true the view is added by hand, which fails on a null parent.
        View root = layoutInflater.inflate(R.layout.add_widget_bottom_sheet, viewGroup, false);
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
