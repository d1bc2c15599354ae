// Stand-in for the maker's library: a whole-number parameter of at least min.
package io.github.jalrovia.manascore.command.api.parameter.primitive;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IntegerArg {
    String value();

    int min() default Integer.MIN_VALUE;
}
