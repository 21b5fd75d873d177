// Stand-in for com.bilibili.magicasakura.widgets.TintImageView (bilibili MagicaSakura): an ImageView.
package com.bilibili.magicasakura.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * No tinting is applied, unlike MagicaSakura's.
 */
public class TintImageView extends ImageView {

    public TintImageView(Context context) {
        super(context);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
