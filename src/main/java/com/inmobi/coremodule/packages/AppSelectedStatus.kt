/*
 * Selection state of a package, stored in package_table's is_selected column.
 */
package com.inmobi.coremodule.packages

enum class AppSelectedStatus {
    NOT_DECIDED,
    UNSELECTED,
    SELECTED
}
