/*
 * A ViewGroup that places children left to right and wraps to a new row when the next child,
 * margins included, would pass the width. addTextView inflates one TextView per string, tags it
 * with its text and sends its clicks through one inner listener, which forwards them to
 * mOutsideListener if that is set. onMeasure sums row widths and heights to size the view for each
 * measure mode. onLayout repeats the same wrap rule against the actual width to place the
 * children. Children must carry MarginLayoutParams, which generateLayoutParams supplies for
 * children inflated from XML.
 */
package com.selreto.supermusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selreto.crazymusic.R;

import java.util.List;

/**
 * 流式布局 ，自动换行的继承自ViewGroup
 * 子view使用MarginLayoutParams
 */
public class NewFlowLayout extends ViewGroup {
    /**
     * Set by callers to receive tag clicks; while it is null, clicks do nothing.
     */
    public View.OnClickListener mOutsideListener;
    public Context mContext;
    public View.OnClickListener mInternalListener;

    public NewFlowLayout(Context context) {
        this(context,null);
    }

    public NewFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // One shared listener goes on every tag, so mOutsideListener can be set or replaced after
        // the tags are added.
        mInternalListener = new TextClickListener();

    }

    /**
     * Appends to any existing children rather than replacing them; an empty list adds nothing.
     */
    public void addTextView(List<String> data) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < data.size(); ++i) {
            TextView tv;
            if (i < 3) {
                // Passing this as the parent without attaching lets the inflater build the params
                // through generateLayoutParams, giving the MarginLayoutParams that onMeasure and
                // onLayout cast to.
                tv = (TextView) inflater.inflate(R.layout.flow_text_highlight,this,false);
            } else {
                tv = (TextView) inflater.inflate(R.layout.flow_text_highlight,this,false);
            }
            tv.setText(data.get(i));
            // The tag holds the text, so the outside listener can tell from the clicked view which
            // item it was.
            tv.setTag(data.get(i));
            tv.setOnClickListener(mInternalListener);
            addView(tv);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {// 这个ViewGroup方法只是生成一个LayoutParams，绑定到每个子view身上。
        // 每个子view的LayoutParams在这里获取，但是怎么处理margin暂时还未体现在这里
        return new MarginLayoutParams(getContext(), attrs);// 这里因为xml定义的是MarginLayoutParams，所以使用MarginLayoutParams.

    } // 即相当于告诉系统，子view用什么方式来确定自己的测量尺寸和布局

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { // 我的建议是自己计算和布置，根据margin来适宜调整间隔
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 获取模式，看所属的类型是 Exactly或者 Unspecified 还是At_MOSE 来表示是MatchP|Wrap 还是 一个有限强制的值
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int lineHeight = 0;// 当前行高
        int lineWidth = 0;// 宽度累计

        int layoutWidthTemp = 0;
        int layoutHeightTemp = 0;

        for (int i = 0; i < getChildCount(); ++i) { // 布置每一个子View
            View v = getChildAt(i);
            // 所有子view全部测量
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // A child added with params other than MarginLayoutParams throws a ClassCastException
            // here.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) v.getLayoutParams();
            // 得到每一个child view的宽（和高）[含边界]
            int childWidthAddMargin = v.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;// 宽（含间隔）
            int childHeightAddMargin = v.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;// （含间隔）

            lineWidth += childWidthAddMargin;

            // Example with width 300 and children 120, 120 and 100 wide including margins: the
            // first two sum to 240 and fit, the third makes 340, so it starts a new row with
            // lineWidth 100 and the old row's height is banked.
            if (lineWidth <= measureWidth) { // 如果总宽度没超过容器宽度
                // 获取到最宽值
                layoutWidthTemp = Math.max(layoutWidthTemp, lineWidth);
                // 获取到行高
                lineHeight = Math.max(childHeightAddMargin,lineHeight);
            } else { // 如果换行
                // 新行从这个view的宽度开始
                lineWidth = v.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;// 宽（含间隔
                layoutHeightTemp += lineHeight; // 累加高度
                lineHeight = childHeightAddMargin; // the new row's height starts from this view
            }
            }

        // The last row's height is never added inside the loop, so it is added here; rows 40 and
        // 50 high give 90, and no children give 0.
        lineHeight = layoutHeightTemp + lineHeight;// 3高度累加，要先准备好完整的高
        // 会根据所属的类型来，设置最适合的大小
        int viewWidth = 0;
        int viewHeight = 0;
        // EXACTLY keeps the given size, AT_MOST caps the content size at it, and UNSPECIFIED uses
        // the content size as is.
        if (widthMode == MeasureSpec.EXACTLY){
            viewWidth = measureWidth;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            viewWidth = Math.min(measureWidth,layoutWidthTemp);
        } else {
            viewWidth = layoutWidthTemp;
        }
        if (heightMode == MeasureSpec.EXACTLY){
            viewHeight = measureHeight;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            viewHeight = Math.min(measureHeight,lineHeight);
        } else {
            viewHeight = lineHeight;
        }

        setMeasuredDimension(viewWidth,viewHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are relative to this view's own origin, and rows wrap against getWidth(), the
        // width that measurement finally granted.
        int lineLeft = 0;// 当前边界值
        int AccuHeightLimit = 0;// 累计
        int lineHeightLimit = 0;// 当前行最大高度
        int AccuWidthLimit = 0;
        int widthLimit = 0;
        int heightLimit = 0;

        for (int i = 0; i < getChildCount(); ++i){
            View childView = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            widthLimit =  params.leftMargin + params.rightMargin;
            widthLimit += childView.getMeasuredWidth(); //  此view的边界宽，累加
            heightLimit =  params.bottomMargin + params.topMargin;
            heightLimit += childView.getMeasuredHeight(); // 这个view的边界高度

            AccuWidthLimit = lineLeft + widthLimit;

            if (AccuWidthLimit <= getWidth()) { // 不需要换行
                childView.layout(lineLeft + params.leftMargin, AccuHeightLimit + params.topMargin,
                        AccuWidthLimit, AccuHeightLimit + heightLimit);
                // 当前左边界值起点X，起点Y，右边界终点X，终点Y
                lineHeightLimit = Math.max(lineHeightLimit, heightLimit);
                lineLeft = AccuWidthLimit;// 更新下一个起点的X
            } else {
                // The new row starts below the tallest child of the previous row. With rows of
                // heights 40 and 50 followed by a wrap, the next child's top is 90 plus its top
                // margin, and lineLeft restarts at the child's full width with margins.
                AccuHeightLimit += lineHeightLimit;
                childView.layout(params.leftMargin, AccuHeightLimit + params.topMargin,
                        widthLimit, AccuHeightLimit + heightLimit);
                lineLeft = widthLimit;
                lineHeightLimit = heightLimit;
            }
        }
    }

    /**
     * As an inner class it reads mOutsideListener at click time, not when the tag is created.
     */
    public class TextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mOutsideListener != null) {
                mOutsideListener.onClick(v);
            }
        }
    }

}
