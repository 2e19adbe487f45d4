/*
 * Dialog showing service terms, support contacts and per-country SMS costs. Three localized labels
 * sit above a two-column grid: for each language, a country heading spans both columns and is
 * followed by one row per rate that pairs an SMS id with its cost. The table is sized to the
 * config's total rate count plus language count rows, which is one heading row per language and
 * one row per rate. ShowTermsCommand calls applyLayout to set the margins just before showing the
 * dialog.
 */
package biz.quasano;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Command;
import unnamed.Container;
import unnamed.Dialog;
import unnamed.Label;
import unnamed.TableConstraint;
import unnamed.TableLayout;

public final class TermsForm extends Dialog {
	private LocalizedLabel serviceTerms;
	private LocalizedLabel supportContacts;
	private LocalizedLabel extractCost;

	public TermsForm() {
		super("_TERMS");
	    // Add ok command
	    addCommand(new Command("OK"));
	    // Set layout
	    setLayout(new VerticalLayout());
	    // Add components
	    serviceTerms = new LocalizedLabel("_SERVICE_TERMS");
		add(serviceTerms);
	    supportContacts = new LocalizedLabel("_SUPPORT_CONTACTS");
		add(supportContacts);
	    extractCost = new LocalizedLabel("_EXTRACT_COST_COUNTRY");
		add(extractCost);
        // Create table layout for country-rates
		TableLayout table = new TableLayout(QuasaNoConfig.getInstance().getTotalRateCount()+QuasaNoConfig.getInstance().getLanguageCount(), 2);
		// Create container with the table layout
		Container grid = new Container(table);
		// Add countries and cost to the grid
        Vector languages = QuasaNoConfig.getInstance().getLanguages();
        for (int i = 0; i < languages.size(); i++) {
        	// Country
        	Label country = new Label("_COUNTRY_"+languages.elementAt(i));
    		country.setAlignment(4);
    		// Add to the grid
    		TableConstraint constraint = TableLayout.createConstraint();
    		// Spanning both columns puts the country heading on a row of its own.
    		constraint.setHorizontalSpan(2);
    		constraint.setWidthPercentage(100);
    		grid.addComponent(constraint, country);
    		// Cost
    		Hashtable rates = QuasaNoConfig.getInstance().getRates((String) languages.elementAt(i));
    		// Hashtable enumeration order is unspecified, so the rates for a country may appear in
    		// any order.
    		for (Enumeration rateKeys = rates.keys(); rateKeys.hasMoreElements(); ) {
    			String smsId = (String) rateKeys.nextElement();
    			// SMS-ID
    	        grid.add(new Label(smsId));
        		// Cost
        		Label rateItem = new Label((String) rates.get(smsId));
        		rateItem.setAlignment(3);
        		rateItem.getStyle().setMargin(1, 10);
        		grid.add(rateItem);
    		}
        }
		
        add(grid);
	}

	public final void applyLayout() {
        setMargins(5, 5, 5, 5, true);
	}
}
