/*
 * Annotation with no members that may be placed only on parameters, methods and fields.
 */
package com.inmobi.installer.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
public @interface FieldMethodTarget {}
