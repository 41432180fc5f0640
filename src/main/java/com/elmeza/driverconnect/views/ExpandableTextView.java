package com.elmeza.driverconnect.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView that shows the first few lines of its text and toggles to all of it, and back, when
 * tapped. New text starts collapsed.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    private boolean mExpanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // A recycled row gets new text, so it is collapsed again.
        mExpanded = false;
        setMaxLines(COLLAPSED_LINES);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Switches between the collapsed lines and the whole text.
     */
    public void toggle() {
        mExpanded = !mExpanded;
        setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    @Override
    public void onClick(View v) {
        toggle();
    }
}
