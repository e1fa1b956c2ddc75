/*
 * Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: it serves blank ads,
 * answering each call through its listener, posted to the main looper, so that the app's ad code
 * runs. Only the members that the app calls exist.
 */
package com.applovin.sdk;

/**
 * Lacks all the real getters.
 */
public interface AppLovinSdkConfiguration {
}
