/*
 * Plain view painted with the title background, used as a status-bar-height spacer.
 */
package com.soldalin.game.ui.base;

import android.content.Context;
import android.view.View;

import com.soldalin.game.R;

class OccupyView extends View {

    public OccupyView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.bg_title);
    }
}
