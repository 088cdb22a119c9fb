/*
 * Exposes R.layout.widget_layout as the static constant layoutId.
 */
package resources;

import com.solvora.allelix.R;

public abstract class LayoutIds
{
    public static final int layoutId = R.layout.widget_layout;
}
