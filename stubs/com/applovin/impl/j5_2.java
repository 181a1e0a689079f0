package com.applovin.impl;

// Stand-in for an internal class of the AppLovin SDK (com.applovin:applovin-sdk): the type only.
public class j5_2 {
}
