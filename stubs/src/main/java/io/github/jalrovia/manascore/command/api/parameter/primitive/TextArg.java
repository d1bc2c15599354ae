// Stand-in for the maker's library: a one-word text parameter.
package io.github.jalrovia.manascore.command.api.parameter.primitive;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TextArg {
    String name();
}
