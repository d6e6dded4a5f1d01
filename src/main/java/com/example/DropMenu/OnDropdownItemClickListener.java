/*
 * Marks an item click listener for dropdown menus, adding no methods.
 */
package com.example.DropMenu;

import android.widget.AdapterView;

public interface OnDropdownItemClickListener extends AdapterView.OnItemClickListener {
}
