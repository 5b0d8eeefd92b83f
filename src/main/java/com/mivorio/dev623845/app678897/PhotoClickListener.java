/*
 * Callback that receives the position of a clicked item.
 */
package com.mivorio.dev623845.app678897;

public interface PhotoClickListener {

   void onItemClick(int position);

}
