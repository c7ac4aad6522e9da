/*
 * Callback receiving a list of strings together with a boolean flag.
 */
package unnamed;

import java.util.List;

public interface StringListCallback {
    void onResult(List<String> list, boolean z);
}
