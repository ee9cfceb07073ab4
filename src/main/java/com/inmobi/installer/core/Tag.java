/*
 * Declares no methods, so implementing it adds nothing except membership in the type.
 */
package com.inmobi.installer.core;

public interface Tag {
}
