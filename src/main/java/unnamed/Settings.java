/*
 * The user's settings, numbered; the Session keeps them in RMS.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class Settings {
    /** Map scale in metres per pixel when a position is shown. */
    public static final int MAP_SCALE = 2;

    private final int[] values = {0, 0, 20};

    public int getInt(int index) {
        return values[index];
    }

    public void setInt(int index, int value) {
        values[index] = value;
    }

    public void write(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (int i = 0; i < values.length; i++) {
            out.writeInt(values[i]);
        }
    }

    public void read(DataInput in) throws IOException {
        int count = Math.min(in.readInt(), values.length);
        for (int i = 0; i < count; i++) {
            values[i] = in.readInt();
        }
    }
}
