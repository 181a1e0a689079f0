// Stand-in for Glide's Transition (com.github.bumptech.glide:glide, not served here); nothing calls its members.
package com.bumptech.glide.request.transition;

public interface Transition {
}
