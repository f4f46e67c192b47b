/*
 * Pairs an image resource id with a button id; the constructor takes the image first, then the id.
 */
package pt.inm.jscml.entities;

public class ActionBarButton {
    private int     _id;
    private int     _imageRscId;

    public ActionBarButton (int imgRscId, int id) {
        _id = id;
        _imageRscId = imgRscId;
    }

    public int getImageRscId () {
        return _imageRscId;
    }

    public int getId () {
        return _id;
    }
}
