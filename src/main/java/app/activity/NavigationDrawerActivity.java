/*
 * Base for screens with a navigation drawer. After setting a content view that contains
 * drawer_layout, a subclass calls setupDrawer. That links the action-bar toggle, fills the menu
 * list with counts for the current aquarium, and loads the aquarium selector. A SELECTED_AQUARIUM
 * intent extra can replace the application-wide current aquarium. Resume and every fragment
 * back-stack change rebuild the selector and the menu. Picking a menu entry, or a different
 * aquarium, starts another screen and finishes this one.
 */
package app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.aquarium.service.InhabitantRepository;
import app.aquarium.service.TaskService;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.activity.AquariumActivity;
import com.solvora.allelix.activity.ComponentActivity;
import com.solvora.allelix.activity.ControlCenterActivity;
import com.solvora.allelix.activity.CoralActivity;
import com.solvora.allelix.activity.CostActivity;
import com.solvora.allelix.activity.DiaryActivity;
import com.solvora.allelix.activity.InhabitantActivity;
import com.solvora.allelix.activity.InvertebrateActivity;
import com.solvora.allelix.activity.PhotoActivity;
import com.solvora.allelix.activity.PlantActivity;
import com.solvora.allelix.activity.TaskListActivity;
import com.solvora.allelix.activity.WaterConditionsActivity;
import com.solvora.allelix.activity.integration.NavigationDrawerActivity.NavigationItem;
import com.solvora.allelix.adapter.AquariumSelectorAdapter;
import com.solvora.allelix.adapter.NavigationDrawerListAdapter;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.type.WaterType;
import com.solvora.allelix.widget.AquariumSelector;

import java.util.ArrayList;

public abstract class NavigationDrawerActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "d";

    /**
     * Stays null until setupDrawer runs, and the lifecycle overrides test it to skip drawer work
     * on screens without a drawer.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * originalTitle is the activity title captured in setupDrawer. currentTitle holds whatever the
     * action bar showed just before the drawer opened.
     */
    private CharSequence originalTitle;
    private CharSequence currentTitle;
    private AquariumSelector aquariumSelector;
    private AquariumSelectorAdapter aquariumAdapter;
    private NavigationDrawerListAdapter menuAdapter;

    /**
     * One drawer entry. iconRes also identifies the entry in onItemClick, count is -1 for entries
     * with no list to count, and badgeColor is a color resource id. The drawer list's adapter
     * shows it as a NavigationItem.
     */
    public static class DrawerItem extends NavigationItem {
        public int iconRes;
        public String label;
        public int count;
        public int badgeColor;

        public DrawerItem(int iconRes, String label, int count, int badgeColor) {
            super(iconRes, label, count, badgeColor);
            // Copies of the constructor arguments are kept here as well as in NavigationItem, so
            // they can be read directly from this class.
            this.iconRes = iconRes;
            this.label = label;
            this.count = count;
            this.badgeColor = badgeColor;
        }
    }

    // ─── Helper Methods ───────────────────────────────────────────────────────────

    private Aquarium getSelectedAquarium() {
        // With the extra present and nonzero, the aquarium is loaded by id and also made the
        // application's current one. With the extra present but 0, this returns null and the
        // current aquarium is left unchanged. With no extra, the application's current aquarium is
        // returned. The intent keeps the extra, so each refresh reloads it.
        Aquarium aquarium = null;

        if (getIntent().hasExtra("SELECTED_AQUARIUM")) {
            long aquariumId = getIntent().getExtras().getLong("SELECTED_AQUARIUM");
            if (aquariumId != 0L) {
                aquarium = AquariumDaoUtils.get(aquariumId);
                AlleLixApplication.Companion.getInstance().setCurrentAquarium(aquarium);
            }
        } else {
            aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();
        }

        return aquarium;
    }

    private ArrayList buildMenuItems() {
        // Needs a non-null current aquarium, because its id and collections are read for the
        // counts.
        Aquarium current = AlleLixApplication.Companion.getInstance().getCurrentAquarium();
        ArrayList<DrawerItem> items = new ArrayList<DrawerItem>();

        items.add(new DrawerItem(R.drawable.ic_control_center, getString(R.string.controlCenter), -1, android.R.color.white));
        // This count covers all licensed aquariums, not just the current one.
        items.add(new DrawerItem(R.drawable.ic_aquarium, getString(R.string.aquarium), AquariumDaoUtils.getLicensed().size(), android.R.color.white));
        items.add(new DrawerItem(R.drawable.ic_inhabitants, getString(R.string.inhabitants),
                InhabitantRepository.findActiveByAquarium(current.getId()).size(), android.R.color.white));
        items.add(new DrawerItem(R.drawable.ic_plants, getString(R.string.plants), current.getPlants().size(), android.R.color.white));

        // The stored water type is an int compared with the enum ordinal. Only salt-water
        // aquariums get a corals entry, so the drawer has one more entry for them than for others.
        if (current.getWaterType() == WaterType.SALT_WATER.ordinal()) {
            items.add(new DrawerItem(R.drawable.ic_coral, getString(R.string.corals), current.getCorals().size(), android.R.color.white));
        }

        items.add(new DrawerItem(R.drawable.ic_invertebrates, getString(R.string.invertebrates), current.getInvertebrates().size(), android.R.color.white));
        items.add(new DrawerItem(R.drawable.ic_components, getString(R.string.components), current.getComponents().size(), android.R.color.white));

        int taskCount = TaskService.listUpcomingTasks(current.getId()).size();
        // The badge color depends on the task count: none gives transparent, while 3 upcoming
        // tasks gives the overdue red.
        int taskColor = taskCount == 0 ? android.R.color.transparent : R.color.task_overdue_red;
        items.add(new DrawerItem(R.drawable.ic_tasks, getString(R.string.tasks), taskCount, taskColor));

        // These four screens have no list to count, so they pass -1.
        items.add(new DrawerItem(R.drawable.ic_water_conditions, getString(R.string.water_conditions), -1, android.R.color.white));
        items.add(new DrawerItem(R.drawable.ic_photos, getString(R.string.photos), -1, android.R.color.white));
        items.add(new DrawerItem(R.drawable.ic_diary, getString(R.string.diary), -1, android.R.color.white));
        items.add(new DrawerItem(R.drawable.ic_expenses, getString(R.string.expenses), -1, android.R.color.white));

        return items;
    }

    private void setupMenuList() {
        // Taps on the drawer list come back to onItemClick in this class.
        ListView listView = (ListView) findViewById(R.id.left_drawer_navigation);
        menuAdapter = new NavigationDrawerListAdapter(this, R.layout.navigation_drawer_list_item, buildMenuItems());
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(this);

        // The selector is only looked up here. refreshAquariumSelector depends on it, so
        // setupDrawer must call setupMenuList first.
        aquariumSelector = (AquariumSelector) findViewById(R.id.aquarium_selector);
    }

    private void openActivity(Class activityClass) {
        // The drawer closes before the new screen starts. finish then removes this screen, so Back
        // does not return to it.
        drawerLayout.closeDrawers();
        startActivity(new Intent(this, activityClass));
        finish();
    }

    private void refreshAquariumSelector() {
        // A new adapter of licensed aquariums is built on each call, so the selector shows
        // aquariums added or removed elsewhere.
        aquariumAdapter = new AquariumSelectorAdapter(this, AquariumDaoUtils.getLicensed());
        aquariumSelector.setAdapter(aquariumAdapter);

        Aquarium selected = getSelectedAquarium();
        aquariumSelector.setCurrent(selected);
        // The listener acts only when the chosen aquarium's id differs from the current one, so
        // reselecting the current aquarium is ignored.
        aquariumSelector.setOnItemSelectedListener(aquariumSelectedListener);
    }

    protected void setupDrawer() {
        // Requires a layout with drawer_layout, left_drawer_navigation and aquarium_selector, plus
        // a non-null action bar.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        currentTitle = originalTitle = getTitle();

        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, null, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening the drawer saves the title on display and shows the activity title.
                // onDrawerClosed then puts the saved title back.
                currentTitle = getActionBar().getTitle();
                getActionBar().setTitle(originalTitle);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActionBar().setTitle(currentTitle);
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // setupMenuList must run before refreshAquariumSelector, which uses the selector found
        // there.
        setupMenuList();
        // A SELECTED_AQUARIUM extra becomes current here, before the screen's fragments start.
        refreshAquariumSelector();
    }

    public void refreshMenu() {
        // Only callable after setupMenuList, since menuAdapter is null before that. Callers in
        // this class guard this by checking drawerLayout.
        menuAdapter.clear();
        menuAdapter.addAll(buildMenuItems());
    }

    // ─── Lifecycle ────────────────────────────────────────────────────────────────

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screens that never call setupDrawer have no toggle, so configuration changes skip it.
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The view holder's navNodeId holds the entry's icon id, so the drawable ids double as
        // entry keys. Any other id does nothing.
        NavigationDrawerListAdapter.NavigationItemViewHolder holder =
                (NavigationDrawerListAdapter.NavigationItemViewHolder) view.getTag();

        switch (holder.navNodeId) {
            case R.drawable.ic_aquarium:
                openActivity(AquariumActivity.class);
                break;
            case R.drawable.ic_components:
                openActivity(ComponentActivity.class);
                break;
            case R.drawable.ic_control_center:
                openActivity(ControlCenterActivity.class);
                break;
            case R.drawable.ic_coral:
                openActivity(CoralActivity.class);
                break;
            case R.drawable.ic_diary:
                openActivity(DiaryActivity.class);
                break;
            case R.drawable.ic_expenses:
                openActivity(CostActivity.class);
                break;
            case R.drawable.ic_inhabitants:
                openActivity(InhabitantActivity.class);
                break;
            case R.drawable.ic_invertebrates:
                openActivity(InvertebrateActivity.class);
                break;
            case R.drawable.ic_photos:
                openActivity(PhotoActivity.class);
                break;
            case R.drawable.ic_plants:
                openActivity(PlantActivity.class);
                break;
            case R.drawable.ic_tasks:
                openActivity(TaskListActivity.class);
                break;
            case R.drawable.ic_water_conditions:
                openActivity(WaterConditionsActivity.class);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button first, to open or close the drawer. If it does not,
        // home is still consumed here rather than passed up.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (drawerToggle != null) {
            // Runs after state restore, so the toggle indicator matches whether the drawer is
            // open.
            drawerToggle.syncState();
        }

        if (drawerLayout != null) {
            // Uses the support fragment manager, which the screens' fragments go through. Each
            // back-stack change rebuilds the selector and the menu.
            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    refreshAquariumSelector();
                    refreshMenu();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (drawerLayout != null) {
            // Refreshing on resume picks up changes made on other screens, such as new tasks or
            // inhabitants.
            refreshAquariumSelector();
            refreshMenu();
        }
    }

    // ─── Aquarium Selected Listener ───────────────────────────────────────────────

    AdapterView.OnItemSelectedListener aquariumSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView parent, View view, int position, long id) {
            // Compares the selected item with the application's current aquarium by id, using
            // equals on the id values.
            Aquarium current = AlleLixApplication.Companion.getInstance().getCurrentAquarium();
            Aquarium selected = aquariumAdapter.getItem(position);

            if (!selected.getId().equals(current.getId())) {
                String tag = NavigationDrawerActivity.TAG;
                StringBuilder msg = (new StringBuilder())
                        .append("switch to aquarium ")
                        .append(aquariumAdapter.getItem(position).getName());

                // Switching aquariums always leads to the control center for the newly selected
                // aquarium.
                AlleLixApplication.Companion.getInstance()
                        .setCurrentAquarium(aquariumAdapter.getItem(position));

                NavigationDrawerActivity.this.openActivity(ControlCenterActivity.class);
                NavigationDrawerActivity.this.finish();
            }
        }

        @Override
        public void onNothingSelected(AdapterView parent) {
            // intentionally empty
        }
    };
}
