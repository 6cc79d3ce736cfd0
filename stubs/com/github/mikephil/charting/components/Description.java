// Stand-in for MPAndroidChart 3.0.x: the chart description (the app only turns it off).
package com.github.mikephil.charting.components;

/**
 * Unlike the library class, this stub holds no description text, position or alignment; only the
 * base settings exist.
 */
public class Description extends ComponentBase {
}
