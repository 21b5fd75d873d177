// Stand-in for com.polites.android.GestureImageView (gesture-imageview): an ImageView; the app
// only looks it up and listens for clicks.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
