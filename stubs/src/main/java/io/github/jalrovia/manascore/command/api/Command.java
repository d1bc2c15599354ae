// Stand-in for the maker's library: marks a command class with its root word.
package io.github.jalrovia.manascore.command.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Command {
    String value();
}
