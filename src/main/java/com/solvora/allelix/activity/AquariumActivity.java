package com.solvora.allelix.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import billing.SubscriptionManager;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.fragment.AquariumEditorFragment;
import dialogs.RetryDialog;
import listener.EditorListener;
import com.solvora.allelix.util.dao.AquariumDaoUtils;

/**
 * This activity allows managing aquariums.
 *
 */
public class AquariumActivity extends BaseActivity implements EditorListener {

    private static final String fragmentTag = AquariumActivity.class.getName();

    /**
     * The number of aquariums the user may keep, from the subscription level: one without a
     * subscription, five more with level 1, unlimited with level 2.
     */
    public static int getAquariumLicenses() {
        switch (SubscriptionManager.INSTANCE.getSubscriptionLevel()) {
            case 0:
                return 1;
            case 1:
                return 6;
            default:
                return Integer.MAX_VALUE;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        initToolbar();
        setUp();

        // A fragment restored after recreation is reused. The editor for the current aquarium is
        // built only on first start.
        Fragment fragment = findCurrentFragment();
        if (fragment == null) {
            fragment = AquariumEditorFragment.createForAquarium(AlleLixApplication.Companion.getInstance().getCurrentAquarium());

        }

        showFragment(fragment, fragmentTag, true);
    }

    /**
     * The aquarium argument is not read. This activity is finished, so back from the control
     * center does not return here.
     */
    public void returnToControlCenter(Aquarium aquarium) {
        final Intent intent = new Intent(this, ControlCenterActivity.class);
        startActivity(intent);
        finish();
    }



    @Override
    public void onSelected(Object data) {
        returnToControlCenter((Aquarium) data);
    }



    @Override
    public void onEdited(Object data) {
        onAquariumEdited((Aquarium) data);
    }

    @Override
    public void onAdd() {
        // without a subscription only the buy dialog is offered
        if (SubscriptionManager.INSTANCE.getSubscriptionLevel() == 0) {
            // Cancelling leaves this screen unchanged. Retrying opens the purchase screen without
            // finishing this activity.
            RetryDialog.newInstance(new RetryDialog.RetryListener() {
                @Override
                public void onCancel(RetryDialog dialog) {

                }

                @Override
                public void onRetry(RetryDialog dialog) {
                    startActivity(new Intent(AquariumActivity.this, BuySubscriptionActivity.class));
                }
            }).show(getSupportFragmentManager(), "dialog");
        } else {
            // With a subscription, an empty editor is shown for a new aquarium.
            showFragment(new AquariumEditorFragment(), fragmentTag, false);
        }
    }

    /**
     * Called when a single aquarium was edited.
     *
     * @param aquarium is the edited aquarium
     */
    public void onAquariumEdited(Aquarium aquarium) {

    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onSaved(Object data) {
        onAquariumDeleted((Aquarium) data);
    }

    /**
     * Called when an aquarium was deleted.
     *
     * @param aquarium is the deleted aquarium
     */
    public void onAquariumDeleted(Aquarium aquarium) {
        // check whether last aquarium was deleted
        if (AlleLixApplication.Companion.getInstance().getDaoSession().getAquariumDao().count() == 1) {
            // The count is read before deleteCurrent, so a size of 1 means the aquarium being
            // removed is the last one.
            BaseAssistantActivity.resetAssistantState();
        }

        // Deletes the current aquarium; the passed aquarium is not used to choose it. The next read
        // of the current aquarium then picks a remaining one.
        AquariumDaoUtils.deleteCurrent();
        AlleLixApplication.Companion.getInstance().setCurrentAquarium(null);

        Intent intent = new Intent(this, WelcomeActivity.class);
        // CLEAR_TOP with NEW_TASK removes activities above an existing welcome screen, so back
        // cannot reach screens of the removed aquarium.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
