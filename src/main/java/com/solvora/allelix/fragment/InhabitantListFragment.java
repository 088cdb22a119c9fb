/*
 * Shows the current aquarium's inhabitants as a card list, with deceased ones last, and rebuilds
 * that list on every resume. onResume builds the cards, wires a multi-choice adapter whose
 * contextual action bar deletes the checked inhabitants, and writes the inhabitant count into the
 * activity title. Long-pressing a card starts that action mode through mCardAdapter, and onDetach
 * finishes a mode that is still open. The add menu item and each card's edit action are passed to
 * the host activity, cast to EditorAction.
 */
package com.solvora.allelix.fragment;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.activity.integration.NavigationDrawerActivity;
import com.solvora.allelix.card.InhabitantListEntryCard;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.util.dao.InhabitantDaoUtils;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayMultiChoiceAdapter;
import it.gmariotti.cardslib.library.view.CardListView;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class InhabitantListFragment extends BaseFragment {

	protected static final String TAG = "InhabitantListFragment";
	/**
	 * Captured when the contextual action bar is created, so onDetach can close it.
	 */
	private ActionMode mActionMode;
	/**
	 * Replaced on every onResume; the card long-click listeners read this field at click time, so
	 * they always use the current adapter.
	 */
	private CardArrayMultiChoiceAdapter mCardAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_inhabitant_list, container, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Rebuilt on each resume so changes made in other screens appear when the list is shown
		// again.
		final ArrayList<Card> cards = buildCard();
		
		CardListView listView = (CardListView) getActivity().findViewById(R.id.inhabitant_list);
		listView.setEmptyView(getActivity().findViewById(R.id.no_inhabitants));
		listView.setChoiceMode(CardListView.CHOICE_MODE_MULTIPLE_MODAL);
		
		mCardAdapter = new CardArrayMultiChoiceAdapter(getActivity(), cards) {
			
			// Checked cards in the order they were checked; emptied when the action mode ends, so
			// each new selection starts empty.
			final LinkedHashSet<InhabitantListEntryCard> selectedItems = new LinkedHashSet<InhabitantListEntryCard>();
			@Override
	        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
	            super.onCreateActionMode(mode, menu);
	 
	            // Inflate the menu for the CAB
	            InhabitantListFragment.this.mActionMode = mode;
	            
	            MenuInflater inflater = mode.getMenuInflater();
	            inflater.inflate(R.menu.delete, menu);
	            return true;
	        }

	        @Override
	        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked, CardView cardView, Card card) {
	        	if (checked) {
	        		// The cast holds because buildCard only creates InhabitantListEntryCard
	        		// instances.
	        		selectedItems.add((InhabitantListEntryCard)card);
	        	} else {
	        		selectedItems.remove(card);
	        	}
	        	
	        }
	        
	        @Override
	        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
	            // Returning false tells the framework the menu was not changed.
	            return false;
	        }

	        @Override
	        public void onDestroyActionMode(ActionMode mode) {
	            super.onDestroyActionMode(mode);
	            selectedItems.clear();
	        }
	 
	        @Override
	        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
	        	boolean result = false;
	            switch (menuItem.getItemId()) {
	                case R.id.delete:
	                    // Only the delete item counts as handled; any other item falls through and
	                    // returns false.
	                    result = true;
	                    discardSelectedItems(mode);
	                    break;
	                default:
	            }
	            return result;
	        }

			private void discardSelectedItems(ActionMode mode) {
				// Each selected inhabitant is deleted from storage first, then its card is removed
				// from the adapter.
				for (InhabitantListEntryCard card : selectedItems) {
					InhabitantDaoUtils.delete(card.getInhabitant());
					remove(card);
				}
				// Finishing the mode runs onDestroyActionMode, which clears selectedItems, so it
				// must come after the loop, not inside it.
				mode.finish();
				// Title and navigation drawer are refreshed after the deletions.
				setTitle(cards.size());
				((NavigationDrawerActivity)getActivity()).updateNavigiationContent();
			}
		};
		
		listView.setAdapter(mCardAdapter);
		
		setTitle(cards.size());
	}


	private void setTitle(int inhabitantSize) {
		// The string resource is a format pattern that takes the count as its only argument; with
		// 3 inhabitants the count 3 is inserted into the title.
		getActivity().setTitle(String.format(getText(R.string.inhabitant_title_count).toString(), inhabitantSize));
	}


	private ArrayList<Card> buildCard() {
		ArrayList<Card> cards = new ArrayList<Card>();

		 for (Inhabitant inhabitant : AlleLixApplication.Companion.getInstance().getCurrentAquarium()
				 .getInhabitantsDeceasedLast()) {
			InhabitantListEntryCard card = new InhabitantListEntryCard(getActivity(), inhabitant, new InhabitantListEntryCard.OnActionListener() {
				@Override
				public void onEdit(Inhabitant inhabitant) {
					((EditorAction)getActivity()).onEdit(inhabitant);						
				}
			});
			card.setOnLongClickListener(new Card.OnLongCardClickListener() {
				@Override
				public boolean onLongClick(Card card, View view) {
					// The return value tells the card whether the long click was consumed.
					return mCardAdapter.startActionMode(getActivity());
				}
			});
			cards.add(card);
		}

		return cards;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.add, menu);
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.add) {
			((EditorAction)getActivity()).onNew();			
		}
		// The add item is forwarded, but the result still comes from the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if (mActionMode != null) {
			// Closes an open selection bar so it does not stay on screen after the fragment leaves
			// its activity.
			mActionMode.finish();
		}
	}
	
	/**
	 * Callbacks for editing an existing inhabitant or creating a new one.
	 */
	public interface OnInhabitantAction {
		void onEditInhabitant(Inhabitant inhabitant);
		void onCreateInhabitant();
	}
}
