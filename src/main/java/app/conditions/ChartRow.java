package app.conditions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvora.allelix.R;
import com.solvora.allelix.widget.ChartView;
import chart.ChartData;
import card.BaseCard;
import card.CardHeader;

public class ChartRow extends BaseCard {

    private ChartData chart;

    private int index;

    private ChartSelectListener listener;

    public ChartRow(Context context, ChartData chart, int index, ChartSelectListener listener) {
        super(context, R.layout.chart_card_item);
        this.chart = chart;
        this.listener = listener;
        this.index = index;
        this.setupClick();
    }

    private void setupClick() {
        // The title has to be read here before it is cleared two lines below. Otherwise the header
        // would be empty.
        CardHeader header = new CardHeader(context.getApplicationContext());
        header.setTitle(chart.getHeaderInfo().getTitle());
        // The title is shown in the card header instead of the chart
        chart.getHeaderInfo().setTitle("");
        setHeader(header);

        // Without a listener the card gets no click handler. A click reports the index given at
        // construction, not the chart itself.
        if (listener != null) {
            this.setClickListener(new BaseCard.CardClickListener() {

                @Override
                public void onClick(BaseCard card, View view) {
                    listener.onSelected(index);
                }
            });
        }
    }

    @Override
    public void bindView(ViewGroup group, View row) {
        ChartView chartView = (ChartView) row.findViewById(R.id.chart);
        chartView.setChart(this.chart);
    }

    /**
     * View type 3 keeps chart cards apart from news (0) and task (2) cards.
     */
    @Override
    public int getViewType() {
        return 3;
    }

    public interface ChartSelectListener {

        void onSelected(int row);

    }

}
