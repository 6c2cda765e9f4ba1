/*
 * List adapter for choosing a mode with radio buttons. Each item is a Map: its mode value is shown
 * as text and its checked value sets the button. ModeClickListener rewrites those values when a
 * row is clicked.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.fennorix.mobileguard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ModeAdapter extends BaseAdapter {
    
	/**
	 * Starts at 0, so until setSelectedPosition is called, a click on row 0 is ignored as already
	 * selected.
	 */
	int selectedPosition;
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition=selectedPosition;
	}

	List items=new ArrayList();
	
	public void setItems(List items) {
		this.items=items;
	}
	
	@Override
    public int getCount() {
	    return items.size();
    }

	@Override
    public Object getItem(int position) {
	    return items.get(position);
    }

	@Override
    public long getItemId(int position) {
	    return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ModeViewHolder holder;
		
		if (convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mode_item_list, null);
			holder = new ModeViewHolder(this);
			holder.modeText = (TextView) convertView.findViewById(R.id.mode_item_text);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.mode_item_radio_button);
			convertView.setTag(holder);
		}else{
			holder = (ModeViewHolder) convertView.getTag();
		}
		
		Map map = (Map) items.get(position);
		holder.modeText.setText(map.get("mode").toString());
		// The checked value must be a non-null Boolean, or the cast and unboxing throw.
		holder.radioButton.setChecked((Boolean) map.get("checked"));
		
		// A fresh listener on each bind, since a recycled row may now stand at another position.
		holder.radioButton.setOnClickListener(new ModeClickListener(this,position));
	    return convertView;
    }

}
