/*
 * Showcase target pointing at a view's left side: getPoint returns window coordinates one twelfth
 * into the width and halfway down, so a 240x60 view at (100, 200) gives (120, 230).
 */
package com.solvora.allelix.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.espian.showcaseview.targets.Target;

public class EditTextLeftTarget implements Target {

	private final View mView;

	public EditTextLeftTarget(View view) {
		this.mView = view;
	}

	public EditTextLeftTarget(int viewId, Activity activity) {
		this.mView = activity.findViewById(viewId);
	}

	@Override
	public Point getPoint() {
		final int[] location = new int[2];
		mView.getLocationInWindow(location);
		final int x = location[0] + mView.getWidth() / 12;
		final int y = location[1] + mView.getHeight() / 2;
		return new Point(x, y);
	}

}
