package com.google.ads;

/**
 * Stand-in for the old AdMob SDK's AdRequest, which no registry here serves: a request with no
 * options, as VMain builds it.
 */
public class AdRequest {
}
