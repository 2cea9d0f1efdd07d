/*
 * Supplies an array of class names for a given Android Context.
 */
package com.mivorio.dev811354.app922125;

import android.content.Context;

public interface ClassNameProvider {
	String[] getClassNamesArray(Context context);
}
