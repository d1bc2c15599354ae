// Stand-in for the maker's library: marks a method as one path of its command.
package io.github.jalrovia.manascore.command.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Execute {
}
