package org.telegram.ui.Adapters;

import android.util.LongSparseArray;
import android.view.View;

import java.util.ArrayList;

import org.telegram.ui.Cells.CheckBoxCell;

/**
 * Set of selected dialog ids; each value equals its key. Keys stay ascending, so keyAt and
 * getSelectedDialogsCopy return ids sorted.
 */
public class DialogsSelector
{
	private LongSparseArray<Long> selectedDialogs = new LongSparseArray<>();

	public boolean hasSelectedDialogs()
	{
		return selectedDialogs.size() > 0;
	}

	public long keyAt(int idx)
	{
		return selectedDialogs.keyAt(idx);
	}

	public int size()
	{
		return selectedDialogs.size();
	}

	public ArrayList<Long> getSelectedDialogsCopy()
	{
		ArrayList<Long> arrayList = new ArrayList<>();
		for (int i = 0; i < selectedDialogs.size(); ++i)
		{
			long keyAt = selectedDialogs.keyAt(i);
			arrayList.add(keyAt);
		}
		return arrayList;
	}

	public void clear()
	{
		selectedDialogs.clear();
	}

	public boolean contains(long dialogId)
	{
		return selectedDialogs.indexOfKey(dialogId) >= 0;
	}

	/*
	 * Adiciona ou remove um dialogo
	 */
	public void addOrRemoveSelectedDialog(long dialogId, View view)
	{
		// Toggles membership; the check mark changes only when the view is a CheckBoxCell (the picker's row),
		// and other views or null are ignored.
		if (selectedDialogs.indexOfKey(dialogId) >= 0)
		{
			selectedDialogs.remove(dialogId);
			if (view instanceof CheckBoxCell)
			{
				((CheckBoxCell)view).setChecked(false, true);
			}
		}
		else
		{
			selectedDialogs.put(dialogId, dialogId);
			if (view instanceof CheckBoxCell)
			{
				((CheckBoxCell)view).setChecked(true, true);
			}
		}
	}

	//Add dialog se ainda não existir na lista
	public void addSelectedDialog(long dialogId)
	{
		if (selectedDialogs.indexOfKey(dialogId) < 0)
		{
			selectedDialogs.put(dialogId, dialogId);
		}
	}

	//Add dialogo na lista
	public void addToSelectedDialog(long dialogId)
	{
		// put overwrites an existing key, so duplicates never occur.
		selectedDialogs.put(dialogId, dialogId);
	}
}
