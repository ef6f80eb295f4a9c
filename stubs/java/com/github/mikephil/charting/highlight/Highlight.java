package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart's Highlight: the selection handed to the listener beside its entry.
 * The app reads only the entry, so it carries nothing.
 */
public class Highlight {
}
