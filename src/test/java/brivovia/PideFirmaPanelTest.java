/*
 * Checks that PideFirmaPanel's main opens the dialog without further help, and that pressing
 * Aplicar closes it with 3 as its result.
 */
package brivovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class PideFirmaPanelTest {

    @Test
    public void seAbreSoloYAplicarDevuelveTres() throws Exception {
        // Only the dialog's appearance is awaited: ventana polls for a showing PideFirmaPanel, so
        // this call may return before it is visible.
        PideFirmaPanel.main(new String[0]);
        final PideFirmaPanel dialogo = Ventanas.ventana(PideFirmaPanel.class);
        SwingUtilities.invokeAndWait(() -> Ventanas.pulsa(dialogo, "Aplicar"));
        assertEquals(3, dialogo.getVuelta());
        assertFalse(dialogo.isShowing());
    }
}
