// Stand-in for Glide's SingleRequest (com.github.bumptech.glide:glide, not served here); nothing calls its members.
package com.bumptech.glide.request;

public class SingleRequest implements Request {
}
