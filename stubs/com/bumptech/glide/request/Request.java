// Stand-in for Glide's Request (com.github.bumptech.glide:glide, not served here); nothing calls its members.
package com.bumptech.glide.request;

public interface Request {
}
