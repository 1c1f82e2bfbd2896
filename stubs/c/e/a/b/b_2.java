// Stand-in for the camera library's camera config (c.e.a.b.b_2): not served. Built by c_2; the two
// orientation fields are filled in when the camera opens.
package c.e.a.b;

import android.graphics.Point;

public final class b_2 {
    /** Sensor orientation of the opened camera, in degrees. */
    public int i;
    /** Display orientation set on the opened camera, in degrees. */
    public int m;

    /** Camera.CameraInfo facing to open; -1 opens the first camera. */
    public int facing = -1;
    public Point preferPreviewSize;
    public boolean acceptSquarePreview;
    public boolean autoFocus;
}
