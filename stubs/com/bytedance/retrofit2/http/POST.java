// Replacement of the maker's HTTP client library (retrofit2): an API method sent as HTTP POST to this path.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface POST {

    /** The path under the base URL; a {name} segment is filled by the @Path parameter of that name. */
    String value();
}
