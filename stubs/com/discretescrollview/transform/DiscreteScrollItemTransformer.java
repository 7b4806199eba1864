// Stand-in for DiscreteScrollView (com.discretescrollview): changes an item by its distance from the centre.
package com.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position is 0 for the centred item and -1 or 1 one item width to either side. */
    void transformItem(View item, float position);
}
