// Stand-in for the Vungle SDK (an ad network, not served by the registries): a loaded native ad of a placement,
// rendered as a plain placeholder view.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class VungleNativeAd {
    private final Context context;
    private final String placementId;

    public VungleNativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public View renderNativeView() {
        TextView view = new TextView(context);
        view.setText("Vungle " + placementId);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(123, 31, 162));
        return view;
    }
}
