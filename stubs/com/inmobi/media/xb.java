package com.inmobi.media;

import app.jobs.JobHandle;

// Stand-in for an internal class of the InMobi SDK (com.inmobi.monetization:inmobi-ads): a finished job is not
// reported anywhere.
public class xb {
    public static Object a(xb xb, String tag, JobHandle job, Throwable cause) {
        return null;
    }
}
