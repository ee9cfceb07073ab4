package com.inmobi.installer.core;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** The view bindings' lookup under the name the bindings use: androidx's ViewBindings. */
public final class ug5 {

    private ug5() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
