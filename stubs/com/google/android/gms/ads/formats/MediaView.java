// Stand-in for Google Mobile Ads (an ad service, not served by the registries): the view that shows a native ad's
// media.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
