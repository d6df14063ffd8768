// Stand-in for Fresco drawee (com.facebook.fresco:drawee): its AAR needs Fresco's native image pipeline,
// which can't run on this host. DraweeController: what a SimpleDraweeView shows.
package com.facebook.drawee.interfaces;

public interface DraweeController {
}
