package com.inmobi.ads.controllers;

// Stand-in for PublisherCallbacks (with the shrunk names of its members that the program calls) of InMobi's SDK (com.inmobi.monetization:inmobi-ads): the SDK is not in
// the build; the calls the program makes do nothing and answer nothing.
public class PublisherCallbacks {

}
