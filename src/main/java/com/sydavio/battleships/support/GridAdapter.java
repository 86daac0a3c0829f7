package com.sydavio.battleships.support;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.sydavio.battleships.R;
import com.sydavio.battleships.board.ShipBoard;

/**
 * Adapter that builds the cells of the game grid.
 *
 */
public final class GridAdapter extends ArrayAdapter {
	
	/** The level which contains the state of the board */
	ShipBoard level;
	
	/** Stores the ids of the cells, to not create views on scroll */
	int[] cellIds;
	
	/**
	 * Constructor for the grid adapter
	 * 
	 * @param context the context for the adapter
	 * @param level the level of the game
	 */
	public GridAdapter(Context context, ShipBoard level) {
		super(context, 0);
		this.level = level;
		// One slot per grid cell, board size plus one squared; with size 5 this gives 36 slots. An
		// entry of 0 means no inner id was assigned yet.
		cellIds = new int[(this.level.getBoardSize()+1) * (this.level.getBoardSize()+1)];
	}

	/**
	 * Get the number of cells for the grid
	 */
	@Override
	public final int getCount() {
		// The grid has one extra row and column for clues, so a board of size 5 shows 6 by 6, that
		// is 36 cells; this must match the length of cellIds.
		return (level.getBoardSize()+1) * (level.getBoardSize()+1);
	}

	/**
	 * Return the cell identifier for the position.
	 * 
	 * @param position the index of the cell to get the identifier for
	 */
	@Override
	public final Object getItem(int position) {
		// Returns the generated inner layout id, or 0 if that cell's view has not been built yet.
		return cellIds[position];
	}
	
	/**
	 * Get the view for the position of the cell.
	 * 
	 * Play cells show the image of their state, the other cells except the last one
	 * show the image of their clue. A new cell gets its position as id and a unique id
	 * for its inner layout.
	 */
	@Override
	@SuppressWarnings({ "deprecation", "unused" })
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// only build the cell when the view is not recycled
		if (convertView == null) {

			// inflate the layout of the cell
			LayoutInflater vi = ((Activity) parent.getContext()).getLayoutInflater();
			convertView = vi.inflate(R.layout.grid_row, null);

			// get the inner layout of the cell
			RelativeLayout cellLayout = (RelativeLayout) convertView.findViewById(R.id.cellLayout);

			// set the size of the cell from the screen width
			int size = ((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			// The width is cut by 5 percent before dividing; on a 1080 pixel screen this gives
			// 1026, and with board size 5 each cell is 171 wide and 162 high.
			size = size - (int)(size * 0.05);
			// The height is 95 percent of the width, so cells are slightly flatter than square.
			cellLayout.setLayoutParams(new AbsListView.LayoutParams(size/(level.getBoardSize()+1), (int)((size/(level.getBoardSize()+1)) * 0.95)));

			// REMOVE - DISPLAY POSITION IN LOG
			System.out.println("gridcustomer" + position);
			
			// set the right image for the cell depending on the position and state
			if (level.isPlayCell(position)) {
				// play cell - display state
				int resId = parent.getResources().getIdentifier("t00" + level.getCellState(position), "drawable", "com.sydavio.battleships");
				cellLayout.findViewById(R.id.image).setBackgroundDrawable(parent.getResources().getDrawable(resId));
				
			} else if (position != ((level.getBoardSize()+1)*(level.getBoardSize()+1)-1)){
				// clue cell - display clue
				int resId = parent.getResources().getIdentifier("n00" + level.getCellValue(position), "drawable", "com.sydavio.battleships");
				cellLayout.findViewById(R.id.image).setBackgroundDrawable(parent.getResources().getDrawable(resId));				
			}  															

			// set the id of the convert view to retrieve it from the cells 
			if (cellIds[position] == 0) {
				// id of the root layout based on position
				convertView.setId(position);
			}
			
			// set the unique identifier for the inner child layout
			if (cellIds[position] == 0) {
				// generateViewId is only available from API 17
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					// Below API 17 the local generator supplies ids, which wrap below the range
					// used for resource ids.
					cellLayout.setId(ViewIdGenerator.nextViewId());
				} else {
					// The id is stored only the first time, so a rebuilt view for the same
					// position gets a fresh inner id while cellIds keeps the first one.
					cellLayout.setId(View.generateViewId());
				}
				
				// add the id to the id array
				cellIds[position] = cellLayout.getId();
				
			}

		}
		
		// return the generated cell
		return convertView;
	}
	
}
