/*
 * Settings screen of four switches, each mirroring a tutorial flag that TutorialHelper keeps under
 * a string key; flipping a switch writes its flag. The main menu switch works differently. Turning
 * it on also asks the host SideNavActivity to set up the menu tutorial. Half a second later the
 * switch turns itself back off, which runs onCheckedChanged again and stores the flag as off.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.ui.activity.SideNavActivity;
import com.elmeza.driverconnect.utils.TutorialHelper;

public class TutorialToggleFragment extends BaseFragment
                                    implements CompoundButton.OnCheckedChangeListener {

    private CompoundButton mToggleMainMenu;
    private CompoundButton mToggleMyCars;
    private CompoundButton mToggleSpecialOffers;
    private CompoundButton mToggleMyAccount;

    public static TutorialToggleFragment newInstance() {
        return new TutorialToggleFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tutorial_toggle_fragment, container, false);

        mToggleMainMenu = (CompoundButton) view.findViewById(R.id.main_menu_toggle);
        mToggleMyCars = (CompoundButton) view.findViewById(R.id.my_cars_toggle);
        mToggleSpecialOffers = (CompoundButton) view.findViewById(R.id.special_offers_toggle);
        mToggleMyAccount = (CompoundButton) view.findViewById(R.id.my_account_toggle);

        // The switches show the stored keys before the listeners are attached, so only the user's
        // changes go through onCheckedChanged. For the main menu switch, that starts the menu
        // tutorial.
        mToggleMainMenu.setChecked(TutorialHelper.isEnabled("mainMenuTutorial"));
        mToggleMyCars.setChecked(TutorialHelper.isEnabled("myCarsTutorial"));
        mToggleSpecialOffers.setChecked(TutorialHelper.isEnabled("specialOffersTutorial"));
        mToggleMyAccount.setChecked(TutorialHelper.isEnabled("myAccountTutorial"));

        mToggleMainMenu.setOnCheckedChangeListener(this);
        mToggleMyCars.setOnCheckedChangeListener(this);
        mToggleSpecialOffers.setOnCheckedChangeListener(this);
        mToggleMyAccount.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One listener serves all four switches, so the branch goes by which switch object fired.
        if (buttonView == mToggleMainMenu)
            setMenuTutorialEnabled(isChecked);
        else if (buttonView == mToggleMyCars)
            TutorialHelper.setEnabled("myCarsTutorial", isChecked);
        else if (buttonView == mToggleSpecialOffers)
            TutorialHelper.setEnabled("specialOffersTutorial", isChecked);
        else if (buttonView == mToggleMyAccount)
            TutorialHelper.setEnabled("myAccountTutorial", isChecked);
    }

    private void setMenuTutorialEnabled(boolean isEnabled) {
        TutorialHelper.setEnabled("mainMenuTutorial", isEnabled);

        // The cast requires the host activity to be a SideNavActivity; any other host throws
        // ClassCastException.
        if (isEnabled) {
            ((SideNavActivity)getActivity()).setupMenuTutorial();

            //turn the menu toggle back off after a delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Unchecking fires onCheckedChanged with false, so
                    // setMenuTutorialEnabled(false) runs and stores the main menu flag as off.
                    mToggleMainMenu.setChecked(false);
                }
            }, 500);
        }
    }

    @Override
    public String getScreenName() {
        return ("Tools - Tutorial Settings");
    }
}
