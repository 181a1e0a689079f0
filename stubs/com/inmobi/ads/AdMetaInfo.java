package com.inmobi.ads;

// Stand-in for the InMobi SDK's AdMetaInfo (com.inmobi.monetization:inmobi-ads): the type only.
public class AdMetaInfo {
}
