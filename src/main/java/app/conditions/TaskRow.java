/*
 * Shows one task as a card. It has the task title, a relative due-date phrase worked out from the
 * day difference between the due date and today, and an icon tinted by task category. Overdue text
 * can take a colour given through the position field, and otherwise stays black. A tap passes the
 * task to the listener.
 */
package app.conditions;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Task;
import com.solvora.allelix.util.DateHelper;
import com.solvora.allelix.util.dao.type.TaskCategory;
import it.gmariotti.cardslib.library.internal.Card;

public class TaskRow extends Card {

    private Task task;
    /**
     * A value other than -1 is passed to getColor as a colour resource id for overdue due text.
     * With -1 the due text stays black.
     */
    protected int position;
    private TaskSelectListener listener;

    public TaskRow(Context context, Task task, int position, TaskSelectListener listener) {
        super(context, R.layout.task_card_item);
        this.task = task;
        this.position = position;
        this.listener = listener;
        this.setupClick();
    }

    /**
     * The listener is called without a null check on every tap.
     */
    private void setupClick() {
        this.setOnClickListener(new Card.OnCardClickListener() {

            @Override
            public void onClick(Card card, View view) {
                listener.onSelected(task);
            }
        });
    }

    @Override
    public void setupInnerViewElements(ViewGroup group, View row) {
        String text = "";
        Resources res = getContext().getResources();

        // Calculate day difference
        int dayDifference = DateHelper.getDayDifference(task.getDue());

        // Negative values are past due dates. The values -2 to 2 get fixed phrases, and every
        // other value uses a count. For example, -5 fills task_due_days_ago with 5, and 7 fills
        // task_due_in_days with 7.
        switch (dayDifference) {
            case -1: // Day before today
                text = res.getString(R.string.task_due_yesterday);
                break;
            case 0: // Today
                text = res.getString(R.string.task_due_today);
                break;
            case 1: // Tomorrow
                text = res.getString(R.string.task_due_tomorrow);
                break;
            case 2: // Day after tomorrow
                text = res.getString(R.string.task_due_day_after_tomorrow);
                break;
            case -2: // Day before yesterday
                text = res.getString(R.string.task_due_day_before_yesterday);
                break;
            default:
                if (dayDifference < 0) {
                    text = String.format(res.getString(R.string.task_due_days_ago), Math.abs(dayDifference));
                } else {
                    text = String.format(res.getString(R.string.task_due_in_days), dayDifference);
                }
        }
        TextView taskTitleText = (TextView) row.findViewById(R.id.header);
        taskTitleText.setText(task.getTitle());

        TextView taskDueText = (TextView) row.findViewById(R.id.due);
        taskDueText.setText(text);
        // Only overdue tasks, with a difference below 0, can take the custom colour. Tasks due
        // today or later are always black, as are overdue ones when position is -1.
        if (this.position != -1 && dayDifference < 0) {
            taskDueText.setTextColor(res.getColor(this.position));
        } else {
            taskDueText.setTextColor(res.getColor(android.R.color.black));
        }

        ImageView icon = (ImageView) row.findViewById(R.id.icon);
        // Category is stored as an int and matched against enum ordinals. A matching category
        // paints the icon background with that category's colour resource.
        if (task.getCategory() == TaskCategory.WATER_CHANGE.ordinal()) {
            icon.setBackgroundColor(res.getColor(TaskCategory.WATER_CHANGE.resColorId()));
        }
        if (task.getCategory() == TaskCategory.FERTILIZATION.ordinal()) {
            icon.setBackgroundColor(res.getColor(TaskCategory.FERTILIZATION.resColorId()));
        }
        if (task.getCategory() == TaskCategory.MAINTENANCE.ordinal()) {
            icon.setBackgroundColor(res.getColor(TaskCategory.MAINTENANCE.resColorId()));
        }
        if (task.getCategory() == TaskCategory.MEASURE_VALUES.ordinal()) {
            icon.setBackgroundColor(res.getColor(TaskCategory.MEASURE_VALUES.resColorId()));
        }
        if (task.getCategory() == TaskCategory.FEEDING.ordinal()) {
            icon.setBackgroundColor(res.getColor(TaskCategory.FEEDING.resColorId()));
        }

    }

    @Override
    public int getType() {
        return 2;
    }

    public interface TaskSelectListener {

        void onSelected(Task task);

    }

}
