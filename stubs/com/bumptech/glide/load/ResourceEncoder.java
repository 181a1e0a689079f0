package com.bumptech.glide.load;

// Stand-in for Glide's ResourceEncoder (com.github.bumptech.glide:glide): the type only.
public interface ResourceEncoder<T> {
}
