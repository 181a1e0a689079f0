package com.inmobi.ads;

// Stand-in for the InMobi SDK's InMobiNative (com.inmobi.monetization:inmobi-ads): the type only.
public class InMobiNative {
}
