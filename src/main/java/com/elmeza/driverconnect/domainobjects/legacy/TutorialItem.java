/*
 * Describes one image shown in a tutorial: a drawable resource id, four margins, a gravity and a
 * position, passed between components as a Parcelable. getLayoutParams turns the margins and
 * gravity into wrap-content FrameLayout parameters for placing the image. The parcel format is
 * seven values written in a fixed order by writeToParcel and read back in the same order by
 * readFromParcel.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.imobile3.toolkit.utils.iM3ParcelHelper;

@SuppressWarnings({"CanBeFinal", "FieldCanBeLocal"})
public class TutorialItem implements Parcelable {

    private int mDrawableResId;
    private int mLeftMargin;
    private int mRightMargin;
    private int mTopMargin;
    private int mBottomMargin;
    // Starts as NO_GRAVITY and has no setter, so it changes only when read from a parcel; a
    // freshly constructed item therefore gets no gravity from getLayoutParams.
    private int mGravity = Gravity.NO_GRAVITY;
    // Defaults to CENTER for items built with the no-argument constructor.
    private Position mPosition = Position.CENTER;

    public enum Position {
        LEFT,
        RIGHT,
        CENTER
    }

    public static final Creator<TutorialItem> CREATOR = new Creator<TutorialItem>() {
        @Override public TutorialItem createFromParcel(Parcel source) {
            return new TutorialItem(source);
        }

        @Override public TutorialItem[] newArray(int size) {
            return new TutorialItem[size];
        }
    };

    public TutorialItem() {
        super();
    }

    // Used by CREATOR; all state comes from readFromParcel, so the field defaults above are
    // overwritten.
    protected TutorialItem(Parcel in) {
        readFromParcel(in);
    }

    // Writes the drawable id, then the left, right, top and bottom margins, then gravity, then
    // position; readFromParcel must consume them in this same order.
    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mDrawableResId);
        out.writeInt(mLeftMargin);
        out.writeInt(mRightMargin);
        out.writeInt(mTopMargin);
        out.writeInt(mBottomMargin);
        out.writeInt(mGravity);
        iM3ParcelHelper.writeEnum(out, mPosition);
    }

    // Mirrors writeToParcel field for field; an item with margins 8, 0, 16, 0 comes back as 8, 0,
    // 16, 0 only because both sides agree on the order.
    private void readFromParcel(Parcel in) {
        mDrawableResId = in.readInt();
        mLeftMargin = in.readInt();
        mRightMargin = in.readInt();
        mTopMargin = in.readInt();
        mBottomMargin = in.readInt();
        mGravity = in.readInt();
        mPosition = iM3ParcelHelper.readEnum(in, Position.class);
    }

    @Override public int describeContents() {
        return 0;
    }

    public int getDrawableResId() {
        return mDrawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.mDrawableResId = drawableResId;
    }

    public int getLeftMargin() {
        return mLeftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.mLeftMargin = leftMargin;
    }

    public int getRightMargin() {
        return mRightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.mRightMargin = rightMargin;
    }

    public int getTopMargin() {
        return mTopMargin;
    }

    public void setTopMargin(int topMargin) {
        this.mTopMargin = topMargin;
    }

    public int getBottomMargin() {
        return mBottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.mBottomMargin = bottomMargin;
    }

    public Position getPosition() {
        return mPosition;
    }

    public void setPosition(Position position) {
        this.mPosition = position;
    }

    // Builds new parameters on every call, so changing one result does not affect another view.
    // The gravity and margins take effect when the image is added to a FrameLayout. For a default
    // item the result is wrap-content on both axes with zero margins and no gravity.
    public ViewGroup.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = mLeftMargin;
        layoutParams.rightMargin = mRightMargin;
        layoutParams.topMargin = mTopMargin;
        layoutParams.bottomMargin = mBottomMargin;
        layoutParams.gravity = mGravity;
        return layoutParams;
    }
}
