// Stand-in for the camera library's camera utilities (c.e.a.b.a_2): not served.
package c.e.a.b;

import android.graphics.Point;
import android.graphics.Rect;

public final class a_2 {
    private a_2() {
    }

    /**
     * A size x size camera area (coordinates -1000..1000) centred on a point of a view of the given
     * size, moved inside the bounds where it would cross them.
     */
    public static Rect a(Point center, Point outerSize, int size) {
        int left = clamp((int) (center.x * 2000f / outerSize.x) - 1000 - size / 2, size);
        int top = clamp((int) (center.y * 2000f / outerSize.y) - 1000 - size / 2, size);
        return new Rect(left, top, left + size, top + size);
    }

    private static int clamp(int start, int size) {
        return Math.max(-1000, Math.min(1000 - size, start));
    }
}
