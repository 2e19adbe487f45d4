/*
 * Checks the Terms dialog that SOFT_LEFT opens from the main form: its text, the layout of the
 * rate table for Russia, and that its own SOFT_LEFT returns to the main form.
 */
package biz.quasano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;

import org.junit.Test;

import unnamed.Backend;
import unnamed.Phone;

/**
 * The Terms dialog of the main form.
 */
public class TermsTest {

    @Test
    public void showsTheTermsAndATableOfRates() throws Exception {
        Phone.start();
        Phone.press(Backend.SOFT_LEFT);
        String screen = Phone.waitFor("Условия\nФайл продаётся");
        assertTrue(Phone.current() instanceof TermsForm);
        assertTrue(screen.contains("Поддержка: support@quasano.biz\nСтоимость SMS по странам:\nРоссия\n"));

        Font font = Font.getDefaultFont();
        Hashtable rates = QuasaNoConfig.getInstance().getRates("ru");
        Phone.Text country = Phone.find(Phone.current(), "Россия");
        // Right edge of the cost column, -1 until the first row sets it; every later row must end
        // at the same x, so the costs are right-aligned.
        int costsRight = -1;
        for (Enumeration ids = rates.keys(); ids.hasMoreElements(); ) {
            String id = (String) ids.nextElement();
            Phone.Text idCell = Phone.find(Phone.current(), id);
            Phone.Text cost = Phone.find(Phone.current(), (String) rates.get(id));
            assertEquals(idCell.y, cost.y);
            // An id and its cost share a line, with at least 10 pixels between the end of the id
            // and the start of the cost, and every row lies below the country's name.
            assertTrue(cost.x - idCell.x - font.stringWidth(id) >= 10);
            assertTrue(idCell.y > country.y);
            int right = cost.x + font.stringWidth(cost.text);
            assertTrue(costsRight == -1 || costsRight == right);
            costsRight = right;
            // The country's row spans both columns, its name centred over them
            int middle = (idCell.x + right) / 2;
            // For example, with the id at x 20 and the costs ending at 120 the middle is 70, so a
            // name 40 pixels wide must start at 50, give or take one pixel of rounding.
            assertTrue(Math.abs(country.x + font.stringWidth(country.text) / 2 - middle) <= 1);
        }
        // The loop only checks the rows present, so this count pins the table to three rows.
        assertEquals(3, rates.size());
    }

    @Test
    public void okReturnsToTheMainForm() throws Exception {
        Phone.start();
        Phone.press(Backend.SOFT_LEFT);
        Phone.waitFor("Файл продаётся");
        Phone.press(Backend.SOFT_LEFT);
        assertTrue(Phone.current() instanceof MainForm);
        assertTrue(Phone.screen().endsWith("Россия\n \nУсловия\nВыход\nИзвлечь\n"));
    }
}
