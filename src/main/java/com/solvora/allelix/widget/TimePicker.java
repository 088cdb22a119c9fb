/*
 * TextView that holds a Date and shows it through DateHelper.formatDateRange, saving and restoring
 * that Date through a Bundle across state changes.
 */
package com.solvora.allelix.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvora.allelix.util.DateHelper;

import java.util.Date;

public class TimePicker extends TextView {

    private Date time;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the Date last passed to setTime, which may be null.
     */
    public Date getDate() {
        return time;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("super_state"));
            // Without a saved value the time is restored as null and shown as empty text.
            long timeMillis = bundle.getLong("time_value");
            setTime(bundle.containsKey("time_value") ? new Date(timeMillis) : null);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Parcelable parcelable = super.onSaveInstanceState();
        bundle.putParcelable("super_state", parcelable);
        // The key is written only when a time is set, which is exactly what restore's containsKey
        // check tests.
        if (time != null) {
            bundle.putLong("time_value", time.getTime());
        }
        return bundle;
    }

    public void setTime(Date time) {
        this.time = time;
        // A time of 0 shows empty text just as null does, but the field still keeps that Date
        // object.
        if (time == null || time.getTime() == 0) {
            this.setText(null);
        } else {
            this.setText(DateHelper.formatDateRange(time));
        }
    }
}
