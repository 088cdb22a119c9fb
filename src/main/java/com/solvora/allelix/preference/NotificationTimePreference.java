package com.solvora.allelix.preference;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TimePicker;

import com.solvora.allelix.alarm.AlarmDispatcher;
import com.solvora.allelix.util.AppSettings;

import java.util.Calendar;
import java.util.Date;

/**
 * Preference for the time of day of the daily task reminder. The time is stored under the
 * preference's key ("notification_time") as a long: the millis of a date whose local hour and
 * minute are the chosen ones, which is how AlarmDispatcher, ReminderScheduler and the task forms
 * read it. The picker is shown as a dialog fragment, so SettingsFragment hands in its fragment
 * manager. A new time reschedules the pending reminder once the setup assistant is done.
 */
public class NotificationTimePreference extends Preference {

    /**
     * The readers' default: 17 * 60 * 60 * 1000 ms.
     */
    private static final long DEFAULT_TIME = 61200000L;

    private FragmentManager fragmentManager;

    public NotificationTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    long getTime() {
        return getPersistedLong(DEFAULT_TIME);
    }

    void setTime(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTime());
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time = calendar.getTimeInMillis();

        if (callChangeListener(time)) {
            persistLong(time);
            notifyChanged();
            if (AppSettings.isSetupAssistantDone(getContext())) {
                new AlarmDispatcher(getContext()).scheduleFirstAlarm();
            }
        }
    }

    @Override
    public CharSequence getSummary() {
        return DateFormat.getTimeFormat(getContext()).format(new Date(getTime()));
    }

    @Override
    protected void onClick() {
        TimePickerFragment picker = new TimePickerFragment();
        picker.preference = this;
        picker.show(fragmentManager, getKey());
    }

    /**
     * Shows the time picker with the stored time and hands the chosen time to the preference.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        private NotificationTimePreference preference;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (preference == null) {
                // Recreated by the fragment manager, e.g. after a rotation. The settings screen is
                // restored before this picker, whose tag is the preference's key.
                preference = (NotificationTimePreference) ((PreferenceFragment) getFragmentManager()
                        .findFragmentById(android.R.id.content)).findPreference(getTag());
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(preference.getTime());
            return new TimePickerDialog(getActivity(), this, calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            preference.setTime(hourOfDay, minute);
        }
    }
}
