package com.inmobi.uiAppEnrichModule.binge

/**
 * What ContainerBingeActivity shows: the binge of a category (also when the category list is
 * closed), or the list of categories.
 */
enum class FragmentButtonType {
    BUTTON_CANCEL_CATEGORY,
    BUTTON_OPEN_CATEGORY
}
