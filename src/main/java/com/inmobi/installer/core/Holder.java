/*
 * An interface with no members, so implementing it requires nothing.
 */
package com.inmobi.installer.core;

public interface Holder {
}
