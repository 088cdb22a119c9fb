/*
 * Sorts an inventory of scientific names by whether their stored water-condition requirements fit
 * together, narrows the allowed parameter ranges over the compatible ones and collects warnings
 * and recommendations. analyze drives the work: it splits names into analyzable and unknown
 * through the water-condition lookup, keeps the measured conditions, then calls the subclass hooks
 * in a fixed order. Subclasses fill the two possible sets through addPossibleCompatibleObject and
 * addPossibleIncompatibleObject and narrow ranges through the measure methods. analyze adds to the
 * sets without clearing them, so a second call on the same instance merges with the first.
 */
package com.solvora.allelix.util.advisor;

import android.content.Context;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.solvora.allelix.dao.InventoryWaterCondition;
import com.solvora.allelix.util.dao.InventoryInvertebrateDaoUtils;
import com.solvora.allelix.util.dao.InventoryWaterConditionDaoUtils;

import java.util.HashSet;

public abstract class AbstractAdvisorBase {

	private static final String TAG = AbstractAdvisorBase.class
			.getSimpleName();

	private Context mContext;
	private HashSet<String> mAnalyzableObjects = new HashSet<String>();
	private HashSet<String> mUnknownObjects = new HashSet<String>();
	/**
	 * This set and the next are kept disjoint by the two add methods, so a name sits in at most
	 * one of them.
	 */
	private HashSet<String> mPossibleCompatibleObjects = new HashSet<String>();
	private HashSet<String> mPossibleIncompatibleObjects = new HashSet<String>();
	private HashSet<Integer> mWarnings = new HashSet<Integer>();
	private HashSet<Integer> mRecommendations = new HashSet<Integer>();
	private MetricWaterConditionHandler mWaterConditions;

	/**
	 * Every range bound starts at 0, and the measure methods treat 0 as not yet set.
	 */
	private float mTotalHardnessMin;
	private float mTotalHardnessMax;
	private float mTemperatureMin;
	private float mTemperatureMax;
	private float mCarboHardnessMin;
	private float mCarboHardnessMax;
	private float mCaMin;
	private float mCaMax;
	private float mPhMin;
	private float mPhMax;
	private float mMgMin;
	private float mMgMax;

	protected abstract boolean isMissCriticalWaterConditions();

	protected abstract void createIncompatibleObjectList(
			HashSet<String> analyzableObjects);

	protected abstract void postEvaluationForPossibleCompatible();

	protected abstract void checkPossibleLivestockIssues(
			MetricWaterConditionHandler waterConditions);

	protected abstract void measureObjectsSpectrum(
			HashSet<String> compatibleObjects);

	public abstract float getOptimalPh();

	public abstract float getOptimalTemperature();

	public abstract float getOptimalTemperatureMin();

	public abstract float getOptimalTemperatureMax();

	public abstract boolean isOptimalTemperature();

	public abstract float getOptimalTotalHardness();

	public abstract float getOptimalTotalHardnessMin();

	public abstract float getOptimalTotalHardnessMax();

	public abstract boolean isOptimalTotalHardness();

	public abstract float getOptimalCarbonateHardness();

	public abstract boolean isOptimalCarbonateHardness();

	public abstract boolean isOptimalPh();

	public abstract float getCarbonateHardnessRequiredMin();

	public abstract float getCarbonateHardnessRequiredMax();

	public abstract boolean isTotalHardnessUnderMin();
	public abstract boolean isTotalHardnessOverMax();

	public abstract boolean isCarbonateHardnessUnderMin();
	public abstract boolean isCarbonateHardnessOverMax();

	public abstract boolean isPhOverMax();
	public abstract boolean isPhUnderMin();

	public abstract boolean isTemperatureOverMax();
	public abstract boolean isTemperatureUnderMin();

	protected abstract float getOptimalPhMax();
	protected abstract float getOptimalPhMin();

	protected abstract float getOptimalCarbonateHardnessMax();
	protected abstract float getOptimalCarbonateHardnessMin();

	/**
	 * Returns true when any bound is null, treating an open range as overlapping. Example: [20,26]
	 * and [24,28] give true; [20,22] and [23,28] give false because 22 < 23.
	 */
	public boolean hasOverlapping(Float min1, Float max1, Float min2,
			Float max2) {

		if (min1 != null && min2 != null && max1 != null && max2 != null) {
			if (max1 < min2 || max2 < min1) {
				return false;
			}

			return min1 <= max2 && min2 <= max1;
		}
		return true;
	}

	/**
	 * Returns false only when max is present and below requiredMax, e.g. max 7 with requiredMax 8;
	 * both bounds null, or a null max, give true.
	 */
	protected boolean hasCoherendBorders(Float min, Float max,
			float requiredMin, float requiredMax) {
		if (min == null && max == null) {
			return true;
		}

		if (max != null && max < requiredMax) {
			return false;
		}

		return true;
	}

	/**
	 * The last of the two add calls for a name decides which set holds it.
	 */
	protected final void addPossibleCompatibleObject(String objectName) {
		if (mPossibleIncompatibleObjects.contains(objectName)) {
			mPossibleIncompatibleObjects.remove(objectName);
		}
		mPossibleCompatibleObjects.add(objectName);
	}

	protected final void addPossibleIncompatibleObject(String objectName) {
		if (mPossibleCompatibleObjects.contains(objectName)) {
			mPossibleCompatibleObjects.remove(objectName);
		}
		mPossibleIncompatibleObjects.add(objectName);
	}

	/**
	 * A name counts as analyzable only if a water-condition requirement is stored for it; the sets
	 * drop duplicates.
	 */
	private void createAnalyzableObjectList(HashSet<String> inventoryObjects,
			HashSet<String> analyzableObjects, HashSet<String> unknownObjects) {
		for (String needle : inventoryObjects) {

			if (getWaterConditionRequirement(needle) != null) {
				analyzableObjects.add(needle);

			} else {
				unknownObjects.add(needle);
				Log.d(TAG, "unknown object " + needle);
			}
		}
	}
	
	/**
	 * Throws IllegalStateException when no water conditions are given or no name is analyzable;
	 * unknown names are still recorded before the second check.
	 */
	public void analyze(HashSet<String> inventoryObjects, 
			MetricWaterConditionHandler mwad) {
		
		Trace analyzeTrace = FirebasePerformance.startTrace("Advisor.analyze");
		
		// The trace is stopped before each throw so it does not stay open.
		if (mwad == null) {
			IllegalStateException e = new IllegalStateException("add last water conditions");
			analyzeTrace.stop();
			throw e;
		}
		
		createAnalyzableObjectList(inventoryObjects, mAnalyzableObjects,
				mUnknownObjects);

		if(mAnalyzableObjects.size() < 1) {
			IllegalStateException e = new IllegalStateException("not enough analyzable objects");
			analyzeTrace.stop();
			throw e;
		}
		
		// Stored only after both checks pass, so a failed call leaves getWaterConditions
		// unchanged.
		mWaterConditions = mwad;
		
		createIncompatibleObjectList(mAnalyzableObjects);
		// Narrows ranges over whichever possible set is currently larger.
		measureObjectsSpectrum(getCompatibleObjects());

		// post evaluation
		if (getIncompatibleObjects().size() > 0) {

			// A second evaluation and narrowing run only when the incompatible set is non-empty.
			Log.d(TAG,
					"incompatibles found, invoking evaluation for possible compatible again");
			// check compatibles again for recommendations
			postEvaluationForPossibleCompatible();

			// optimize spectrum
			measureObjectsSpectrum(getCompatibleObjects());
		}

		checkPossibleLivestockIssues(mwad);
		
		analyzeTrace.stop();
	}

	protected InventoryWaterCondition getWaterConditionRequirement(
			String cientificName) {

		return InventoryWaterConditionDaoUtils
				.getWaterConditions(cientificName);
	}

	public boolean hasIncompatibleObjects() {
		return mPossibleIncompatibleObjects.size() > 0;
	}

	public boolean hasUnknownObjects() {
		return mUnknownObjects.size() > 0;
	}

	public HashSet<String> getUnknownObjects() {
		return mUnknownObjects;
	}

	/**
	 * Returns the larger set, ties going to the compatible one. Example: 1 compatible and 3
	 * incompatible returns the 3-element set, so the majority is reported as compatible.
	 */
	public final HashSet<String> getCompatibleObjects() {
		if (mPossibleCompatibleObjects.size() < mPossibleIncompatibleObjects
				.size()) {
			return mPossibleIncompatibleObjects;
		} else {
			return mPossibleCompatibleObjects;
		}
	}

	/**
	 * Returns the smaller set unless the compatible set is empty. Example: 1 and 3 returns the
	 * 1-element set; 0 and 3 returns the 3-element set, which is then the same set
	 * getCompatibleObjects returns.
	 */
	public final HashSet<String> getIncompatibleObjects() {
		if (mPossibleIncompatibleObjects.size() > mPossibleCompatibleObjects.size()
				&& mPossibleCompatibleObjects.size() != 0) {
			return mPossibleCompatibleObjects;
		} else {
			return mPossibleIncompatibleObjects;
		}
	}

	/**
	 * True when both getters report the same non-zero size, e.g. 2 and 2, or 0 compatible and 3
	 * incompatible, where both return one set.
	 */
	public final boolean hasDodgyLivestock() {
		if (getCompatibleObjects().size() == getIncompatibleObjects().size()
				&& getCompatibleObjects().size() != 0) {

			return true;
		}

		return false;
	}

	public HashSet<String> getAnalyzableObjects() {
		return mAnalyzableObjects;
	}

	/**
	 * Narrows to the intersection of all calls: min rises to the largest min and max falls to the
	 * smallest max, with 0 taking the first value. Example: (22,28) then (24,30) gives 24 to 28. A
	 * real bound of 0 is indistinguishable from unset and is replaced by the next call.
	 */
	protected final void measureTemperature(Float min, Float max) {
		if (min != null && (mTemperatureMin < min || mTemperatureMin == 0)) {
			mTemperatureMin = min;
		}
		if (max != null && (mTemperatureMax > max || mTemperatureMax == 0)) {
			mTemperatureMax = max;
		}
	}

	/**
	 * Same narrowing as measureTemperature, for total hardness.
	 */
	protected final void measureTotalHardness(Float min, Float max) {
		if (min != null && (mTotalHardnessMin < min || mTotalHardnessMin == 0)) {
			mTotalHardnessMin = min;
		}
		if (max != null && (mTotalHardnessMax > max || mTotalHardnessMax == 0)) {
			mTotalHardnessMax = max;
		}
	}

	/**
	 * Same narrowing as measureTemperature, for carbonate hardness.
	 */
	protected final void measureCarbonateHardness(Float min, Float max) {
		if (min != null
				&& (mCarboHardnessMin < min || mCarboHardnessMin == 0)) {
			mCarboHardnessMin = min;
		}
		if (max != null
				&& (mCarboHardnessMax > max || mCarboHardnessMax == 0)) {
			mCarboHardnessMax = max;
		}
	}

	/**
	 * Same narrowing as measureTemperature, for pH.
	 */
	protected final void measurePh(Float min, Float max) {
		if (min != null && (mPhMin < min || mPhMin == 0)) {
			mPhMin = min;
		}
		if (max != null && (mPhMax > max || mPhMax == 0)) {
			mPhMax = max;
		}
	}


	/**
	 * Same narrowing as measureTemperature, for calcium.
	 */
	protected final void measureCa(Float min, Float max) {
		if (min != null && (mCaMin < min || mCaMin == 0)) {
			mCaMin = min;
		}
		if (max != null && (mCaMax > max || mCaMax == 0)) {
			mCaMax = max;
		}
	}

	/**
	 * Same narrowing as measureTemperature, for magnesium.
	 */
	protected final void measureMg(Float min, Float max) {
		if (min != null && (mMgMin < min || mMgMin == 0)) {
			mMgMin = min;
		}
		if (max != null && (mMgMax > max || mMgMax == 0)) {
			mMgMax = max;
		}
	}

	/**
	 * Held in a set, so adding the same message twice keeps one entry.
	 */
	protected void addWarning(int message) {
		mWarnings.add(message);
	}

	public boolean hasWarnings() {
		return mWarnings.size() > 0;
	}

	protected void addRecommendation(int message) {
		mRecommendations.add(message);
	}

	public MetricWaterConditionHandler getWaterConditions() {
		return mWaterConditions;
	}

	public float getTotalHardnessMin() {
		return mTotalHardnessMin;
	}

	public float getTotalHardnessMax() {
		return mTotalHardnessMax;
	}

	public float getTemperatureMin() {
		return mTemperatureMin;
	}

	public float getTemperatureMax() {
		return mTemperatureMax;
	}
	
	
	public float getCaMin() {
		return mCaMin;
	}

	public float getCaMax() {
		return mCaMax;
	}

	public float getMgMin() {
		return mMgMin;
	}

	public float getMgMax() {
		return mMgMax;

	}

	/**
	 * The calcium, magnesium, salinity and density members from here on return 0 or false unless a
	 * subclass overrides them.
	 */
	public float getOptimalCa() {
		return 0;
	}
	
	public float getOptimalCaMin(){
		return 0;
	}
	
	public float getOptimalCaMax(){
		return 0;
	}
	
	public float getOptimalMg() {
		return 0;
	}
	
	public float getOptimalMgMin(){
		return 0;
	}
	
	public float getOptimalMgMax(){
		return 0;
	}

	public float getOptimalSalinity(){
		return 0;
	}

	public float getOptimalSalinityMin(){
		return 0;
	}

	public float getOptimalSalinityMax(){
		return 0;
	}

	public float getSalinityMin(){
		return 0;
	}
	
	public boolean iSalinityUnderMin(){
		return false;
	}
	
	public float getSalinityMax(){
		
		return 0;
	}
	
	public boolean iSalinityOverMax(){
		return false;
	}
	
	public boolean isOptimalSalinity(){
		return false;
	}
	
	public boolean isCaUnderMin(){
		return false;
	}
	 
	public boolean isCaOverMax(){
		return false;
	}
	
	public boolean isOptimalCa(){
		return false;
	}

	public boolean isMgUnderMin(){
		return false;
	}
	
	public boolean isOptimalMg(){
		return false;
	}

	public boolean isMgOverMax(){
		return false;
	}
	
	public float getOptimalDensity(){
		return 0;
	}
	
	/**
	 * Returns the field itself, so changes by the caller alter the advisor's state.
	 */
	public HashSet<Integer> getWarnings() {
		return mWarnings;
	}

	public boolean hasRecommendations() {
		return mRecommendations.size() > 0;
	}

	public HashSet<Integer> getRecommendations() {
		return mRecommendations;
	}

	public float getCarbonateHardnessMin() {
		return mCarboHardnessMin;
	}

	public float getCarbonateHardnessMax() {
		return mCarboHardnessMax;
	}

	public float getPhMin(){
		return mPhMin;
	}
	
	public float getPhMax(){
		return mPhMax;
	}
	
	/**
	 * Stops at the first analyzable name found by the invertebrate lookup; an empty set gives
	 * false.
	 */
	protected boolean hasInvertebrates() {
		for (String object : mAnalyzableObjects) {
			if (InventoryInvertebrateDaoUtils.lookupByScientificName(object) !=null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Midpoint plus factor percent of the half range. Example: min 20, max 30, factor 50 gives m
	 * 25, delta 5, result 27.5; factor 100 returns max and 0 returns the midpoint.
	 */
	protected float calcOptimalMaxValue(float min, float max, float factor) {

		float m = ((min + max) / 2);
		float optimalDelta = (max - m);

		return m + (optimalDelta * (1 * (factor / 100)));
	}

	/**
	 * Mirror of calcOptimalMaxValue below the midpoint: min 20, max 30, factor 50 gives 25 - 2.5 =
	 * 22.5.
	 */
	protected float calcOptimalMinValue(float min, float max, float factor) {

		float m = ((max + min) / 2);
		float optimalDelta = (m - min);

		return m - (optimalDelta * (1 * (factor / 100)));
	}

	protected Context getContext() {
		return mContext;
	}

	/**
	 * The context is only stored here and handed to subclasses through getContext.
	 */
	public AbstractAdvisorBase(Context context) {
		mContext = context;
	}

}
