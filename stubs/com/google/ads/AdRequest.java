// Stand-in for the ad SDK's ad request (com.google.ads): it carries nothing.
package com.google.ads;

public class AdRequest {
}
