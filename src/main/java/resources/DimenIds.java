/*
 * Exposes R.dimen.widget_edge_padding_widget as the static constant dimenId.
 */
package resources;

import com.solvora.allelix.R;

public abstract class DimenIds
{
    public final static int dimenId = R.dimen.widget_edge_padding_widget;

}
