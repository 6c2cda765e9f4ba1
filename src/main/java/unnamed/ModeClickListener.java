/*
 * Makes the clicked row the only checked one. A click on the selected position is ignored.
 * Otherwise the position is recorded, checked is set true for that item and false for all others,
 * and the list redraws.
 */
package unnamed;

import android.view.View;

import java.util.Map;

final class ModeClickListener implements View.OnClickListener {
	
	private final int position;
	final ModeAdapter owner;
	ModeClickListener(ModeAdapter f, int position) {
		this.owner=f;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		if(position!=owner.selectedPosition){
            owner.setSelectedPosition(position);
            
            for(int i=0;i<owner.items.size();i++){
            	if(i==position){
            		((Map)owner.items.get(i)).put("checked", true);
            	}else{
            		((Map)owner.items.get(i)).put("checked", false);
            	}
            }
            
            owner.notifyDataSetChanged();
		}
	}
	
}
