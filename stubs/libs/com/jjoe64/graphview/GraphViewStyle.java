// Stand-in for GraphView 3.x (com.jjoe64.graphview), written from the app's calls.
package com.jjoe64.graphview;

import android.graphics.Color;

/**
 * Grid styling of a graph.
 */
public class GraphViewStyle {

    private int mGridColor = Color.DKGRAY;
    private int mNumVerticalLabels;

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int gridColor) {
        mGridColor = gridColor;
    }

    /**
     * 0 (the default) lets the graph choose from its height.
     */
    public int getNumVerticalLabels() {
        return mNumVerticalLabels;
    }

    /**
     * How many values are marked on the y axis, each with a horizontal grid line; 0 lets the
     * graph choose from its height.
     */
    public void setNumVerticalLabels(int numVerticalLabels) {
        mNumVerticalLabels = numVerticalLabels;
    }
}
