/*
 * Reacts to a selection by putting the chosen country on the owner form's label; clearing a
 * selection changes nothing.
 */
package biz.quasano;

import java.util.Vector;

import unnamed.Component;
import unnamed.SelectionListener;

final class CountryListener implements SelectionListener {
	private final MainForm owner;
	private final Vector countries;
	
	CountryListener(MainForm owner, Vector countries) {
		this.owner = owner;
		this.countries = countries;
	}	
	
	public final void onSelect (Component component) {
        // COUNTRY_ID must hold an Integer index into countries, or the cast, unboxing or elementAt
        // throws.
        MainForm.getCountryLabel(owner).setText("_COUNTRY_"+countries.elementAt(((Integer) component.getClientProperty("COUNTRY_ID")).intValue()));
	}

	public final void onClear(Component component) {
	}
}
