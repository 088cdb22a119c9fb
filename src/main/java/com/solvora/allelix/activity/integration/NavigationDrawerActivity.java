/*
 * Base activity that adds a side navigation drawer holding an aquarium selector and a list of
 * sections with counts. A subclass calls enableNavigationDrawer after its layout is set. That call
 * builds the drawer toggle, the list adapter and the selector reference, and it also stores
 * mDrawerLayout, which onPostCreate and onResume check before refreshing. The refresh rebuilds
 * both the selector and the item list from the app's current aquarium, both on resume and whenever
 * the fragment back stack changes. Picking a list item, or switching to another aquarium, starts
 * the target activity and finishes this one, so drawer navigation replaces activities instead of
 * stacking them.
 */
package com.solvora.allelix.activity.integration;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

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
import com.solvora.allelix.adapter.AquariumSelectorAdapter;
import com.solvora.allelix.adapter.NavigationDrawerListAdapter;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.InhabitantDaoUtils;
import com.solvora.allelix.util.dao.TaskDaoUtils;
import com.solvora.allelix.util.dao.type.WaterType;
import com.solvora.allelix.widget.AquariumSelector;

import java.util.ArrayList;

public class NavigationDrawerActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = NavigationDrawerActivity.class.getSimpleName();
	
	/**
	 * Intent extra key holding an aquarium id as a long. When present, it overrides the app-wide
	 * current aquarium.
	 */
	protected static final String SELECTED_AQUARIUM = "SELECTED_AQUARIUM";
	
	/**
	 * mDrawerTitle is the activity title captured when the drawer is enabled. mTitle holds the
	 * title to restore when the drawer closes.
	 */
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private AquariumSelector mAquariumSelector;
	private NavigationDrawerListAdapter mNavAdapter;
	private AquariumSelectorAdapter mSelectorAdapter;

	protected void enableNavigationDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (mDrawerLayout == null){
			Log.w(TAG, "navigation drawer not found in layout");
		}
		// Both titles start as the activity title. onDrawerOpened then saves whatever title is
		// shown into mTitle before switching to mDrawerTitle, so closing the drawer brings that
		// title back.
		mTitle = mDrawerTitle = getTitle();
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, null, R.string.drawer_open, R.string.drawer_close) {

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				getActionBar().setTitle(mTitle);
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				mTitle = getActionBar().getTitle();
				getActionBar().setTitle(mDrawerTitle);
			}
		};
		
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// setHomeButtonEnabled is called only on API level 14 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setHomeButtonEnabled(true);
		}
		
		// Must run before any refresh, because updateSelector and updateNavigiationContent use
		// mAquariumSelector and mNavAdapter, which are assigned here.
		initDrawerViews();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// syncState runs here, after the activity has been restored, so the toggle indicator
		// matches the drawer's restored open or closed state.
		if (mDrawerToggle != null){
			mDrawerToggle.syncState();
		}
		
		// mDrawerLayout is non-null only when enableNavigationDrawer ran and found the layout, so
		// activities without a drawer skip both refresh paths.
		if (mDrawerLayout != null) {
			/*
			 * Update selector information after visible transactions in backstack
			 */
			getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			    public void onBackStackChanged() {
			    	/*
			    	 * Change of selected aquarium may happen in modal fragments as part of settings context.
			    	 */
			    	updateSelector();
					updateNavigiationContent();
			    }
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mDrawerLayout != null) {
			// Refreshing on every resume lets counts and the selected aquarium reflect changes
			// made in other activities.
			updateSelector();
			updateNavigiationContent();
		}
	}
	
	private void updateSelector() {
		// Setting up aquarium selector data
		mSelectorAdapter = new AquariumSelectorAdapter(this, AquariumDaoUtils.getLicensed());
		mAquariumSelector.setAdapter(mSelectorAdapter);
		final Aquarium current = getCurrentAquarium();
		
		// The selector is pointed at the current aquarium before the listener is attached. A
		// selection event for the same aquarium is also ignored by the listener's id check.
		mAquariumSelector.setCurrent(current);
		mAquariumSelector.setOnItemSelectedListener(mAquariumSelectedListener);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		if (mDrawerToggle != null){
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle gets the first chance at the item, so taps on the home icon open or close the
		// drawer. Any home event it passes on is consumed below without action.
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action buttons
		switch(item.getItemId()) {
		case android.R.id.home:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	private void initDrawerViews() {
		final ListView navigationView = (ListView)findViewById(R.id.left_drawer_navigation);
		
		mNavAdapter = new NavigationDrawerListAdapter(this, R.layout.navigation_drawer_list_item, getDrawerNavigationItems());
		navigationView.setAdapter(mNavAdapter);
        navigationView.setOnItemClickListener(this);
		mAquariumSelector =  (AquariumSelector) findViewById(R.id.aquarium_selector);
	}
	
	/**
	 * Only a change to a different aquarium id has an effect. It sets the app-wide current
	 * aquarium, then restarts at the control center and finishes this activity, so every screen
	 * reloads for the new aquarium.
	 */
	AdapterView.OnItemSelectedListener mAquariumSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			final Aquarium previousAquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();
			if (!mSelectorAdapter.getItem(position).getId().equals(previousAquarium.getId())){
				Log.d(TAG, "switch to aquarium " + mSelectorAdapter.getItem(position).getName());
				/* Make aquarium available also in following context */
				AlleLixApplication.Companion.getInstance().setCurrentAquarium(mSelectorAdapter.getItem(position));
				/* Launch control center */
				startActivity(ControlCenterActivity.class);
				finish();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	/**
	 * Get current selected aquarium by checking incoming intent or checking selected aquarium
	 */
	private Aquarium getCurrentAquarium() {
		/* Return potential current aquarium from intent and set as default current */
		Aquarium current = null;
		// An intent extra wins over the app state. An id of 0 returns null and leaves the app's
		// current aquarium unchanged.
		if (getIntent().hasExtra(SELECTED_AQUARIUM)){
			long selectedId = getIntent().getExtras().getLong(SELECTED_AQUARIUM);
			if (selectedId != 0){
				// The aquarium loaded from the extra is also written back to the app, so later
				// screens and getDrawerNavigationItems use the same aquarium.
				current = AquariumDaoUtils.get(selectedId);
				/* Make aquarium available also in following context */
				AlleLixApplication.Companion.getInstance().setCurrentAquarium(current);
			}
		} else{
			current = AlleLixApplication.Companion.getInstance().getCurrentAquarium();
		}
		return current;
	}
	
	/**
	 * One drawer row. icon is a drawable resource and is also the key onItemClick switches on. A
	 * count of -1 is what the item list uses for rows without a number, and countColor is a color
	 * resource id.
	 */
	public static class NavigationItem{
		public int icon;
		public String title;
		
		public int count = -1;
		public int countColor = -1;
		
		public NavigationItem(int icon, String title, int count, int countColor) {
			this.icon = icon;
			this.title = title;
			this.count = count;
			this.countColor = countColor;
		}
	}
	
	/**
	 * Rebuilds the whole list instead of patching rows, since counts, and with them the coral row,
	 * depend on the current aquarium.
	 */
	public void updateNavigiationContent() {
		mNavAdapter.clear();
		ArrayList<NavigationItem> items = getDrawerNavigationItems(); 
		mNavAdapter.addAll(items);
	}
	
	private ArrayList<NavigationItem> getDrawerNavigationItems() {
		// Every count below reads this aquarium, so it must be non-null when the drawer is
		// refreshed.
		final Aquarium aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();
		ArrayList<NavigationItem> items = new ArrayList<NavigationItem>();
		items.add(new NavigationItem(R.drawable.ic_control_center, getString(R.string.controlCenter), -1, R.color.white));
		items.add(new NavigationItem(R.drawable.ic_aquarium, getString(R.string.aquarium), AquariumDaoUtils.getLicensed().size(), R.color.white));
		items.add(new NavigationItem(R.drawable.ic_inhabitants, getString(R.string.inhabitants), InhabitantDaoUtils.getAllLiving(aquarium.getId()).size(), R.color.white));
		items.add(new NavigationItem(R.drawable.ic_plants, getString(R.string.plants), aquarium.getPlants().size(), R.color.white));
		// The corals row is listed only for salt-water aquariums, so the list length and row
		// positions depend on the water type.
		if(aquarium.getWaterType() == WaterType.SALT_WATER.ordinal()){
			items.add(new NavigationItem(R.drawable.ic_coral, getString(R.string.corals), aquarium.getCorals().size(), R.color.white));
		}
		items.add(new NavigationItem(R.drawable.ic_invertebrates, getString(R.string.invertebrates), aquarium.getInvertebrates().size(), R.color.white));
		
		items.add(new NavigationItem(R.drawable.ic_components, getString(R.string.components), aquarium.getComponents().size(), R.color.white));
		
		int tasksOverdue = TaskDaoUtils.getOverdueTasks(aquarium.getId()).size();
		// No overdue tasks give a transparent count color. For example, 3 overdue tasks show the
		// count 3 in task_overdue_red.
		int color = (tasksOverdue == 0) ? android.R.color.transparent : R.color.task_overdue_red;
		
		items.add(new NavigationItem(R.drawable.ic_tasks, getString(R.string.tasks), tasksOverdue, color));
		items.add(new NavigationItem(R.drawable.ic_water_conditions, getString(R.string.water_conditions), -1, R.color.white));
		items.add(new NavigationItem(R.drawable.ic_photos, getString(R.string.photos), -1, R.color.white));
		items.add(new NavigationItem(R.drawable.ic_diary, getString(R.string.diary), -1, R.color.white));
		items.add(new NavigationItem(R.drawable.ic_expenses, getString(R.string.expenses), -1, R.color.white));
		return items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click is resolved from the row view's holder, not the position, because the coral
		// row shifts every later position.
		NavigationDrawerListAdapter.NavigationItemViewHolder holder = (NavigationDrawerListAdapter.NavigationItemViewHolder)view.getTag();
        // The cases are the same drawable ids used as icons in getDrawerNavigationItems, so adding
        // a row means adding a matching case here.
        switch (holder.navNodeId) {

        case R.drawable.ic_aquarium:
			startActivity(AquariumActivity.class);
            break;
        case R.drawable.ic_invertebrates:
			startActivity(InvertebrateActivity.class);
            break;
            
        case R.drawable.ic_coral:
			startActivity(CoralActivity.class);
            break;
            
        case R.drawable.ic_inhabitants:
			startActivity(InhabitantActivity.class);
            break;
            
        case R.drawable.ic_plants:
			startActivity(PlantActivity.class);
            break;
            
        case R.drawable.ic_components:
			startActivity(ComponentActivity.class);
			break;
        case R.drawable.ic_water_conditions:
			startActivity(WaterConditionsActivity.class);
			break;
        case R.drawable.ic_photos:
			startActivity(PhotoActivity.class);
			break;
			
        case R.drawable.ic_tasks:
			startActivity(TaskListActivity.class);
			break;
			
        case R.drawable.ic_expenses:
			startActivity(CostActivity.class);
			break;
			
        case R.drawable.ic_diary:
			startActivity(DiaryActivity.class);
			break;
			
        case R.drawable.ic_control_center:
        	startActivity(ControlCenterActivity.class);
        	break;
        default:
            break;
        }
	}
	
	/**
	 * Closes the drawer and finishes this activity after starting the target, so the back button
	 * does not return through earlier drawer screens. mDrawerLayout must be non-null here.
	 */
	private void startActivity(Class<?> c) {
		mDrawerLayout.closeDrawers();
		Intent launchIntent = new Intent(this, c);
		startActivity(launchIntent);
		finish();
	}
}
