// Stand-in for the Facebook SDK's Sharer: only its Result type is used, as the share callback's
// result.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
