/*
 * Stand-in for ShowcaseView (com.espian.showcaseview), which no registry serves: a plain overlay
 * over the activity that shows a title and a text, rings the target's point and goes away on a
 * tap. A one-shot showcase is shown once per showcase id. Only the members the app calls.
 */
package com.espian.showcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.espian.showcaseview.targets.Target;

public class ShowcaseView extends FrameLayout implements View.OnClickListener {

    private static final int TYPE_NO_LIMIT = 0;
    public static final int TYPE_ONE_SHOT = 1;

    private static final String PREFS_NAME = "showcase_internal";
    private static final String KEY_SHOT = "hasShot";

    private final Target target;
    private final ConfigOptions options;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static class ConfigOptions {
        public int shotType = TYPE_NO_LIMIT;
        public int showcaseId = 0;
    }

    private ShowcaseView(Activity activity, Target target, int titleRes, int textRes, ConfigOptions options) {
        super(activity);
        this.target = target;
        this.options = options != null ? options : new ConfigOptions();

        setWillNotDraw(false);
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        setClickable(true);
        // A tap anywhere on the overlay removes it in this stub, while the library's showcase is
        // closed with its OK button and ignores taps outside unless hideOnClickOutside is set.
        setOnClickListener(this);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6f);
        ringPaint.setColor(Color.WHITE);

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(48, 48, 48, 48);

        TextView title = new TextView(activity);
        title.setText(titleRes);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22f);
        texts.addView(title);

        TextView text = new TextView(activity);
        text.setText(textRes);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16f);
        texts.addView(text);

        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    /**
     * Puts a showcase over the activity's content. A one-shot showcase whose id was shown before
     * is not put up again.
     */
    public static ShowcaseView insertShowcaseView(Target target, Activity activity, int title,
            int detailText, ConfigOptions options) {
        ShowcaseView view = new ShowcaseView(activity, target, title, detailText, options);
        if (view.hasShot()) {
            return view;
        }
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.storeShot();
        return view;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private boolean hasShot() {
        return options.shotType == TYPE_ONE_SHOT
                && prefs().getBoolean(KEY_SHOT + options.showcaseId, false);
    }

    private void storeShot() {
        if (options.shotType == TYPE_ONE_SHOT) {
            prefs().edit().putBoolean(KEY_SHOT + options.showcaseId, true).apply();
        }
    }

    private void hide() {
        setVisibility(View.GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View view) {
        hide();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target == null) {
            return;
        }
        Point point;
        try {
            point = target.getPoint();
        } catch (RuntimeException e) {
            // the target view is not laid out (yet): only the texts are shown
            return;
        }
        int[] origin = new int[2];
        getLocationInWindow(origin);
        canvas.drawCircle(point.x - origin[0], point.y - origin[1], 64f, ringPaint);
    }
}
