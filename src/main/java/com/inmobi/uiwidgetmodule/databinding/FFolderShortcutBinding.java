/*
 * Binds the f_folder_shortcut layout, whose root is a GridLayout, to four logo ImageViews and two
 * spacer views. inflate builds the tree, optionally adds it to a parent, and calls bind. bind
 * looks up the six children by id and throws on the first one missing, so every field is set once
 * an instance exists.
 */
package com.inmobi.uiwidgetmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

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

    /**
     * Typed as plain View; neither spacer is cast to a narrower widget class.
     */
    @NonNull
    public final View spaceColumn;

    @NonNull
    public final View spaceRow;

    private FFolderShortcutBinding(@NonNull GridLayout rootView, @NonNull ImageView logoFour, @NonNull ImageView logoOne, @NonNull ImageView logoThree, @NonNull ImageView logoTwo, @NonNull View spaceColumn, @NonNull View spaceRow) {
        this.rootView = rootView;
        this.logoFour = logoFour;
        this.logoOne = logoOne;
        this.logoThree = logoThree;
        this.logoTwo = logoTwo;
        this.spaceColumn = spaceColumn;
        this.spaceRow = spaceRow;
    }

    @NonNull
    public static FFolderShortcutBinding bind(@NonNull View view) {
        // id follows the lookup in progress, so the exception names the missing view. The order is
        // logo_four, logo_one, logo_three, logo_two, space_column, space_row. For example, with
        // space_row missing, all five earlier views were found and id is R.id.space_row at the
        // throw.
        int id = R.id.logo_four;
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
                        id = R.id.space_column;
                        View spaceColumn = ViewBindings.findChildViewById(view, id);
                        if (spaceColumn != null) {
                            id = R.id.space_row;
                            View spaceRow = ViewBindings.findChildViewById(view, id);
                            if (spaceRow != null) {
                                // A root that is not a GridLayout throws a ClassCastException
                                // here.
                                return new FFolderShortcutBinding((GridLayout) view, logoFour, logoOne, logoThree, logoTwo, spaceColumn, spaceRow);
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; the message uses the resource name of id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FFolderShortcutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent and no attach: the root is returned detached, without parent layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public View getRoot() {
        // Returns the same GridLayout as getRoot_2, widened to View.
        return getRoot_2();
    }

    @NonNull
    public static FFolderShortcutBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The layout is inflated unattached, so the parent only supplies layout params. A true
        // attachToParent with a null parent fails at addView.
        View root = layoutInflater.inflate(R.layout.f_folder_shortcut, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public GridLayout getRoot_2() {
        return this.rootView;
    }
}
