/*
 * Runs FilterWithSpaceAdapter's filter under Robolectric on a small client list and checks which
 * items remain. Each typed word must occur in an item, in any order, whatever its letter case or
 * accents, and empty input keeps the whole list.
 */
package com.norlezo.reportes.view;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.norlezo.reportes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The client autocomplete: every typed word must appear, in any order, case and accents aside. */
@RunWith(RobolectricTestRunner.class)
public class FilterWithSpaceAdapterTest {

    /**
     * The filter publishes its result through the main looper, so the looper is idled before the
     * adapter's items are read back in order.
     */
    private static List<String> filter(FilterWithSpaceAdapter<String> adapter, String typed) {
        adapter.getFilter().filter(typed);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(adapter.getItem(i));
        }
        return shown;
    }

    @Test
    public void keepsItemsHoldingEveryWord() {
        List<String> clients = Arrays.asList("JUAN CARLOS PÉREZ", "Cortinas Pérez SRL", "Juana Gómez");
        FilterWithSpaceAdapter<String> adapter = new FilterWithSpaceAdapter<>(
                RuntimeEnvironment.getApplication(), R.layout.simple_spinner_item, clients);

        assertEquals(Arrays.asList("JUAN CARLOS PÉREZ"), filter(adapter, "perez juan"));
        // Juana stays because a word only needs to occur inside the item; the trailing space
        // rejects nothing.
        assertEquals(Arrays.asList("JUAN CARLOS PÉREZ", "Juana Gómez"), filter(adapter, "juan "));
        // No item holds both words, so nothing is shown.
        assertEquals(Arrays.asList(), filter(adapter, "juan srl"));
        assertEquals(clients, filter(adapter, ""));
    }
}
