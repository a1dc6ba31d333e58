// Stand-in for the Facebook SDK's internal Validate: notNull throws when the argument is null.
package com.facebook.internal;

public final class Validate {
    public static void notNull(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
