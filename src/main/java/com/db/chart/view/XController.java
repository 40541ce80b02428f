package com.db.chart.view;

import android.content.res.TypedArray;

/**
 * Handler of the horizontal axis
 */

public class XController extends AxisController {

	public XController(ChartView view) {
		super(view);
	}

	public XController(ChartView view, TypedArray array) {
		super(view);
	}

	@Override
	public void defineAxisPosition() {
		axisPosition = chartView.getInnerChartBottom();
		if(hasAxis)
			axisPosition += ((ChartView)chartView).style.axisThickness/2f;
	}
	
	@Override
	public void defineStaticLabelsPosition() {
		
		// INSIDE moves labels above the axis, OUTSIDE below it. Descent is subtracted because the
		// position is a text baseline, so glyph bottoms clear the axis.
		labelsStaticPos = axisPosition;
		if(labelsPositioning == LabelPosition.INSIDE){
			labelsStaticPos -= distLabelToAxis;
			labelsStaticPos -= ((ChartView)chartView).style.labelsPaint.descent();
			if(hasAxis)
				labelsStaticPos -= ((ChartView)chartView).style.axisThickness/2f;	
		}
		else if (labelsPositioning == LabelPosition.OUTSIDE){
			labelsStaticPos += distLabelToAxis;
			labelsStaticPos += getLabelsMaxHeight();
			labelsStaticPos -= ((ChartView)chartView).style.labelsPaint.descent();
			if(hasAxis)
				labelsStaticPos += ((ChartView)chartView).style.axisThickness/2f;	
		}
	}
	
	@Override
	public float parsePos(int i, double value) {
		if(handleValues) {
			// Linear map, one screenStep per label interval: min 0, second label 10, step 50 puts
			// value 25 at left+125.
			return (float)(chartView.getInnerChartLeft()
				  	+ screenStep * (value - minLabelValue) / (labelsValues.get(1) - minLabelValue));
		} else {
			return labelsPos.get(i);
		}
	}

}
