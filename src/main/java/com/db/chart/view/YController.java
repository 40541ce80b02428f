package com.db.chart.view;

import android.content.res.TypedArray;

import java.util.Collections;

/**
 * Handler of the vertical axis
 */
public class YController extends AxisController {

	public YController(ChartView view) {
		super(view);
	}

	public YController(ChartView view, TypedArray array) {
		super(view);
	}
	
	@Override
	public void defineAxisPosition() {
		axisPosition = chartView.getInnerChartLeft();
		if(hasAxis)
			axisPosition -= ((ChartView)chartView).style.axisThickness/2f;
	}
	
	/**
	 * The reversal runs after layout, so labelsPos must hold one entry per label at this point.
	 */
	@Override
	public void defineLabelsPosition(float inf, float sup){
		super.defineLabelsPosition(inf, sup);
		
		// Reverse array to match 0-index label with inferior point
		Collections.reverse(labelsPos);
	}

	@Override
	public void defineStaticLabelsPosition() {
		
		labelsStaticPos = axisPosition;
		if(labelsPositioning == LabelPosition.INSIDE){
			labelsStaticPos += distLabelToAxis;
			if(hasAxis)
				labelsStaticPos += ((ChartView)chartView).style.axisThickness/2f;
		}
		else if (labelsPositioning == LabelPosition.OUTSIDE){
			labelsStaticPos -= distLabelToAxis;
			if(hasAxis)
				labelsStaticPos -= ((ChartView)chartView).style.axisThickness/2f;
		}
	}
	
	@Override
	public void dispose(){
		// Order matters: static label position reads axisPosition.
		defineAxisPosition();
		defineStaticLabelsPosition();
		defineMandatoryBorderSpacing(	chartView.getInnerChartTop(),
										chartView.getChartBottom());
		// Calls the superclass directly. The override also reverses, so calling it here would
		// reverse labelsPos twice.
		super.defineLabelsPosition(	chartView.getInnerChartTop(),
									chartView.getInnerChartBottom());
		
		// Reverse array to match 0-index label with inferior point
		Collections.reverse(labelsPos);
	}


	@Override
	public float parsePos(int i, double value) {
		
		if (handleValues) {
			// Screen y grows downward, so values are subtracted from the horizontal axis line.
			// That axis must be positioned first.
			return (float)(chartView.horController.axisPosition
					- screenStep * (value - minLabelValue) / (labelsValues.get(1) - minLabelValue));
		} else {
			return labelsPos.get(i);
		}
	}
}
