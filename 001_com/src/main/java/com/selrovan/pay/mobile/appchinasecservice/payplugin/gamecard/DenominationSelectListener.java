/*
 * Records the id and name of the card type picked in the spinner on the page, where the confirm
 * step later reads them.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.gamecard;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class DenominationSelectListener implements AdapterView.OnItemSelectedListener
{
    private final ArrayList typeNames;
    private final ArrayList typeIds;
    private GameCardPage page;

    DenominationSelectListener(GameCardPage page, ArrayList typeIds, ArrayList typeNames)
    {
        this.page = page;
        this.typeIds = typeIds;
        this.typeNames = typeNames;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // Position indexes both lists, which GameCardPage fills in step so the same index names
        // and identifies one card type.
        this.page.selectedTypeId = ((String)this.typeIds.get(position));
        this.page.selectedTypeName = ((String)this.typeNames.get(position));
    }

    @Override
    public final void onNothingSelected(AdapterView parent)
    {
    }
}
