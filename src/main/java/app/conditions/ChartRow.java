/*
 * Wraps one chart in a list card. The chart's title is moved into the card header, and the
 * layout's chart view draws the chart when the inner views are set up. A tap reports the row's
 * index to an optional listener.
 */
package app.conditions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvora.allelix.R;
import com.solvora.allelix.widget.ChartView;
import org.afree.chart.AFreeChart;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

public class ChartRow extends Card {

    /**
     * Shared with the card's ChartView. The constructor blanks its title, so this object is
     * changed for every other user of it.
     */
    private AFreeChart chart;

    private int index;

    private ChartSelectListener listener;

    public ChartRow(Context context, AFreeChart chart, int index, ChartSelectListener listener) {
        super(context, R.layout.chart_card_item);
        this.chart = chart;
        this.listener = listener;
        this.index = index;
        this.setupClick();
    }

    /**
     * Runs once, from the constructor. It blanks the chart's own title after copying it, so a
     * second row built from the same chart object gets an empty header.
     */
    private void setupClick() {
        CardHeader header = new CardHeader(mContext.getApplicationContext());
        header.setTitle(chart.getTitle().getText());
        // The title is shown in the card header instead of the chart
        chart.getTitle().setText("");
        addCardHeader(header);

        // With no listener, no click handler is set and a tap does nothing.
        if (listener != null) {
            this.setOnClickListener(new Card.OnCardClickListener() {

                @Override
                public void onClick(Card card, View view) {
                    listener.onSelected(index);
                }
            });
        }
    }

    @Override
    public void setupInnerViewElements(ViewGroup group, View row) {
        ChartView chartView = (ChartView) row.findViewById(R.id.chart);
        chartView.setChart(this.chart);
    }

    @Override
    public int getType() {
        // Card type number. The cards here return 0 for news, 2 for tasks and 3 for charts.
        return 3;
    }

    public interface ChartSelectListener {

        void onSelected(int row);

    }

}
