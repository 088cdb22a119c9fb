/*
 * Shows one water-condition chart full screen. onCreate reads the aquarium id, the from and to
 * dates and a chart type from the intent extras and calls setUp. showChart then loads the water
 * conditions of that aquarium between the two dates. It picks the series extractor and chart
 * factory that match the chart type and hands the chart to the ChartView. onDestroy unbinds
 * through unbindServiceIfBound, matching the setUp call.
 */
package com.solvora.allelix.activity;

import android.os.Bundle;

import com.solvora.allelix.R;
import com.solvora.allelix.util.WaterConditionCharts;
import com.solvora.allelix.widget.ChartView;

import app.aquarium.service.WaterConditionService;

import java.util.Date;
import java.util.List;

public class ChartFullscreenActivity extends BaseActivity {

    /**
     * Extra key for the aquarium id; callers must put the id as a long under this name.
     */
    public static String aquariumIdExtra = "aquariumId";

    /**
     * Assigned in onCreate before showChart runs, since every case writes into it.
     */
    private ChartView chartView;

    private void showChart(long aquariumId, Date from, Date to, int chartType) {
        // The query covers the range passed in the from and to extras.
        List waterConditions = WaterConditionService.listWaterConditionsBetween(aquariumId, from, to);

        // Each number pairs one series extractor with the chart factory of the same parameter. For
        // example, 3 gives the nitrite series and the nitrite chart, and 19 the density chart.
        // Values outside 0 to 19 match no case, so no chart is set.
        switch (chartType) {
            case 0:
                chartView.setChart(WaterConditionCharts.createPhChart(this, WaterConditionCharts.phSeries(waterConditions)));
                break;
            case 1:
                chartView.setChart(WaterConditionCharts.createGeneralHardnessChart(this, WaterConditionCharts.generalHardnessSeries(waterConditions)));
                break;
            case 2:
                chartView.setChart(WaterConditionCharts.createCarbonateHardnessChart(this, WaterConditionCharts.carbonateHardnessSeries(waterConditions)));
                break;
            case 3:
                chartView.setChart(WaterConditionCharts.createNitriteChart(this, WaterConditionCharts.nitriteSeries(waterConditions)));
                break;
            case 4:
                chartView.setChart(WaterConditionCharts.createNitrateChart(this, WaterConditionCharts.nitrateSeries(waterConditions)));
                break;
            case 5:
                chartView.setChart(WaterConditionCharts.createAmmoniaChart(this, WaterConditionCharts.ammoniaSeries(waterConditions)));
                break;
            case 6:
                chartView.setChart(WaterConditionCharts.createAmmoniumChart(this, WaterConditionCharts.ammoniumSeries(waterConditions)));
                break;
            case 7:
                chartView.setChart(WaterConditionCharts.createPhosphateChart(this, WaterConditionCharts.phosphateSeries(waterConditions)));
                break;
            case 8:
                chartView.setChart(WaterConditionCharts.createOxygenChart(this, WaterConditionCharts.oxygenSeries(waterConditions)));
                break;
            case 9:
                chartView.setChart(WaterConditionCharts.createCarbonDioxideChart(this, WaterConditionCharts.carbonDioxideSeries(waterConditions)));
                break;
            case 10:
                chartView.setChart(WaterConditionCharts.createTemperatureChart(this, WaterConditionCharts.temperatureSeries(waterConditions)));
                break;
            case 11:
                chartView.setChart(WaterConditionCharts.createIronChart(this, WaterConditionCharts.ironSeries(waterConditions)));
                break;
            case 12:
                chartView.setChart(WaterConditionCharts.createSilicaChart(this, WaterConditionCharts.silicaSeries(waterConditions)));
                break;
            case 13:
                chartView.setChart(WaterConditionCharts.createConductanceChart(this, WaterConditionCharts.conductanceSeries(waterConditions)));
                break;
            case 14:
                chartView.setChart(WaterConditionCharts.createFlowChart(this, WaterConditionCharts.flowSeries(waterConditions)));
                break;
            case 15:
                chartView.setChart(WaterConditionCharts.createCalciumChart(this, WaterConditionCharts.calciumSeries(waterConditions)));
                break;
            case 16:
                chartView.setChart(WaterConditionCharts.createSalinityChart(this, WaterConditionCharts.salinitySeries(waterConditions)));
                break;
            case 17:
                chartView.setChart(WaterConditionCharts.createMagnesiumChart(this, WaterConditionCharts.magnesiumSeries(waterConditions)));
                break;
            case 18:
                chartView.setChart(WaterConditionCharts.createTdsChart(this, WaterConditionCharts.tdsSeries(waterConditions)));
                break;
            case 19:
                chartView.setChart(WaterConditionCharts.createDensityChart(this, WaterConditionCharts.densitySeries(waterConditions)));
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_fullscreen);
        setUp();

        // Must be looked up before showChart, which uses the field directly.
        chartView = findViewById(R.id.chart_view);

        // The activity must be started with extras: getExtras returns null when there are none,
        // and the reads below use the bundle directly.
        Bundle bundle = getIntent().getExtras();

        // Bundle.getLong and getInt return 0 for missing keys. A launch without chart_type
        // therefore shows the pH chart (case 0).
        long aquariumId = bundle.getLong(aquariumIdExtra);
        // Missing from or to keys come back as null and are passed unchanged to the water
        // condition query.
        Date from = (Date) bundle.getSerializable("from");
        Date to = (Date) bundle.getSerializable("to");
        int chartType = bundle.getInt("chart_type");

        showChart(aquariumId, from, to, chartType);
    }

    @Override
    public void onDestroy() {
        // Unbinding pairs with the setUp call in onCreate.
        super.onDestroy();
        // Pairs with setUp in onCreate, so a binding made there is released when the activity is
        // destroyed.
        unbindServiceIfBound();
    }

}
