// Stand-in for com.melink.bqmmsdk.widget.BQMMEditView (BQMM emoji SDK): the message input, an EditText.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class BQMMEditView extends EditText {

    public BQMMEditView(Context context) {
        super(context);
    }

    public BQMMEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BQMMEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
