package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.domainobjects.legacy.TutorialItem;
import com.elmeza.driverconnect.utils.TutorialHelper;

import java.util.ArrayList;

/**
 * Tutorial overlay. Draws the "tutorialItems" images over a dimmed screen with a Continue button
 * (R.id.btn_continue) placed by the "continueButtonGravity" extra. Continue, like Back, closes it
 * and turns the "tutorialKey" tutorial off. Its theme (TutorialTheme) is translucent, so the
 * screen below shows through.
 */
public class TutorialActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The overlay goes into the decor view, whose origin is the window's, so the items' margins
        // (window coordinates from TutorialHelper) put them at their anchor views.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        FrameLayout overlay = (FrameLayout) getLayoutInflater().inflate(R.layout.tutorial_activity, decorView, false);

        ArrayList<TutorialItem> tutorialItems = getIntent().getParcelableArrayListExtra(IntentExtra.TUTORIAL_ITEMS);
        for (TutorialItem item : tutorialItems) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(item.getDrawableResId());
            // Added below the button, so no item hides it.
            overlay.addView(imageView, 0, item.getLayoutParams());
        }

        View btnContinue = overlay.findViewById(R.id.btn_continue);
        ((FrameLayout.LayoutParams) btnContinue.getLayoutParams()).gravity =
                getIntent().getIntExtra(IntentExtra.TUTORIAL_CONTINUE_GRAVITY, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        btnContinue.setOnClickListener(this);
        decorView.addView(overlay);
    }

    @Override
    public void onClick(View v) {
        TutorialHelper.setEnabled(getIntent().getStringExtra(IntentExtra.TUTORIAL_KEY), false);
        finish();
    }

    /**
     * Back counts as Continue; otherwise the host would open the still enabled tutorial again.
     */
    @Override
    public void onBackPressed() {
        onClick(null);
    }
}
