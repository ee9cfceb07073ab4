package com.inmobi.uiwidgetmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.inmobi.installer.core.ug5;
import com.inmobi.uiwidgetmodule.R;

/**
 * This has the same fields and lookups as FFolderMotoWidgetBinding, but it inflates
 * f_folder_moto_widget_legacy, which must declare every id bound below.
 */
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

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tagName;

    /**
     * Parameter names are shifted from bind's locals. linearLayout here is the root. bind's
     * linearLayout is ll, and its linearLayout2 and linearLayout3 are rowOne and rowTwo.
     */
    private FFolderMotoWidgetLegacyBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull RelativeLayout relativeLayout, @NonNull TextView textView, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.ll = linearLayout2;
        this.logoFour = imageView;
        this.logoOne = imageView2;
        this.logoThree = imageView3;
        this.logoTwo = imageView4;
        this.mainView = relativeLayout;
        this.redDot = textView;
        this.rowOne = linearLayout3;
        this.rowTwo = linearLayout4;
        this.tagName = textView2;
    }

    @NonNull
    public static FFolderMotoWidgetLegacyBinding bind(@NonNull View view) {
        // The id is stored before each lookup. When a lookup yields null, the exception below
        // names that first missing view, and no later views are looked up.
        int id = R.id.ll;
        LinearLayout linearLayout = (LinearLayout) ug5.findChildViewById(view, id);
        if (linearLayout != null) {
            id = R.id.logo_four;
            ImageView imageView = (ImageView) ug5.findChildViewById(view, id);
            if (imageView != null) {
                id = R.id.logo_one;
                ImageView imageView2 = (ImageView) ug5.findChildViewById(view, id);
                if (imageView2 != null) {
                    id = R.id.logo_three;
                    ImageView imageView3 = (ImageView) ug5.findChildViewById(view, id);
                    if (imageView3 != null) {
                        id = R.id.logo_two;
                        ImageView imageView4 = (ImageView) ug5.findChildViewById(view, id);
                        if (imageView4 != null) {
                            id = R.id.main_view;
                            RelativeLayout relativeLayout = (RelativeLayout) ug5.findChildViewById(view, id);
                            if (relativeLayout != null) {
                                id = R.id.red_dot;
                                TextView textView = (TextView) ug5.findChildViewById(view, id);
                                if (textView != null) {
                                    id = R.id.row_one;
                                    LinearLayout linearLayout2 = (LinearLayout) ug5.findChildViewById(view, id);
                                    if (linearLayout2 != null) {
                                        id = R.id.row_two;
                                        LinearLayout linearLayout3 = (LinearLayout) ug5.findChildViewById(view, id);
                                        if (linearLayout3 != null) {
                                            id = R.id.tag_name;
                                            TextView textView2 = (TextView) ug5.findChildViewById(view, id);
                                            if (textView2 != null) {
                                                // Arguments must match the constructor order: root,
                                                // ll, logos four, one, three, two, mainView, redDot,
                                                // rowOne, rowTwo, tagName. Swapped views of the same
                                                // type would still compile.
                                                return new FFolderMotoWidgetLegacyBinding((LinearLayout) view, linearLayout, imageView, imageView2, imageView3, imageView4, relativeLayout, textView, linearLayout2, linearLayout3, textView2);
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
        // This is reached only when a lookup returned null, and id holds that view's id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FFolderMotoWidgetLegacyBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        // This returns the same object as getRoot_2, typed as View.
        return getRoot_2();
    }

    @NonNull
    public static FFolderMotoWidgetLegacyBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToParent is false, so the parent only supplies layout params. With z true the view
        // is added by hand, which fails on a null parent.
        View inflate = layoutInflater.inflate(R.layout.f_folder_moto_widget_legacy, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public LinearLayout getRoot_2() {
        return this.rootView;
    }
}
