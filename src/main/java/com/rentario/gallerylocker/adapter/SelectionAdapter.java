package com.rentario.gallerylocker.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection is keyed by adapter position. Only selected positions are stored, so the map's size is
 * the selected count.
 */
public abstract class SelectionAdapter<VH extends RecyclerView.ViewHolder> extends
		RecyclerView.Adapter<VH> {

	private static final String TAG = "r";

	private SparseBooleanArray selectedPositions = new SparseBooleanArray();

	public void clearSelection() {
		// The keys are copied before clearing so that each old position can still be passed to
		// notifyItemChanged afterwards.
		List<Integer> selection = getSelectedItems();
		selectedPositions.clear();
		for (Integer i : selection) {
			notifyItemChanged(i);
		}
	}

	public int getSelectedCount() {
		return selectedPositions.size();
	}

	public boolean isSelected(int position) {
		// This builds the whole key list on every call, so each check is linear in the number
		// selected.
		return getSelectedItems().contains(position);
	}

	public List<Integer> getSelectedItems() {
		List<Integer> itemSelected = new ArrayList<>(selectedPositions.size());
		for (int i = 0; i < selectedPositions.size(); i++) {
			itemSelected.add(selectedPositions.keyAt(i));
		}
		return itemSelected;
	}

	public void toggleSelection(int position) {
		// A missing key reads as false, so the first toggle of a position selects it.
		if (selectedPositions.get(position, false)) {
			selectedPositions.delete(position);
		} else {
			selectedPositions.put(position, true);
		}
		notifyItemChanged(position);
	}

	// clears the selection without refreshing the items
	public void clearSelectionSilently() {
		selectedPositions.clear();
	}

	// toggles the selection without refreshing the item
	public void toggleSelectionSilently(int position) {
		if (selectedPositions.get(position, false)) {
			selectedPositions.delete(position);
		} else {
			selectedPositions.put(position, true);
		}
	}
}
