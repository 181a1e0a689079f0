// Stand-in for Glide's RequestBuilder (com.github.bumptech.glide:glide, not served here): into() reads
// nothing and hands the target back; the tree loads through it only into a target that ignores the
// picture (a prefetch).
package com.bumptech.glide;

public class RequestBuilder {

    public <T> T into(T target) {
        return target;
    }
}
