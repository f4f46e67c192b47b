// Stand-in for GraphView 3.x (com.jjoe64.graphview), written from the app's calls.
package com.jjoe64.graphview;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of points drawn in one style. The graphs it was added to redraw when its data
 * changes.
 */
public class GraphViewSeries {

    /**
     * Line colour and thickness in pixels.
     */
    public static class GraphViewSeriesStyle {
        public int color;
        public int thickness;

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }

    final GraphViewSeriesStyle style;
    GraphViewDataInterface[] values;
    private final List<GraphView> graphViews = new ArrayList<GraphView>();

    /**
     * @param description the series' name, which only a legend would show; none is drawn
     */
    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphViewDataInterface[] values) {
        this.style = style;
        this.values = values;
    }

    void addGraphView(GraphView graphView) {
        graphViews.add(graphView);
    }

    /**
     * Replaces all points.
     */
    public void resetData(GraphViewDataInterface[] values) {
        this.values = values;
        for (GraphView g : graphViews) {
            g.invalidate();
        }
    }

    /**
     * Adds a point at the end. Once the series holds maxDataCount points, the oldest is dropped
     * for each one added.
     *
     * @param scrollToEnd whether the graphs scroll so that the new point is in view
     */
    public void appendData(GraphViewDataInterface value, boolean scrollToEnd, int maxDataCount) {
        int curDataCount = values.length;
        GraphViewDataInterface[] newValues;
        if (curDataCount < maxDataCount) {
            newValues = new GraphViewDataInterface[curDataCount + 1];
            System.arraycopy(values, 0, newValues, 0, curDataCount);
        } else {
            newValues = new GraphViewDataInterface[maxDataCount];
            System.arraycopy(values, curDataCount - maxDataCount + 1, newValues, 0, maxDataCount - 1);
        }
        newValues[newValues.length - 1] = value;
        values = newValues;

        for (GraphView g : graphViews) {
            if (scrollToEnd) {
                g.scrollToEnd();
            } else {
                g.invalidate();
            }
        }
    }
}
