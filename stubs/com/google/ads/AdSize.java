// Stand-in for the ad SDK's banner sizes (com.google.ads): only the size that the app asks for.
package com.google.ads;

public enum AdSize {
	BANNER
}
