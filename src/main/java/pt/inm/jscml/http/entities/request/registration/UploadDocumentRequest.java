/*
 * Serializable request holding two files with metadata, one for the front and one for the back of
 * a document; each side stays null until its setter is called.
 */
package pt.inm.jscml.http.entities.request.registration;

import java.io.Serializable;

public class UploadDocumentRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private FileWithMetadata front;
    private FileWithMetadata back;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public FileWithMetadata getFront() {
        return front;
    }

    public void setFront(FileWithMetadata front) {
        this.front = front;
    }

    public FileWithMetadata getBack() {
        return back;
    }

    public void setBack(FileWithMetadata back) {
        this.back = back;
    }
}
