/* Stand-in for Umeng social (a share and sign-in service, not part of this project). */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    /** a resource id, URL, Bitmap or File */
    public final Object source;

    /**
     * Takes any Object, where the Umeng UMImage has one typed constructor for each kind of source.
     */
    public UMImage(Context context, Object source) {
        this.source = source;
    }
}
