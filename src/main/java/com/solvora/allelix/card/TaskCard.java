/*
 * Shows one task as a card with its title, a relative due-date label and a colored border for its
 * category, and passes the task to a listener on click. The label and its color are worked out
 * each time the inner views are filled, from the day difference between now and the task's due
 * date, so they follow the current day rather than the day the card was built.
 */
package com.solvora.allelix.card;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Task;
import com.solvora.allelix.util.DateConversionUtils;
import com.solvora.allelix.util.dao.type.TaskCategory;

import it.gmariotti.cardslib.library.internal.Card;

public class TaskCard extends Card {

	private Task mTask;
	private OnTaskAction mListener;
	/**
	 * Color resource for overdue due dates; passing -1 turns the overdue highlight off.
	 */
	protected int mResOverdueColor;

	public interface OnTaskAction {
		public void onTaskCardClick(Task task);
	}

	public TaskCard(Context context, Task task, int resOverdueColor, OnTaskAction listener) {
		super(context, R.layout.card_inner_content_task);

		mTask = task;
		mResOverdueColor = resOverdueColor;
		mListener = listener;

		init();
	}

	private void init() {
		setOnClickListener(new OnCardClickListener() {
			@Override
			public void onClick(Card card, View view) {
				mListener.onTaskCardClick(mTask);
			}
		});
	}

	@Override
	public void setupInnerViewElements(ViewGroup parent, View view) {
		Resources res = getContext().getResources();
		int dayDiff = DateConversionUtils.getDayDifference(mTask.getDue());

        String dueText;

        // Day differences from -2 to 2 map to fixed words such as yesterday or tomorrow, and
        // anything else falls through to a counted format.
        switch (dayDiff) {
            case -2:
                dueText = res.getString(R.string.date_day_before_yesterday);
                break;

            case -1:
                dueText = res.getString(R.string.date_yesterday);
                break;

            case 0:
                dueText = res.getString(R.string.date_today);
                break;

            case 1:
                dueText = res.getString(R.string.date_tomorrow);
                break;

            case 2:
                dueText = res.getString(R.string.date_day_after_tomorrow);
                break;

            default:
                // Outside that range the sign picks the wording and the count is made positive, so
                // -5 gives the days-ago text with 5, and 7 gives the in-days text with 7.
                if (dayDiff < 0) {
                    dueText = String.format(res.getString(R.string.date_xx_days_ago), Math.abs(dayDiff));
                }
                else {
                    dueText = String.format(res.getString(R.string.date_in_xx_days), dayDiff);
                }
                break;
        }

		TextView titleTextView = (TextView) view.findViewById(R.id.title);
		titleTextView.setText(mTask.getTitle());

		TextView dueTextView = (TextView) view.findViewById(R.id.due);
		dueTextView.setText(dueText);

		// Only past due dates get the overdue color, and only when a resource was supplied; today,
		// future dates or a -1 resource all set black.
		if (mResOverdueColor != -1 && dayDiff < 0) {
			dueTextView.setTextColor(res.getColor(mResOverdueColor));
		}
		else {
			dueTextView.setTextColor(res.getColor(android.R.color.black));
		}

		ImageView colorBorderImageView = (ImageView) view.findViewById(R.id.colorBorder);

		// The stored category is an int compared with each enum constant's ordinal, so stored
		// values must follow the enum's declaration order; a value matching none of the five
		// leaves the border background as it was.
		if (mTask.getCategory() == TaskCategory.WATER_CHANGE.ordinal()) {
			colorBorderImageView.setBackgroundColor(res.getColor(TaskCategory.WATER_CHANGE.resColorId()));
		}
		if (mTask.getCategory() == TaskCategory.FERTILIZATION.ordinal()) {
			colorBorderImageView.setBackgroundColor(res.getColor(TaskCategory.FERTILIZATION.resColorId()));
		}
		if (mTask.getCategory() == TaskCategory.MAINTENANCE.ordinal()) {
			colorBorderImageView.setBackgroundColor(res.getColor(TaskCategory.MAINTENANCE.resColorId()));
		}
		if (mTask.getCategory() == TaskCategory.MEASURE_VALUES.ordinal()) {
			colorBorderImageView.setBackgroundColor(res.getColor(TaskCategory.MEASURE_VALUES.resColorId()));
		}
		if (mTask.getCategory() == TaskCategory.FEEDING.ordinal()) {
			colorBorderImageView.setBackgroundColor(res.getColor(TaskCategory.FEEDING.resColorId()));
		}
	}

	/**
	 * Fixed card type 2, distinct from the chart card's 3.
	 */
	@Override
	public int getType() {
		return 2;
	}

}
