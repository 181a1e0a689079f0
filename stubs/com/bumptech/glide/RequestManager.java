// Stand-in for Glide's RequestManager (com.github.bumptech.glide:glide, not served here).
package com.bumptech.glide;

public class RequestManager {

    public RequestBuilder load(String url) {
        return new RequestBuilder();
    }
}
