package com.applovin.mediation;

// Stand-in for the AppLovin SDK's MaxAdListener (com.applovin:applovin-sdk): the type only.
public interface MaxAdListener {
}
