/*
 * Reads a serialized nine-patch chunk from a byte array, in native byte order, into its stretch
 * divisions and colors for the driver company list screen. The padding is not taken from the data:
 * left and right become 0, and top and bottom become 20 dp for the activity's display.
 */
package com.belnolio.mobile_client.activity;

import android.graphics.Rect;

import com.belnolio.mobile_client.util.AppUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class NinePatchChunk {

    final DriverCompanyListActivity activity;
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;
    public Rect padding;

    NinePatchChunk(DriverCompanyListActivity activity) {
        this.activity = activity;
        this.padding = new Rect();
    }

    /**
     * Verify the number of divs to make sure the chunk is not malformed.
     */
    private void validateDivisionCount(int count) {
        // Counts must be nonzero and even, so 0 or an odd value such as 3 throws.
        if (count == 0 || (count & 0x1) != 0) {
            throw new RuntimeException("invalid nine-patch: " + count);
        }
    }

    private void readInts(int[] array, ByteBuffer buffer) {
        for (int i = 0, n = array.length; i < n; i++) {
            array[i] = buffer.getInt();
        }
    }

    public NinePatchChunk decode(byte[] data) {

        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        NinePatchChunk chunk = null;
        // A zero first byte returns null with nothing else read.
        boolean wasDeserialized = buffer.get() != 0;

        if (wasDeserialized) {
            chunk = new NinePatchChunk(activity);
            // The three counts are single signed bytes, read in the order x, y, colors, before the
            // arrays they size.
            chunk.xDivs = new int[buffer.get()];
            chunk.yDivs = new int[buffer.get()];
            chunk.colors = new int[buffer.get()];

            validateDivisionCount(chunk.xDivs.length);
            validateDivisionCount(chunk.yDivs.length);

            // The two offset ints and the four padding ints are skipped without being read into
            // the chunk.
            buffer.getInt();
            buffer.getInt();
            readInts(new int[4], buffer);

            chunk.padding.left = 0;
            chunk.padding.right = 0;
            int padding = AppUtils.dpToPx(activity, 20.0F);
            chunk.padding.top = padding;
            chunk.padding.bottom = padding;

            // Skips one more int before the division and color arrays.
            buffer.getInt();

            readInts(chunk.xDivs, buffer);
            readInts(chunk.yDivs, buffer);
            readInts(chunk.colors, buffer);
        }

        return chunk;
    }


}
