package com.inmobi.installer.core;

import android.view.ViewTreeObserver;

public interface DrawListener extends ViewTreeObserver.OnDrawListener {
}
