// Stand-in for the camera library's preview data (c.e.a.f_2): not served; one preview frame, NV21.
package c.e.a;

public final class f_2 {
    /** The frame's NV21 bytes at the camera's preview size. */
    public final byte[] a;

    public f_2(byte[] a) {
        this.a = a;
    }
}
