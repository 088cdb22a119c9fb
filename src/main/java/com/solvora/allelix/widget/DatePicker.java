/*
 * Compound view that shows the chosen date as text; tapping the text expands or collapses an
 * embedded platform date picker with OK and Clear buttons. onClick handles all three clicks. OK
 * copies the picker's year, month and day into a Date, Clear sets the date to null, and every
 * click then toggles the picker's visibility. The chosen date lives in a field, is shown through
 * DateHelper's short format, and is saved to and restored from a Bundle across state changes.
 */
package com.solvora.allelix.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.util.DateHelper;

import java.util.Calendar;
import java.util.Date;

public class DatePicker extends LinearLayout implements View.OnClickListener {

    private TextView dateText;
    private View pickerContainer;
    private android.widget.DatePicker datePicker;
    /**
     * Flipped only by toggleCalendar, together with the container's visibility, so the two stay in
     * step as long as nothing else changes that visibility.
     */
    private boolean expanded = false;
    private Date date;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOrientation(VERTICAL);
        // getParent() is null while the constructor runs, so the layout is inflated unattached and
        // then added below with addView.
        View view = LayoutInflater.from(context).inflate(R.layout.date_picker, (ViewGroup) getParent());

        dateText = (TextView) view.findViewById(R.id.date_text);
        dateText.setOnClickListener(this);

        pickerContainer = view.findViewById(R.id.date_picker_container);
        datePicker = (android.widget.DatePicker) view.findViewById(R.id.date_picker);

        View okButton = view.findViewById(R.id.dp_ok);
        okButton.setOnClickListener(this);

        View clearButton = view.findViewById(R.id.dp_clear);
        clearButton.setOnClickListener(this);

        addView(view);
    }

    private void applyPickedDate(int year, int month, int dayOfMonth) {
        // Starts from the current moment, so the result keeps the present time of day. Only year,
        // month (0-based, as the platform picker reports it) and day are replaced.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        setDate(calendar.getTime());
    }

    public Date getDate() {
        return date;
    }

    private void toggleCalendar() {
        if (expanded) {
            pickerContainer.setVisibility(View.GONE);
            expanded = false;
        } else {
            pickerContainer.setVisibility(View.VISIBLE);
            expanded = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dp_ok:
                applyPickedDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                this.setError(null);
                break;
            case R.id.dp_clear:
                setDate(null);
                setError(null);
                break;
        }
        // Runs after either button and after a tap on the text, so OK and Clear also collapse the
        // picker.
        toggleCalendar();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("super_state"));
            // getLong returns 0 when no date was saved, and 0 is treated as no date. A saved date
            // exactly at epoch zero is therefore also skipped.
            long time = bundle.getLong("date_value");
            if (time != 0) {
                setDate(new Date(time));
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Parcelable parcelable = super.onSaveInstanceState();
        bundle.putParcelable("super_state", parcelable);
        // The date key is written only when a date is set; restore relies on the missing key
        // reading as 0.
        if (date != null) {
            bundle.putLong("date_value", date.getTime());
        }
        return bundle;
    }

    public void setDate(Date date) {
        this.date = date;
        // A time of 0 shows empty text just as null does, but the field still keeps that Date
        // object.
        if (date == null || date.getTime() == 0) {
            dateText.setText(null);
        } else {
            dateText.setText(DateHelper.formatShortDate(date));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling also removes the click listener so the picker cannot be opened. The
        // LinearLayout's own enabled state is not changed here.
        if (enabled) {
            dateText.setEnabled(enabled);
            dateText.setOnClickListener(this);
        } else {
            dateText.setEnabled(enabled);
            dateText.setOnClickListener(null);
        }
    }

    /**
     * The error is shown on the date text; both OK and Clear remove it.
     */
    public void setError(CharSequence text) {
        dateText.setError(text);
    }
}
