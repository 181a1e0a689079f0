package com.bumptech.glide.load.resource.transcode;

// Stand-in for Glide's ResourceTranscoder (com.github.bumptech.glide:glide): the type only.
public interface ResourceTranscoder<Z, R> {
}
