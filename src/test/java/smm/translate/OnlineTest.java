/*
 * Tests translation, through the server at the translate.server address, of words missing from the
 * dictionary. While a request runs the button shows the connecting label; after the reply it is
 * enabled again with its normal label, and that also happens when the request fails.
 */
package smm.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OnlineTest extends AppTestBase {
	private static boolean buttonBack(main a) {
		return a._translatebutton.getObject().isEnabled() && a._translatebutton.getText().equals("ترجم");
	}

	@Test
	public void wordsMissingFromTheDictionaryAreTranslatedOnline() throws Exception {
		serve(assetKey());
		main a = start(null).get();
		type(a, "water");
		assertEquals("الاتصال بسرفر الترجمة", a._translatebutton.getText());
		waitFor(() -> a._translatedtext.getText().equals("ماء"));
		assertTrue(buttonBack(a));
		type(a, "شمس");
		waitFor(() -> a._translatedtext.getText().equals("sun"));
		assertTrue(buttonBack(a));
	}

	@Test
	public void failedRequestsGiveTheButtonBack() throws Exception {
		// Nothing is expected to listen on port 1 of loopback, so the request fails and the result
		// box starts with the connection-error text.
		System.setProperty("translate.server", "http://127.0.0.1:1");
		main a = start(null).get();
		type(a, "water");
		waitFor(() -> buttonBack(a));
		assertTrue(a._translatedtext.getText().startsWith("خطأ في الاتصال\n"));

		// The server runs with a key other than the asset's, so the request fails and the earlier
		// result text is kept.
		serve("another-key");
		a._translatedtext.setText("kept");
		type(a, "water");
		waitFor(() -> buttonBack(a));
		assertEquals("kept", a._translatedtext.getText());
	}
}
