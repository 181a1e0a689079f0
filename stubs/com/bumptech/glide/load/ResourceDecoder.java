package com.bumptech.glide.load;

// Stand-in for Glide's ResourceDecoder (com.github.bumptech.glide:glide): the type only.
public interface ResourceDecoder<T, Z> {
}
