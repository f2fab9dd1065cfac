/*
 * Test helpers for Swing: espera polls a condition on the event thread, ventana uses it to wait
 * for a showing window of a type, and busca with pulsa walks a container's tree to click a button
 * by its label. espera and ventana must be called off the event thread, because
 * SwingUtilities.invokeAndWait throws when called from it and the sleep would freeze the screen.
 */
package brivovia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Finds the program's windows and components the way a user sees them. */
final class Ventanas {

    private Ventanas() {
    }

    /** Waits until the condition holds on the event thread. */
    static void espera(final Callable<Boolean> condicion) throws Exception {
        // A one-element array lets the lambda hand its result back to the loop.
        final boolean[] hecho = {false};
        // Up to 300 tries with a 50 ms sleep before each, so it gives up after about 15 seconds.
        for (int i = 0; i < 300 && !hecho[0]; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                try {
                    hecho[0] = condicion.call();
                } catch (Exception ex) {
                    // invokeAndWait passes this on to the caller wrapped in an
                    // InvocationTargetException.
                    throw new IllegalStateException(ex);
                }
            });
        }
        if (!hecho[0]) {
            throw new AssertionError("La pantalla no lleg\u00f3 al estado esperado");
        }
    }

    static <T extends Window> T ventana(final Class<T> tipo) throws Exception {
        // Only the pass that succeeds adds anything, so the list holds just that pass's matches,
        // in Window.getWindows order.
        final List<T> visibles = new ArrayList<T>();
        espera(() -> {
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing()) {
                    visibles.add(tipo.cast(w));
                }
            }
            return !visibles.isEmpty();
        });
        return visibles.get(0);
    }

    static <T extends Component> List<T> busca(Container padre, Class<T> tipo) {
        List<T> hallados = new ArrayList<T>();
        for (Component hijo : padre.getComponents()) {
            if (tipo.isInstance(hijo)) {
                hallados.add(tipo.cast(hijo));
            }
            // A match that is itself a container is still searched, since Swing components such as
            // buttons are Containers.
            if (hijo instanceof Container) {
                hallados.addAll(busca((Container) hijo, tipo));
            }
        }
        return hallados;
    }

    static void pulsa(Container padre, String texto) {
        for (AbstractButton boton : busca(padre, AbstractButton.class)) {
            if (texto.equals(boton.getText())) {
                // Only the first button in depth-first order with exactly this text is clicked.
                boton.doClick();
                return;
            }
        }
        throw new AssertionError("No hay bot\u00f3n " + texto);
    }
}
