package com.inmobi.uiwidgetmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.inmobi.installer.core.ug5;
import com.inmobi.uiwidgetmodule.R;

public final class FFolderShortcutBinding {

    @NonNull
    public final ImageView logoFour;

    @NonNull
    public final ImageView logoOne;

    @NonNull
    public final ImageView logoThree;

    @NonNull
    public final ImageView logoTwo;

    @NonNull
    private final GridLayout rootView;

    @NonNull
    public final View spaceColumn;

    @NonNull
    public final View spaceRow;

    private FFolderShortcutBinding(@NonNull GridLayout gridLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull View view, @NonNull View view2) {
        this.rootView = gridLayout;
        this.logoFour = imageView;
        this.logoOne = imageView2;
        this.logoThree = imageView3;
        this.logoTwo = imageView4;
        this.spaceColumn = view;
        this.spaceRow = view2;
    }

    @NonNull
    public static FFolderShortcutBinding bind(@NonNull View view) {
        // The id is stored before each lookup. When a lookup yields null, the exception below
        // names that first missing view, and no later views are looked up.
        int id = R.id.logo_four;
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
                        id = R.id.space_column;
                        // The spacers are kept as plain View with no cast, so any view type works
                        // here.
                        View spaceColumn = ug5.findChildViewById(view, id);
                        if (spaceColumn != null) {
                            id = R.id.space_row;
                            View spaceRow = ug5.findChildViewById(view, id);
                            if (spaceRow != null) {
                                // The root must be a GridLayout, or the cast throws. The four
                                // ImageViews must stay in constructor order: four, one, three,
                                // two.
                                return new FFolderShortcutBinding((GridLayout) view, imageView, imageView2, imageView3, imageView4, spaceColumn, spaceRow);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FFolderShortcutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return getRoot_2();
    }

    @NonNull
    public static FFolderShortcutBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToParent is false, so the parent only supplies layout params. A true z with a null
        // parent fails at addView.
        View inflate = layoutInflater.inflate(R.layout.f_folder_shortcut, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public GridLayout getRoot_2() {
        return this.rootView;
    }
}
