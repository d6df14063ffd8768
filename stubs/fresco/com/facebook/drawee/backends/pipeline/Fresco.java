// Stand-in for Fresco (com.facebook.fresco:fresco; see DraweeController). Needs no initialize():
// images are fetched with Glide, which the program already has.
package com.facebook.drawee.backends.pipeline;

public class Fresco {
    private Fresco() {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
