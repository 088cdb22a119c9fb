package app.activity;

import com.google.firebase.database.DatabaseError;

import net.allelix.data.Contract;
import net.allelix.data.Data;

/**
 * Between the drawer and the ads: knows whether the signed-in user is ad-free, as the flag
 * users/&lt;uid&gt;/systemProperties/adFree in the database says. A missing flag or a failed read
 * counts as not ad-free.
 */
public abstract class AquariumBaseActivity extends NavigationDrawerActivity {
    private boolean adFree = false;

    /**
     * The answer of the last {@link #checkAdFree(Runnable)}; false before any.
     */
    public boolean isAdFree() {
        return adFree;
    }

    /**
     * Reads the flag from the database and runs whenKnown once the answer has arrived.
     */
    protected void checkAdFree(final Runnable whenKnown) {
        Data.Companion.isAdFree(new Contract.Listener<Boolean>() {
            @Override
            public void dataArrived(Boolean data) {
                adFree = data;
                whenKnown.run();
            }

            @Override
            public void error(DatabaseError error) {
                adFree = false;
                whenKnown.run();
            }
        });
    }
}
