package com.elmeza.driverconnect.ui;

/**
 * One adapter row: its data, the adapter's view-type id for it, and whether it can be clicked.
 */
public class ListItem {

    private final Object mData;
    private final int mViewType;
    private final boolean mIsClickable;

    public ListItem(Object data, int viewType, boolean isClickable) {
        mData = data;
        mViewType = viewType;
        mIsClickable = isClickable;
    }

    public Object getData() {
        return mData;
    }

    public int getViewType() {
        return mViewType;
    }

    public boolean isClickable() {
        return mIsClickable;
    }
}
