// Stand-in for the Facebook SDK's sharer (a social service, not rebuilt here): the result type of
// a share.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
