/*
 * Stand-in for ShowcaseView's (com.espian.showcaseview) target type, which no registry serves:
 * only the member the app calls.
 */
package com.espian.showcaseview.targets;

import android.graphics.Point;

/**
 * A point on screen, in window coordinates, that a showcase points at.
 */
public interface Target {

    Point getPoint();
}
