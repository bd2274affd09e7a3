package com.galdarix.uhome;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator (the home screens' ViewFlipper) run its own code, as on a phone. Robolectric's default shadow keeps
 * its own page index: it does not wrap an index past the last page to 0, which ViewAnimator.addView relies on, so
 * after the home screen fills its flipper every page was hidden. Named in robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
