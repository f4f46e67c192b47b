// Stand-in for GraphView 3.x (com.jjoe64.graphview), written from the app's calls.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A chart of one or more series against a shared x and y axis. The x range is the viewport when
 * one is set, otherwise all the data; the y range is fitted to the points in view. Grid lines
 * and (when shown) labels mark both axes, and the title sits above the chart. How each series is
 * drawn is left to subclasses.
 */
public abstract class GraphView extends View {

    /**
     * A point with plain x and y values.
     */
    public static class GraphViewData implements GraphViewDataInterface {
        public final double valueX;
        public final double valueY;

        public GraphViewData(double valueX, double valueY) {
            this.valueX = valueX;
            this.valueY = valueY;
        }

        @Override
        public double getX() {
            return valueX;
        }

        @Override
        public double getY() {
            return valueY;
        }
    }

    private final List<GraphViewSeries> graphSeries = new ArrayList<GraphViewSeries>();
    private final GraphViewStyle graphViewStyle = new GraphViewStyle();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final NumberFormat numberFormat = NumberFormat.getNumberInstance();
    private final float textSize;
    private String title;
    private double viewportStart;
    private double viewportSize;
    private boolean scrollable;
    private boolean showHorizontalLabels = true;
    private boolean showVerticalLabels = true;
    private float lastTouchX;

    public GraphView(Context context, String title) {
        super(context);
        this.title = title == null ? "" : title;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
        numberFormat.setMaximumFractionDigits(2);
    }

    /**
     * Draws one series' points (those in view, plus the nearest on either side) inside the
     * chart area, which starts horstart pixels from the left and border pixels from the top.
     */
    protected abstract void drawSeries(Canvas canvas, GraphViewDataInterface[] values, float graphwidth,
            float graphheight, float border, double minX, double minY, double diffX, double diffY,
            float horstart, GraphViewSeries.GraphViewSeriesStyle style);

    public void addSeries(GraphViewSeries series) {
        series.addGraphView(this);
        graphSeries.add(series);
        invalidate();
    }

    public GraphViewStyle getGraphViewStyle() {
        return graphViewStyle;
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    public void setShowHorizontalLabels(boolean showHorizontalLabels) {
        this.showHorizontalLabels = showHorizontalLabels;
        invalidate();
    }

    public void setShowVerticalLabels(boolean showVerticalLabels) {
        this.showVerticalLabels = showVerticalLabels;
        invalidate();
    }

    /**
     * Shows x values from start to start + size.
     */
    public void setViewPort(double start, double size) {
        viewportStart = start;
        viewportSize = size;
        invalidate();
    }

    /**
     * Whether the viewport can be dragged sideways with a finger.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Moves the viewport so that it ends at the largest x value.
     */
    public void scrollToEnd() {
        if (!scrollable) {
            throw new IllegalStateException("This GraphView is not scrollable.");
        }
        viewportStart = getMaxX(true) - viewportSize;
        invalidate();
    }

    /**
     * The smallest x: of all the data when ignoreViewport is set or no viewport is set,
     * otherwise the viewport's start.
     */
    private double getMinX(boolean ignoreViewport) {
        if (!ignoreViewport && viewportSize != 0) {
            return viewportStart;
        }
        double smallest = Double.MAX_VALUE;
        for (GraphViewSeries series : graphSeries) {
            if (series.values.length > 0) {
                smallest = Math.min(smallest, series.values[0].getX());
            }
        }
        return smallest == Double.MAX_VALUE ? 0 : smallest;
    }

    private double getMaxX(boolean ignoreViewport) {
        if (!ignoreViewport && viewportSize != 0) {
            return viewportStart + viewportSize;
        }
        double largest = -Double.MAX_VALUE;
        for (GraphViewSeries series : graphSeries) {
            if (series.values.length > 0) {
                largest = Math.max(largest, series.values[series.values.length - 1].getX());
            }
        }
        return largest == -Double.MAX_VALUE ? 0 : largest;
    }

    /**
     * The series' points inside the viewport, with the nearest one outside it on each side so
     * that lines run to the edges.
     */
    private GraphViewDataInterface[] visibleValues(GraphViewSeries series) {
        GraphViewDataInterface[] values = series.values;
        if (viewportSize == 0) {
            return values;
        }
        int first = 0;
        while (first < values.length - 1 && values[first + 1].getX() < viewportStart) {
            first++;
        }
        int last = values.length - 1;
        while (last > 0 && values[last - 1].getX() > viewportStart + viewportSize) {
            last--;
        }
        if (last < first) {
            return new GraphViewDataInterface[0];
        }
        GraphViewDataInterface[] visible = new GraphViewDataInterface[last - first + 1];
        System.arraycopy(values, first, visible, 0, visible.length);
        return visible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float border = textSize * 1.5f;
        double minX = getMinX(false);
        double maxX = getMaxX(false);
        double diffX = maxX - minX;

        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        List<GraphViewDataInterface[]> visible = new ArrayList<GraphViewDataInterface[]>();
        for (GraphViewSeries series : graphSeries) {
            GraphViewDataInterface[] values = visibleValues(series);
            visible.add(values);
            for (GraphViewDataInterface value : values) {
                minY = Math.min(minY, value.getY());
                maxY = Math.max(maxY, value.getY());
            }
        }
        if (minY > maxY) {
            minY = 0;
            maxY = 0;
        }
        if (maxY == minY) {
            // A flat range would leave nothing to scale by; open it by one on either side.
            minY -= 1;
            maxY += 1;
        }
        double diffY = maxY - minY;

        paint.setTextSize(textSize);
        paint.setStrokeWidth(0);
        float horstart = 0;
        int numVerLabels = graphViewStyle.getNumVerticalLabels();
        float graphheight = getHeight() - 2 * border;
        if (numVerLabels == 0) {
            numVerLabels = Math.max(2, (int) (graphheight / (textSize * 3)));
        }
        String[] verLabels = new String[numVerLabels];
        for (int i = 0; i < numVerLabels; i++) {
            verLabels[i] = numberFormat.format(maxY - i * diffY / (numVerLabels - 1));
            if (showVerticalLabels) {
                horstart = Math.max(horstart, paint.measureText(verLabels[i]) + textSize / 2);
            }
        }
        float graphwidth = getWidth() - horstart - 1;
        int numHorLabels = Math.max(2, (int) (graphwidth / (textSize * 6)));

        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < numVerLabels; i++) {
            float y = border + graphheight / (numVerLabels - 1) * i;
            paint.setColor(graphViewStyle.getGridColor());
            canvas.drawLine(horstart, y, horstart + graphwidth, y, paint);
            if (showVerticalLabels) {
                paint.setColor(Color.WHITE);
                canvas.drawText(verLabels[i], 0, y + textSize / 3, paint);
            }
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < numHorLabels; i++) {
            float x = horstart + graphwidth / (numHorLabels - 1) * i;
            paint.setColor(graphViewStyle.getGridColor());
            canvas.drawLine(x, border, x, border + graphheight, paint);
            if (showHorizontalLabels) {
                paint.setColor(Color.WHITE);
                canvas.drawText(numberFormat.format(minX + i * diffX / (numHorLabels - 1)), x,
                        getHeight() - textSize / 3, paint);
            }
        }
        if (title.length() > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawText(title, horstart + graphwidth / 2, border - textSize / 3, paint);
        }

        canvas.save();
        canvas.clipRect(horstart, border, horstart + graphwidth + 1, border + graphheight);
        for (int i = 0; i < graphSeries.size(); i++) {
            drawSeries(canvas, visible.get(i), graphwidth, graphheight, border, minX, minY, diffX, diffY, horstart,
                    graphSeries.get(i).style);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable || viewportSize == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float width = getWidth();
                if (width > 0) {
                    viewportStart -= (event.getX() - lastTouchX) * viewportSize / width;
                    viewportStart = Math.max(getMinX(true), Math.min(viewportStart, getMaxX(true) - viewportSize));
                    invalidate();
                }
                lastTouchX = event.getX();
                break;
        }
        return true;
    }
}
