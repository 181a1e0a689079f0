package com.bumptech.glide.load;

// Stand-in for Glide's Encoder (com.github.bumptech.glide:glide): the type only.
public interface Encoder<T> {
}
