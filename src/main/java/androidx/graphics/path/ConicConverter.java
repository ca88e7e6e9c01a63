/*
 * Turns one conic curve into a run of quadratic segments and hands them out one at a time. convert
 * fills buffer through the native conversion and resets the cursor. next then copies each
 * quadratic's six floats into the caller's array until quadIndex reaches quadCount.
 */
package androidx.graphics.path;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ConicConverter {
    public int quadCount;
    public int quadIndex;
    @NotNull
    public float[] buffer = new float[130];

    public final void convert(@NotNull float[] points, float f, float w, int i) {
        Intrinsics.checkNotNullParameter(points, "points");
        this.quadCount = internalConicToQuadratics(points, i, this.buffer, f, w);
        // Quad k occupies floats 4k to 4k+5, and its last point is the next quad's first, so 2
        // quads need 10 floats and the initial 130 hold 32; a larger count triggers a second
        // conversion into a bigger buffer.
        int needed = (this.quadCount * 4) + 2;
        if (needed > this.buffer.length) {
            this.buffer = new float[needed];
            this.quadCount = internalConicToQuadratics(points, i, this.buffer, f, w);
        }
        this.quadIndex = 0;
    }

    public final int getQuadCount() {
        return this.quadCount;
    }

    public final int getQuadIndex() {
        return this.quadIndex;
    }

    public final boolean next(@NotNull float[] points, int i) {
        Intrinsics.checkNotNullParameter(points, "points");
        if (this.quadIndex < this.quadCount) {
            // points must have six free slots from offset i onward.
            int idx = this.quadIndex * 4;
            points[i] = this.buffer[idx];
            points[i + 1] = this.buffer[idx + 1];
            points[i + 2] = this.buffer[idx + 2];
            points[i + 3] = this.buffer[idx + 3];
            points[i + 4] = this.buffer[idx + 4];
            points[i + 5] = this.buffer[idx + 5];
            this.quadIndex++;
            return true;
        }
        return false;
    }

    /**
     * Default-argument bridge: bit 8 of the mask marks an omitted offset, which then becomes 0.
     */
    public static void convert$default(ConicConverter conicConverter, float[] fArr, float f, float f2, int i, int i2, Object obj) {
        if ((i2 & 8) != 0) {
            i = 0;
        }
        conicConverter.convert(fArr, f, f2, i);
    }

    public static boolean next$default(ConicConverter conicConverter, float[] fArr, int i, int i2, Object obj) {
        // Bit 2 marks an omitted offset, which then defaults to 0.
        if ((i2 & 2) != 0) {
            i = 0;
        }
        return conicConverter.next(fArr, i);
    }

    private final native int internalConicToQuadratics(float[] p, int i, float[] quadData, float f, float w);

    public final void setQuadIndex(int i) {
        this.quadIndex = i;
    }
}
