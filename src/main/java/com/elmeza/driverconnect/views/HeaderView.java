package com.elmeza.driverconnect.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.elmeza.driverconnect.R;

/**
 * A section header row of a list: a bold caption on a gray band, built in code.
 */
public class HeaderView extends TextView {

    public HeaderView(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(getResources().getColor(R.color.secondary_text));
        setBackgroundResource(R.color.gray_bg_normal);
    }

    /**
     * Holds a HeaderView row for reuse by a list adapter.
     */
    public static class ViewHolder {

        private TextView mTitle;

        public ViewHolder(View rowView) {
            mTitle = (TextView) rowView;
        }

        public void populate(String title) {
            mTitle.setText(title);
        }
    }
}
