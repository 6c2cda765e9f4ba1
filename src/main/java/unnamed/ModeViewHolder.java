/*
 * Caches one mode row's text and radio button views, kept as that row's tag.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.TextView;

final class ModeViewHolder{
	final ModeAdapter owner;
	TextView modeText;
	RadioButton radioButton;
	ModeViewHolder(ModeAdapter f){
		this.owner=f;
	}
}
