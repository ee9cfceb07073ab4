/*
 * Binds the f_folder_moto_widget_legacy layout, a LinearLayout root with ten required children:
 * logo ImageViews one to four, the red_dot and tag_name TextViews, the ll, row_one and row_two
 * LinearLayouts, and the main_view RelativeLayout. Callers get an instance from inflate, which
 * builds the tree and calls bind, or from bind directly on an existing view. bind resolves ids in
 * the same order as FFolderMotoWidgetBinding and throws on the first absent child, so a built
 * binding leaves no field null.
 */
package com.inmobi.uiwidgetmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.inmobi.uiwidgetmodule.R;

public final class FFolderMotoWidgetLegacyBinding {

    @NonNull
    public final LinearLayout ll;

    @NonNull
    public final ImageView logoFour;

    @NonNull
    public final ImageView logoOne;

    @NonNull
    public final ImageView logoThree;

    @NonNull
    public final ImageView logoTwo;

    @NonNull
    public final RelativeLayout mainView;

    @NonNull
    public final TextView redDot;

    @NonNull
    public final LinearLayout rowOne;

    @NonNull
    public final LinearLayout rowTwo;

    /**
     * Only reachable through getRoot_2, typed LinearLayout, or through getRoot, typed View.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tagName;

    private FFolderMotoWidgetLegacyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll, @NonNull ImageView logoFour, @NonNull ImageView logoOne, @NonNull ImageView logoThree, @NonNull ImageView logoTwo, @NonNull RelativeLayout mainView, @NonNull TextView redDot, @NonNull LinearLayout rowOne, @NonNull LinearLayout rowTwo, @NonNull TextView tagName) {
        this.rootView = rootView;
        this.ll = ll;
        this.logoFour = logoFour;
        this.logoOne = logoOne;
        this.logoThree = logoThree;
        this.logoTwo = logoTwo;
        this.mainView = mainView;
        this.redDot = redDot;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.tagName = tagName;
    }

    @NonNull
    public static FFolderMotoWidgetLegacyBinding bind(@NonNull View view) {
        // Each lookup first stores its id in id, so on failure id identifies the view that was
        // missing. Checks stop at the first miss. For example, if logo_three is absent, then ll,
        // logo_four and logo_one were found, id is R.id.logo_three, and the remaining six lookups
        // never run.
        int id = R.id.ll;
        LinearLayout ll = ViewBindings.findChildViewById(view, id);
        if (ll != null) {
            id = R.id.logo_four;
            ImageView logoFour = ViewBindings.findChildViewById(view, id);
            if (logoFour != null) {
                id = R.id.logo_one;
                ImageView logoOne = ViewBindings.findChildViewById(view, id);
                if (logoOne != null) {
                    id = R.id.logo_three;
                    ImageView logoThree = ViewBindings.findChildViewById(view, id);
                    if (logoThree != null) {
                        id = R.id.logo_two;
                        ImageView logoTwo = ViewBindings.findChildViewById(view, id);
                        if (logoTwo != null) {
                            id = R.id.main_view;
                            RelativeLayout mainView = ViewBindings.findChildViewById(view, id);
                            if (mainView != null) {
                                id = R.id.red_dot;
                                TextView redDot = ViewBindings.findChildViewById(view, id);
                                if (redDot != null) {
                                    id = R.id.row_one;
                                    LinearLayout rowOne = ViewBindings.findChildViewById(view, id);
                                    if (rowOne != null) {
                                        id = R.id.row_two;
                                        LinearLayout rowTwo = ViewBindings.findChildViewById(view, id);
                                        if (rowTwo != null) {
                                            id = R.id.tag_name;
                                            TextView tagName = ViewBindings.findChildViewById(view, id);
                                            if (tagName != null) {
                                                // The root itself is cast, not looked up; a root of
                                                // another type throws a ClassCastException even
                                                // though all ten children were found.
                                                return new FFolderMotoWidgetLegacyBinding((LinearLayout) view, ll, logoFour, logoOne, logoThree, logoTwo, mainView, redDot, rowOne, rowTwo, tagName);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message is the fixed prefix joined to the resource name of the id that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FFolderMotoWidgetLegacyBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates with no parent and no attach, so the root has no parent layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        // Returns the stored root as View; getRoot_2 returns the same object as a LinearLayout.
        return getRoot_2();
    }

    @NonNull
    public static FFolderMotoWidgetLegacyBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The layout is inflated unattached, so the parent only supplies layout params. With
        // attachToParent true the view is added by hand, which fails on a null parent.
        View root = layoutInflater.inflate(R.layout.f_folder_moto_widget_legacy, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRoot_2() {
        return this.rootView;
    }
}
