/*
 * Holds the package name that a provider state query is about.
 */
package com.inmobi.installercontract.model

data class QueryConstraints(val packageName: String)
