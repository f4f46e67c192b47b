// Stand-in for GraphView 3.x (com.jjoe64.graphview), written from the app's calls.
package com.jjoe64.graphview;

/**
 * One point of a series.
 */
public interface GraphViewDataInterface {
    double getX();

    double getY();
}
