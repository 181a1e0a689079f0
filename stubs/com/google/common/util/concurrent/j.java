package com.google.common.util.concurrent;

/** Stands in for Guava's AggregateFutureState (seen exceptions and remaining count of an aggregate future); only its type is named. */
public abstract class j {
}
