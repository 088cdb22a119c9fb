package com.solvora.allelix.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.espian.showcaseview.targets.Target;

public class ViewAnchor implements Target {

    private final View view;

    public ViewAnchor(int id, Activity activity) {
        // Null if the activity has no view with this id; getPoint() then throws.
        view = activity.findViewById(id);
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        // Window coordinates, 1/12 of the width in from the left and vertically centred, e.g.
        // width 240 gives x + 20.
        int x = location[0] + view.getWidth() / 12;
        int y = location[1] + view.getHeight() / 2;

        return new Point(x, y);
    }
}
