package com.inmobi.media;

// Stand-in for an internal class of the InMobi SDK (com.inmobi.monetization:inmobi-ads): the type only.
public class cf {
}
