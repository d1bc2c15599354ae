// Stand-in for the maker's library: a parameter that matches one fixed word.
package io.github.jalrovia.manascore.command.api.parameter.primitive;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LiteralArg {
    String value();
}
