/*
 * Tests main's screen: four views with dark colours by default and light ones under the white
 * preference, offline translation from the bundled dictionary, inputs that translate to nothing,
 * and text shared into the app filling the original box.
 */
package smm.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;

public class MainTest extends AppTestBase {
	private static int color(View view) {
		// Works only for views whose background is a ColorDrawable; any other background throws
		// ClassCastException.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void mainScreenOpensWithItsFourViewsInDarkColours() {
		main a = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
		assertEquals(4, a.layout.getChildCount());
		assertTrue(a.layout.getChildAt(0) instanceof EditText);
		assertEquals("ترجم", ((Button) a.layout.getChildAt(1)).getText().toString());
		assertTrue(a.layout.getChildAt(2) instanceof EditText);
		assertEquals("الإعدادات", ((Button) a.layout.getChildAt(3)).getText().toString());
		// The translate button's top is 37% of the layout height in integer arithmetic: a height
		// of 800 gives 800 * 37 / 100 = 296.
		assertEquals(a.layout.getHeight() * 37 / 100, a.layout.getChildAt(1).getTop());
		assertEquals(Color.BLACK, color(a.layout));
		assertEquals(Color.DKGRAY, color(a._originaltext.getObject()));
		assertEquals(Color.WHITE, a._translatedtext.getObject().getCurrentTextColor());
	}

	@Test
	public void translatesFromTheBundledDictionary() {
		main a = start(null).get();
		type(a, "good");
		// A word with two entries gives both, each followed by a full stop.
		assertEquals("جيد.حسن.", a._translatedtext.getText());
		type(a, " Bo ok ");
		// Spaces around and inside the word and its case do not matter, and Arabic input
		// translates to English.
		assertEquals("كتاب.", a._translatedtext.getText());
		type(a, "قطة");
		assertEquals("cat.", a._translatedtext.getText());
		assertTrue(a._translatebutton.getObject().isEnabled());
	}

	@Test
	public void numbersAndAnEmptyBoxTranslateNothing() {
		main a = start(null).get();
		// Empty, numeric and blank input all leave the button enabled, and a number leaves the
		// result empty.
		type(a, "");
		assertTrue(a._translatebutton.getObject().isEnabled());
		type(a, "12.5");
		assertEquals("", a._translatedtext.getText());
		assertTrue(a._translatebutton.getObject().isEnabled());
		type(a, "   ");
		assertTrue(a._translatebutton.getObject().isEnabled());
	}

	@Test
	public void sharedTextFillsTheOriginalBox() {
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "good day");
		assertEquals("good day", start(share).get()._originaltext.getText());
	}

	@Test
	public void whiteSettingSwitchesToLightColours() {
		setPreference("white", true);
		// The colours are checked only after a pause, a resume and an idle.
		main a = start(null).pause().resume().get();
		idle();
		assertEquals(Color.WHITE, color(a.layout));
		assertEquals(Color.LTGRAY, color(a._translatedtext.getObject()));
		assertEquals(Color.BLACK, a._originaltext.getObject().getCurrentTextColor());
		setPreference("white", false);
		// Switching white off and starting again brings black back, and main's preference manager
		// reads white as false.
		start(null).pause().resume();
		idle();
		assertEquals(Color.BLACK, color(main.mostCurrent.layout));
		assertFalse(main._preferencemanager.GetBoolean("white"));
	}
}
