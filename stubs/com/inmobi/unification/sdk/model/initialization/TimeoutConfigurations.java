package com.inmobi.unification.sdk.model.initialization;

// Stand-in for TimeoutConfigurations (with the shrunk names of its members that the program calls) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class TimeoutConfigurations {

    public static Object a(org.json.JSONObject p0) { return null; }
}
