// Stand-in for the maker's library: the permission node and operator level a command path needs.
package io.github.jalrovia.manascore.command.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Permission {
    String value();

    PermissionLevel permissionLevel();

    enum PermissionLevel {
        ADMIN(3);

        public final int level;

        PermissionLevel(int level) {
            this.level = level;
        }
    }
}
