// Replacement of the maker's web bridge library: marks a module method that pages call by name.
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {

    /** The name pages call. */
    String value();

    /** "SYNC" or "ASYNC". */
    String sync() default "ASYNC";
}
