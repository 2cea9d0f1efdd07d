/*
 * A callback that receives the position of a tapped item.
 */
package com.mivorio.dev811354.app922125;

public interface ItemClickListener {
	void onItemClick(int position);
}
