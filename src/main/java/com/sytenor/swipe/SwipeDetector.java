package com.sytenor.swipe;

/**
 * The camera screen creates one, and calls nothing on it.
 */
public class SwipeDetector {
}
