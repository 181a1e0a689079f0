package com8;

// Stand-in for a media3-session helper type under a shrunk package and name (com8.v1_2,
// androidx.media3:media3-session): the type only.
public class v1_2 {
}
